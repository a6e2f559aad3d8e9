/*
 * Shows a product's documents one at a time as a paged PDF list. `inicializar` fetches every
 * document of the product in the background and selects the first. `setDocumento` then fetches a
 * key and the content for the chosen document and passes the stream to the PDF adapter. The arrows
 * and the choice dialog move the selection only through `setDocumento`, which keeps
 * `mDocumentoActual` and the arrow opacity in step with `mDocumentos`. `initialize` must run
 * before `inicializar`. The `Listener` hears when the list has loaded and after each successful
 * content fetch, and `liberar` disposes pending requests and calls the adapter's `finalizar`.
 */
package com.cyrerel.audiolib.controladores;

import com.jfoenix.controls.JFXListView;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.entidades.producto.Documento;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;
import com.cyrerel.audiolib.utilidades.JavaFxScheduler;
import com.cyrerel.audiolib.vista.AdaptadorPDF;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ChoiceDialog;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

public class FichaDocumento implements Initializable {

    @FXML
    private Label txtTitulo;

    @FXML
    private ImageView imgAnterior;

    @FXML
    private ImageView imgSiguiente;

    @FXML
    private StackPane stkContenedorPDF;

    /**
     * Current selection, compared by reference in `setDocumento`. It stays null until a load
     * succeeds with at least one document, or until another handler selects one.
     */
    private Documento mDocumentoActual;
    private Producto mProducto;
    private Listener mListener;
    /**
     * Holds the documents in the order their requests finished, which `flatMapSingle` does not tie
     * to the order of the product's ids. Positions in this list decide which arrow looks enabled
     * and where next and previous move.
     */
    private final LinkedList<Documento> mDocumentos = new LinkedList<>();
    private ManejadorSesion mManejadorSesion;

    private JFXListView<Integer> lstPaginas;
    private AdaptadorPDF adaptadorPDF;

    /**
     * Holds the load subscriptions. `setDocumento` clears it before each content load, and
     * `liberar` disposes it; after that, RxJava disposes any further `add` at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // The list is built in code and added to the container, so its items and cells both come
        // from the adapter's page list.
        lstPaginas = new JFXListView<>();
        stkContenedorPDF.getChildren().add(lstPaginas);
        adaptadorPDF = new AdaptadorPDF();
        lstPaginas.setItems(adaptadorPDF.getPaginas());
        // Every cell is a renderer created by the adapter, so the adapter decides how a page index
        // is drawn.
        lstPaginas.setCellFactory(new Callback<ListView<Integer>, ListCell<Integer>>() {
            @Override
            public ListCell<Integer> call(ListView<Integer> param) {
                return adaptadorPDF.crearRenderizador();
            }
        });
    }

    /**
     * Disposing first stops pending requests from reaching the view, and only then is the
     * adapter's `finalizar` called.
     */
    public void liberar() {
        System.out.println("Liberando FichaDocumento");
        disposables.dispose();
        adaptadorPDF.finalizar();
    }

    /**
     * Callbacks from the observers below, which run on the JavaFX thread through `observeOn`.
     */
    public interface Listener {
        void onDocumentoCambiado(Documento documento);

        void onDocumentosCargados();
    }

    /**
     * Requests each id of `producto.getDocumentos()` on the io scheduler, gathers the results with
     * `toList` and delivers the single list on the JavaFX thread. One failed request fails the
     * whole list, so the error branch shows a dialog and leaves `mDocumentos` unchanged. Both
     * branches call `onDocumentosCargados`, so a caller waiting on it is released either way.
     */
    public void inicializar(ManejadorSesion manejadorSesion, Producto producto, Listener listener) {
        mManejadorSesion = manejadorSesion;
        mProducto = producto;
        mListener = listener;
        // Cargar todos los documentos del producto
        disposables.add(
                Observable.fromIterable(producto.getDocumentos())
                        .flatMapSingle(new Function<Integer, SingleSource<Documento>>() {
                            @Override
                            public SingleSource<Documento> apply(Integer idDocumento) throws Throwable {
                                return manejadorSesion.getApiUsuario().getDocumento(idDocumento);
                            }
                        })
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(JavaFxScheduler.platform())
                        .subscribeWith(new DisposableSingleObserver<List<Documento>>() {
                            @Override
                            public void onSuccess(@NonNull List<Documento> documentos) {
                                // The list is replaced rather than appended to, so a second call
                                // does not duplicate entries.
                                mDocumentos.clear();
                                mDocumentos.addAll(documentos);
                                // With no documents nothing is selected and `mDocumentoActual`
                                // stays null; the navigation handlers return early on the empty
                                // list.
                                if (!documentos.isEmpty()) {
                                    // Seleccionar el primero por defecto
                                    setDocumento(mDocumentos.getFirst());
                                }
                                mListener.onDocumentosCargados();
                            }

                            @Override
                            public void onError(@NonNull Throwable throwable) {
                                mostrarDialogoExcepcion(throwable, "Error al cargar los documentos");
                                mListener.onDocumentosCargados();
                            }
                        })
        );
    }

