/*
 * Runs the startup screen. Once it gets its arguments it checks for a newer release, then runs the
 * startup tasks in sequence while widening a progress bar, and finally replaces the scene with the
 * menu or the login view. The version check and the tasks run on the io scheduler, and their
 * results are handled on the JavaFX thread. Every subscription goes into one CompositeDisposable
 * that liberar disposes. The progress transformers set the bar before the task they wrap starts,
 * so each step shows its fraction while it runs.
 */
package com.cyrerel.audiolib.controladores;

import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.FabricaArgumentos;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.api.RepositorioAudioLibAppImpl;
import com.cyrerel.audiolib.modelo.entidades.login.CredencialesUsuario;
import com.cyrerel.audiolib.modelo.log.FabricaLog;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioLog;
import com.cyrerel.audiolib.utilidades.JavaFxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.CompletableTransformer;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.core.MaybeTransformer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.observers.DisposableMaybeObserver;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.Optional;

import javafx.application.HostServices;
import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

/**
 * Controlador de la vista de carga inicial.
 */
public class Splash implements ControladorArgumentado {
    /**
     * Title shared by the update dialog and the fatal error dialog.
     */
    private static final String DIAG_TITULO = "Editorial Muestra";

    /**
     * Instancia del repositorio de log.
     */
    private static final IRepositorioLog Log = FabricaLog.getLog();

    /**
     * Número de tareas a mostrar.
     */
    private static final int TOTAL_TAREAS = 5;

    /**
     * Fila inferior de la vista de progreso.
     */
    @FXML
    private Pane paneProgreso;

    /**
     * Fila superior de la vista de progreso,
     */
    @FXML
    private VBox vboxPadre;

    /**
     * Coleccion de disposables del controlador.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Argumentos cargados del splash.
     */
    private Argumentos argumentos;

    /**
     * Crea los argumentos correspondientes al controlador.
     *
     * @param manejadorSesion Manejador de sesión de usuario.
     * @return Argumentos correspondientes a la vista.
     */
    public static ArgumentosControlador crearArgumentos(ManejadorSesion manejadorSesion) {
        // Argumentos is private, so this factory is the only way callers can build a value that
        // setArgumentos accepts.
        return new Argumentos(manejadorSesion);
    }

    /**
     * Pone el progreso visual.
     *
     * @param progreso Progreso a fijar.
     */
    private void setProgreso(double progreso) {
        // Width is read from vboxPadre at the moment of the call, so 0.4 of a 500 px row gives 200
        // px; later resizes of the row are not followed.
        double anchoProgreso = progreso * vboxPadre.getWidth();
        // Min, pref and max are all set so the layout cannot stretch or shrink the bar away from
        // the computed width.
        paneProgreso.setMinWidth(anchoProgreso);
        paneProgreso.setPrefWidth(anchoProgreso);
        paneProgreso.setMaxWidth(anchoProgreso);
    }

    @Override
    public void setArgumentos(ArgumentosControlador argumentos) {
        // A null or foreign argument object fails this test and is rejected before any work
        // starts, including the version check below.
        if (argumentos instanceof Argumentos) {
            this.argumentos = (Argumentos) argumentos;
        } else {
            throw new IllegalArgumentException("Prepare los argumentos con la llamada crearArgumentos");
        }
        setProgreso(0);
        // Registered in mDisposables so liberar cancels the check if the view is dropped while it
        // is pending.
        mDisposables.add(this.argumentos.getManejadorSesion()
            .hayNuevaVersion()
            .subscribeOn(Schedulers.io())
            .observeOn(JavaFxScheduler.platform())
            .subscribeWith(new DisposableMaybeObserver<String>() {
                @Override
                public void onSuccess(@NonNull String url) {
                    ButtonType botonDescargar = new ButtonType("Descargar", ButtonBar.ButtonData.OK_DONE);
                    Alert dialogo = new Alert(Alert.AlertType.INFORMATION,
                        "Hay una nueva versión de la aplicación. Descarguela para continuar.", botonDescargar);
                    dialogo.setTitle(DIAG_TITULO);
                    dialogo.setHeaderText(null);
                    // showAndWait blocks until the dialog closes; the result is empty if the
                    // dialog is closed without pressing the button.
                    Optional<ButtonType> resultado = dialogo.showAndWait();
                    if (resultado.isPresent() && resultado.get() == botonDescargar) {
                        HostServices hostServices = App.getInstancia().getHostServices();
                        hostServices.showDocument(url);
                    }
                    // Once an update exists the app exits in every case, whether or not the
                    // download page was opened.
                    Platform.exit();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // A failed version check is only logged; startup continues as if no update
                    // existed.
                    Log.e("Splash", "Error al comprobar la versión de la aplicación", e);
                    iniciarAplicacion();
                }

                @Override
                public void onComplete() {
                    iniciarAplicacion();
                }
            })
        );
    }

