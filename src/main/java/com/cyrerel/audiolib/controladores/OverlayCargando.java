/*
 * Controller for a loading overlay with a progress bar and a cancel button. A host screen adds
 * getRaiz to its own layout and registers a Listener, and each cancel press is forwarded to that
 * listener, or ignored when none is set.
 */
package com.cyrerel.audiolib.controladores;

import com.jfoenix.controls.JFXButton;

import javafx.fxml.FXML;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

public class OverlayCargando {
    @FXML private StackPane raiz;
    @FXML private ProgressBar pgrCargando;
    @FXML private JFXButton btnCancelar;

    private Listener mListener;

    public interface Listener {
        void onCargaCancelada();
    }

    public void setTextoBoton(String texto) {
        btnCancelar.setText(texto);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public StackPane getRaiz() {
        return raiz;
    }

    /**
     * Requires raiz to be a child of a Pane at call time; when it is detached, getParent is null
     * and this throws.
     */
    public void eliminar() {
        Pane padre = (Pane) raiz.getParent();
        padre.getChildren().remove(raiz);
    }

    @FXML
    public void onCancelar() {
        if ( mListener != null ) {
            mListener.onCargaCancelada();
        }
    }
}
