/*
 * Holds a registration answer's user name and email, with the JSON key username bound to the
 * usuario field.
 */
package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user created by a registration.
 */
public class RespuestaRegistro {

    @JsonProperty("username")
    private String usuario;
    private String email;

    public String getUsuario() {
        return usuario;
    }

    public String getEmail() {
        return email;
    }
}
