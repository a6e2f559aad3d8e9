/*
 * Runs an audio player view on top of a JavaFX MediaPlayer. reproducir loads a file, stops and
 * disposes any earlier player, and adds listeners that keep the elapsed and remaining labels, the
 * progress slider and the play/pause icon in step with playback. The slider runs from 0 to 100 as
 * a percentage of the track length held in mSegundosTotales. That length comes from the MP3 header
 * or, failing that, from the media once it is ready. The previous and next buttons only forward to
 * a Listener set by the owner, which picks the track and calls reproducir again, and the end of a
 * track takes the same next step.
 */
package com.cyrerel.audiolib.controladores;

import com.jfoenix.controls.JFXSlider;
import com.cyrerel.audiolib.App;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseDragEvent;
import javafx.scene.media.Media;
import javafx.scene.media.MediaException;
import javafx.scene.media.MediaPlayer;
import javafx.util.Callback;
import javafx.util.Duration;

public class Reproductor implements Initializable {

    private static final Image IMAGEN_REPRODUCIR = new Image(App.class.getResource("imagenes/ic_reproductor_reproducir.png").toString());
    private static final Image IMAGEN_PAUSAR = new Image(App.class.getResource("imagenes/ic_reproductor_pausa.png").toString());

    @FXML private Label txtTranscurrido;
    @FXML private Label txtRestante;
    @FXML private JFXSlider sldProgreso;
    @FXML private ImageView imgAnterior;
    @FXML private ImageView imgAtrasar;
    @FXML private ImageView imgReproducir;
    @FXML private ImageView imgAvanzar;
    @FXML private ImageView imgSiguiente;

