/*
 * Mutable bundle pairing an invoice id with the File it is to be written to. Both fields start as
 * 0 and null until the setters are called.
 */
package com.cyrerel.audiolib.modelo.entidades.configuracion;

import java.io.File;

public class ParametrosFactura {

    private int idFactura;
    private File archivoDestino;

    public int getIdFactura() {
        return idFactura;
    }

    public void setIdFactura(int idFactura) {
        this.idFactura = idFactura;
    }

    public File getArchivoDestino() {
        return archivoDestino;
    }

    public void setArchivoDestino(File archivoDestino) {
        this.archivoDestino = archivoDestino;
    }
}
