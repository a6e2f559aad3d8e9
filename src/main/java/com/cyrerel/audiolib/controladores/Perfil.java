/*
 * Runs the profile screen where the user views and edits fiscal data. setArgumentos stores the
 * session handler and the close-after-save flag, then fetches the current data at once, covering
 * the screen with the loading overlay until a reply arrives. guardar validates the seven fields
 * and posts them through the same user API. Both requests run on the io scheduler, deliver on
 * JavaFxScheduler.platform(), and are held in mDisposables, which liberar and the overlay's cancel
 * path dispose. The invoices button stays disabled until data has been loaded or saved
 * successfully.
 */
package com.cyrerel.audiolib.controladores;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXTextField;
import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.FabricaArgumentos;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.entidades.configuracion.DatosFiscales;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionDatosFiscales;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionWeb;
import com.cyrerel.audiolib.utilidades.JavaFxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.layout.StackPane;

public class Perfil implements ControladorArgumentado, OverlayCargando.Listener {

    private static class Argumentos implements ArgumentosControlador {
        private final ManejadorSesion manejadorSesion;
        private final boolean cerrarAlGuardar;

        public Argumentos(ManejadorSesion manejadorSesion, boolean cerrarAlGuardar) {
            this.manejadorSesion = manejadorSesion;
            this.cerrarAlGuardar = cerrarAlGuardar;
        }

        public ManejadorSesion getManejadorSesion() {
            return manejadorSesion;
        }

        public boolean isCerrarAlGuardar() {
            return cerrarAlGuardar;
        }
    }

    private static final String DIAG_TITULO = "Perfil";

    public static ArgumentosControlador crearArgumentos(ManejadorSesion manejadorSesion, boolean cerrarAlGuardar) {
        return new Argumentos(manejadorSesion, cerrarAlGuardar);
    }

    @FXML private StackPane raiz;
    @FXML private JFXTextField txtNombre;
    @FXML private JFXTextField txtDNI;
    @FXML private JFXTextField txtDireccion;
    @FXML private JFXTextField txtTelefono;
    @FXML private JFXTextField txtCodigoPostal;
    @FXML private JFXTextField txtCiudad;
    @FXML private JFXTextField txtPais;
    @FXML private JFXButton btnVerFacturas;
    /**
     * Controller of the included overlay; the field name follows the FXML naming rule for
     * controllers of included files.
     */
    @FXML private OverlayCargando overlayController;

    private ManejadorSesion mManejadorSesion;
    /**
     * When true, a successful save returns to the previous scene instead of refreshing the form.
     */
    private boolean mCerrarAlGuardar;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Stacks the overlay on top of the root StackPane or removes it. The contains check matters
     * because JavaFX rejects adding a node that is already in the same children list, for example
     * when showing twice in a row; removing an absent node is a no-op.
     */
    private void mostrarCargando(boolean mostrar) {
        if ( mostrar ) {
            if ( !raiz.getChildren().contains(overlayController.getRaiz()) ) {
                raiz.getChildren().add(overlayController.getRaiz());
            }
        } else {
            raiz.getChildren().remove(overlayController.getRaiz());
        }
    }

    @Override
    public void setArgumentos(ArgumentosControlador argumentos) {
        if ( argumentos instanceof Argumentos ) {
            mManejadorSesion = ((Argumentos) argumentos).getManejadorSesion();
            mCerrarAlGuardar = ((Argumentos) argumentos).isCerrarAlGuardar();
            // The listener is registered here, so a cancel press before arguments arrive does
            // nothing. The invoices button is disabled up front and only setDatosFiscales enables
            // it, so if the load fails, including the silent 404 case, it stays disabled.
            overlayController.setListener(this);
            mostrarCargando(true);
            btnVerFacturas.setDisable(true);
            mDisposables.add(mManejadorSesion.getApiUsuario().getMisDatosFiscales()
                .subscribeOn(Schedulers.io())
                .observeOn(JavaFxScheduler.platform())
                .subscribeWith(new DisposableSingleObserver<>() {
                    @Override
                    public void onSuccess(@NonNull DatosFiscales datosFiscales) {
                        mostrarCargando(false);
                        setDatosFiscales(datosFiscales);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mostrarCargando(false);
                        // Un 404 no se notifica: el usuario aún no tiene datos fiscales
                        if ( !(e instanceof ExcepcionWeb) || ( ((ExcepcionWeb) e).getCodigo() != 404 ) ) {
                            mostrarError("Error al cargar sus datos: " + e.getMessage());
                        }
                    }
                }));
        } else {
            throw new IllegalArgumentException("Debe llamar a crearArgumentos(ManejadorSesion, boolean)");
        }
    }

    /**
     * Copies each server value into its field, with the CIF going into the DNI field, and
     * re-enables the invoices button.
     */
    private void setDatosFiscales(DatosFiscales datosFiscales) {
        btnVerFacturas.setDisable(false);
        txtDNI.setText(datosFiscales.getCif());
        txtNombre.setText(datosFiscales.getNombre());
        txtCiudad.setText(datosFiscales.getCiudad());
        txtCodigoPostal.setText(datosFiscales.getCodigoPostal());
        txtDireccion.setText(datosFiscales.getDireccion());
        txtPais.setText(datosFiscales.getPais());
        txtTelefono.setText(datosFiscales.getTelefono());
    }

    @Override
    public void liberar() {
        mDisposables.dispose();
    }

