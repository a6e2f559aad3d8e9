/*
 * Author entry made of an id and a name; a product's authors are shown by their names.
 */
package com.cyrerel.audiolib.modelo.entidades.producto;

/**
 * Author of a product.
 */
public class Autor {

    private int id;
    private String nombre;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
