/*
 * Integration tests that drive the real API repositories and the session handler against the
 * shared substitute server started by Sustituto. Most tests register a user under a freshly
 * generated name, so they do not share accounts. They block on the Rx results to check what the
 * server and the client-side mapping return. The areas covered are per-field registration errors,
 * password recovery, a session replaced by a new login, catalogue paging and filters, the category
 * tree, the author cache, purchase and payment, decrypted audio, and fiscal data.
 */
package com.cyrerel.audiolib.modelo.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrerel.audiolib.Sustituto;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.api.usuario.IApiUsuario;
import com.cyrerel.audiolib.modelo.datos.RepositorioPreferencias;
import com.cyrerel.audiolib.modelo.entidades.configuracion.DatosFiscales;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionCodigoInstalacion;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionDatosFiscales;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionRegistro;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionSesionCerrada;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionWeb;
import com.cyrerel.audiolib.modelo.entidades.login.CredencialesUsuario;
import com.cyrerel.audiolib.modelo.entidades.paginacion.ListaPaginada;
import com.cyrerel.audiolib.modelo.entidades.producto.Autor;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;
import com.cyrerel.audiolib.modelo.entidades.registro.RegistroUsuario;
import com.cyrerel.audiolib.modelo.entidades.tienda.Categoria;
import com.cyrerel.audiolib.modelo.entidades.tienda.Compra;
import com.cyrerel.audiolib.modelo.entidades.tienda.EstadoCompra;
import com.cyrerel.audiolib.modelo.entidades.tienda.ParametrosPaginacionCategoria;
import com.cyrerel.audiolib.modelo.entidades.tienda.SolicitudCompra;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.rxjava3.observers.TestObserver;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Los repositorios de la API, con sus clases reales, contra el servidor sustituto.
 */
class RepositoriosApiTest {

    /**
     * RxJava blocking calls throw checked failures wrapped in a RuntimeException. The helper
     * asserts that wrapper and returns its cause, so the exceptions checked with it must be
     * checked ones.
     */
    private static Throwable error(Runnable llamada) {
        return assertThrows(RuntimeException.class, llamada::run).getCause();
    }

    @Nested
    class Aplicacion {
        @Test
        void elRegistroDevuelveLosErroresDeCadaCampo() throws Exception {
            // The first registration takes this name, so the second one, made through a fresh
            // handler, hits the duplicate-name error.
            String nombre = Sustituto.nombreNuevo();
            Sustituto.usuarioNuevo(nombre);
            ManejadorSesion manejador = Sustituto.manejador();
            // There is one bad value per field: a taken name, an email without @ and a short
            // password, so each error list gets exactly one entry.
            Throwable e = error(() -> manejador.registrarUsuario(new RegistroUsuario(nombre, "sin-arroba", "corta")).blockingAwait());
            ExcepcionRegistro registro = assertInstanceOf(ExcepcionRegistro.class, e);
            assertEquals(List.of("Ya existe un usuario con este nombre."), registro.getErroresUsuario());
            assertEquals(1, registro.getErroresCorreo().size());
            assertEquals(1, registro.getErroresClave().size());
        }

        @Test
        void recuperarClaveCompruebaElCorreo() throws Exception {
            String nombre = Sustituto.nombreNuevo();
            Sustituto.usuarioNuevo(nombre);
            ManejadorSesion manejador = Sustituto.manejador();
            // There are three cases. A malformed address fails on its format. An unknown address
            // fails with a message starting with Compruebe. The registered user's address
            // completes.
            assertEquals("La dirección de correo no es válida", error(() -> manejador.recuperarClave("no es correo").blockingAwait()).getMessage());
            assertTrue(error(() -> manejador.recuperarClave("nadie@correo.es").blockingAwait()).getMessage().startsWith("Compruebe"));
            manejador.recuperarClave(nombre + "@correo.es").blockingAwait();
        }

        @Test
        void laActivacionDeLaInstalacionSiempreSeRechaza() throws Exception {
            ManejadorSesion manejador = Sustituto.manejador();
            // Any code is refused, and the refusal must leave no stored installation code behind.
            Throwable e = error(() -> manejador.activarInstalacion("ABCD-1234").blockingGet());
            assertInstanceOf(ExcepcionCodigoInstalacion.class, e);
            assertTrue(manejador.cargarCodigoInstalacion().isEmpty().blockingGet());
        }
    }

