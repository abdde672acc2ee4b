package EvriVex;

/**
 * Virtual media tab for boards that are not ATEN, and for a CMM session. It works as the ATEN
 * virtual media panel does.
 */
public class VirtualMedia extends VirtualMediaAten {

    public VirtualMedia(String ip, String username, String password, int userPrivilege) {
        super(ip, username, password, userPrivilege);
    }
}
