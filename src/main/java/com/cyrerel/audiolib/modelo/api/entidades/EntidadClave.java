package com.cyrerel.audiolib.modelo.api.entidades;

/**
 * Hex key that decrypts an audio or document.
 */
public class EntidadClave {

    /**
     * The key is kept as the text the API sends, not as bytes.
     */
    private String clave;

    public String getClave() {
        return clave;
    }
}
