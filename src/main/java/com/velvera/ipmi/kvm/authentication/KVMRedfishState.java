package com.velvera.ipmi.kvm.authentication;

/**
 * KVM state read from the BMC's Redfish service: the current interface (0 Java, 1 HTML5) and the
 * path of the HTML5 console, to be appended to https://ip.
 */
public class KVMRedfishState {
    int currentInterface;
    String kvmURI;

    public int getCurrentInterface() {
        return currentInterface;
    }

    public String getKvmURI() {
        return kvmURI;
    }
}
