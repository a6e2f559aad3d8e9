/*
 * Runs the view for one product's audio. inicializar fetches every audio of every disc through the
 * session's API on an I/O thread, then on the JavaFX thread builds a ManejadorReproduccion and
 * selects the first track without playing it. Every track change, whether from the disc and track
 * dialogs or from the embedded player's previous and next buttons, goes through setPista. setPista
 * updates the track list and title, tells the Listener, and loads the track's file into the
 * Reproductor. Methods that need the loaded audios do nothing until that first load succeeds, and
 * liberar disposes the shared subscriptions when the view closes.
 */
package com.cyrerel.audiolib.controladores;

import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.ManejadorReproduccion;
import com.cyrerel.audiolib.modelo.entidades.producto.Audio;
import com.cyrerel.audiolib.modelo.entidades.producto.Disco;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;
import com.cyrerel.audiolib.utilidades.JavaFxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ChoiceDialog;
import javafx.scene.control.Label;

public class SoloAudio implements ControladorVista, Reproductor.Listener {

    @FXML private Label txtTituloPista;
    /**
     * Controller of the included player view. JavaFX injects it under the include's fx:id followed
     * by "Controller".
     */
    @FXML private Reproductor reproductorController;

    private Producto mProducto;
    private ManejadorSesion mManejadorSesion;
    /**
     * Audios of the disc currently selected, exposed through getListadoAudios. It is refilled only
     * when the disc changes.
     */
    private final ObservableList<Audio> adpAudios = FXCollections.observableArrayList();
    /**
     * Holds the initial load and then the current file request. reproducirAudio clears it before
     * each request, which cancels anything still pending.
     */
    private final CompositeDisposable disposablesAudios = new CompositeDisposable();
    /**
     * Null until the audios have loaded, so it also acts as the flag that loading succeeded.
     */
    private ManejadorReproduccion mManejadorReproduccion;
    private Disco mDiscoReproduciendo;
    private Audio mPistaReproduciendo;
    private Listener mListener;

    public ObservableList<Audio> getListadoAudios() {
        return adpAudios;
    }

    /**
     * Call once before the view is used. The listener is called without a null check when loading
     * ends, so it must be given.
     */
    public void inicializar(ManejadorSesion manejadorSesion, Producto producto, Listener listener) {
        // Guardar los listener y manejadorSesion
        this.mListener = listener;
        this.mManejadorSesion = manejadorSesion;
        // Guardar el producto
        this.mProducto = producto;
        // Configurar el reproductor
        reproductorController.setListener(this);
        // Obtener listado de audios del producto
        disposablesAudios.add(
            // Obtener todos los discos
            Observable.fromIterable(producto.getDiscos())
                // Obtener todos los identificadores de audios
                .flatMapIterable(new Function<Disco, Iterable<Integer>>() {
                    @Override
                    public Iterable<Integer> apply(Disco disco) throws Throwable {
                        return disco.getAudios();
                    }
                })
                // Cargar los audios usando el api
                .flatMapSingle(new Function<Integer, SingleSource<Audio>>() {
                    @Override
                    public SingleSource<Audio> apply(Integer idAudio) throws Throwable {
                        // Makes one API request per audio id. flatMapSingle runs the requests
                        // together, so results can reach the list in completion order rather than
                        // disc order. A single failed request sends the whole load to onError.
                        return mManejadorSesion.getApiUsuario().getAudio(idAudio);
                    }
                })
                // Agrupar los audios en una lista
                .toList()
                // Ejecutar concurrentemente
                .subscribeOn(Schedulers.io())
                // Continuar en JavaFX
                .observeOn(JavaFxScheduler.platform())
                // Crear el observador
                .subscribeWith(new DisposableSingleObserver<List<Audio>>() {
                    @Override
                    public void onSuccess(@NonNull List<Audio> audios) {
                        // Establecer los audios en el manejador de ellos
                        mManejadorReproduccion = new ManejadorReproduccion(producto.getDiscos(), audios);
                        // Configurar el primer audio por defecto
                        Disco primero = producto.getDiscos().get(0);
                        // Expects at least one disc whose first entry is an audio id. The track is
                        // shown without starting playback, and an id the manager cannot find
                        // leaves nothing selected.
                        setPista(primero.getAudios().get(0), false);
                        // Called after the first track is set, whether or not its lookup found
                        // anything.
                        mListener.onDiscosCargados();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Without the audios nothing can play: the user is told, and the listener
                        // learns that loading has ended.
                        e.printStackTrace();
                        new Alert(Alert.AlertType.ERROR, "Error al cargar los audios: " + e.getMessage()).showAndWait();
                        mListener.onDiscosCargados();
                    }
                })
        );
    }

