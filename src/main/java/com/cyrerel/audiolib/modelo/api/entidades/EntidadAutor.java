package com.cyrerel.audiolib.modelo.api.entidades;

/**
 * Author as the API sends it: id and name.
 */
public class EntidadAutor {

    /**
     * Unlike most entities here, it has setters, so it can also be built in code.
     */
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