    @Nested
    class Sesion {
        @Test
        void otroInicioDeSesionCierraLaAnteriorYBorraLaGuardada() throws Exception {
            String nombre = Sustituto.nombreNuevo();
            // The first handler registers and stays logged in. The second logs in as the same user
            // with remember set to true.
            ManejadorSesion primero = Sustituto.usuarioNuevo(nombre);
            ManejadorSesion segundo = Sustituto.manejador();
            segundo.iniciarSesion(new CredencialesUsuario(nombre, "clave1234", true)).blockingAwait();
            // The first handler's session has been closed, so a protected call fails with
            // ExcepcionSesionCerrada. The stored credentials must also be gone from the
            // preferences.
            Throwable e = error(() -> primero.getApiUsuario().getMisDatosFiscales().blockingGet());
            assertInstanceOf(ExcepcionSesionCerrada.class, e);
            assertTrue(new RepositorioPreferencias().getCredenciales().isEmpty().blockingGet());
        }
    }

    @Nested
    class Catalogo {
        @Test
        void paginaConSiguienteYFiltraPorCategoriaYBusqueda() throws Exception {
            ManejadorSesion manejador = Sustituto.usuarioNuevo(Sustituto.nombreNuevo());
            // Although 20 items were asked for, page 1 without filters holds 4 products, points to
            // page 2 and has no previous page.
            ListaPaginada<Producto> primera = manejador.getApiUsuario().getProductos(new ParametrosPaginacionCategoria(1, 20, null, null)).blockingGet();
            assertEquals(4, primera.getElementos().size());
            assertEquals(2, primera.getSiguiente());
            assertNull(primera.getAnterior());
            // Category 1 combined with the search camino narrows the list to one title. Its
            // authors come back resolved to names, in order.
            ListaPaginada<Producto> literatura = manejador.getApiUsuario().getProductos(new ParametrosPaginacionCategoria(1, 20, 1, "camino")).blockingGet();
            assertEquals(List.of("El camino del río"), literatura.getElementos().stream().map(Producto::getTitulo).collect(Collectors.toList()));
            assertEquals(List.of("Ana Ribera", "Luis Montes"),
                literatura.getElementos().get(0).getAutores().stream().map(Autor::getNombre).collect(Collectors.toList()));
        }

        @Test
        void lasCategoriasFormanUnArbolAunqueLleguenDesordenadas() throws Exception {
            // Literatura must come first, with its children in the order Novela, Poesía, even
            // though the server sends the categories unordered.
            List<Categoria> raices = Sustituto.usuarioNuevo(Sustituto.nombreNuevo()).cargarCategorias().blockingGet();
            assertEquals("Literatura", raices.get(0).getTitulo());
            assertEquals(List.of("Novela", "Poesía"),
                raices.get(0).getSubcategorias().stream().map(Categoria::getTitulo).collect(Collectors.toList()));
        }

        @Test
        void losAutoresDesconocidosRecarganLaCacheUnaSolaVez() throws Exception {
            String nombre = Sustituto.nombreNuevo();
            Sustituto.usuarioNuevo(nombre);
            // A token from the password grant lets this test build its own Retrofit client and
            // count the requests to the authors endpoint.
            String token = tokenDe(nombre);
            AtomicInteger peticiones = new AtomicInteger();
            // The interceptor counts each call whose path ends in /autores/ and adds the
            // Authorization header to every request.
            OkHttpClient cliente = new OkHttpClient.Builder().addInterceptor(cadena -> {
                if (cadena.request().url().encodedPath().endsWith("/autores/")) {
                    peticiones.incrementAndGet();
                }
                return cadena.proceed(cadena.request().newBuilder().header("Authorization", token).build());
            }).build();
            IApiUsuario api = new Retrofit.Builder().baseUrl(System.getProperty("audiolib.dominio")).client(cliente)
                .addConverterFactory(JacksonConverterFactory.create()).build().create(IApiUsuario.class);
            CacheAutores cache = new CacheAutores(api);
            // Of the ids 1, 99 and 2, 99 is unknown, so one reload happens and only the 2 known
            // authors come back.
            assertEquals(2, cache.traducir(List.of(1, 99, 2)).size());
            assertEquals(1, peticiones.get());
            // The second call, passing false, resolves only 3 and makes no further request, so the
            // count stays at 1.
            assertEquals(1, cache.traducir(List.of(99, 3), false).size());
            assertEquals(1, peticiones.get());
        }

