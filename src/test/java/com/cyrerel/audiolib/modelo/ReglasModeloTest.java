/*
 * Unit tests of model rules, each nested class covering one area. The areas are turning pagination
 * links into page numbers, searching the category tree, stepping between tracks across discs,
 * eviction and the free-space limit in the file cache, the version check, and AES decryption with
 * a hex key. Most tests build their inputs in memory. The cache tests use a JUnit temporary
 * folder, and the version test injects the version source as a lambda, so none of them needs the
 * server.
 */
package com.cyrerel.audiolib.modelo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadListaPaginada;
import com.cyrerel.audiolib.modelo.api.mapeadores.MapeadorListaPaginada;
import com.cyrerel.audiolib.modelo.datos.cache.RepositorioArchivos;
import com.cyrerel.audiolib.modelo.datos.cache.archivos.CacheConArchivos;
import com.cyrerel.audiolib.modelo.datos.cifrado.ClaveHexadecimalException;
import com.cyrerel.audiolib.modelo.datos.cifrado.Descifrador;
import com.cyrerel.audiolib.modelo.entidades.paginacion.ListaPaginada;
import com.cyrerel.audiolib.modelo.entidades.producto.Audio;
import com.cyrerel.audiolib.modelo.entidades.producto.Disco;
import com.cyrerel.audiolib.modelo.entidades.tienda.Categoria;
import com.cyrerel.audiolib.modelo.entidades.version.VersionInstalable;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.rxjava3.core.Single;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reglas del modelo en las que descansan la biblioteca, el reproductor y las cachés.
 */
class ReglasModeloTest {

    @Nested
    class Paginacion {
        /**
         * Builds a JSON page of three results and parses it with Jackson into the API entity. It
         * then maps the entity with an item mapper that multiplies by ten, so the results 1, 2, 3
         * become 10, 20, 30 while the links are passed in as raw JSON.
         */
        private ListaPaginada<Integer> mapear(String siguiente, String anterior) throws Exception {
            String json = "{\"count\":3,\"next\":" + siguiente + ",\"previous\":" + anterior + ",\"results\":[1,2,3]}";
            // The empty anonymous TypeReference keeps the Integer type argument, so Jackson can
            // bind the generic results list.
            EntidadListaPaginada<Integer> entidad = new ObjectMapper().readValue(json, new TypeReference<>() { });
            return new MapeadorListaPaginada<>(new Mapeador<Integer, Integer>() {
                @Override
                public Integer mapear(Integer objeto) {
                    return objeto * 10;
                }

                @Override
                public Integer mapearInverso(Integer objeto) {
                    return objeto / 10;
                }
            }).mapear(entidad);
        }

        @Test
        void losEnlacesSeConviertenEnNumerosDePagina() throws Exception {
            // The next link carries page=3, and the previous link has no page parameter, which is
            // expected to map to page 1. The extra search parameter must not get in the way.
            ListaPaginada<Integer> lista = mapear("\"http://h/api/productos/?page=3&search=x\"", "\"http://h/api/productos/?search=x\"");
            assertEquals(3, lista.getSiguiente());
            assertEquals(1, lista.getAnterior());
            assertEquals(List.of(10, 20, 30), lista.getElementos());
        }

        @Test
        void sinEnlaceOConPaginaDesbordadaNoHayPagina() throws Exception {
            // 99999999999 exceeds Integer.MAX_VALUE, which is 2147483647, so the number cannot be
            // held and null is expected instead of an exception. A JSON null previous link also
            // gives null.
            ListaPaginada<Integer> lista = mapear("\"http://h/?page=99999999999\"", "null");
            assertNull(lista.getSiguiente());
            assertNull(lista.getAnterior());
        }
    }

    @Nested
    class Categorias {
        /**
         * The tree used by both tests: the root -1 has children 1 and 2, and 1 has children 3 and
         * 4. Id 9 appears nowhere.
         */
        private final Categoria raiz = new Categoria(-1, "Raíz");
        private final Categoria literatura = new Categoria(1, "Literatura");
        private final Categoria poesia = new Categoria(4, "Poesía");
        private final ManejadorCategorias manejador;

