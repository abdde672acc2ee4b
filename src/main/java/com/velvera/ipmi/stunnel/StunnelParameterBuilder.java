package com.velvera.ipmi.stunnel;

import com.velvera.ipmi.IPMIOEMPortServiceCommand;
import com.velvera.ipmi.kvm.authentication.KVMSessionConnection;

import java.net.ServerSocket;
import java.util.List;

/**
 * Builds the stunnel parameters for one BMC and stunnel version (5, 9 or 11): a folder of its own,
 * a free local port on the loopback address tunnelled to the BMC's KVM port, and from version 11
 * the KVM login the BMC hands out.
 */
public class StunnelParameterBuilder {
    public static StunnelParameters run(int stunnelVer, String bmcIP, IPMIOEMPortServiceCommand portServiceCommand,
            byte[] guid, String userName, String password) throws Exception {
        StunnelParameters parameters = new StunnelParameters();
        parameters.stunnelFolder = StunnelUtility.getTmpDir() + "stunnel_" + bmcIP;
        parameters.stunnelIP = "127.0.0.1";
        parameters.bmcIP = bmcIP;
        parameters.bmcPort = portServiceCommand.getPort((byte) 0x02);
        try (ServerSocket free = new ServerSocket(0)) {
            parameters.sturnnlPortList = List.of(free.getLocalPort());
        }
        if (stunnelVer >= 11) {
            parameters.user = new KVMSessionConnection(bmcIP, userName, password, guid).getLoginUser();
        }
        return parameters;
    }
}