    @FXML
    public void onSeleccionarDisco() {
        // Ignored until loading has succeeded.
        if(mManejadorReproduccion != null) {
            // Obtener disco actual
            Disco seleccionado = mDiscoReproduciendo;
            if(seleccionado == null) {
                seleccionado = mProducto.getDiscos().get(0);
            }
            // Crear una lista con la información de cada disco
            ArrayList<DiscoString> discos = new ArrayList<>(mProducto.getDiscos().size());
            for(Disco d : mProducto.getDiscos()) {
                discos.add(new DiscoString(d));
            }
            // Crear el diálogo
            ChoiceDialog<DiscoString> dialogo = new ChoiceDialog<>(new DiscoString(seleccionado), discos);
            dialogo.setTitle("Disco");
            dialogo.setHeaderText("Seleccione el disco");
            // Mostrarlo y procesar la selección
            Optional<DiscoString> resultado = dialogo.showAndWait();
            // Choosing a disc leads straight to the track dialog for that disc. Cancelling leaves
            // playback unchanged.
            resultado.ifPresent(discoString -> onSeleccionarPista(discoString.disco));
        }
    }

    public void onSeleccionarPista(Disco disco) {
        if(mManejadorReproduccion != null) {
            // Obtener audio actual
            Audio seleccionado = mPistaReproduciendo;
            List<Audio> disponibles = mManejadorReproduccion.getAudiosDisco(disco);
            // When the current track is not on the chosen disc, the disc's first audio is
            // preselected. This needs the disc to hold at least one audio.
            if(!disponibles.contains(seleccionado)) {
                seleccionado = disponibles.get(0);
            }
            // Crear una lista con la información de cada audio en el disco
            ArrayList<AudioString> audios = new ArrayList<>(disponibles.size());
            for(Audio a : disponibles) {
                audios.add(new AudioString(a));
            }
            // Crear el diálogo
            ChoiceDialog<AudioString> dialogo = new ChoiceDialog<>(new AudioString(seleccionado), audios);
            dialogo.setTitle("Pista");
            dialogo.setHeaderText("Seleccione la pista");
            // Mostrarlo y procesar la selección
            Optional<AudioString> resultado = dialogo.showAndWait();
            // A chosen track always starts playing, as on the previous and next paths.
            resultado.ifPresent(audioString -> setPista(disco, audioString.audio, true));
        }
    }

    @Override
    public void onSiguientePista() {
        if(mPistaReproduciendo != null && mManejadorReproduccion != null) {
            // Obtener la siguiente pista
            ManejadorReproduccion.DiscoYAudio siguientes = mManejadorReproduccion.getSiguientePista(mPistaReproduciendo.getId());
            // A null result means no track follows, and the current one stays as it is.
            if(siguientes != null) {
                // Cambiar a la siguiente pista y reproducir el resultado
                setPista(siguientes.getDisco(), siguientes.getAudio(), true);
            }
        }
    }

    @Override
    public void onAnteriorPista() {
        if(mPistaReproduciendo != null && mManejadorReproduccion != null) {
            // Obtener la anterior pista
            ManejadorReproduccion.DiscoYAudio anteriores = mManejadorReproduccion.getPistaAnterior(mPistaReproduciendo.getId());
            if(anteriores != null) {
                // Cambiar a la anterior pista y reproducir el resultado
                setPista(anteriores.getDisco(), anteriores.getAudio(), true);
            }
        }
    }