        Categorias() {
            literatura.getSubcategorias().add(new Categoria(3, "Novela"));
            literatura.getSubcategorias().add(poesia);
            raiz.getSubcategorias().add(literatura);
            raiz.getSubcategorias().add(new Categoria(2, "Idiomas"));
            manejador = new ManejadorCategorias(raiz);
        }

        @Test
        void buscaEnProfundidad() {
            // Id 4 sits two levels down, so the search must descend into the children and return
            // the same instance.
            assertSame(poesia, manejador.buscarCategoria(4));
            assertNull(manejador.buscarCategoria(9));
        }

        @Test
        void elPadreEsElInmediatoYLaRaizNoTiene() {
            // Only the direct parent counts, so 4 gives literatura and not the root. The root
            // itself and an unknown id both give null.
            assertSame(literatura, manejador.getCategoriaPadre(4));
            assertSame(raiz, manejador.getCategoriaPadre(2));
            assertNull(manejador.getCategoriaPadre(-1));
            assertNull(manejador.getCategoriaPadre(9));
        }
    }

    @Nested
    class Reproduccion {
        /**
         * Disc 1 holds tracks 11 and 12, and disc 2 holds track 21. The audio list passes them in
         * the same order.
         */
        private final Disco disco1 = disco(1, 11, 12);
        private final Disco disco2 = disco(2, 21);
        private final ManejadorReproduccion manejador = new ManejadorReproduccion(List.of(disco1, disco2),
            List.of(audio(11), audio(12), audio(21)));

        /**
         * Builds a disc with just its id and its ordered track ids. List.of makes the list
         * immutable and rejects null ids.
         */
        private Disco disco(int id, Integer... audios) {
            Disco disco = new Disco();
            disco.setId(id);
            disco.setAudios(List.of(audios));
            return disco;
        }

        private Audio audio(int id) {
            Audio audio = new Audio();
            audio.setId(id);
            return audio;
        }

        @Test
        void pasaDeUnDiscoAlSiguienteYAlAnterior() {
            // From 12, the last track of disc 1, the next track is the first of disc 2. From 21,
            // the previous track is 12 back in disc 1. Within a disc, 11 steps to 12.
            ManejadorReproduccion.DiscoYAudio siguiente = manejador.getSiguientePista(12);
            assertSame(disco2, siguiente.getDisco());
            assertEquals(21, siguiente.getAudio().getId());
            ManejadorReproduccion.DiscoYAudio anterior = manejador.getPistaAnterior(21);
            assertSame(disco1, anterior.getDisco());
            assertEquals(12, anterior.getAudio().getId());
            assertEquals(12, manejador.getSiguientePista(11).getAudio().getId());
        }

        @Test
        void losExtremosNoTienenVecina() {
            // 11 is the very first track and 21 the very last, so neither has a neighbour on its
            // outer side. An id that is in no disc finds no disc.
            assertFalse(manejador.hayPistaAnterior(11));
            assertFalse(manejador.hayPistaSiguiente(21));
            assertNull(manejador.buscarDiscoConAudio(99));
        }
    }

    @Nested
    class CacheDeArchivos {
        @TempDir
        Path carpeta;

        /**
         * One-byte stream whose single byte equals the entry id, so a read shows which file came
         * back.
         */
        private InputStream datos(int valor) {
            return new ByteArrayInputStream(new byte[]{(byte) valor});
        }

        @Test
        void expulsaElMenosUsadoAlPasarDelTope() throws Exception {
            // Entries 1 and 2 fill the cache. Reading 1 leaves 2 as the least recently used, so
            // adding 3 has to evict 2, and the byte count ends at 2.
            CacheConArchivos cache = new CacheConArchivos(new RepositorioArchivos(carpeta.toFile()), 2, 0);
            // Each stream returned by the cache is closed at once, since the caller owns it.
            cache.putElemento(1, datos(1)).close();
            cache.putElemento(2, datos(2)).close();
            // This read of entry 1 is what spares it from the eviction that follows.
            cache.getElemento(1).close();
            cache.putElemento(3, datos(3)).close();
            // Entry 2 was the least recently used, so it is the one evicted. Entry 1 still reads
            // back its byte.
            assertNull(cache.getElemento(2));
            try (InputStream uno = cache.getElemento(1)) {
                assertEquals(1, uno.read());
            }
            assertEquals(2, cache.getBytesConsumidos());
        }

