/*
 * Carries an OAuth2 token answer; the Jackson annotations map the keys access_token, token_type
 * and refresh_token onto the token, tipo and refresco fields, which only getters expose.
 */
package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * OAuth2 token answer.
 */
public class RespuestaToken {

    @JsonProperty("access_token")
    private String token;
    @JsonProperty("token_type")
    private String tipo;
    @JsonProperty("refresh_token")
    private String refresco;

    public String getToken() {
        return token;
    }

    public String getTipo() {
        return tipo;
    }

    public String getRefresco() {
        return refresco;
    }
}
