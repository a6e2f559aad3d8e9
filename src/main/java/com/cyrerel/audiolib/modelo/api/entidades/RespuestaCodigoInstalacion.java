package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer to an accepted installation code.
 */
public class RespuestaCodigoInstalacion {

    /**
     * The only field that is mapped, read from the username key.
     */
    @JsonProperty("username")
    private String usuario;

    public String getUsuario() {
        return usuario;
    }
}
