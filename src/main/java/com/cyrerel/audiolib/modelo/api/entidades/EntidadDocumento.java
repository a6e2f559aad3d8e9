package com.cyrerel.audiolib.modelo.api.entidades;

/**
 * Document metadata of an acquisition as the API sends it.
 */
public class EntidadDocumento {

    /**
     * There are no setters, so other code can only read these values.
     */
    private int id;
    private String titulo;
    private String formato;
    private String url;

    public int getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getFormato() {
        return formato;
    }

    public String getUrl() {
        return url;
    }
}
