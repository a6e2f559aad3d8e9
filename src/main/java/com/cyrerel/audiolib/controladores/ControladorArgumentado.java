package com.cyrerel.audiolib.controladores;

/**
 * Controlador que recibe sus argumentos, creados con su crearArgumentos, tras cargar la vista.
 */
public interface ControladorArgumentado extends ControladorVista {
    /**
     * The controllers shown throw IllegalArgumentException when given another controller's
     * arguments.
     */
    void setArgumentos(ArgumentosControlador argumentos);
}
