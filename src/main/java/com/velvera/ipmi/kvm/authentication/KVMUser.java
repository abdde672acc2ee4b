package com.velvera.ipmi.kvm.authentication;

/**
 * The account a KVM viewer logs in with, as handed out by the BMC.
 */
public class KVMUser {
    String username;
    String password;

    public KVMUser(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
