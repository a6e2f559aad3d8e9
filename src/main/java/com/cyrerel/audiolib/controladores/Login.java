/*
 * Drives the login form: iniciarSesion validates the typed user name and password, then hands the
 * credentials to the ManejadorSesion. When that completes it replaces the root with the menu view,
 * and any failure ends in a modal error dialog. The session handler and the optional forced user
 * arrive only through setArgumentos, which must run before any button handler, because
 * iniciarSesion and the navigation methods use manejadorSesion directly. The login subscription is
 * collected in disposables, so liberar can cancel a request still in flight.
 */
package com.cyrerel.audiolib.controladores;

import com.jfoenix.controls.JFXPasswordField;
import com.jfoenix.controls.JFXTextField;
import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.FabricaArgumentos;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.entidades.login.CredencialesUsuario;
import com.cyrerel.audiolib.modelo.log.FabricaLog;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioLog;
import com.cyrerel.audiolib.utilidades.JavaFxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;

public class Login implements ControladorArgumentado {

    private final static String DIAG_TITULO = "Inicio de sesión";
    private static final IRepositorioLog Log = FabricaLog.getLog();

    @FXML private JFXTextField txtUsuario;
    @FXML private JFXPasswordField txtClave;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private ManejadorSesion manejadorSesion;
    /**
     * When non-null, only this exact user name may log in; null accepts any name.
     */
    private String usuarioForzado;

    /**
     * Immutable carrier for the two values setArgumentos needs; being private, instances can only
     * come from crearArgumentos.
     */
    private static class Argumentos implements ArgumentosControlador {
        private final ManejadorSesion manejadorSesion;
        private final String usuarioForzado;

        public Argumentos(ManejadorSesion manejadorSesion, String usuarioForzado) {
            this.manejadorSesion = manejadorSesion;
            this.usuarioForzado = usuarioForzado;
        }

        public ManejadorSesion getManejadorSesion() {
            return manejadorSesion;
        }

        public String getUsuarioForzado() {
            return usuarioForzado;
        }
    }

    public static ArgumentosControlador crearArgumentos(ManejadorSesion manejadorSesion, String usuario) {
        return new Argumentos(manejadorSesion, usuario);
    }

    @Override
    public void setArgumentos(ArgumentosControlador argumentos) {
        // Any other ArgumentosControlador implementation is rejected, so the controller never runs
        // with foreign arguments.
        if ( argumentos instanceof Argumentos) {
            this.manejadorSesion = ((Argumentos) argumentos).getManejadorSesion();
            this.usuarioForzado = ((Argumentos) argumentos).getUsuarioForzado();
        } else {
            throw new IllegalArgumentException("Debe utilizar la llamada a crearArgumentos(ManejadorSesion)");
        }
    }

    @Override
    public void liberar() {
        disposables.dispose();
    }

    @FXML
    public void iniciarSesion() {
        String usuario = txtUsuario.getText();
        // isBlank treats whitespace-only input such as "   " as empty. The forced-user check runs
        // before the password is even read, and equals is case-sensitive: with usuarioForzado
        // "admin", typing "Admin" is refused.
        if ( usuario.isBlank() ) {
            mostrarError("Debe indicar su nombre de usuario");
        } else if ( usuarioForzado != null && !usuarioForzado.equals(usuario)) {
            mostrarError("El usuario introducido no está autorizado en esta instalación");
        } else {
            String clave = txtClave.getText();
            if ( clave.isBlank() ) {
                mostrarError("Debe indicar su contraseña");
            } else {
                CredencialesUsuario credenciales = new CredencialesUsuario(usuario, clave, true);
                // The session request runs on the io scheduler, while the callbacks, which change
                // the scene or open a dialog, are observed on JavaFxScheduler.platform(). Adding
                // the subscription to disposables lets liberar cancel it, after which neither
                // callback runs.
                disposables.add(manejadorSesion.iniciarSesion(credenciales)
                    .subscribeOn(Schedulers.io())
                    .observeOn(JavaFxScheduler.platform())
                    .subscribeWith(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            try{
                                App.setRoot(FabricaArgumentos.vistaMenu(manejadorSesion, usuarioForzado));
                            } catch (IOException ioe) {
                                Log.e("Login", "Error al abrir el menú", ioe);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            mostrarError(e.getMessage());
                        }
                    })
                );
            }
        }
    }

    @FXML
    public void abrirRegistro() throws IOException {
        // Passes the forced user on together with the handler; the password-recovery view below
        // receives only the handler.
        App.agregarEscena(FabricaArgumentos.vistaRegistro(manejadorSesion, usuarioForzado));
    }

    @FXML
    public void abrirRecuperarClave() throws IOException {
        App.agregarEscena(FabricaArgumentos.vistaRecuperarClave(manejadorSesion));
    }

    /**
     * showAndWait blocks the handler until the dialog is dismissed; the null header leaves just
     * the title and the message.
     */
    private void mostrarError(String mensaje) {
        Alert dialogo = new Alert(Alert.AlertType.ERROR);
        dialogo.setTitle(DIAG_TITULO);
        dialogo.setHeaderText(null);
        dialogo.setContentText(mensaje);
        dialogo.showAndWait();
    }

}
