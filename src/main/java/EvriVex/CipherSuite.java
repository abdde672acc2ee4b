package EvriVex;

/**
 * RMCP+ cipher suite as three algorithm numbers. The default (1, 1, 1) is suite 3:
 * RAKP-HMAC-SHA1, HMAC-SHA1-96, AES-CBC-128.
 */
public class CipherSuite {
    private byte authenticationAlgorithm = 1;
    private byte integrityAlgorithm = 1;
    private byte confidentialityAlgorithm = 1;

    public byte getAuthenticationAlgorithm() {
        return authenticationAlgorithm;
    }

    public void setAuthenticationAlgorithm(byte authenticationAlgorithm) {
        this.authenticationAlgorithm = authenticationAlgorithm;
    }

    public byte getIntegrityAlgorithm() {
        return integrityAlgorithm;
    }

    public void setIntegrityAlgorithm(byte integrityAlgorithm) {
        this.integrityAlgorithm = integrityAlgorithm;
    }

    public byte getConfidentialityAlgorithm() {
        return confidentialityAlgorithm;
    }

    public void setConfidentialityAlgorithm(byte confidentialityAlgorithm) {
        this.confidentialityAlgorithm = confidentialityAlgorithm;
    }

    public String toString() {
        return "CipherSuite auth=" + authenticationAlgorithm + " integrity=" + integrityAlgorithm
                + " confidentiality=" + confidentialityAlgorithm;
    }
}
