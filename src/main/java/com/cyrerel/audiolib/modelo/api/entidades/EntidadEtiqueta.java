package com.cyrerel.audiolib.modelo.api.entidades;

/**
 * Tag as the API sends it.
 */
public class EntidadEtiqueta {

    /**
     * This class is read-only, with no setters.
     */
    private int id;
    private String titulo;

    public int getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }
}
