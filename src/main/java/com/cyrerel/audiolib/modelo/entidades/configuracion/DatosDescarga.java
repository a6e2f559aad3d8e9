/*
 * Mutable download progress record: the bytes received so far and the file's full size. Both are
 * set at construction and can be updated as data arrives.
 */
package com.cyrerel.audiolib.modelo.entidades.configuracion;

public class DatosDescarga {

    private long descargado;
    private long tamArchivo;

    public DatosDescarga(long descargado, long tamArchivo) {
        this.descargado = descargado;
        this.tamArchivo = tamArchivo;
    }

    public long getDescargado() {
        return descargado;
    }

    public void setDescargado(long descargado) {
        this.descargado = descargado;
    }

    public long getTamArchivo() {
        return tamArchivo;
    }

    public void setTamArchivo(long tamArchivo) {
        this.tamArchivo = tamArchivo;
    }
    
}
