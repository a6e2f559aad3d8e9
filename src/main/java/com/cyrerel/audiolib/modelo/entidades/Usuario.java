/*
 * Mutable holder for a user's name and email, filled through its setters.
 */
package com.cyrerel.audiolib.modelo.entidades;

/**
 * User of the application.
 */
public class Usuario {

    private String nombre;
    private String email;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