    /**
     * Public entry by audio id. It finds the disc holding the audio and the audio itself, and does
     * nothing if either lookup fails or loading has not finished.
     */
    public void setPista(int idPista, boolean reproducir) {
        if(mManejadorReproduccion != null) {
            Disco actual = mManejadorReproduccion.buscarDiscoConAudio(idPista);
            if(actual != null) {
                Audio audio = mManejadorReproduccion.getAudio(idPista);
                if(audio != null) {
                    setPista(actual, audio, reproducir);
                }
            }
        }
    }

    private void setPista(Disco disco, Audio audio, boolean reproducir) {
        // Discs are compared by reference, so the list is rebuilt only when a different disc
        // object is chosen.
        if(disco != mDiscoReproduciendo) {
            // Establecer los audios del disco
            adpAudios.clear();
            adpAudios.addAll(mManejadorReproduccion.getAudiosDisco(disco));
            // Establecer el disco como el actual
            mDiscoReproduciendo = disco;
        }
        // Cambiar el audio únicamente si no se está reproduciendo él
        if(audio != mPistaReproduciendo) {
            // Reselecting the track that is already current does nothing, so it neither restarts
            // nor reloads the file. For a new track, previous and next availability are worked out
            // from its id.
            txtTituloPista.setText(audio.getTitulo());
            mPistaReproduciendo = audio;
            // Notificar el nuevo audio al listener
            if(mListener != null) {
                mListener.onPistaCambiada(disco, audio);
            }
            // Reproducir el audio
            reproducirAudio(audio, mManejadorReproduccion.hayPistaAnterior(audio.getId()), mManejadorReproduccion.hayPistaSiguiente(audio.getId()), reproducir);
        }
    }

    /**
     * Fetches the track's file off the JavaFX thread and hands it to the player, along with the
     * navigation flags worked out by the caller.
     */
    private void reproducirAudio(Audio audio, boolean tieneAnterior, boolean tieneSiguiente, boolean reproducir) {
        // Configurar el título
        txtTituloPista.setText(audio.getTitulo());
        // Cargar el archivo y configurarlo al reproductor
        disposablesAudios.clear();
        // Clearing first cancels any file request still pending, so a slow earlier request cannot
        // overwrite the newer choice. It also cancels the initial load if that is still running.
        disposablesAudios.add(
                mManejadorSesion.getAudioEnClaro(audio.getId())
                        // Ejecutar concurrentemente
                        .subscribeOn(Schedulers.io())
                        // Continuar en JavaFX
                        .observeOn(JavaFxScheduler.platform())
                        // Crear el observador
                        .subscribeWith(new DisposableSingleObserver<File>() {
                            @Override
                            public void onSuccess(@NonNull File file) {
                                reproductorController.reproducir(file, tieneAnterior, tieneSiguiente, reproducir);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // A failed fetch is only printed. The title already shows the new
                                // track, while the player keeps whatever it had loaded.
                                System.out.println("Error al cargar el archivo");
                                e.printStackTrace();
                            }
                        })
        );
    }

    @Override
    public void liberar() {
        // Uses dispose rather than clear, so any subscription added afterwards is disposed at
        // once; this must be the last call on the controller.
        disposablesAudios.dispose();
        reproductorController.liberar();
    }

    /**
     * Wraps a disc for ChoiceDialog: toString gives the name shown, and equality and hash use only
     * the id.
     */
    private static class DiscoString {
        private final Disco disco;

        public DiscoString(Disco disco) {
            this.disco = disco;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DiscoString that = (DiscoString) o;
            return disco.getId() == that.disco.getId();
        }

        @Override
        public int hashCode() {
            return disco.getId();
        }

        @Override
        public String toString() {
            return disco.getNombre();
        }
    }

    /**
     * The same kind of wrapper for audios, showing the title and comparing by id.
     */
    private static class AudioString {
        private final Audio audio;

        public AudioString(Audio audio) {
            this.audio = audio;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AudioString that = (AudioString) o;
            return audio.getId() == that.audio.getId();
        }

        @Override
        public int hashCode() {
            return audio.getId();
        }

        @Override
        public String toString() {
            return audio.getTitulo();
        }
    }

    /**
     * onPistaCambiada fires each time a different audio becomes current. onDiscosCargados fires
     * once loading ends, whether it succeeded or failed.
     */
    public interface Listener {
        void onPistaCambiada(Disco disco, Audio audio);
        void onDiscosCargados();
    }
}
