/*
 * Checked exception carrying only a message about a rejected discount code.
 */
package com.cyrerel.audiolib.modelo.entidades.excepciones;

@SuppressWarnings("serial")
public class ExcepcionCodigoDescuento extends Exception {

    public ExcepcionCodigoDescuento(String s) {
        super(s);
    }
}
