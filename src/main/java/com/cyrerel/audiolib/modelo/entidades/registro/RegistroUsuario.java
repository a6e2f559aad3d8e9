/*
 * Immutable registration form holding a user name, an email and a password, all fixed by the
 * constructor. The registration test expects a separate error for each of these fields.
 */
package com.cyrerel.audiolib.modelo.entidades.registro;

/**
 * Datos del formulario de registro.
 */
public class RegistroUsuario {

    private final String nombreUsuario;
    private final String email;
    private final String clave;

    public RegistroUsuario(String nombreUsuario, String email, String clave) {
        this.nombreUsuario = nombreUsuario;
        this.email = email;
        this.clave = clave;
    }

    public String getNombreUsuario() {
        return nombreUsuario;
    }

    public String getEmail() {
        return email;
    }

    public String getClave() {
        return clave;
    }
}
