/*
 * Product document entry with an id, a title, a format and a download url. Only the id and the
 * title have getters.
 */
package com.cyrerel.audiolib.modelo.entidades.producto;

/**
 * Document of a product.
 */
public class Documento {

    private int id;
    private String titulo;
    private String formato;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
