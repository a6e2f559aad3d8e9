/*
 * Audio player screen for one product. `setArgumentos` points the track list at the list owned by
 * the embedded player controller and hands the session and product to that player. The player
 * reports back here: when its discs load the loading overlay is removed, and each track change
 * updates the disc label and the selection. Clicks on the list and cell callbacks both go to
 * `onPistaSeleccionada`, which asks the player to switch by track id. Cancelling the overlay
 * releases the player before returning to the previous scene.
 */
package com.cyrerel.audiolib.controladores;

import com.jfoenix.controls.JFXListView;
import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.entidades.producto.Audio;
import com.cyrerel.audiolib.modelo.entidades.producto.Disco;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;
import com.cyrerel.audiolib.modelo.log.FabricaLog;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioLog;
import com.cyrerel.audiolib.vista.CeldaPista;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

public class FichaProductoAudios implements ControladorArgumentado, SoloAudio.Listener, CeldaPista.Listener, OverlayCargando.Listener {

    private static final IRepositorioLog Log = FabricaLog.getLog();

    @FXML
    private Label txtDisco;

    @FXML
    private JFXListView<Audio> lstPistas;

    /**
     * Controller of the included player view, injected by FXML; it owns the audio list shown in
     * `lstPistas`.
     */
    @FXML
    private SoloAudio reproductorController;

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

    /**
     * Set in `setArgumentos` and used only there to start the player with its session and product.
     */
    private Argumentos mArgumentos;

    public static ArgumentosControlador crearArgumentos(ManejadorSesion manejadorSesion, Producto producto) {
        return new Argumentos(manejadorSesion, producto);
    }

    @Override
    public void onCargaCancelada() {
        // The player is released before the scene changes, so its work stops first.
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
            mArgumentos = (Argumentos) argumentos;
            // The list shows the player's own audio list, so whatever the player loads appears
            // here without copying.
            lstPistas.setItems(reproductorController.getListadoAudios());
            lstPistas.setCellFactory(new Callback<ListView<Audio>, ListCell<Audio>>() {
                @Override
                public ListCell<Audio> call(ListView<Audio> param) {
                    return new CeldaPista(FichaProductoAudios.this);
                }
            });
            // The click uses the current selection, and a null selection is only logged.
            lstPistas.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    Audio audio = lstPistas.getSelectionModel().getSelectedItem();
                    if (audio != null) {
                        onPistaSeleccionada(audio);
                    } else {
                        Log.d("FichaProductoAudios", "Seleccionada una pista que resultó null");
                    }
                }
            });
            // The overlay listener is set before the player starts loading, so a cancel during
            // loading reaches `onCargaCancelada`.
            overlayController.setListener(this);
            reproductorController.inicializar(mArgumentos.getManejadorSesion(), mArgumentos.getProducto(), this);
        } else {
            throw new IllegalArgumentException("Debe llamar a crearArgumentos(ManejadorSesion,int,int)");
        }
    }

    @Override
    public void liberar() {
        reproductorController.liberar();
    }

    @Override
    public void onDiscosCargados() {
        overlayController.eliminar();
    }

    @Override
    public void onPistaCambiada(Disco disco, Audio audio) {
        txtDisco.setText(disco.getNombre());
        // Selecting through the model fires no mouse event, so this does not loop back into
        // `setPista`.
        lstPistas.getSelectionModel().select(audio);
        lstPistas.scrollTo(audio);
    }

    @Override
    public void onPistaSeleccionada(Audio pista) {
        // Looks the track up by its id in the player, passing true as the second argument.
        reproductorController.setPista(pista.getId(), true);
    }
}