    /**
     * Error dialog whose expandable area holds the full stack trace of `ex` in a read-only,
     * wrapped text area. `showAndWait` blocks until the dialog is closed, so callers must be on
     * the JavaFX thread, as the observers here are.
     */
    private void mostrarDialogoExcepcion(Throwable ex, String mensaje) {
        Alert alert = new Alert(Alert.AlertType.ERROR);
        alert.setTitle("Excepción Documento");
        alert.setHeaderText(mensaje);
        alert.setContentText("Información de depuración para Marta:");

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        TextArea textArea = new TextArea(sw.toString());
        textArea.setEditable(false);
        textArea.setWrapText(true);

        // The max sizes and grow priorities let the text area fill the expanded pane instead of
        // keeping its preferred size.
        textArea.setMaxWidth(Double.MAX_VALUE);
        textArea.setMaxHeight(Double.MAX_VALUE);
        GridPane.setVgrow(textArea, Priority.ALWAYS);
        GridPane.setHgrow(textArea, Priority.ALWAYS);

        GridPane expContent = new GridPane();
        expContent.setMaxWidth(Double.MAX_VALUE);
        expContent.add(textArea, 0, 0);

        alert.getDialogPane().setExpandableContent(expContent);
        alert.showAndWait();
    }

    /**
     * Key first, then `flatMap` uses it to fetch the content stream, both on the io scheduler,
     * with the result handled on the JavaFX thread. Arrow opacity is set before loading, from the
     * index. For example, with 3 documents, the first gives index 0, so the previous arrow is
     * dimmed and the next is lit; the third gives index 2, which dims next.
     */
    public void setDocumento(final Documento documento) {
        // This is a reference check. The dialog and arrows pass objects taken from `mDocumentos`,
        // so choosing the current document again does not reload it.
        if (mDocumentoActual == documento) {
            return; // No hacer nada si se ha seleccionado el mismo
        }
        mDocumentoActual = documento;
        int indice = mDocumentos.indexOf(documento);
        habilitarImagen(imgAnterior, indice > 0);
        habilitarImagen(imgSiguiente, indice < mDocumentos.size() - 1);
        // Cargar el documento
        disposables.clear();
        disposables.add(mManejadorSesion.getApiUsuario().getClaveDocumento(documento.getId())
                .flatMap(new Function<String, SingleSource<InputStream>>() {
                    @Override
                    public SingleSource<InputStream> apply(String clave) throws Throwable {
                        return mManejadorSesion.getApiUsuario().getContenidoDocumento(documento.getId(), clave);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(JavaFxScheduler.platform())
                .subscribeWith(new DisposableSingleObserver<InputStream>() {
                    @Override
                    public void onSuccess(@NonNull InputStream inputStream) {
                        // Mostrar título
                        txtTitulo.setText(documento.getTitulo());
                        // Mostrar pdf
                        try {
                            // A rendering error still falls through to `onDocumentoCambiado`, so
                            // the listener is told of the change even when the PDF could not be
                            // shown.
                            adaptadorPDF.cargarPdf(inputStream);
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                            mostrarDialogoExcepcion(ioe, "Error al renderizar el PDF");
                        }
                        mListener.onDocumentoCambiado(documento);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // A failed fetch does not call the listener, while `mDocumentoActual` and
                        // the arrows already refer to the new document.
                        mostrarDialogoExcepcion(throwable, "Error al cargar el PDF");
                    }
                }));
    }

    /**
     * This only changes opacity and clicks are still delivered, so the navigation handlers check
     * the index themselves.
     */
    private void habilitarImagen(ImageView imagen, boolean habilitar) {
        if (habilitar) {
            imagen.setOpacity(1.0);
        } else {
            imagen.setOpacity(0.5);
        }
    }

    @FXML
    public void onDocumentoSiguiente() {
        if (mDocumentos.isEmpty() || mDocumentoActual == null) {
            return;
        }
        // At the last position, `size - 1`, nothing happens. For example, with 3 documents, index
        // 2 does not advance.
        int indice = mDocumentos.indexOf(mDocumentoActual);
        if (indice < mDocumentos.size() - 1) {
            setDocumento(mDocumentos.get(indice + 1));
        }
    }

    @FXML
    public void onDocumentoAnterior() {
        if (mDocumentos.isEmpty()) {
            return;
        }
        // With no current document, `indexOf(null)` gives -1, and the index test stops the move.
        int indice = mDocumentos.indexOf(mDocumentoActual);
        if (indice > 0) {
            setDocumento(mDocumentos.get(indice - 1));
        }
    }

    @FXML
    public void onSeleccionarDocumento() {
        if (mDocumentos.isEmpty()) {
            return;
        }
        // If nothing has been selected yet, the dialog opens on the first document.
        Documento seleccionado = mDocumentoActual;
        if (seleccionado == null) {
            seleccionado = mDocumentos.getFirst();
        }
        // The wrappers give the dialog titles to show and compare by id.
        ArrayList<DocumentoString> disponibles = new ArrayList<>();
        for (Documento d: mDocumentos) {
            disponibles.add(new DocumentoString(d));
        }
        // The default value is a new wrapper, so it matches its entry in `disponibles` through
        // `equals` by id, not by reference.
        ChoiceDialog<DocumentoString> dialogo = new ChoiceDialog<>(new DocumentoString(seleccionado), disponibles);
        dialogo.setTitle("Documento");
        dialogo.setHeaderText("Seleccione el documento");
        Optional<DocumentoString> resultado = dialogo.showAndWait();
        resultado.ifPresent(documentoString -> setDocumento(documentoString.getDocumento()));
    }

    /**
     * Dialog item around a `Documento`: it displays the title and treats two wrappers with the
     * same id as the same choice, with `hashCode` returning that id to stay consistent with
     * `equals`.
     */
    private static class DocumentoString {
        private final Documento documento;

        public DocumentoString(Documento documento) {
            this.documento = documento;
        }

        public Documento getDocumento() {
            return documento;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DocumentoString that = (DocumentoString) o;
            return documento.getId() == that.getDocumento().getId();
        }

        @Override
        public int hashCode() {
            return documento.getId();
        }

        @Override
        public String toString() {
            return documento.getTitulo();
        }
    }

}
