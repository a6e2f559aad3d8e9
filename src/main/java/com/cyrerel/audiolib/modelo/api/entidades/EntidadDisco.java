package com.cyrerel.audiolib.modelo.api.entidades;

import java.util.List;

/**
 * Disc of a product with the ids of its audios in order.
 */
public class EntidadDisco {

    private int id;
    private String nombre;
    /**
     * Only the audio ids, in the disc's order. Audio metadata is not embedded here.
     */
    private List<Integer> audios;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public List<Integer> getAudios() {
        return audios;
    }

    public void setAudios(List<Integer> audios) {
        this.audios = audios;
    }
}
