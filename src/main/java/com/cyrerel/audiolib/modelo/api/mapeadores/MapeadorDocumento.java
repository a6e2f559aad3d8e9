/*
 * Converts an API document entity into the model Documento by copying id, title, format and URL,
 * the same four fields the audio mapper copies; the reverse direction throws
 * UnsupportedOperationException.
 */
package com.cyrerel.audiolib.modelo.api.mapeadores;

import com.cyrerel.audiolib.modelo.api.entidades.EntidadDocumento;
import com.cyrerel.audiolib.modelo.entidades.producto.Documento;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;

public class MapeadorDocumento extends Mapeador<EntidadDocumento, Documento> {

    @Override
    public Documento mapear(EntidadDocumento objeto) {
        Documento documento = new Documento();
        documento.setId(objeto.getId());
        documento.setTitulo(objeto.getTitulo());
        documento.setFormato(objeto.getFormato());
        documento.setUrl(objeto.getUrl());
        return documento;
    }

    @Override
    public EntidadDocumento mapearInverso(Documento objeto) {
        // No model-to-entity path exists for documents.
        throw new UnsupportedOperationException("Operación no implementada");
    }

}
