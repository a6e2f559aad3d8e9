/*
 * Converts an API tag entity into the model Etiqueta, copying only its id and title; converting a
 * model tag back to an entity throws UnsupportedOperationException.
 */
package com.cyrerel.audiolib.modelo.api.mapeadores;

import com.cyrerel.audiolib.modelo.api.entidades.EntidadEtiqueta;
import com.cyrerel.audiolib.modelo.entidades.tienda.Etiqueta;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;

public class MapeadorEtiqueta extends Mapeador<EntidadEtiqueta, Etiqueta> {

    @Override
    public Etiqueta mapear(EntidadEtiqueta objeto) {
        Etiqueta etiqueta = new Etiqueta();
        etiqueta.setId(objeto.getId());
        etiqueta.setTitulo(objeto.getTitulo());
        return etiqueta;
    }

    @Override
    public EntidadEtiqueta mapearInverso(Etiqueta objeto) {
        throw new UnsupportedOperationException("Operación no implementada");
    }

}
