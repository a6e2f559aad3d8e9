package com.cyrerel.audiolib.controladores;

/**
 * Marca de los argumentos de un controlador.
 */
public interface ArgumentosControlador {
}
