package com.cyrerel.audiolib.modelo.api.entidades;

import java.util.Date;

/**
 * One of the user's purchases, listed as an invoice.
 */
public class EntidadMiCompra {

    /**
     * This class is read-only and is filled from JSON.
     */
    private int id;
    private Date fecha;
    private float pvp;
    private String titulo;

    public int getId() {
        return id;
    }

    public Date getFecha() {
        return fecha;
    }

    public float getPvp() {
        return pvp;
    }

    public String getTitulo() {
        return titulo;
    }
}
