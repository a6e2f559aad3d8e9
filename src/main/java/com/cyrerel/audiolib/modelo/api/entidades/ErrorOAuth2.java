/*
 * Reads the error code, plus its readable description from the error_description key.
 */
package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Error body of the OAuth2 token endpoint.
 */
public class ErrorOAuth2 {

    private String error;
    @JsonProperty("error_description")
    private String descripcion;

    public String getError() {
        return error;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
