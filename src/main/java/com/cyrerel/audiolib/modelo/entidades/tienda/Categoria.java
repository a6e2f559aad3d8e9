/*
 * Catalogue category with a fixed id, an editable title and a mutable list of children. The getter
 * returns the live list, so trees are built by adding to it, as the tests do.
 */
package com.cyrerel.audiolib.modelo.entidades.tienda;

import java.util.ArrayList;
import java.util.List;

/**
 * Categoría del catálogo con sus subcategorías.
 */
public class Categoria {

    private final int id;
    private String titulo;
    private final List<Categoria> subcategorias = new ArrayList<>();

    public Categoria(int id, String titulo) {
        this.id = id;
        this.titulo = titulo;
    }

    public int getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public List<Categoria> getSubcategorias() {
        return subcategorias;
    }
}