        @Test
        void sinEspacioLibreNoGuardaYDevuelveElOriginal() throws Exception {
            // The disk can never have Long.MAX_VALUE bytes free, so the cache cannot store
            // anything.
            CacheConArchivos cache = new CacheConArchivos(new RepositorioArchivos(carpeta.toFile()), 5, Long.MAX_VALUE);
            InputStream original = datos(7);
            // When it does not store, putElemento hands back the very stream it was given so the
            // caller can still read it, and nothing is cached.
            assertSame(original, cache.putElemento(1, original));
            assertNull(cache.getElemento(1));
        }

        @Test
        void alCargarBorraLosArchivosQueNoSonIds() throws Exception {
            // A file named 5 is a valid id entry and is loaded. A file named otro is not a number
            // and must be deleted when the cache is built.
            Files.write(carpeta.resolve("5"), new byte[]{5});
            Files.write(carpeta.resolve("otro"), new byte[]{1});
            CacheConArchivos cache = new CacheConArchivos(new RepositorioArchivos(carpeta.toFile()), 5, 0);
            try (InputStream cinco = cache.getElemento(5)) {
                assertEquals(5, cinco.read());
            }
            assertFalse(new File(carpeta.toFile(), "otro").exists());
        }
    }

    @Nested
    class Version {
        private ManejadorSesion con(Single<VersionInstalable> version) {
            // The test relies on hayNuevaVersion needing only the last argument, the version
            // source, so the other collaborators stay null.
            return new ManejadorSesion(null, null, null, null, null, () -> version);
        }

        @Test
        void soloUnaVersionMayorQueDosPideActualizar() {
            // Version 3 yields the download url and version 2 yields an empty result. A network
            // error is also turned into an empty result instead of an error.
            assertEquals("http://descarga/", con(Single.just(new VersionInstalable(3, "http://descarga/"))).hayNuevaVersion().blockingGet());
            assertTrue(con(Single.just(new VersionInstalable(2, "http://descarga/"))).hayNuevaVersion().isEmpty().blockingGet());
            assertTrue(con(Single.error(new IOException("sin red"))).hayNuevaVersion().isEmpty().blockingGet());
        }
    }

    @Nested
    class Cifrado {
        @Test
        void descifraAesConClaveHexadecimal() throws Exception {
            // The key bytes are 0, 17, 34 and so on up to 255, which gives a 16-byte AES-128 key.
            byte[] clave = new byte[16];
            for (int i = 0; i < clave.length; i++) {
                clave[i] = (byte) (i * 17);
            }
            // The plain text is longer than one 16-byte block, so CBC chaining across blocks must
            // be undone correctly.
            byte[] claro = "contenido de prueba que ocupa más de un bloque".getBytes();
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(clave, "AES"), new IvParameterSpec(new byte[16]));
            StringBuilder hex = new StringBuilder();
            for (byte b : clave) {
                // %02x keeps leading zeros, so each byte becomes exactly two lowercase hex digits,
                // 32 digits for the whole key.
                hex.append(String.format("%02x", b));
            }
            // The decrypted stream must match the plain text byte for byte, so the padding must be
            // removed.
            try (InputStream descifrado = Descifrador.salidaEnClaro(hex.toString(), new ByteArrayInputStream(aes.doFinal(claro)))) {
                assertArrayEquals(claro, descifrado.readAllBytes());
            }
        }

        @Test
        void rechazaClavesMalFormadas() {
            InputStream vacio = new ByteArrayInputStream(new byte[0]);
            // abc has an odd number of digits and 00zz has non-hex digits; each must raise
            // ClaveHexadecimalException.
            assertThrows(ClaveHexadecimalException.class, () -> Descifrador.salidaEnClaro("abc", vacio));
            assertThrows(ClaveHexadecimalException.class, () -> Descifrador.salidaEnClaro("00zz", vacio));
        }
    }

}
