/*
 * Holds two agreement texts; each getter returns an empty string when its field is null, so
 * callers receive text, never null.
 */
package com.cyrario.yunshuiku.bean;

public class Xieyi {

    private String useragreement;
    private String privacyagreement;

    /**
     * An empty result means the privacy text was never set or was set to null.
     */
    public String getPrivacyagreement() {
        if (privacyagreement == null) {
            return "";
        }
        return privacyagreement;
    }

    public void setPrivacyagreement(String privacyagreement) {
        this.privacyagreement = privacyagreement;
    }

    public String getUseragreement() {
        if (useragreement == null) {
            return "";
        }
        return useragreement;
    }

    public void setUseragreement(String useragreement) {
        this.useragreement = useragreement;
    }
}
