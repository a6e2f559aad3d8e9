/*
 * Drives the real application through the library, product detail, audio player, code redemption
 * and document viewer screens, acting as a user would with the robot inherited from PruebaUi. Each
 * test first creates a fresh user and its purchases through Sustituto, then starts the app and
 * waits for the menu. Waits poll conditions on the test thread while the UI changes on the FX
 * thread. For that reason, listener-fed lists are CopyOnWriteArrayList and UI mutations go through
 * robot.interact. A few helpers read private fields by reflection to reach the MediaPlayer behind
 * the visible player.
 */
package com.cyrerel.audiolib.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.Sustituto;
import com.cyrerel.audiolib.controladores.Pantalla;
import com.cyrerel.audiolib.controladores.Reproductor;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;
import com.cyrerel.audiolib.modelo.entidades.tienda.Categoria;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.media.MediaPlayer;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;

/**
 * Canje de códigos, biblioteca, ficha de producto, reproductor y documentos.
 */
class CatalogoTest extends PruebaUi {

    /**
     * Each row is passed as the two int arguments of Sustituto.comprarYPagar. All purchases happen
     * before arrancar, so the app starts with a session and the products already bought. Waiting
     * for the "Biblioteca" text confirms the menu is shown.
     */
    private void arrancarCon(int[][] productosYVariantes) throws Exception {
        ManejadorSesion manejador = Sustituto.usuarioNuevo(Sustituto.nombreNuevo());
        for (int[] compra : productosYVariantes) {
            Sustituto.comprarYPagar(manejador, compra[0], compra[1]);
        }
        arrancar();
        esperar("Biblioteca");
    }

    private static int segundos(String tiempo) {
        String[] partes = tiempo.split(":");
        return Integer.parseInt(partes[0]) * 60 + Integer.parseInt(partes[1]);
    }

