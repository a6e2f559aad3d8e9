/*
 * Hosts two nested controllers. FichaDocumento is started in setArgumentos with the session, the
 * product and this class as its listener. OverlayCargando covers the screen until
 * onDocumentosCargados removes it. Cancelling the overlay releases the document controller and
 * returns to the previous screen.
 */
package com.cyrerel.audiolib.controladores;

import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.entidades.producto.Documento;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;

import javafx.fxml.FXML;

/**
 * Documents screen of a product. The loading overlay stays until the documents are loaded.
 */
public class FichaProductoDocumentos implements ControladorArgumentado, FichaDocumento.Listener, OverlayCargando.Listener {

    /**
     * JavaFX injects a nested controller into the field named after the fx:include id plus
     * "Controller", so renaming this field or that id leaves the field null.
     */
    @FXML
    private FichaDocumento documentoController;

    @FXML
    private OverlayCargando overlayController;

    private static class Argumentos implements ArgumentosControlador {
        private final ManejadorSesion manejadorSesion;
        private final Producto producto;

        public Argumentos(ManejadorSesion manejadorSesion, Producto producto) {
            this.manejadorSesion = manejadorSesion;
            this.producto = producto;
        }

        public ManejadorSesion getManejadorSesion() {
            return manejadorSesion;
        }

        public Producto getProducto() {
            return producto;
        }
    }

    public static ArgumentosControlador crearArgumentos(ManejadorSesion manejadorSesion, Producto producto) {
        return new Argumentos(manejadorSesion, producto);
    }

    /**
     * liberar runs first so the document work stops before the screen is left. If this is the only
     * open screen, volverEscenaAnterior does nothing, and the screen stays open in its released
     * state.
     */
    @Override
    public void onCargaCancelada() {
        liberar();
        App.volverEscenaAnterior();
    }

    @FXML
    private void onVolver() {
        App.volverEscenaAnterior();
    }

    @Override
    public void setArgumentos(ArgumentosControlador argumentos) {
        if (argumentos instanceof Argumentos) {
            Argumentos mArgumentos = (Argumentos) argumentos;
            overlayController.setListener(this);
            documentoController.inicializar(mArgumentos.getManejadorSesion(), mArgumentos.getProducto(), this);
        } else {
            throw new IllegalArgumentException("Debe llamar a crearArgumentos(ManejadorSesion,Producto)");
        }
    }

    @Override
    public void liberar() {
        documentoController.liberar();
    }

    @Override
    public void onDocumentosCargados() {
        overlayController.eliminar();
    }

    @Override
    public void onDocumentoCambiado(Documento documento) {
        // FichaDocumento ya muestra el título del documento elegido
    }
}
