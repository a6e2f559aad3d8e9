/*
 * Immutable pair of the newest version number and its download url. The tests expect an update
 * prompt only above 2.
 */
package com.cyrerel.audiolib.modelo.entidades.version;

/**
 * Última versión instalable y su dirección de descarga.
 */
public class VersionInstalable {

    private final int version;
    private final String url;

    public VersionInstalable(int version, String url) {
        this.version = version;
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
