/*
 * Serializable holder for ad settings: a domain, a media id and two platform app ids, each read
 * and written through plain getters and setters with no checks.
 */
package com.dranero.reward;

import java.io.Serializable;

public class ADConfig implements Serializable {
    
    private String domain;
    private String media_id;
    private String gdtAppId;
    private String csjAppId;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public void setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public void setCsjAppId(String csjAppId) {
        this.csjAppId = csjAppId;
    }
}