    private void iniciarAplicacion() {
        // Steps run strictly in order: clear cached categories, authorize the app, then load saved
        // credentials, and an error in any of them skips the rest and reaches onError. When no
        // credentials are saved the Maybe is empty, step 4 never runs, and defaultIfEmpty turns
        // the result into false, which sends the user to login.
        mDisposables.add(argumentos.getManejadorSesion().getRepositorioCaches().borrarCategorias().compose(new CompletableTareaConProgreso(1, TOTAL_TAREAS))
                .andThen(argumentos.getManejadorSesion().autorizarApp().compose(new CompletableTareaConProgreso(2, TOTAL_TAREAS)))
                .andThen(argumentos.getManejadorSesion().cargarSesionAnterior().compose(new MaybeTareaConProgreso<>(3, TOTAL_TAREAS)))
                .flatMap(new Function<CredencialesUsuario, MaybeSource<Boolean>>() {
                    @Override
                    public MaybeSource<Boolean> apply(CredencialesUsuario credencialesUsuario) throws Throwable {
                        // A failed login with saved credentials becomes false instead of an error,
                        // so bad stored credentials lead to the login view rather than to the exit
                        // dialog.
                        return argumentos.getManejadorSesion().iniciarSesion(credencialesUsuario)
                            .andThen(Maybe.just(true))
                            .onErrorReturnItem(false)
                            .compose(new MaybeTareaConProgreso<>(4, TOTAL_TAREAS));
                    }
                })
                .defaultIfEmpty(false)
                .subscribeOn(Schedulers.io())
                .observeOn(JavaFxScheduler.platform())
                .subscribeWith(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(@NonNull Boolean sesionIniciada) {
                        // If the menu view fails to load, the error is only logged and the splash
                        // stays on screen.
                        if (sesionIniciada) {
                            try {
                                App.setRoot(FabricaArgumentos.vistaMenu(argumentos.getManejadorSesion(), null));
                            } catch (IOException ioe) {
                                Log.e("Splash", "Error al abrir el menú", ioe);
                            }
                        } else {
                            abrirLogin();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Credential errors from the earlier steps open the login view; any other
                        // error is shown with its message and ends the application.
                        if (e instanceof RepositorioAudioLibAppImpl.ExcepcionCredenciales) {
                            abrirLogin();
                        } else {
                            Log.e("Splash", "Error al iniciar sesión", e);
                            mostrarErrorYSalir(e.getMessage());
                        }
                    }
                }));
    }

    /**
     * IOException is logged without retry, leaving the current view in place.
     */
    private void abrirLogin() {
        try {
            App.setRoot(FabricaArgumentos.vistaLogin(argumentos.getManejadorSesion(), null));
        } catch (IOException ioe) {
            Log.e("Splash", "Error al abrir el loguin", ioe);
        }
    }

    @Override
    public void liberar() {
        // After disposal the composite also disposes anything added later, so subscriptions made
        // afterwards do not run.
        mDisposables.dispose();
    }

    private void mostrarErrorYSalir(String mensaje) {
        Alert dialogo = new Alert(Alert.AlertType.ERROR);
        dialogo.setTitle(DIAG_TITULO);
        dialogo.setHeaderText(null);
        dialogo.setContentText(mensaje);
        dialogo.showAndWait();
        Platform.exit();
    }

    /**
     * Argumentos necesario para iniciar el controlador.
     */
    private static class Argumentos implements ArgumentosControlador {
        /**
         * Session handler passed to every startup step and on to the next view.
         */
        private final ManejadorSesion manejadorSesion;

        public Argumentos(ManejadorSesion manejadorSesion) {
            this.manejadorSesion = manejadorSesion;
        }

        public ManejadorSesion getManejadorSesion() {
            return manejadorSesion;
        }

    }

    /**
     * Tarea que pone el progreso en el splash.
     */
    private class TareaConProgreso {
        /**
         * Fraction of the bar, between 0 and 1 while tarea does not exceed total.
         */
        private final double progreso;

        /**
         * The bar is a JavaFX node, so it is resized on the JavaFX thread; the step after it goes
         * back to the io scheduler.
         */
        protected final Completable accion = Completable.fromAction(new Action() {
            @Override
            public void run() throws Throwable {
                try {
                    System.out.println("Vamos a poner el progreso: " + progreso);
                    setProgreso(progreso);
                    System.out.println("Hemos puesto el progreso: " + progreso);
                } catch (Throwable thr) {
                    System.err.println("Error al poner el pgreso: " + progreso);
                    thr.printStackTrace();
                }
            }
        }).subscribeOn(JavaFxScheduler.platform()).observeOn(Schedulers.io());

        public TareaConProgreso(int tarea, int total) {
            // The cast keeps the division in floating point: task 2 of 5 gives 0.4 instead of the
            // integer result 0.
            progreso = (double) tarea / total;
        }
    }

    private class CompletableTareaConProgreso extends TareaConProgreso implements CompletableTransformer {


        public CompletableTareaConProgreso(int tarea, int total) {
            super(tarea, total);
        }

        @Override
        public @NonNull CompletableSource apply(@NonNull Completable upstream) {
            // Printed when the transformer is applied while the chain is assembled, not when the
            // step runs.
            System.out.println("Creando completable de progreso");
            // The progress action completes before upstream is subscribed, so the bar shows this
            // step's fraction while the step itself runs.
            return accion.andThen(upstream);
        }
    }

    private class MaybeTareaConProgreso<T> extends TareaConProgreso implements MaybeTransformer<T, T> {


        public MaybeTareaConProgreso(int tarea, int total) {
            super(tarea, total);
        }

        @Override
        public @NonNull MaybeSource<T> apply(@NonNull Maybe<T> upstream) {
            // Same ordering as the Completable variant; the upstream value, or its emptiness,
            // passes through unchanged.
            return accion.andThen(upstream);
        }
    }
}
