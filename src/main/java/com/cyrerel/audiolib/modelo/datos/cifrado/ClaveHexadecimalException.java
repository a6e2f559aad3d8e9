/*
 * Unchecked exception that Descifrador throws when a hex key string has an odd length or holds a
 * character outside 0-9 and A-F.
 */
package com.cyrerel.audiolib.modelo.datos.cifrado;

@SuppressWarnings("serial")
public class ClaveHexadecimalException extends RuntimeException {

    public ClaveHexadecimalException(String message) {
        super(message);
    }

}
