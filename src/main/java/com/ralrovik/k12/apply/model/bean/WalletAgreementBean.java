/*
 * Serializable entry for an agreement list, with a type, a local URL and a URI. The type is either
 * TYPE_ADD (0) or TYPE_AGREEMENT (1).
 */
package com.ralrovik.k12.apply.model.bean;

import java.io.Serializable;

public class WalletAgreementBean implements Serializable {

    public static final int TYPE_ADD = 0;
    public static final int TYPE_AGREEMENT = 1;

    /**
     * The no-argument constructor leaves this at 0, so a bare bean counts as TYPE_ADD.
     */
    private int type;
    private String localUrl;
    private String uri;

    public WalletAgreementBean() {
    }

    public WalletAgreementBean(int type, String localUrl, String uri) {
        this.type = type;
        this.localUrl = localUrl;
        this.uri = uri;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
