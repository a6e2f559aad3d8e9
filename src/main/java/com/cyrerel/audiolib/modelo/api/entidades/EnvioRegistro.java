/*
 * Request body for a new account, filled only through the setters. The @JsonProperty annotations
 * also let Jackson write the private fields, which have no getters.
 */
package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Registration request body; the JSON keys are in English.
 */
public class EnvioRegistro {

    @JsonProperty("username")
    private String usuario;
    @JsonProperty("email")
    private String email;
    @JsonProperty("password")
    private String clave;

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }
}
