/*
 * Shows the user's invoices in a list and saves a chosen one as a PDF. setArgumentos, run once
 * after the FXML loads, wires the list to AdaptadorFacturas and starts a single getMisFacturas
 * request. Clicking an item downloads its content with getContenidoFactura and copies it to the
 * home folder. Both requests run on the io scheduler, report back on the JavaFX thread through the
 * adapter or a dialog, and are held in mDisposables until liberar.
 */
package com.cyrerel.audiolib.controladores;

import com.jfoenix.controls.JFXListView;
import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.entidades.configuracion.ArchivoDescarga;
import com.cyrerel.audiolib.modelo.entidades.configuracion.Factura;
import com.cyrerel.audiolib.modelo.entidades.paginacion.ListaPaginada;
import com.cyrerel.audiolib.modelo.entidades.paginacion.ParametrosPaginacion;
import com.cyrerel.audiolib.utilidades.JavaFxScheduler;
import com.cyrerel.audiolib.vista.AdaptadorFacturas;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;

/**
 * Listado de las facturas del usuario; al elegir una se guarda su PDF en la carpeta del usuario.
 */
public class Facturas implements ControladorArgumentado, AdaptadorFacturas.Listener {

    private static class Argumentos implements ArgumentosControlador {
        private final ManejadorSesion manejadorSesion;

        public Argumentos(ManejadorSesion manejadorSesion) {
            this.manejadorSesion = manejadorSesion;
        }

        public ManejadorSesion getManejadorSesion() {
            return manejadorSesion;
        }
    }

    private static final String DIAG_TITULO = "Facturas";

    @FXML private JFXListView<Factura> lstFacturas;

    private ManejadorSesion mManejadorSesion;
    private final AdaptadorFacturas adpFacturas = new AdaptadorFacturas(this);
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public static ArgumentosControlador crearArgumentos(ManejadorSesion manejadorSesion) {
        return new Argumentos(manejadorSesion);
    }

    @Override
    public void setArgumentos(ArgumentosControlador argumentos) {
        if ( argumentos instanceof Argumentos ) {
            mManejadorSesion = ((Argumentos) argumentos).getManejadorSesion();
            lstFacturas.setItems(adpFacturas.getElementos());
            lstFacturas.setCellFactory(param -> adpFacturas.crearRenderizador());
            // Reacts to every mouse click, not to selection changes, so clicking the already
            // selected invoice downloads it again. A click while nothing is selected gives null
            // and is ignored.
            lstFacturas.setOnMouseClicked(event -> {
                Factura factura = lstFacturas.getSelectionModel().getSelectedItem();
                if (factura != null) {
                    onFacturaSeleccionada(factura);
                }
            });
            // The list stays empty until this reply arrives; if the request fails, the list stays
            // empty and a dialog shows the error message.
            mDisposables.add(mManejadorSesion.getApiUsuario().getMisFacturas(new ParametrosPaginacion(1, 20))
                .subscribeOn(Schedulers.io())
                .observeOn(JavaFxScheduler.platform())
                .subscribeWith(new DisposableSingleObserver<ListaPaginada<Factura>>() {
                    @Override
                    public void onSuccess(@NonNull ListaPaginada<Factura> facturas) {
                        // getMisFacturas trae siempre el listado completo: no hay más páginas que pedir
                        adpFacturas.limpiar();
                        adpFacturas.agregarFacturas(facturas.getElementos(), false);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mostrarDialogo(Alert.AlertType.ERROR, "Error al cargar sus facturas: " + e.getMessage());
                    }
                }));
        } else {
            throw new IllegalArgumentException("Debe llamar a crearArgumentos(ManejadorSesion)");
        }
    }

    @Override
    public void liberar() {
        // Stops the list load and any downloads still in progress; a download stopped this way
        // shows no dialog.
        mDisposables.dispose();
    }

    @Override
    public void onCargarMasFacturas() {
        // El listado llega completo en la primera carga
    }

    @Override
    public void onFacturaSeleccionada(Factura factura) {
        // The file name comes from the invoice id, so id 42 gives factura_42.pdf in the user's
        // home folder. Saving the same invoice twice overwrites the earlier file.
        File destino = new File(System.getProperty("user.home"), "factura_" + factura.getId() + ".pdf");
        // guardar runs inside map, before observeOn, so the copy is not moved onto the JavaFX
        // thread. Any exception it throws, such as a folder that cannot be written, reaches
        // onError as a download error.
        mDisposables.add(mManejadorSesion.getApiUsuario().getContenidoFactura(factura.getId())
            .map(archivo -> guardar(archivo, destino))
            .subscribeOn(Schedulers.io())
            .observeOn(JavaFxScheduler.platform())
            .subscribeWith(new DisposableSingleObserver<File>() {
                @Override
                public void onSuccess(@NonNull File archivo) {
                    mostrarDialogo(Alert.AlertType.INFORMATION, "Factura guardada en " + archivo.getAbsolutePath());
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    mostrarDialogo(Alert.AlertType.ERROR, "Error al descargar la factura: " + e.getMessage());
                }
            }));
    }

    /**
     * try-with-resources closes both streams even when transferTo throws; destino is returned only
     * after the whole stream has been copied.
     */
    private static File guardar(ArchivoDescarga archivo, File destino) throws Exception {
        try (InputStream entrada = archivo.getInputStream(); FileOutputStream salida = new FileOutputStream(destino)) {
            entrada.transferTo(salida);
        }
        return destino;
    }

    @FXML
    public void onVolver() {
        App.volverEscenaAnterior();
    }

    /**
     * Uses showAndWait, which is allowed here because observeOn delivers both callbacks on the
     * JavaFX thread.
     */
    private void mostrarDialogo(Alert.AlertType tipo, String mensaje) {
        Alert dialogo = new Alert(tipo);
        dialogo.setTitle(DIAG_TITULO);
        dialogo.setHeaderText(null);
        dialogo.setContentText(mensaje);
        dialogo.showAndWait();
    }
}