    /**
     * Returns true for non-blank text; for empty or whitespace-only text it shows a dialog naming
     * the field and returns false.
     */
    private boolean comprobarCampoVacio(JFXTextField campo, String identificador) {
        if ( campo.getText().isBlank() ) {
            mostrarError("El campo " + identificador + " no puede estar vacio");
            return false;
        }
        return true;
    }

    @FXML
    public void guardar() {
        // The nested checks run in form order (DNI, Nombre, Dirección, Teléfono, Código Postal,
        // Ciudad, País) and stop at the first blank field, so only one dialog appears: with Nombre
        // and País both blank, only Nombre is reported. The request is sent only when all seven
        // pass, and the values are stored untrimmed.
        DatosFiscales datos = new DatosFiscales();
        if ( comprobarCampoVacio(txtDNI, "DNI/NIF") ) {
            datos.setCif(txtDNI.getText());
            if ( comprobarCampoVacio(txtNombre, "Nombre") ) {
                datos.setNombre(txtNombre.getText());
                if ( comprobarCampoVacio(txtDireccion, "Dirección") ) {
                    datos.setDireccion(txtDireccion.getText());
                    if ( comprobarCampoVacio(txtTelefono, "Teléfono" )) {
                        datos.setTelefono(txtTelefono.getText());
                        if ( comprobarCampoVacio(txtCodigoPostal, "Código Postal") ) {
                            datos.setCodigoPostal(txtCodigoPostal.getText());
                            if ( comprobarCampoVacio(txtCiudad, "Ciudad" )) {
                                datos.setCiudad(txtCiudad.getText());
                                if ( comprobarCampoVacio(txtPais, "País")) {
                                    datos.setPais(txtPais.getText());
                                    mostrarCargando(true);
                                    mDisposables.add(mManejadorSesion.getApiUsuario().setMisDatosFiscales(datos)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(JavaFxScheduler.platform())
                                            .subscribeWith(new DisposableSingleObserver<>() {
                                                @Override
                                                public void onSuccess(@NonNull DatosFiscales datosFiscales) {
                                                    mostrarCargando(false);
                                                    // With cerrarAlGuardar the screen is left without
                                                    // refreshing. Otherwise the fields are refilled from
                                                    // the data the server returned rather than from what
                                                    // was typed, which also enables the invoices button.
                                                    if ( mCerrarAlGuardar ) {
                                                        App.volverEscenaAnterior();
                                                    } else {
                                                        setDatosFiscales(datosFiscales);
                                                    }
                                                }

                                                @Override
                                                public void onError(@NonNull Throwable e) {
                                                    mostrarCargando(false);
                                                    // The short-circuit order makes the cast safe. The
                                                    // generic message appears unless e is an
                                                    // ExcepcionDatosFiscales, hasError is true, and
                                                    // mostrarErrorGuardado found a field message to
                                                    // show.
                                                    if ( !(e instanceof ExcepcionDatosFiscales) || !((ExcepcionDatosFiscales) e).hasError()
                                                        || !mostrarErrorGuardado((ExcepcionDatosFiscales) e) ) {
                                                        mostrarError("Error al guardar sus datos: " + e.getMessage());
                                                    }
                                                }
                                            }));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null valor means that field had no error; otherwise it shows "Error <campo>: <valor>" and
     * returns true.
     */
    private boolean comprobarError(String valor, String campo) {
        if ( valor != null ) {
            mostrarError("Error " + campo + ": " + valor);
            return true;
        }
        return false;
    }

    /**
     * The || chain stops at the first non-null field error, so at most one dialog shows. Fields
     * are checked in an order different from the form: NIF, Ciudad, Código Postal, Dirección,
     * Nombre, País, Teléfono. If every field error is null it returns false, and the caller falls
     * back to the generic message.
     */
    private boolean mostrarErrorGuardado(ExcepcionDatosFiscales excepcion) {
        return comprobarError(excepcion.getErrorNif(), "DNI/NIF") ||
                comprobarError(excepcion.getErrorCiudad(), "Ciudad") ||
                comprobarError(excepcion.getErrorCodigoPostal(), "Código Postal") ||
                comprobarError(excepcion.getErrorDireccion(), "Dirección") ||
                comprobarError(excepcion.getErrorNombre(), "Nombre") ||
                comprobarError(excepcion.getErrorPais(), "País") ||
                comprobarError(excepcion.getErrorTelefono(), "Teléfono");
    }

    @FXML
    public void verFacturas() {
        try{
            App.agregarEscena(FabricaArgumentos.vistaFacturas(mManejadorSesion));
        } catch (IOException ioe) {
            // A failure to open the invoices view only prints the stack trace; the user stays on
            // this screen.
            ioe.printStackTrace();
        }
    }

    @Override
    public void onCargaCancelada() {
        // Disposing first cancels the pending request, so its callbacks never touch this
        // controller after leaving. From then on, mDisposables also disposes anything added to it
        // later.
        liberar();
        App.volverEscenaAnterior();
    }

    @FXML
    public void onVolver() {
        // Unlike onCargaCancelada, this does not dispose mDisposables itself.
        App.volverEscenaAnterior();
    }

    /**
     * Blocks until dismissed; the null header leaves only the title and the message.
     */
    private void mostrarError(String mensaje) {
        Alert dialogo = new Alert(Alert.AlertType.ERROR);
        dialogo.setTitle(DIAG_TITULO);
        dialogo.setHeaderText(null);
        dialogo.setContentText(mensaje);
        dialogo.showAndWait();
    }
}