    /**
     * getDeclaredField only finds fields declared on the object's exact runtime class, not
     * inherited ones. setAccessible lets private fields be read.
     */
    private static Object campo(Object objeto, String nombre) throws Exception {
        Field campo = objeto.getClass().getDeclaredField(nombre);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    /**
     * Posición del MediaPlayer del reproductor abierto; sin reproducir no se refleja en la etiqueta.
     */
    private int segundosReproducidos() throws Exception {
        // Rounds the MediaPlayer's current time to whole seconds, so a seek that lands at 14.6 s
        // still compares equal to 15.
        return (int) Math.round(((MediaPlayer) campo(reproductor(), "mReproductor")).getCurrentTime().toSeconds());
    }

    private Reproductor reproductor() throws Exception {
        // The last element of the App's "pantallas" list is taken as the screen on top. Its
        // controller is then unwrapped through two nested "reproductorController" fields to reach
        // the Reproductor.
        LinkedList<?> pantallas = (LinkedList<?>) campo(App.getInstancia(), "pantallas");
        Object audios = ((Pantalla) pantallas.getLast()).getControlador();
        return (Reproductor) campo(campo(audios, "reproductorController"), "reproductorController");
    }

    private String titulo(String consulta) {
        return robot.lookup(consulta).<Label>query().getText();
    }

    /**
     * Elige en el diálogo de elección abierto la opción con ese texto y lo acepta.
     */
    private void elegir(String opcion) {
        DialogPane dialogo = esperar(".dialog-pane");
        ComboBox<Object> opciones = robot.from(dialogo).lookup(".combo-box").query();
        // Runs on the FX thread. If no item's toString matches, the combo value is left unchanged
        // and the dialog is still accepted.
        robot.interact(() -> opciones.getItems().stream().filter(o -> o.toString().equals(opcion)).findFirst()
            .ifPresent(o -> opciones.setValue(o)));
        cerrarDialogo();
    }

    @Test
    void laBibliotecaPaginaFiltraPorCategoriaYBusca() throws Exception {
        // Nine purchases, so the library must end up with nine items once every page has loaded.
        arrancarCon(new int[][]{{1, 11}, {4, 41}, {5, 51}, {6, 61}, {7, 71}, {9, 91}, {10, 101}, {11, 111}, {12, 121}});
        pulsar("Biblioteca");
        ListView<Producto> lista = esperar("#lstProductos");
        // The list fills in pages, so the size is polled rather than read once.
        esperarQue("se cargan las páginas siguientes", () -> lista.getItems().size() == 9);
        ComboBox<Categoria> categorias = robot.lookup("#cmbCategorias").query();
        robot.interact(() -> categorias.getSelectionModel().select(
            categorias.getItems().stream().filter(c -> c.getTitulo().equals("Idiomas")).findFirst().get()));
        esperarQue("filtra por Idiomas y sus subcategorías", () -> lista.getItems().size() == 2
            && lista.getItems().get(0).getTitulo().equals("Francés para viajar"));
        // After choosing Idiomas the combo lists only three entries, and the first one is used
        // below to return to the full list.
        esperarQue("muestra las subcategorías", () -> categorias.getItems().size() == 3
            && categorias.getItems().get(0).getTitulo().equals("Categoría Superior"));
        robot.clickOn("#cmbCategorias");
        pulsar("Categoría Superior");
        esperarQue("vuelve a todas", () -> lista.getItems().size() == 9);
        escribir("#txtBuscar", "faro");
        esperarQue("busca", () -> lista.getItems().size() == 1 && lista.getItems().get(0).getTitulo().equals("El último faro"));
        robot.clickOn("#cmbCategorias");
        pulsar("Idiomas");
        // Search and category combine: "faro" has no match inside Idiomas.
        esperarQue("filtra la búsqueda por Idiomas", () -> lista.getItems().isEmpty());
        // setText replaces "faro", whereas escribir would append to it.
        robot.interact(() -> robot.lookup("#txtBuscar").queryTextInputControl().setText("viaj"));
        esperarQue("busca dentro de Idiomas", () -> lista.getItems().size() == 1
            && lista.getItems().get(0).getTitulo().equals("Francés para viajar"));
    }

    @Test
    void laFichaMuestraElProductoYElReproductorSuenaYNavega() throws Exception {
        arrancarCon(new int[][]{{1, 11}});
        pulsar("Biblioteca");
        pulsar("El camino del río");
        // Waiting for this text ensures the detail screen is showing before its labels are read.
        esperar("Audiolibro 30 días");
        assertEquals("Ana Ribera, Luis Montes", titulo("#txtAutores"));
        assertEquals("Actualizado: 01/03/2024", titulo("#txtActualizado"));
        assertEquals("Días restantes: 30", titulo("#txtDias"));
        ImageView cabecera = robot.lookup("#imgCabecera").query();
        // The header image is polled until one with width 320 is present.
        esperarQue("rota la imagen de cabecera", () -> cabecera.getImage() != null && cabecera.getImage().getWidth() == 320);

        pulsar("Abrir");
        // The absence of #btnCancelar is taken as loading being finished; the first track must
        // then show 02:00 remaining.
        esperarQue("carga las pistas", () -> robot.lookup("#btnCancelar").tryQuery().isEmpty()
            && "Capítulo 1".equals(titulo("#txtTituloPista")) && "02:00".equals(titulo("#txtRestante")));
        assertEquals("Disco 1", titulo("#txtDisco"));
        pulsar("+15 s");
        esperarQue("avanza 15 s", () -> segundosReproducidos() == 15);
        pulsar("-15 s");
        esperarQue("retrocede 15 s", () -> segundosReproducidos() == 0);
        Node barra = robot.lookup("#sldProgreso").query();
        // Dragging the slider thumb 200 px right must move playback past zero.
        robot.drag(barra, MouseButton.PRIMARY).moveBy(200, 0).release(MouseButton.PRIMARY);
        esperarQue("la barra desplaza la reproducción", () -> segundosReproducidos() > 0);
        pulsar("Reproducir / Pausa");
        esperarQue("reproduce el MP3 descifrado", () -> eventos.stream().anyMatch(e -> e.endsWith("> PLAYING")));

        List<String> pistas = new CopyOnWriteArrayList<>();
        // Records every later title change, so the following checks can see tracks that were only
        // shown briefly.
        robot.lookup("#txtTituloPista").<Label>query().textProperty().addListener((o, a, n) -> pistas.add(n));
        esperarQue("al acabar pasa al siguiente disco", () -> pistas.contains("Capítulo 3") && titulo("#txtDisco").equals("Disco 2"));
        esperarQue("termina en la última pista", () -> titulo("#txtTituloPista").equals("Capítulo 4"));
        pulsar("Anterior");
        // Passes once "Capítulo 3" appears again after the first "Capítulo 4", meaning Anterior
        // moved back.
        esperarQue("vuelve a la pista anterior", () -> pistas.lastIndexOf("Capítulo 3") > pistas.indexOf("Capítulo 4"));

        // Only titles recorded after this index count toward the manual selection.
        int antes = pistas.size();
        pulsar("Elegir disco y pista");
        elegir("Disco 1");
        elegir("Capítulo 2");
        esperarQue("elige disco y pista", () -> pistas.subList(antes, pistas.size()).contains("Capítulo 2"));

        // Sin cabecera MP3 legible, la duración es la del reproductor y no la de la pista anterior
        esperarQue("acaba en el Capítulo 4", () -> pistas.subList(antes, pistas.size()).contains("Capítulo 4")
            && ((MediaPlayer) campo(reproductor(), "mReproductor")).getMedia().getSource().endsWith("104"));
        File wav = File.createTempFile("pista", ".wav");
        // 5 s of 16-bit mono silence at 8000 Hz is 8000 × 2 × 5 = 80000 bytes, or 40000 frames.
        // The label must therefore read 00:05.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000 * 2 * 5]),
            new AudioFormat(8000, 16, 1, true, false), 8000 * 5), AudioFileFormat.Type.WAVE, wav);
        Reproductor reproductor = reproductor();
        robot.interact(() -> reproductor.reproducir(wav, false, false, false));
        esperarQue("toma la duración del reproductor", () -> "00:05".equals(titulo("#txtRestante")));
    }

    @Test
    void canjearUnCodigoAbreSuFichaYSusDocumentos() throws Exception {
        // No purchases, so the library starts empty and the product can only come from the
        // redeemed code.
        arrancarCon(new int[0][]);
        pulsar("Canjear código");
        escribir("#txtCodigo", "NO-VALE");
        pulsar("Canjear");
        // An unknown code is rejected with a dialog before anything else happens.
        assertEquals("El código de descuento no es válido", cerrarDialogo());
        // Only after this request does the test expect CUADERNOS to open a product.
        Sustituto.post("pruebas/codigo/CUADERNOS/22/");
        robot.interact(() -> robot.lookup("#txtCodigo").queryTextInputControl().setText("CUADERNOS"));
        pulsar("Canjear");
        esperar("Cuadernos del curso");
        assertEquals("Inglés básico", titulo("#txtTitulo"));

        pulsar("Abrir");
        ListView<Integer> paginas = esperar(".list-view");
        esperarQue("carga un documento", () -> robot.lookup("#btnCancelar").tryQuery().isEmpty() && !titulo("#txtTitulo").isEmpty());
        String primero = titulo("#txtTitulo");
        esperarQue("dibuja la primera página", () -> robot.lookup("#imgPagina").queryAll().stream()
            .anyMatch(n -> n.isVisible() && ((ImageView) n).getImage() != null));
        // The documents may load in either order, so the expected page count follows whichever
        // title came first: 2 for "Vocabulario", otherwise 3.
        assertEquals(primero.equals("Vocabulario") ? 2 : 3, paginas.getItems().size());
        // Every cell that shows a page graphic must also be a non-empty cell.
        assertTrue(robot.from(paginas).lookup(".list-cell").queryAll().stream()
            .filter(c -> ((ListCell<?>) c).getGraphic() != null).noneMatch(c -> ((ListCell<?>) c).isEmpty()), "celdas con página no vacías");
        String otro = primero.equals("Vocabulario") ? "Cuaderno de ejercicios" : "Vocabulario";
        List<String> titulos = new CopyOnWriteArrayList<>();
        robot.lookup("#txtTitulo").<Label>query().textProperty().addListener((o, a, n) -> titulos.add(n));
        // Siguiente followed by Anterior shows the other document at some point, whichever one was
        // first.
        pulsar("Siguiente");
        pulsar("Anterior");
        esperarQue("navega entre documentos", () -> titulos.contains(otro));
        pulsar("Elegir documento");
        elegir(otro);
        esperarQue("elige documento", () -> titulo("#txtTitulo").equals(otro));
        assertTrue(paginas.getItems().size() > 0);
    }
}
