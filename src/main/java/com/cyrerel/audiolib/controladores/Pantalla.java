/*
 * Bundles a loaded view root with its controller and its Vistas type, so a screen can be shown and
 * later closed as one unit; cerrar releases the controller through liberar and tolerates a view
 * built without a controller.
 */
package com.cyrerel.audiolib.controladores;

import com.cyrerel.audiolib.Vistas;

import javafx.scene.Parent;

public class Pantalla {
    private final Parent vista;
    private final ControladorVista controlador;
    private final Vistas tipo;

    public Pantalla(Parent vista, ControladorVista controlador, Vistas tipo) {
        this.vista = vista;
        this.controlador = controlador;
        this.tipo = tipo;
    }

    public Vistas getTipo() {
        return tipo;
    }

    public Parent getVista() {
        return vista;
    }

    public ControladorVista getControlador() {
        return controlador;
    }

    public void cerrar() {
        if ( controlador != null ) {
            controlador.liberar();
        }
    }
}
