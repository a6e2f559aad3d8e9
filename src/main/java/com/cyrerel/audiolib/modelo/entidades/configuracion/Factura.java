/*
 * Mutable invoice entry holding an id, a date, a price and a title, each set on its own through a
 * setter.
 */
package com.cyrerel.audiolib.modelo.entidades.configuracion;

import java.util.Date;

/**
 * Invoice of a purchase.
 */
public class Factura {

    private int id;
    /**
     * The getter and setter pass the same Date object in and out.
     */
    private Date fecha;
    private float pvp;
    private String titulo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public float getPvp() {
        return pvp;
    }

    public void setPvp(float pvp) {
        this.pvp = pvp;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
