// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.manager;

/** Command channel settings; holds the IM RSA public key that login sets. */
public class CMDManager {
    private volatile String rsaPublicKey = "";

    public String getRsaPublicKey() {
        return rsaPublicKey;
    }

    public void setRsaPublicKey(String rsaPublicKey) {
        this.rsaPublicKey = rsaPublicKey == null ? "" : rsaPublicKey;
    }
}
