/*
 * Jackson-mapped registration error body that groups validation messages under the username, email
 * and password keys.
 */
package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ErrorRegistro {

    /**
     * Each key may carry several messages, hence a list; a key missing from the JSON leaves the
     * field null rather than empty.
     */
    @JsonProperty("username")
    private List<String> erroresUsuario;
    @JsonProperty("email")
    private List<String> erroresCorreo;
    @JsonProperty("password")
    private List<String> erroresClave;

    /**
     * The getters return the stored list itself.
     */
    public List<String> getErroresUsuario() {
        return erroresUsuario;
    }

    public void setErroresUsuario(List<String> erroresUsuario) {
        this.erroresUsuario = erroresUsuario;
    }

    public List<String> getErroresCorreo() {
        return erroresCorreo;
    }

    public void setErroresCorreo(List<String> erroresCorreo) {
        this.erroresCorreo = erroresCorreo;
    }

    public List<String> getErroresClave() {
        return erroresClave;
    }

    public void setErroresClave(List<String> erroresClave) {
        this.erroresClave = erroresClave;
    }
}