        private String tokenDe(String nombre) throws Exception {
            // Password grant against the OAuth token endpoint with the test client's credentials.
            // The access_token field of the JSON answer becomes a Bearer header.
            okhttp3.Response respuesta = new OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(System.getProperty("audiolib.dominioOAuth") + "o/token/")
                .post(new okhttp3.FormBody.Builder().add("grant_type", "password").add("username", nombre)
                    .add("password", "clave1234").add("client_id", "audiolib-usuarios")
                    .add("client_secret", "secreto-usuarios-local").build())
                .build()).execute();
            return "Bearer " + new ObjectMapper().readTree(respuesta.body().string()).get("access_token").asText();
        }
    }

    @Nested
    class Tienda {
        @Test
        void laCompraQuedaSinPagarHastaElPagoDePrueba() throws Exception {
            ManejadorSesion manejador = Sustituto.usuarioNuevo(Sustituto.nombreNuevo());
            // The user has no fiscal data saved, so the purchase must be flagged as lacking them.
            Compra compra = manejador.comprarProducto(new SolicitudCompra(1, 11, false, true)).blockingGet();
            assertTrue(compra.isSinDatosFiscales());
            // Until payment, the transaction is waiting and the user owns no audible products.
            assertTrue(manejador.getApiUsuario().getEstadoTransaccion(compra.getTransaccion()).blockingGet().isEsperando());
            assertTrue(manejador.getMisProductosAudibles(new ParametrosPaginacionCategoria(1, 20, null, null)).blockingGet().getElementos().isEmpty());
            // The payment is posted from another thread half a second later, so monitorizarCompra
            // has to keep polling until the state turns paid.
            new Thread(() -> {
                try {
                    Thread.sleep(500);
                    Sustituto.post("pruebas/pagar/" + compra.getTransaccion() + "/");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).start();
            // Blocks until the monitor emits a state. After payment, one product and one invoice
            // must appear.
            EstadoCompra estado = manejador.monitorizarCompra(compra.getTransaccion(), 1, 1).blockingGet();
            assertTrue(estado.isPagada());
            assertEquals(1, manejador.getMisProductosAudibles(new ParametrosPaginacionCategoria(1, 20, null, null)).blockingGet().getElementos().size());
            assertEquals(1, manejador.getApiUsuario().getMisFacturas(null).blockingGet().getElementos().size());
        }

        @Test
        void laMonitorizacionReintentaTrasUnErrorDeRed() throws Exception {
            String nombre = Sustituto.nombreNuevo();
            Sustituto.usuarioNuevo(nombre);
            int puerto;
            // Binding port 0 picks a free port. Closing the socket leaves nothing listening there,
            // so calls to that port fail with a connection error.
            try (ServerSocket cerrado = new ServerSocket(0)) {
                puerto = cerrado.getLocalPort();
            }
            String dominio = System.getProperty("audiolib.dominio");
            // The API domain is redirected only while the handler is built, and restored in
            // finally so that later tests reach the real server.
            System.setProperty("audiolib.dominio", "http://localhost:" + puerto + "/api/");
            ManejadorSesion sinRed;
            try {
                sinRed = Sustituto.manejador();
            } finally {
                System.setProperty("audiolib.dominio", dominio);
            }
            // Login still succeeds because only the API domain was redirected.
            sinRed.iniciarSesion(new CredencialesUsuario(nombre, "clave1234", true)).blockingAwait();
            TestObserver<EstadoCompra> estado = sinRed.monitorizarCompra(1, 1, 1).test();
            // For 2.5 seconds the monitor must neither finish nor fail, since network errors are
            // retried instead of being passed on. dispose stops the polling.
            assertFalse(estado.await(2500, TimeUnit.MILLISECONDS), "sigue esperando");
            estado.assertNoErrors();
            estado.dispose();
        }

        @Test
        void comprarUnaVariantePoseidaDevuelveElProducto() throws Exception {
            ManejadorSesion manejador = Sustituto.usuarioNuevo(Sustituto.nombreNuevo());
            // Once variant 31 of product 3 is paid, buying it again returns transaction 0 together
            // with the owned product. The call with true as its third argument still creates a
            // transaction.
            Sustituto.comprarYPagar(manejador, 3, 31);
            Compra compra = manejador.comprarProducto(new SolicitudCompra(3, 31, false, false)).blockingGet();
            assertEquals(0, compra.getTransaccion());
            assertTrue(compra.getProducto().isSoyPropietario());
            assertTrue(manejador.comprarProducto(new SolicitudCompra(3, 31, true, false)).blockingGet().getTransaccion() > 0);
        }

        @Test
        void elAudioDescifradoEsElMp3DelServidor() throws Exception {
            ManejadorSesion manejador = Sustituto.usuarioNuevo(Sustituto.nombreNuevo());
            Sustituto.comprarYPagar(manejador, 1, 11);
            // Audio 101 is downloaded, decrypted to a file and compared with its source mp3. The
            // stubs path is relative to the working directory.
            File audio = manejador.getAudioEnClaro(101).blockingGet();
            assertArrayEquals(Files.readAllBytes(new File("stubs/datos/tono-largo.mp3").toPath()), Files.readAllBytes(audio.toPath()));
            // Audio 103 goes through the raw API: first its key is fetched, then the content is
            // requested with that key and compared to the source.
            String clave = manejador.getApiUsuario().getClaveAudio(103).blockingGet();
            try (InputStream tercera = manejador.getApiUsuario().getContenidoAudio(103, clave).blockingGet()) {
                assertArrayEquals(Files.readAllBytes(new File("stubs/datos/tono-medio.mp3").toPath()), tercera.readAllBytes());
            }
            // For this user, the key request for document 201 fails with ExcepcionWeb.
            assertInstanceOf(ExcepcionWeb.class, error(() -> manejador.getApiUsuario().getClaveDocumento(201).blockingGet()));
            // Decrypting filled the audio cache, and borrarAudios must bring its byte count back
            // to 0.
            assertTrue(manejador.getRepositorioCaches().getConsumoMemoria().blockingGet().getBytesAudios() > 0);
            manejador.getRepositorioCaches().borrarAudios().blockingAwait();
            assertEquals(0, manejador.getRepositorioCaches().getConsumoMemoria().blockingGet().getBytesAudios());
        }
    }

    @Nested
    class DatosFiscalesDelUsuario {
        @Test
        void noHayDatosHastaGuardarlosYLosCamposVaciosSeRechazan() throws Exception {
            ManejadorSesion manejador = Sustituto.usuarioNuevo(Sustituto.nombreNuevo());
            // A new user has no fiscal data, which is reported as an ExcepcionWeb with code 404.
            ExcepcionWeb noEncontrado = assertInstanceOf(ExcepcionWeb.class, error(() -> manejador.getApiUsuario().getMisDatosFiscales().blockingGet()));
            assertEquals(404, noEncontrado.getCodigo());
            DatosFiscales datos = new DatosFiscales();
            datos.setCif("12345678Z");
            datos.setNombre("Ana");
            // With only cif and nombre set, the save fails with per-field errors: none on the NIF,
            // and the empty-field message on the city.
            ExcepcionDatosFiscales errores = assertInstanceOf(ExcepcionDatosFiscales.class,
                error(() -> manejador.getApiUsuario().setMisDatosFiscales(datos).blockingGet()));
            assertNull(errores.getErrorNif());
            assertEquals("Este campo no puede estar vacío.", errores.getErrorCiudad());
            datos.setDireccion("Calle 1");
            datos.setTelefono("600000000");
            datos.setCodigoPostal("00000");
            datos.setCiudad("Villa");
            datos.setPais("España");
            // Once all seven fields are filled the save succeeds, and the cif reads back
            // unchanged.
            manejador.getApiUsuario().setMisDatosFiscales(datos).blockingGet();
            assertEquals("12345678Z", manejador.getApiUsuario().getMisDatosFiscales().blockingGet().getCif());
        }
    }
}
