/*
 * Holds one order record with three strings, verify, uuid and signature, as a LitePal entity that
 * can be saved and queried through LitePalSupport. The getters and setters enforce no rules, and
 * toString prints all three values.
 */
package com.core.sdk.pay.google;

import org.litepal.crud.LitePalSupport;

public class GoogleOrderEnity extends LitePalSupport {

    private String verify;
    private String uuid;
    private String signature;

    public String getSignature() {
        return signature;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVerify() {
        return verify;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    @Override
    public String toString() {
        return "GoogleOrderEnity{" +
                "verify='" + verify + '\'' +
                ", uuid='" + uuid + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
