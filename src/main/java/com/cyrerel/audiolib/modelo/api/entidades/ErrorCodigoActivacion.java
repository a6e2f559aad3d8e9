package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Refusal of an installation code, with its reason under detail.
 */
public class ErrorCodigoActivacion {

    /**
     * Only the detail key is read. Other keys of the error body are ignored.
     */
    @JsonProperty("detail")
    private String detalle;

    public String getDetalle() {
        return detalle;
    }
}
