package com.cyrerel.audiolib;

import com.cyrerel.audiolib.controladores.Pantalla;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.api.CredencialesAplicacion;
import com.cyrerel.audiolib.modelo.api.RepositorioAudioLibImpl;
import com.cyrerel.audiolib.modelo.api.RepositorioVersionInstalable;
import com.cyrerel.audiolib.modelo.datos.RepositorioPreferencias;
import com.cyrerel.audiolib.modelo.datos.cache.RepositorioCaches;
import com.cyrerel.audiolib.modelo.log.FabricaLog;
import com.cyrerel.audiolib.modelo.textos.RepositorioTextos;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * Aplicación JavaFX: crea los repositorios y el manejador de sesión a partir de la configuración
 * y mantiene la pila de pantallas mostradas en su única ventana.
 */
public class App extends Application {
    /**
     * The leading slash makes the path absolute, so it is looked up at the classpath root rather
     * than in App's package.
     */
    private static final String ARCHIVO_CONFIGURACION = "/audiolib.properties";

    /**
     * Set in start. The static screen methods go through it, so they only work once start has run.
     */
    private static App instancia;

    /**
     * A stack of open screens. The last element is the one shown in the scene, and the first is
     * the bottom of the stack.
     */
    private final LinkedList<Pantalla> pantallas = new LinkedList<>();
    private Scene escena;

    public static App getInstancia() {
        return instancia;
    }

    /**
     * Lee una clave de la configuración; una propiedad del sistema con el mismo nombre la sustituye.
     */
    private static String configuracion(Properties propiedades, String clave) {
        // A system property wins over the file. If neither defines the key, the result is null.
        return System.getProperty(clave, propiedades.getProperty(clave));
    }

    /**
     * Crea los repositorios y el manejador de sesión con las direcciones y clientes de la configuración.
     */
    static ManejadorSesion crearManejadorSesion() throws IOException {
        Properties propiedades = new Properties();
        // The stream is closed once the properties are loaded, even if loading throws.
        try (InputStream entrada = App.class.getResourceAsStream(ARCHIVO_CONFIGURACION)) {
            propiedades.load(entrada);
        }
        String dominio = configuracion(propiedades, "audiolib.dominio");
        String dominioOAuth = configuracion(propiedades, "audiolib.dominioOAuth");
        RepositorioPreferencias repoPreferencias = new RepositorioPreferencias();
        RepositorioTextos repoTextos = new RepositorioTextos();
        // The app and user credentials share the same domains and differ only in their id and
        // secret keys. The app credentials come first.
        return new ManejadorSesion(
            repoPreferencias,
            new RepositorioAudioLibImpl(repoTextos, repoPreferencias),
            new CredencialesAplicacion(configuracion(propiedades, "audiolib.app.id"),
                configuracion(propiedades, "audiolib.app.secreto"), dominio, dominioOAuth),
            new CredencialesAplicacion(configuracion(propiedades, "audiolib.usuario.id"),
                configuracion(propiedades, "audiolib.usuario.secreto"), dominio, dominioOAuth),
            new RepositorioCaches(),
            RepositorioVersionInstalable.crearRepositorio(configuracion(propiedades, "audiolib.dominioVersion")));
    }

    @Override
    public void start(Stage stage) throws IOException {
        // This must run before setRoot at the end of start, because setRoot goes through the
        // instance.
        instancia = this;
        ManejadorSesion manejadorSesion = crearManejadorSesion();
        // A Scene needs a root, so an empty StackPane holds the place until the splash view
        // replaces it.
        escena = new Scene(new StackPane(), 1000, 700);
        stage.setTitle("Audiolib");
        stage.setScene(escena);
        stage.show();
        setRoot(FabricaArgumentos.vistaSplash(manejadorSesion));
    }

    /**
     * Cierra las pantallas que siguen abiertas al terminar la aplicación.
     */
    @Override
    public void stop() {
        cerrarPantallas();
    }

    private void cerrarPantallas() {
        // Screens are closed oldest first. The list is cleared only after every one has been
        // closed.
        for (Pantalla abierta : pantallas) {
            abierta.cerrar();
        }
        pantallas.clear();
    }

    private void mostrarSuperior() {
        // The list must not be empty here, since getLast throws NoSuchElementException on an empty
        // list.
        escena.setRoot(pantallas.getLast().getVista());
    }

    /**
     * Cierra todas las pantallas y muestra solo la indicada.
     */
    public static void setRoot(Pantalla pantalla) {
        instancia.cerrarPantallas();
        agregarEscena(pantalla);
    }

    /**
     * Muestra la pantalla encima de las abiertas.
     */
    public static void agregarEscena(Pantalla pantalla) {
        instancia.pantallas.addLast(pantalla);
        instancia.mostrarSuperior();
    }

    /**
     * Cierra las pantallas abiertas del mismo tipo y muestra la indicada encima de las demás.
     */
    public static void agregarEscenaUnica(Pantalla pantalla) {
        Iterator<Pantalla> iterador = instancia.pantallas.iterator();
        while (iterador.hasNext()) {
            Pantalla abierta = iterador.next();
            // Screen types are enum constants, so == compares them. The new screen is not in the
            // list yet, so it never matches itself.
            if (abierta.getTipo() == pantalla.getTipo()) {
                abierta.cerrar();
                iterador.remove();
            }
        }
        agregarEscena(pantalla);
    }

    /**
     * Cierra la pantalla superior y vuelve a mostrar la anterior.
     */
    public static void volverEscenaAnterior() {
        // The bottom screen is never removed, so the scene always keeps a root. With one screen or
        // none, this does nothing.
        if (instancia.pantallas.size() > 1) {
            instancia.pantallas.removeLast().cerrar();
            instancia.mostrarSuperior();
        }
    }

    public void loggearEvento(String evento) {
        FabricaLog.getLog().i("App", evento);
    }

    public void loggearExcepcion(Throwable excepcion) {
        FabricaLog.getLog().e("App", excepcion.getMessage(), excepcion);
    }
}
