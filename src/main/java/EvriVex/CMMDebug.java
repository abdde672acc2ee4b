package EvriVex;

/**
 * Debug switches of the CMM session view.
 */
public class CMMDebug {
    public static boolean showAllTabDebug = false;
}
