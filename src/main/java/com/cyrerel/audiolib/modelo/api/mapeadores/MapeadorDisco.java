/*
 * Converts discs in both directions by copying id and name and placing the audios in a new
 * ArrayList, so later adding or removing audios on one side does not change the other's list.
 */
package com.cyrerel.audiolib.modelo.api.mapeadores;

import com.cyrerel.audiolib.modelo.api.entidades.EntidadDisco;
import com.cyrerel.audiolib.modelo.entidades.producto.Disco;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;

import java.util.ArrayList;

public class MapeadorDisco extends Mapeador<EntidadDisco, Disco> {

    @Override
    public Disco mapear(EntidadDisco objeto) {
        Disco disco = new Disco();
        disco.setId(objeto.getId());
        disco.setNombre(objeto.getNombre());
        // The audio elements are shared, not mapped; a null list makes the ArrayList constructor
        // throw NullPointerException.
        disco.setAudios(new ArrayList<>(objeto.getAudios()));
        return disco;
    }

    @Override
    public EntidadDisco mapearInverso(Disco objeto) {
        EntidadDisco disco = new EntidadDisco();
        disco.setId(objeto.getId());
        disco.setNombre(objeto.getNombre());
        disco.setAudios(new ArrayList<>(objeto.getAudios()));
        return disco;
    }

}