    /**
     * Set on each reproducir call. saltarAnterior and saltarSiguiente ignore clicks while the
     * matching flag is false, and the matching button image is dimmed to half opacity.
     */
    private boolean anteriorHabilitado;
    private boolean posteriorHabilitado;
    private MediaPlayer mReproductor;
    private Listener mListener;
    /**
     * Track length in whole seconds, or null while it is unknown. It is used to convert between
     * slider percentages and seconds.
     */
    private Integer mSegundosTotales;
    /**
     * True while the user drags the slider, so playback time updates do not move the thumb under
     * the pointer.
     */
    private boolean mInteractuandoUsuario;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        sldProgreso.setValue(0);
        // The drag handlers below take MouseDragEvents, which only a full press-drag-release
        // gesture delivers.
        sldProgreso.setOnDragDetected(event -> sldProgreso.startFullDrag());
        // A drag start marks the interaction. On release, the slider percentage becomes a
        // proportion (40 gives 0.4), playback jumps there, and time updates resume.
        sldProgreso.setOnMouseDragEntered(new EventHandler<MouseDragEvent>() {
            @Override
            public void handle(MouseDragEvent event) {
                mInteractuandoUsuario = true;
            }
        });
        sldProgreso.setOnMouseDragReleased(new EventHandler<MouseDragEvent>() {
            @Override
            public void handle(MouseDragEvent event) {
                desplazarReproduccion(sldProgreso.getValue() / 100d);
                mInteractuandoUsuario = false;
            }
        });
        // The slider's value label shows the time at the thumb, not the percentage. With a value
        // of 50 and a 200-second track it computes 100 seconds and shows 01:40. While the length
        // is unknown or zero it shows nothing.
        sldProgreso.setValueFactory(new Callback<JFXSlider, StringBinding>() {
            @Override
            public StringBinding call(JFXSlider param) {
                return Bindings.createStringBinding(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        Integer segundos = mSegundosTotales;
                        if(segundos != null && segundos > 0) {
                            return formatearSegundos((int) (sldProgreso.getValue() * segundos / 100d));
                        }else {
                            return "";
                        }
                    }
                }, sldProgreso.valueProperty());
            }
        });
    }

    /**
     * Turns a 0..1 proportion into seconds, clamped to the track length. For example, 0.25 of 240
     * seconds seeks to 60, and a proportion of 1.3 is held at 240.
     */
    private void desplazarReproduccion(double proporcion) {
        if(mReproductor != null) {
            double nuevo = Math.min(mSegundosTotales, Math.max(0, mSegundosTotales * proporcion));
            System.out.println("Moviendo a: " + nuevo);
            mReproductor.seek(Duration.seconds(nuevo));
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * The two flags decide whether previous and next are active. The last argument decides whether
     * playback starts by itself once the media is ready.
     */
    public void reproducir(File archivo, boolean tieneAnterior, boolean tieneSiguiente, boolean reproducir) {
        mInteractuandoUsuario = false;
        anteriorHabilitado = tieneAnterior;
        posteriorHabilitado = tieneSiguiente;
        setImagenHabilitada(imgAnterior, tieneAnterior);
        setImagenHabilitada(imgSiguiente, tieneSiguiente);
        // Establecer los segundos totales
        try {
            Mp3File mp3File = new Mp3File(archivo);
            // The length comes from the MP3 header. If reading fails, it is cleared so that onReady
            // fills it in from the player instead of keeping the previous track's.
            mSegundosTotales = (int) mp3File.getLengthInSeconds();
            System.out.println("REPRODUCTOR >> Mp3File: " + mSegundosTotales + " segundos");
        } catch (UnsupportedTagException | IOException | InvalidDataException e) {
            e.printStackTrace();
            mSegundosTotales = null;
        }
        // Configurar el medio de reproducción actual
        Media medio = new Media(archivo.toURI().toString());
        // Detener el reproductor actual
        liberar();
        // Configurar el reproductor
        mReproductor = new MediaPlayer(medio);
        // Elapsed time feeds the labels and slider only when no drag is in progress. A fractional
        // time such as 12.8 seconds is cut to 12.
        mReproductor.currentTimeProperty().addListener(new ChangeListener<Duration>() {
            @Override
            public void changed(ObservableValue<? extends Duration> observable, Duration oldValue, Duration newValue) {
                if(!mInteractuandoUsuario) {
                    setProgreso((int) newValue.toSeconds());
                }
            }
        });
        mReproductor.statusProperty().addListener(new ChangeListener<MediaPlayer.Status>() {
            @Override
            public void changed(ObservableValue<? extends MediaPlayer.Status> observable, MediaPlayer.Status oldValue, MediaPlayer.Status newValue) {
                App.getInstancia().loggearEvento("Cambio de estado: " + oldValue + " > " + newValue);
                // Only PLAYING shows the pause icon. Every other status, such as PAUSED, STOPPED
                // or READY, shows the play icon.
                if(newValue == MediaPlayer.Status.PLAYING) {
                    imgReproducir.setImage(IMAGEN_PAUSAR);
                }else {
                    imgReproducir.setImage(IMAGEN_REPRODUCIR);
                }
                System.out.println("REPRODUCTOR >> Estado >> " + newValue);
            }
        });
        // At the end of a track this moves on exactly like the next button, so playback stops
        // there when no next track is enabled.
        mReproductor.setOnEndOfMedia(new Runnable() {
            @Override
            public void run() {
                App.getInstancia().loggearEvento("Fin de la pista");
                saltarSiguiente();
            }
        });
        mReproductor.setOnReady(new Runnable() {
            @Override
            public void run() {
                App.getInstancia().loggearEvento("Pista lista");
                // Fills in the length only when the header could not be read. It then shows the
                // full length as the remaining time before any progress arrives.
                if(mSegundosTotales == null) {
                    mSegundosTotales = (int) mReproductor.getMedia().getDuration().toSeconds();
                }
                txtRestante.setText(formatearSegundos(mSegundosTotales));
            }
        });
        mReproductor.setOnError(new Runnable() {
            @Override
            public void run() {
                MediaException me = mReproductor.getError();
                if(me != null) {
                    App.getInstancia().loggearEvento("ERROR Reproductor: " + me.getType());
                    App.getInstancia().loggearExcepcion(me);
                }else {
                    App.getInstancia().loggearEvento("ERROR Reproductor: me == null");
                }
            }
        });
        // Set last, after every listener is in place.
        mReproductor.setAutoPlay(reproducir);
    }

    @FXML
    public void reproducirPausar() {
        if(mReproductor != null) {
            System.out.println("REPRODUCIR >>> El reproductor no es ull");
            // Pauses while playing; in any other status, starts or resumes playback.
            if(mReproductor.getStatus() == MediaPlayer.Status.PLAYING) {
                System.out.println("REPRODUCIR >> Estaba reproduciendo");
                mReproductor.pause();
            }else {
                System.out.println("REPRODUCIR >> No estaba reproduciendo");
                mReproductor.setStartTime(new Duration(0));
                mReproductor.play();
            }
        }else {
            System.out.println("REPRODUCIR >>> El reproductor es null");
        }
    }

    @FXML
    public void saltarAnterior() {
        // Needs both the enabled flag and a listener; otherwise the click is ignored.
        if(anteriorHabilitado && mListener != null) {
            mListener.onAnteriorPista();
        }
    }

    @FXML
    public void saltarSiguiente() {
        if(posteriorHabilitado && mListener != null) {
            mListener.onSiguientePista();
        }
    }

    @FXML
    public void avanzar() {
        if(mReproductor != null) {
            Duration actual = mReproductor.getCurrentTime();
            Duration total = mReproductor.getTotalDuration();
            // Skips 15 seconds ahead, capped at the total duration, and works in whole seconds. At
            // 100.7 s it computes 115.7, truncates to 115 and seeks to 115000 ms.
            int nuevo = (int) Math.min(total.toSeconds(), actual.toSeconds() + 15);
            mReproductor.seek(new Duration(nuevo*1000));
        }
    }

    @FXML
    public void retroceder() {
        if(mReproductor != null) {
            Duration actual = mReproductor.getCurrentTime();
            // Steps back 15 seconds and never goes below zero. From 10 s it seeks to 0; from 40.9
            // s it computes 25.9 and seeks to 25 s.
            int nuevo = (int) Math.max(0, actual.toSeconds() - 15);
            mReproductor.seek(new Duration(nuevo*1000));
        }
    }

    /**
     * Always updates the elapsed label; the remaining label and the slider need a known length.
     * With 30 of 120 seconds, the slider goes to 25 and the remaining label reads 01:30.
     */
    private void setProgreso(int recorrido) {
        Integer segundos = mSegundosTotales;
        txtTranscurrido.setText(formatearSegundos(recorrido));
        if(segundos != null) {
            double progreso = recorrido/(double)segundos;
            txtRestante.setText(formatearSegundos(segundos-recorrido));
            sldProgreso.setValue(progreso*100);
        }
    }

    /**
     * Formats as minutes:seconds with two-digit padding, so 125 gives 02:05. Minutes are not
     * folded into hours, so 6000 gives 100:00.
     */
    private String formatearSegundos(int segundos) {
        int minutos = segundos / 60;
        return String.format("%02d:%02d", minutos, segundos%60);
    }

    private void detener() {
        if(mReproductor != null) {
            mReproductor.stop();
        }
    }

    /**
     * Public so the owning view can release the player. reproducir also calls it before creating a
     * new player, so the old player is stopped and disposed before the next track plays.
     */
    public void liberar() {
        if(mReproductor != null) {
            detener();
            mReproductor.dispose();
        }
    }

    private void setImagenHabilitada(ImageView imagen, boolean habilitada) {
        if(habilitada) {
            imagen.setOpacity(1);
        }else {
            imagen.setOpacity(0.5);
        }
    }

    /**
     * Implemented by the owner, which picks the adjacent track and calls reproducir with it.
     */
    public interface Listener {
        void onSiguientePista();
        void onAnteriorPista();
    }
}
