package com.cyrerel.audiolib.modelo.api.entidades;

/**
 * Category entry of the API; padre is null for a top-level category.
 */
public class EntidadCategoria {

    private int id;
    private String titulo;
    /**
     * Integer rather than int, so an absent parent stays null instead of becoming 0.
     */
    private Integer padre;

    public int getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public Integer getPadre() {
        return padre;
    }
}
