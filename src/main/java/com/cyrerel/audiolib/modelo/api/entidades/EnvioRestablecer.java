/*
 * Holds only the email address, which Jackson writes under the email key.
 */
package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Password reset request body.
 */
public class EnvioRestablecer {

    @JsonProperty("email")
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
