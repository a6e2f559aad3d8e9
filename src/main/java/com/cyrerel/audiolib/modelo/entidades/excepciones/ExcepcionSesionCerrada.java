/*
 * IOException raised when the session has expired or was opened on another device. It always
 * carries the same fixed user-facing message and can pass through any method that declares
 * IOException.
 */
package com.cyrerel.audiolib.modelo.entidades.excepciones;

import java.io.IOException;

@SuppressWarnings("serial")
public class ExcepcionSesionCerrada extends IOException {

    public ExcepcionSesionCerrada() {
        super("Su sesión ha caducado o ha iniciado sesión en otro dispositivo. Si desea continuar debe realizar el inicio de sesión.");
    }
}
