package com.galvalia.c2v.authlib.dto;

/**
 * Where the web service is: scheme with its separator (e.g. "https://") and host.
 */
public class HttpInDto {
    /**
     * Both fields start as null; NfcStartActivity sets them from WSConstants before every check.
     */
    private String webServiceType;
    private String host;

    public String getWebServiceType() {
        return webServiceType;
    }

    public void setWebServiceType(String webServiceType) {
        this.webServiceType = webServiceType;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
