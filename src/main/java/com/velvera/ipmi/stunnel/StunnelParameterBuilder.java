package com.velvera.ipmi.stunnel;

import com.velvera.ipmi.IPMIOEMPortServiceCommand;

/**
 * Builds the stunnel parameters for one BMC and stunnel version (5, 9 or 11).
 */
public class StunnelParameterBuilder {
    public static StunnelParameters run(int stunnelVer, String bmcIP, IPMIOEMPortServiceCommand portServiceCommand,
            byte[] guid, String userName, String password) {
        throw new UnsupportedOperationException("not written yet");
    }
}
