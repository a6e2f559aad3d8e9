/*
 * Checked exception grouping registration errors into three lists, one each for the user, email
 * and password fields, so the messages for each field can be read separately. getMessage() stays
 * null.
 */
package com.cyrerel.audiolib.modelo.entidades.excepciones;

import java.util.List;

@SuppressWarnings("serial")
public class ExcepcionRegistro extends Exception {

    private final List<String> erroresUsuario;
    private final List<String> erroresCorreo;
    private final List<String> erroresClave;

    /**
     * The lists are kept as the same objects that were passed in, so later changes by the caller
     * show through the getters. Null lists are stored as null.
     */
    public ExcepcionRegistro(List<String> erroresUsuario, List<String> erroresCorreo,
            List<String> erroresClave) {
        this.erroresUsuario = erroresUsuario;
        this.erroresCorreo = erroresCorreo;
        this.erroresClave = erroresClave;
    }

    public List<String> getErroresUsuario() {
        return erroresUsuario;
    }

    public List<String> getErroresCorreo() {
        return erroresCorreo;
    }

    public List<String> getErroresClave() {
        return erroresClave;
    }

}
