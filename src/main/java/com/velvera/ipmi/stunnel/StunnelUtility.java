package com.velvera.ipmi.stunnel;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.LanSessionController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;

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

    /**
     * A writer on a new file at path that only its owner may read, for the viewer's credentials.
     */
    public static FileWriter openOwnerOnlyWriter(String path) throws IOException {
        Path p = Paths.get(path);
        Files.deleteIfExists(p);
        Files.createFile(p, PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
        return new FileWriter(p.toFile());
    }

    /**
     * Writes stunnel.conf in the parameters' folder (a client from the local port to the BMC's KVM
     * port, the certificate checked when caMode is set) and starts stunnel with it.
     */
    public static void configAndStartStunnel(StunnelParameters parameters, IPMIInterface ipmiInterface, int caMode) throws Exception {
        File folder = new File(parameters.stunnelFolder);
        folder.mkdirs();
        File conf = new File(folder, "stunnel.conf");
        try (FileWriter out = new FileWriter(conf)) {
            out.write("pid = " + new File(folder, "stunnel.pid").getAbsolutePath() + "\n[kvm]\nclient = yes\nverifyChain = " + (caMode != 0 ? "yes" : "no")
                    + "\naccept = " + parameters.stunnelIP + ":" + parameters.sturnnlPortList.get(0) + "\nconnect = " + parameters.bmcIP + ":" + parameters.bmcPort + "\n");
        }
        new ProcessBuilder("stunnel", conf.getPath()).inheritIO().start().waitFor();
    }

    /**
     * True when a test connection through the started stunnel works.
     */
    public static boolean preCheck(StunnelParameters parameters, IPMIInterfaceConfig config, int stunnelVer) {
        try (Socket socket = new Socket(parameters.stunnelIP, parameters.sturnnlPortList.get(0))) {
            socket.setSoTimeout((config.getTimeout() > 0 ? config.getTimeout() : LanSessionController.DEFAULT_TIMEOUT) * 1000);
            return socket.getInputStream().read() >= 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static void stopStunnel(String stunnelFolder) throws Exception {
        long pid = Long.parseLong(new String(Files.readAllBytes(new File(stunnelFolder, "stunnel.pid").toPath())).trim());
        ProcessHandle.of(pid).ifPresent(ProcessHandle::destroy);
    }
}
