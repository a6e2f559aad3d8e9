/*
 * Tag with an id and a title, filled through its setters.
 */
package com.cyrerel.audiolib.modelo.entidades.tienda;

/**
 * Tag of the catalogue.
 */
public class Etiqueta {

    private int id;
    private String titulo;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
