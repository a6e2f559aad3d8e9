/*
 * Asks for an e-mail address and requests a password recovery for it through the session manager,
 * which setArgumentos must supply from crearArgumentos first. A blank address shows an error
 * dialog and sends nothing. Otherwise the request runs on the io scheduler and its outcome is
 * handled on the JavaFX thread, ending either in an information dialog followed by a return to the
 * previous scene, or in an error dialog with the exception message. liberar cancels a pending
 * request.
 */
package com.cyrerel.audiolib.controladores;

import com.jfoenix.controls.JFXTextField;
import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.log.FabricaLog;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioLog;
import com.cyrerel.audiolib.utilidades.JavaFxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;

public class RecuperarClave implements ControladorArgumentado {

    private static class Argumentos implements ArgumentosControlador {
        private final ManejadorSesion manejadorSesion;

        public Argumentos(ManejadorSesion manejadorSesion) {
            this.manejadorSesion = manejadorSesion;
        }

        public ManejadorSesion getManejadorSesion() {
            return manejadorSesion;
        }
    }

    private static final String DIAG_TITULO = "Recuperar clave";
    private static final IRepositorioLog Log = FabricaLog.getLog();

    @FXML
    JFXTextField txtCorreo;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private ManejadorSesion manejadorSesion;

    public static ArgumentosControlador crearArgumentos(ManejadorSesion manejadorSesion) {
        return new Argumentos(manejadorSesion);
    }

    @Override
    public void setArgumentos(ArgumentosControlador argumentos) {
        // Only the type built by crearArgumentos is accepted; anything else throws
        // IllegalArgumentException.
        if( argumentos instanceof Argumentos ) {
            this.manejadorSesion = ((Argumentos) argumentos).getManejadorSesion();
        } else {
            throw new IllegalArgumentException("Debe llamar a crearArgumentos(Manejador)");
        }
    }

    @Override
    public void liberar() {
        this.disposables.dispose();
    }

    @FXML
    public void cancelar() {
        App.volverEscenaAnterior();
    }

    @FXML
    public void recuperarClave() {
        final String correo = this.txtCorreo.getText();
        // Blank includes text made only of spaces; no request is sent in that case.
        if( correo.isBlank() ) {
            this.mostrarError("Debe indicar su dirección de correo electrónico");
        } else {

            // Kept in the composite so liberar can cancel the request if the scene is left before
            // the answer arrives.
            this.disposables.add(
                manejadorSesion.recuperarClave(correo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(JavaFxScheduler.platform())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                informarCorreoYSalir();
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                Log.e("RecuprarClave", "Error al recuperar la clave con el correo '" + correo + "'", e);
                                // The user stays on this scene and may try again.
                                mostrarError(e.getMessage());
                            }
                        })
            );

        }
    }

    private void informarCorreoYSalir() {
        Alert dialogo = new Alert(Alert.AlertType.INFORMATION);
        dialogo.setTitle(DIAG_TITULO);
        dialogo.setHeaderText(null);
        dialogo.setContentText("Se ha enviado un correo electrónico con las instrucciones a la dirección solicitada");
        // showAndWait blocks until the dialog closes, so the scene changes only after the user
        // dismisses the message.
        dialogo.showAndWait();
        App.volverEscenaAnterior();
    }

    /**
     * With no header text, the dialog shows only the message under the shared title.
     */
    private void mostrarError(String mensaje) {
        Alert dialogo = new Alert(Alert.AlertType.ERROR);
        dialogo.setTitle(DIAG_TITULO);
        dialogo.setHeaderText(null);
        dialogo.setContentText(mensaje);
        dialogo.showAndWait();
    }

}
