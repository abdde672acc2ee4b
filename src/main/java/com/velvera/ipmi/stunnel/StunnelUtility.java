package com.velvera.ipmi.stunnel;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;

import java.io.File;

/**
 * Runs the local stunnel program that tunnels a KVM viewer to the BMC over TLS.
 */
public class StunnelUtility {

    public static String checkOS() {
        return System.getProperty("os.name");
    }

    /**
     * The temporary folder, ending in a separator.
     */
    public static String getTmpDir() {
        String tmpDir = System.getProperty("java.io.tmpdir");
        if (!tmpDir.endsWith(File.separator)) {
            tmpDir += File.separator;
        }
        return tmpDir;
    }

    public static void configAndStartStunnel(StunnelParameters parameters, IPMIInterface ipmiInterface, int caMode) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * True when a test connection through the started stunnel works.
     */
    public static boolean preCheck(StunnelParameters parameters, IPMIInterfaceConfig config, int stunnelVer) {
        throw new UnsupportedOperationException("not written yet");
    }

    public static void stopStunnel(String stunnelFolder) {
        throw new UnsupportedOperationException("not written yet");
    }
}
