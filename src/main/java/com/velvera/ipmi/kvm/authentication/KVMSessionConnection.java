package com.velvera.ipmi.kvm.authentication;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.redfish.RedfishHttpUtils;

import java.util.List;

/**
 * Talks to a BMC about its KVM console: which interface it serves (0 Java, 1 HTML5, -1 unknown),
 * switching between them, and the login a viewer must use.
 */
public class KVMSessionConnection {
    String ip;
    String userName;
    String password;

    /** The BMC's KVM resource: CurrentInterface (one of INTERFACES) and the HTML5 console's URI. */
    public static final String IKVM_PATH = "/redfish/v1/Managers/1/Oem/Velvera/IKVM";
    public static final List<String> INTERFACES = List.of("JAVA plug-in", "HTML 5");

    public KVMSessionConnection(String ip, String userName, String password, byte[] guid) {
        this.ip = ip;
        this.userName = userName;
        this.password = password;
    }

    public KVMSessionConnection(String ip, String userName, String password) {
        this(ip, userName, password, null);
    }

    public void setWarning(boolean warning) {
    }

    public int getKVMInterface() {
        KVMRedfishState state = getKvmRedfishState();
        return state == null ? -1 : state.currentInterface;
    }

    /**
     * False when the BMC refuses, which it does while a console session is connected.
     */
    public boolean switchKVMInterface(int kvmInterface) {
        try {
            int status = new RedfishHttpUtils().sendRedfishPatch(config(), url(), "{\"CurrentInterface\":\"" + INTERFACES.get(kvmInterface) + "\"}");
            return status >= 200 && status <= 210;
        } catch (Exception e) {
            return false;
        }
    }

    public KVMRedfishState getKvmRedfishState() {
        try {
            RedfishHttpUtils redfish = new RedfishHttpUtils();
            if (redfish.sendRedfishGet(config(), url()) != 200) {
                return null;
            }
            JsonNode node = new ObjectMapper().readTree(redfish.getRedfishResponse());
            KVMRedfishState state = new KVMRedfishState();
            state.currentInterface = INTERFACES.indexOf(node.path("CurrentInterface").asText());
            state.kvmURI = node.path("URI").asText(null);
            return state;
        } catch (Exception e) {
            return null;
        }
    }

    private String url() {
        return "https://" + RedfishHttpUtils.getUrlIP(ip) + IKVM_PATH;
    }

    private IPMIInterfaceConfig config() {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(userName);
        config.setPassword(password);
        return config;
    }

    /** The KVM resource's Login: the account the BMC hands out to a viewer, null when it hands out none. */
    public KVMUser getLoginUser() throws Exception {
        RedfishHttpUtils redfish = new RedfishHttpUtils();
        if (redfish.sendRedfishGet(config(), url()) != 200) {
            return null;
        }
        JsonNode login = new ObjectMapper().readTree(redfish.getRedfishResponse()).path("Login");
        return login.isMissingNode() ? null : new KVMUser(login.path("UserName").asText(), login.path("Password").asText());
    }
}
