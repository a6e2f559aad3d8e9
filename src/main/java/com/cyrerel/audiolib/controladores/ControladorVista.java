package com.cyrerel.audiolib.controladores;

/**
 * Controlador de una vista; liberar se llama cuando la vista se cierra.
 */
public interface ControladorVista {
    /**
     * Implementations dispose their pending asynchronous work here.
     */
    void liberar();
}
