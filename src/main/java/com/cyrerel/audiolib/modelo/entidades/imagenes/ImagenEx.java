/*
 * Mutable pairing of an image id with its content in a ByteBuffer. The no-argument constructor
 * leaves id at 0 and content null until the setters fill them.
 */
package com.cyrerel.audiolib.modelo.entidades.imagenes;

import java.nio.ByteBuffer;

public class ImagenEx {

    private int id;
    private ByteBuffer contenido;

    public ImagenEx(int id, ByteBuffer contenido) {
        this.id = id;
        this.contenido = contenido;
    }

    public ImagenEx() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored buffer itself, so a caller that reads it moves the position every holder
     * sees.
     */
    public ByteBuffer getContenido() {
        return contenido;
    }

    public void setContenido(ByteBuffer contenido) {
        this.contenido = contenido;
    }
}
