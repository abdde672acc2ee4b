/*
 * Stand-in for dyorgio.runtime.run.as.root.UserCanceledException of the run-as-root library (not
 * on Maven Central): the user cancelled the elevation prompt. Not a subclass of IOException.
 */
package dyorgio.runtime.run.as.root;

public class UserCanceledException extends Exception {
}
