/*
 * Immutable login data: a user name, a password and a remember flag, all fixed by the constructor.
 * The tests pass true for recordar.
 */
package com.cyrerel.audiolib.modelo.entidades.login;

/**
 * Credenciales de acceso del usuario.
 */
public class CredencialesUsuario {

    private final String nombreUsuario;
    private final String clave;
    private final boolean recordar;

    public CredencialesUsuario(String nombreUsuario, String clave, boolean recordar) {
        this.nombreUsuario = nombreUsuario;
        this.clave = clave;
        this.recordar = recordar;
    }

    public String getNombreUsuario() {
        return nombreUsuario;
    }

    public String getClave() {
        return clave;
    }
}
