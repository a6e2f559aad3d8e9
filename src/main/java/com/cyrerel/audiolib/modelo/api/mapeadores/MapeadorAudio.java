/*
 * Converts an API audio entity into the model Audio by copying its id, title, format and URL; the
 * reverse direction is not supported.
 */
package com.cyrerel.audiolib.modelo.api.mapeadores;

import com.cyrerel.audiolib.modelo.api.entidades.EntidadAudio;
import com.cyrerel.audiolib.modelo.entidades.producto.Audio;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;

public class MapeadorAudio extends Mapeador<EntidadAudio, Audio> {

    @Override
    public Audio mapear(EntidadAudio objeto) {
        Audio audio = new Audio();
        audio.setId(objeto.getId());
        audio.setTitulo(objeto.getTitulo());
        audio.setFormato(objeto.getFormato());
        audio.setUrl(objeto.getUrl());
        return audio;
    }

    /**
     * Callers cannot round-trip audios, because every call throws UnsupportedOperationException.
     */
    @Override
    public EntidadAudio mapearInverso(Audio objeto) {
        throw new UnsupportedOperationException("Operación no implementada");
    }

}
