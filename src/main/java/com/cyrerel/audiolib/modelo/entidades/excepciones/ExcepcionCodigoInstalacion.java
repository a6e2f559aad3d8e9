/*
 * Checked exception carrying a message that describes why an installation code failed.
 */
package com.cyrerel.audiolib.modelo.entidades.excepciones;

@SuppressWarnings("serial")
public class ExcepcionCodigoInstalacion extends Exception {

    public ExcepcionCodigoInstalacion(String causa) {
        super(causa);
    }
}
