package com.cyrerel.audiolib.ui;

import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.Sustituto;
import com.cyrerel.audiolib.modelo.datos.RepositorioPreferencias;
import com.cyrerel.audiolib.modelo.log.FabricaLog;
import com.cyrerel.audiolib.modelo.log.LogSystemOut;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Arranca la aplicación real contra el servidor sustituto y la maneja como un usuario.
 */
abstract class PruebaUi {
    protected final FxRobot robot = new FxRobot();
    /** Eventos que la aplicación registra con loggearEvento. */
    protected final List<String> eventos = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void servidor() throws Exception {
        Sustituto.base();
    }

    protected void arrancar() throws Exception {
        // Cancelar una petición en curso (cada tecla de la búsqueda lo hace) deja errores sin destino
        RxJavaPlugins.setErrorHandler(e -> { });
        // Only info messages are captured, so tests can wait on player states such as "> PLAYING".
        FabricaLog.setLog(new LogSystemOut() {
            @Override
            public void i(String tag, String mensaje) {
                eventos.add(mensaje);
            }
        });
        FxToolkit.registerPrimaryStage();
        FxToolkit.setupApplication(App.class);
    }

    protected void arrancarSinSesion() throws Exception {
        // blockingAwait makes sure the session is gone before the app reads it.
        new RepositorioPreferencias().borrarSesion().blockingAwait();
        arrancar();
    }

    @AfterEach
    void cerrar() throws Exception {
        // Closes the app's windows after each test. Some tests also call this midway to start the
        // app a second time.
        FxToolkit.cleanupStages();
    }

    /**
     * A node counts as shown only if it and every ancestor are visible and its window is open.
     * Lookups by text also find nodes on hidden screens.
     */
    private static boolean mostrado(Node nodo) {
        for (Node n = nodo; n != null; n = n.getParent()) {
            if (!n.isVisible()) {
                return false;
            }
        }
        return nodo.getScene() != null && nodo.getScene().getWindow() != null && nodo.getScene().getWindow().isShowing();
    }

    /**
     * Espera a que se muestre un nodo (selector CSS o texto) y lo devuelve.
     */
    protected <T extends Node> T esperar(String consulta) {
        try {
            // Waits up to 15 s. The lookup below returns only a shown node, never a hidden one
            // with the same text.
            WaitForAsyncUtils.waitFor(15, TimeUnit.SECONDS, () -> robot.lookup(consulta).match(PruebaUi::mostrado).tryQuery().isPresent());
        } catch (Exception e) {
            throw new AssertionError("No aparece " + consulta, e);
        }
        return robot.lookup(consulta).match(PruebaUi::mostrado).query();
    }

    protected void esperarQue(String descripcion, java.util.concurrent.Callable<Boolean> condicion) {
        try {
            WaitForAsyncUtils.waitFor(15, TimeUnit.SECONDS, condicion);
        } catch (Exception e) {
            throw new AssertionError("No se cumple: " + descripcion, e);
        }
    }

    protected String texto(String consulta) {
        return robot.lookup(consulta).<Labeled>query().getText();
    }

    /**
     * Pulsa el campo y añade el texto; sin gestor de ventanas el foco no vuelve solo tras un diálogo.
     */
    protected void escribir(String consulta, String texto) {
        TextInputControl campo = esperar(consulta);
        robot.clickOn(campo);
        robot.interact(() -> campo.appendText(texto));
    }

    protected void pulsar(String texto) {
        robot.clickOn((Node) esperar(texto));
    }

    /**
     * Espera un diálogo, lo cierra con su botón y devuelve su texto.
     */
    protected String cerrarDialogo() {
        DialogPane dialogo = esperar(".dialog-pane");
        String contenido = dialogo.getContentText();
        // Fires the dialog's first button, whatever its type.
        robot.interact(() -> ((Button) dialogo.lookupButton(dialogo.getButtonTypes().get(0))).fire());
        // Waits for pending FX events so the dialog is closed before the next step runs.
        WaitForAsyncUtils.waitForFxEvents();
        return contenido;
    }

    protected void iniciarSesion(String nombre) {
        escribir("#txtUsuario", nombre);
        escribir("#txtClave", "clave1234");
        pulsar("Iniciar sesión");
        esperar("Biblioteca");
    }
}
