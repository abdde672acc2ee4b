/*
 * Singleton that picks the RMCP implementation for a session from its IPMIVersion field: RMCPPlus
 * for version 2, and plain RMCP for 0, 1 or any other value.
 */
package EvriVex;

/**
 * Generates a suitable RMCP for a certain session.
 */
public class RMCPFactory {
    public static final RMCPFactory instance = new RMCPFactory();

    public static RMCPFactory getInstance() {
        return instance;
    }

    private GlobalDefine gd = new GlobalDefine();

    private RMCPFactory() {
    }

    public RMCP createRMCP(CSession session) {
        // only IPMI version 2 uses RMCP+
        if (session.IPMIVersion == 0) {
            return new RMCP();
        } else if (session.IPMIVersion == 1) {
            return new RMCP();
        } else if (session.IPMIVersion == 2) {
            return new RMCPPlus();
        } else {
            return new RMCP();
        }
    }

}
