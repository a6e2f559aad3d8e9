/*
 * Lets the user type a code and sends it through ManejadorSesion.canjearCodigo off the JavaFX
 * thread. On success it opens the returned product's sheet with agregarEscenaUnica, which first
 * closes any other open product sheet. The session arrives through setArgumentos after the FXML
 * loads. Every request is held in one CompositeDisposable, which liberar disposes.
 */
package com.cyrerel.audiolib.controladores;

import com.jfoenix.controls.JFXTextField;
import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.FabricaArgumentos;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;
import com.cyrerel.audiolib.modelo.log.FabricaLog;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioLog;
import com.cyrerel.audiolib.utilidades.JavaFxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;

/**
 * Controlador de la pantalla para canjear un código; al canjearlo abre la ficha del producto que
 * concede.
 */
public class Codigo implements ControladorArgumentado {

    private static class Argumentos implements ArgumentosControlador {
        private final ManejadorSesion manejadorSesion;

        public Argumentos(ManejadorSesion manejadorSesion) {
            this.manejadorSesion = manejadorSesion;
        }

        public ManejadorSesion getManejadorSesion() {
            return manejadorSesion;
        }
    }

    private static final String DIAG_TITULO = "Canjear código";
    private static final IRepositorioLog Log = FabricaLog.getLog();

    @FXML
    JFXTextField txtCodigo;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private ManejadorSesion manejadorSesion;

    public static ArgumentosControlador crearArgumentos(ManejadorSesion manejadorSesion) {
        return new Argumentos(manejadorSesion);
    }

    /**
     * Rejects arguments built by another controller's crearArgumentos, so a wrong factory call
     * fails while the screen loads instead of on the first canjear.
     */
    @Override
    public void setArgumentos(ArgumentosControlador argumentos) {
        if( argumentos instanceof Argumentos ) {
            this.manejadorSesion = ((Argumentos) argumentos).getManejadorSesion();
        } else {
            throw new IllegalArgumentException("Debe llamar a crearArgumentos(Manejador)");
        }
    }

    @Override
    public void liberar() {
        // After dispose, pending requests no longer deliver results, and any later add to the
        // composite disposes the new request at once.
        this.disposables.dispose();
    }

    @FXML
    public void cancelar() {
        App.volverEscenaAnterior();
    }

    @FXML
    public void canjear() {
        final String codigo = this.txtCodigo.getText();
        // A code made only of spaces, such as "   ", counts as blank and sends no request.
        if( codigo.isBlank() ) {
            this.mostrarError("Debe indicar el código");
        } else {
            // subscribeOn runs the request on the io scheduler, and observeOn brings the result
            // back to the JavaFX thread; both callbacks need that thread because they change
            // scenes or show an Alert. Each press starts a new request without cancelling earlier
            // ones.
            this.disposables.add(
                manejadorSesion.canjearCodigo(codigo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(JavaFxScheduler.platform())
                        .subscribeWith(new DisposableSingleObserver<Producto>() {
                            @Override
                            public void onSuccess(@NonNull Producto producto) {
                                try {
                                    App.agregarEscenaUnica(FabricaArgumentos.vistaFichaProducto(producto, manejadorSesion));
                                } catch (IOException ioe) {
                                    // If the sheet's FXML fails to load, the error is only logged,
                                    // and the user stays on this screen without a dialog.
                                    Log.e("Codigo", "Error al abrir la ficha del producto", ioe);
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                Log.e("Codigo", "Error al canjear el código '" + codigo + "'", e);
                                mostrarError(e.getMessage());
                            }
                        })
            );
        }
    }

    /**
     * showAndWait blocks until the dialog is closed, so callers go on only after the user
     * dismisses it.
     */
    private void mostrarError(String mensaje) {
        Alert dialogo = new Alert(Alert.AlertType.ERROR);
        dialogo.setTitle(DIAG_TITULO);
        dialogo.setHeaderText(null);
        dialogo.setContentText(mensaje);
        dialogo.showAndWait();
    }

}
