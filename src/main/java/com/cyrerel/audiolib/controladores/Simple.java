/*
 * Shows a title and a body text. The caller builds arguments with crearArgumentos and passes them
 * to setArgumentos, which fills both fields, and onCancelar returns to the previous scene.
 */
package com.cyrerel.audiolib.controladores;

import com.jfoenix.controls.JFXTextArea;
import com.cyrerel.audiolib.App;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

public class Simple implements ControladorArgumentado {
    @FXML private Label txtTitulo;
    @FXML private JFXTextArea txtCuerpo;

    public static ArgumentosControlador crearArgumentos(String titulo, String texto) {
        return new MisArgumentos(titulo, texto);
    }

    @Override
    public void setArgumentos(ArgumentosControlador argumentos) {
        // Only arguments made by crearArgumentos are accepted, because their class is private. Any
        // other ArgumentosControlador, or null, throws.
        if(argumentos instanceof MisArgumentos) {
            txtTitulo.setText(((MisArgumentos)argumentos).titulo);
            txtCuerpo.setText(((MisArgumentos)argumentos).texto);
        }else {
            throw new IllegalArgumentException("Los argumentos no son válidos. Utilice la llamada 'crearArgumentos'");
        }
    }

    @Override
    public void liberar() {

    }

    @FXML
    public void onCancelar() {
        App.volverEscenaAnterior();
    }

    private static class MisArgumentos implements ArgumentosControlador {
        private final String titulo;
        private final String texto;

        public MisArgumentos(String titulo, String texto) {
            this.titulo = titulo;
            this.texto = texto;
        }

        public String getTitulo() {
            return titulo;
        }

        public String getTexto() {
            return texto;
        }
    }
}
