package com.cyrerel.audiolib.modelo.api.entidades;

/**
 * Newest installable version and where to download it.
 */
public class RespuestaVersionInstalable {

    /**
     * With no annotations, the JSON keys must be version and url, the property names the getters
     * expose.
     */
    private int version;
    private String url;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
