package com.velvera.ipmi.kvm.authentication;

/**
 * Talks to a BMC about its KVM console: which interface it serves (0 Java, 1 HTML5, -1 unknown),
 * switching between them, and the login a viewer must use. With warning off it shows no dialogs.
 */
public class KVMSessionConnection {
    String ip;
    String userName;
    String password;
    byte[] guid;
    boolean warning = true;

    public KVMSessionConnection(String ip, String userName, String password, byte[] guid) {
        this.ip = ip;
        this.userName = userName;
        this.password = password;
        this.guid = guid;
    }

    public KVMSessionConnection(String ip, String userName, String password) {
        this(ip, userName, password, null);
    }

    public void setWarning(boolean warning) {
        this.warning = warning;
    }

    public int getKVMInterface() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * False when the BMC refuses, which it does while a console session is connected.
     */
    public boolean switchKVMInterface(int kvmInterface) {
        throw new UnsupportedOperationException("not written yet");
    }

    public KVMRedfishState getKvmRedfishState() {
        throw new UnsupportedOperationException("not written yet");
    }

    public KVMUser getLoginUser() {
        throw new UnsupportedOperationException("not written yet");
    }
}
