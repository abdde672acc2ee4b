package com.velvera.ipmi.stunnel;

import com.velvera.ipmi.kvm.authentication.KVMUser;

import java.util.List;

/**
 * What a KVM launch needs to go through stunnel: the folder holding its configuration, the local
 * address and ports it listens on (KVM first, then virtual media if any), the CA mode, and the
 * KVM login the BMC handed out (null to use the session's own).
 */
public class StunnelParameters {
    int caMode;
    String stunnelFolder;
    String stunnelIP;
    List<Integer> sturnnlPortList;
    KVMUser user;
    String bmcIP;
    int bmcPort;

    public int getCAMode() {
        return caMode;
    }

    public String getStunnelFolder() {
        return stunnelFolder;
    }

    public String getStunnelIP() {
        return stunnelIP;
    }

    public List<Integer> getSturnnlPortList() {
        return sturnnlPortList;
    }

    public KVMUser getUser() {
        return user;
    }
}
