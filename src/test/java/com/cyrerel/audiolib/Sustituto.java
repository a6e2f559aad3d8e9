package com.cyrerel.audiolib;

import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.datos.RepositorioPreferencias;
import com.cyrerel.audiolib.modelo.entidades.registro.RegistroUsuario;
import com.cyrerel.audiolib.modelo.entidades.tienda.SolicitudCompra;
import com.cyrerel.audiolib.stubs.ServidorSustituto;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Servidor sustituto compartido por todas las pruebas y ayudas para preparar sus datos.
 */
public final class Sustituto {
    /**
     * Static so every test class shares one server. Because base() is synchronized, only one
     * server is ever started.
     */
    private static ServidorSustituto servidor;
    private static final AtomicInteger CONTADOR = new AtomicInteger();

    /**
     * Arranca el servidor una vez y apunta a él la configuración del programa.
     */
    public static synchronized String base() throws Exception {
        if (servidor == null) {
            servidor = ServidorSustituto.iniciar(0);
            String base = "http://localhost:" + servidor.getPuerto() + "/";
            // These properties point the program at the stub. They must be set before the
            // application builds its clients. OAuth uses the root, while the API and the version
            // check use api/.
            System.setProperty("audiolib.dominio", base + "api/");
            System.setProperty("audiolib.dominioOAuth", base);
            System.setProperty("audiolib.dominioVersion", base + "api/");
        }
        return "http://localhost:" + servidor.getPuerto() + "/";
    }

    /**
     * Manejador de sesión creado como lo crea la aplicación, sin sesión guardada.
     */
    public static ManejadorSesion manejador() throws Exception {
        base();
        // The saved session is cleared first so each manager starts logged out.
        new RepositorioPreferencias().borrarSesion().blockingAwait();
        ManejadorSesion manejador = App.crearManejadorSesion();
        // The app is authorised before returning so callers can register or log in right away.
        manejador.autorizarApp().blockingAwait();
        return manejador;
    }

    public static String nombreNuevo() {
        // Time plus a counter keeps names distinct even within one nanosecond slice, giving names
        // like usuario12345_7.
        return "usuario" + System.nanoTime() % 100000 + "_" + CONTADOR.incrementAndGet();
    }

    /**
     * Registra un usuario nuevo, que queda con la sesión iniciada en el manejador devuelto.
     */
    public static ManejadorSesion usuarioNuevo(String nombre) throws Exception {
        ManejadorSesion manejador = manejador();
        manejador.registrarUsuario(new RegistroUsuario(nombre, nombre + "@correo.es", "clave1234")).blockingAwait();
        return manejador;
    }

    /**
     * Compra la variante y la paga por la ruta de prueba.
     */
    public static int comprarYPagar(ManejadorSesion manejador, int idProducto, int idVariante) throws Exception {
        int transaccion = manejador.comprarProducto(new SolicitudCompra(idProducto, idVariante, false, false))
            .blockingGet().getTransaccion();
        // The purchase stays unpaid until this test route is posted.
        post("pruebas/pagar/" + transaccion + "/");
        return transaccion;
    }

    public static void post(String ruta) throws Exception {
        HttpResponse<String> respuesta = HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI.create(base() + ruta)).POST(HttpRequest.BodyPublishers.noBody()).build(),
            HttpResponse.BodyHandlers.ofString());
        // Any status of 300 or above is a failure, redirects included.
        if (respuesta.statusCode() >= 300) {
            throw new IllegalStateException(ruta + ": " + respuesta.statusCode());
        }
    }
}
