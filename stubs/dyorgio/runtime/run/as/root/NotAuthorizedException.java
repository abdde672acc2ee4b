/*
 * Stand-in for dyorgio.runtime.run.as.root.NotAuthorizedException of the run-as-root library (not
 * on Maven Central): the user may not get administrator rights. Not a subclass of IOException.
 */
package dyorgio.runtime.run.as.root;

public class NotAuthorizedException extends Exception {
}
