/*
 * Unwraps an API key entity into its bare key string; turning a string back into an entity is not
 * supported and throws UnsupportedOperationException.
 */
package com.cyrerel.audiolib.modelo.api.mapeadores;

import com.cyrerel.audiolib.modelo.api.entidades.EntidadClave;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;

public class MapeadorClave extends Mapeador<EntidadClave, String> {

    @Override
    public String mapear(EntidadClave objeto) {
        return objeto.getClave();
    }

    @Override
    public EntidadClave mapearInverso(String objeto) {
        throw new UnsupportedOperationException("Operación no implementada");
    }

}
