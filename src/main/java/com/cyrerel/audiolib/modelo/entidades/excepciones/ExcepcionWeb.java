/*
 * IOException for a failed web call. It keeps the numeric code and the message separately, while
 * getMessage() joins them.
 */
package com.cyrerel.audiolib.modelo.entidades.excepciones;

import java.io.IOException;

@SuppressWarnings("serial")
public class ExcepcionWeb extends IOException {

    private final int codigo;
    private final String mensaje;

    /**
     * For example, 404 with "Not Found" gives getMessage() "404 - Not Found", while getMensaje()
     * returns only "Not Found".
     */
    public ExcepcionWeb(int codigo, String mensaje) {
        super(codigo + " - " + mensaje);
        this.codigo = codigo;
        this.mensaje = mensaje;
    }

    public ExcepcionWeb(int codigo, String mensaje, Throwable cause) {
        super(codigo + " - " + mensaje, cause);
        this.codigo = codigo;
        this.mensaje = mensaje;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getMensaje() {
        return mensaje;
    }

}
