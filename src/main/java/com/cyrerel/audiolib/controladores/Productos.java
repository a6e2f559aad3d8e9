/*
 * Lists the user's audible products page by page, filtered by a category tree in a combo box and
 * by a search text. Setup needs setArgumentos with an object from crearArgumentos. It first loads
 * the categories under a synthetic root with id -1, then the first page of 20 products, and only
 * then wires the combo. Each category choice or text change restarts the list at page 1 through
 * cargarProductos, and the product adapter asks for more through onCargarMasProductos, which
 * appends the page stored in siguientePeticion. Network work runs on the io scheduler and results
 * are handled on the JavaFX thread; liberar cancels what is pending.
 */
package com.cyrerel.audiolib.controladores;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXListView;
import com.jfoenix.controls.JFXTextField;
import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.FabricaArgumentos;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.ManejadorCategorias;
import com.cyrerel.audiolib.modelo.entidades.paginacion.ListaPaginada;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;
import com.cyrerel.audiolib.modelo.entidades.tienda.Categoria;
import com.cyrerel.audiolib.modelo.entidades.tienda.ParametrosPaginacionCategoria;
import com.cyrerel.audiolib.modelo.log.FabricaLog;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioLog;
import com.cyrerel.audiolib.utilidades.JavaFxScheduler;
import com.cyrerel.audiolib.vista.AdaptadorProductos;
import com.cyrerel.audiolib.vista.CeldaCategoria;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

public class Productos implements Initializable, ControladorArgumentado, AdaptadorProductos.Listener, CeldaCategoria
        .Listener {

    private final static IRepositorioLog Log = FabricaLog.getLog();
    /**
     * Carries the session manager into the controller; setArgumentos accepts only this type, so
     * callers must build it with crearArgumentos.
     */
    private static class Argumentos implements ArgumentosControlador {

        private final ManejadorSesion manejadorSesion;

        public Argumentos(ManejadorSesion manejadorSesion) {
            this.manejadorSesion = manejadorSesion;
        }

        public ManejadorSesion getManejadorSesion() {
            return manejadorSesion;
        }
    }
    /**
     * Items of the category combo, rebuilt by mostrarSubcategorias each time the user moves
     * through the tree.
     */
    private final ObservableList<Categoria> adpCategorias = FXCollections.observableArrayList();
    /**
     * Category tree under the synthetic root; it is null until the first load succeeds, so
     * inicializarCategorias and mostrarSubcategorias must not run before that.
     */
    private ManejadorCategorias manejadorCategorias;
    @FXML
    private JFXTextField txtBuscar;

    @FXML
    private JFXComboBox<Categoria> cmbCategorias;

    @FXML
    private JFXListView<Producto> lstProductos;

    private Argumentos argumentos;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Current list load. While it is live and not disposed, cargarSiguientePaginaDeProductos
     * starts nothing, and cargarProductos disposes it so a stale response is dropped.
     */
    private DisposableSingleObserver<ListaPaginada<Producto>> oProductos;
    /**
     * Request for the next page, or null when the last loaded page had no successor or the last
     * load failed.
     */
    private ParametrosPaginacionCategoria siguientePeticion = null;
    /**
     * Category of the current list, null for all. The combo loses its selection when it shows the
     * subcategories, so a search reads the category from here.
     */
    private Integer idCategoriaSeleccionada = null;
    private AdaptadorProductos adpProductos;

    public static ArgumentosControlador crearArgumentos(ManejadorSesion manejadorSesion) {
        return new Argumentos(manejadorSesion);
    }

    @Override
    public void setArgumentos(ArgumentosControlador argumentos) {
        // Any other implementation is rejected, since the controller needs the session manager
        // from this type to build its adapter and start loading.
        if( argumentos instanceof Argumentos ) {
            this.argumentos = (Argumentos) argumentos;
            this.inicializar(this.argumentos.getManejadorSesion());
        } else {
            throw new IllegalArgumentException("Los argumentos no son válidos. Utilice la llamada 'crearArgumentos'");
        }
    }

    private void inicializar(ManejadorSesion manejadorSesion) {
        // The adapter owns the product items; the list view shows its collection directly, and
        // every cell comes from the adapter's renderer.
        this.adpProductos = new AdaptadorProductos(this, manejadorSesion.getApiUsuario());
        this.lstProductos.setItems(this.adpProductos.getElementos());
        this.lstProductos.setCellFactory(new Callback<ListView<Producto>, ListCell<Producto>>() {
            @Override
            public ListCell<Producto> call(ListView<Producto> param) {
                Log.d("Productos", "Solicitando el adaptador de productos");
                System.out.println("Solicitando el adaptador de productos");
                return adpProductos.crearRenderizador();
            }
        });
        this.lstProductos.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                Producto producto = lstProductos.getSelectionModel().getSelectedItem();
                // A click with nothing selected gives null, which is only logged.
                if (producto != null)
                    onProductoSeleccionado(producto);
                else
                    Log.d("Productos", "Seleccionado producto null");
            }
        });

        // First page of all products: page 1, 20 per page, no category and no search text.
        final ParametrosPaginacionCategoria parametros = new ParametrosPaginacionCategoria(1, 20, null, null);
        // Categories and products load in one chain, so the tree is built before the first page
        // arrives and onSuccess can rely on both.
        this.disposables.add(
                manejadorSesion.cargarCategorias()
                        .flatMapCompletable(new Function<List<Categoria>, CompletableSource>() {
                            @Override
                            public CompletableSource apply(List<Categoria> categorias) throws Throwable {
                                return Completable.fromAction(new Action() {
                                    @Override
                                    public void run() throws Throwable {
                                        // The top-level categories go under a root with id -1,
                                        // which categoriaSeleccionada later turns into no category
                                        // filter.
                                        Categoria raiz = new Categoria(-1, "Categoría Raiz");
                                        raiz.getSubcategorias().addAll(categorias);
                                        manejadorCategorias = new ManejadorCategorias(raiz);
                                    }
                                });
                            }
                        })
                        .andThen(manejadorSesion.getMisProductosAudibles(parametros))
                        .subscribeOn(Schedulers.io())
                        .observeOn(JavaFxScheduler.platform())
                        .subscribeWith(new DisposableSingleObserver<ListaPaginada<Producto>>() {
                            @Override
                            public void onSuccess(@NonNull ListaPaginada<Producto> productoListaPaginada) {
                                // Runs on the JavaFX thread, after manejadorCategorias was set on
                                // the io thread earlier in the same chain.
                                inicializarCategorias();
                                setListaProductos(productoListaPaginada, parametros);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // On failure neither the combo nor the product list is filled.
                                Log.e("Productos", "No se han podido cargar las categorías y los productos", e);
                            }
                        })
        );
    }

    private void inicializarCategorias() {
        cmbCategorias.setItems(adpCategorias);
        cmbCategorias.setCellFactory(new Callback<ListView<Categoria>, ListCell<Categoria>>() {
            @Override
            public ListCell<Categoria> call(ListView<Categoria> categoriaListView) {
                return new CeldaCategoria();
            }
        });

        // Starts at the root, so the combo shows the top-level categories with the root title as
        // prompt.
        this.mostrarSubcategorias(this.manejadorCategorias.getRaiz().getId());

        cmbCategorias.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Categoria>() {
            @Override
            public void changed(ObservableValue<? extends Categoria> observableValue, Categoria anterior, Categoria seleccionada) {
                // Null arrives when mostrarSubcategorias clears the items; that case reloads
                // nothing.
                if( seleccionada != null ) {
                    categoriaSeleccionada(seleccionada);
                    // Rebuilding the items is deferred so the combo's list is not changed while it
                    // is still handling this selection change.
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            mostrarSubcategorias(seleccionada.getId());
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the shown list with a new first page and records the follow-up request. Example: a
     * page whose siguiente is 2, loaded with parameters (1, 20, 5, same search), stores (2, 20, 5,
     * same search); a page whose siguiente is null stores null and tells the adapter that no more
     * pages remain.
     */
    private void setListaProductos(ListaPaginada<Producto> listado, ParametrosPaginacionCategoria parametrosActuales) {
        if( listado.getSiguiente() != null ) {
            this.siguientePeticion = new ParametrosPaginacionCategoria(
                    listado.getSiguiente(),
                    parametrosActuales.getElementos(),
                    parametrosActuales.getCategoria(),
                    parametrosActuales.getBusqueda()
            );
        } else {
            this.siguientePeticion = null;
        }
        this.adpProductos.limpiar();
        this.adpProductos.agregarProductos(listado.getElementos(), listado.getSiguiente() != null);
    }

    /**
     * Same bookkeeping as setListaProductos, but appends to the shown items instead of clearing
     * them, for pages after the first.
     */
    private void agregarProductos(ListaPaginada<Producto> listado, ParametrosPaginacionCategoria parametrosActuales) {
        if( listado.getSiguiente() != null ) {
            this.siguientePeticion = new ParametrosPaginacionCategoria(
                    listado.getSiguiente(),
                    parametrosActuales.getElementos(),
                    parametrosActuales.getCategoria(),
                    parametrosActuales.getBusqueda()
            );
        } else {
            this.siguientePeticion = null;
        }
        this.adpProductos.agregarProductos(listado.getElementos(), listado.getSiguiente() != null);
    }

    private void cargarSiguientePaginaDeProductos() {
        // Captured so the response is paired with the request that produced it, even if
        // siguientePeticion changes meanwhile.
        final ParametrosPaginacionCategoria parametros = this.siguientePeticion;
        // Starts only when no load is running and a next page exists, so repeated requests from
        // the adapter while a page is loading are ignored.
        if( (this.oProductos == null || this.oProductos.isDisposed()) && parametros != null ) {
            this.oProductos = this.argumentos.getManejadorSesion().getMisProductosAudibles(this.siguientePeticion)
                    .subscribeOn(Schedulers.io())
                    .observeOn(JavaFxScheduler.platform())
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Throwable {
                            oProductos.dispose();
                        }
                    })
                    .subscribeWith(new DisposableSingleObserver<ListaPaginada<Producto>>() {
                        @Override
                        public void onSuccess(@NonNull ListaPaginada<Producto> productoListaPaginada) {
                            // Disposed before appending, so if the new items at once ask for the
                            // next page, the guard above lets that request through.
                            dispose();
                            agregarProductos(productoListaPaginada, parametros);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Log.e("Productos", "No se ha podido cargar la página siguiente", e);
                        }
                    });
        }
    }

    /**
     * Starts a fresh list from page 1 with 20 items; a null categoria or busqueda means no filter
     * on that field.
     */
    private void cargarProductos(Integer categoria, String busqueda) {
        final ParametrosPaginacionCategoria parametros = new ParametrosPaginacionCategoria(1, 20, categoria, busqueda);
        // Cancels any running first-page or next-page load, so its result cannot overwrite or
        // extend the new list.
        if( this.oProductos != null )
            this.oProductos.dispose();

        Log.d("Productos", "Iniciando la carga del listado: " + categoria + " - " + busqueda);
        this.oProductos = this.argumentos.getManejadorSesion().getMisProductosAudibles(parametros)
                .subscribeOn(Schedulers.io())
                .observeOn(JavaFxScheduler.platform())
                .subscribeWith(new DisposableSingleObserver<ListaPaginada<Producto>>() {
                    @Override
                    public void onSuccess(@NonNull ListaPaginada<Producto> productoListaPaginada) {
                        // The load is over before the page is shown: its cells may ask for the
                        // next page at once.
                        dispose();
                        setListaProductos(productoListaPaginada, parametros);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The earlier list does not match the new query, so it is not left shown.
                        Log.e("Productos", "No se ha podido cargar el listado", e);
                        siguientePeticion = null;
                        adpProductos.limpiar();
                    }
                });
    }

    @Override
    public void liberar() {
        if( this.oProductos != null ) {
            this.oProductos.dispose();
        }
        // After this the composite also disposes anything added later, such as a product opened
        // afterwards.
        this.disposables.dispose();
    }

    @Override
    public void onCargarMasProductos() {
        this.cargarSiguientePaginaDeProductos();
    }

    @Override
    public void onProductoSeleccionado(Producto producto) {
        // Single.just only moves the work onto the io thread and back to the JavaFX thread; the
        // product handed on is the one that was selected.
        this.disposables.add(
            Single.just(producto)
                .subscribeOn(Schedulers.io())
                .observeOn(JavaFxScheduler.platform())
                .subscribeWith(new DisposableSingleObserver<Producto>() {
                    @Override
                    public void onSuccess(@NonNull Producto producto) {
                        try {
                            // Opens the product sheet for this product with the same session
                            // manager, as the only scene of its kind.
                            App.agregarEscenaUnica(FabricaArgumentos.vistaFichaProducto(
                                producto,
                                argumentos.getManejadorSesion()
                            ));
                        } catch (IOException ioe) {
                            Log.d("Productos", "No se ha podido abrir la ficha del producto");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("Productos", "No se ha podido cargar la información más reciente del producto", e);
                    }
                })
        );
    }

    @Override
    public void categoriaSeleccionada(Categoria categoria) {
        // The root, and any "Categoría Superior" entry pointing to it, carry -1, which becomes
        // null, meaning no category filter. Example: selecting id 7 stores 7 and loads category 7
        // with the current search text.
        Integer idCategoria = null;
        if( categoria.getId() != -1 )
            idCategoria = categoria.getId();
        this.idCategoriaSeleccionada = idCategoria;

        String busqueda = this.txtBuscar.getText();
        // Blank text, including text made only of spaces, is sent as no search.
        if( busqueda.isBlank() )
            busqueda = null;
        this.cargarProductos(idCategoria, busqueda);
    }

    public void textoBuscado(String texto) {
        // Uses the remembered category, because the combo selection is cleared after each move
        // through the tree.
        Integer idCategoria = this.idCategoriaSeleccionada;

        String busqueda = texto;
        if( busqueda.isBlank() )
            busqueda = null;
        this.cargarProductos(idCategoria, busqueda);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // Every text change, even of one character, restarts the list at page 1 with the
        // remembered category.
        this.txtBuscar.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                textoBuscado(newValue);
            }
        });
    }

    public void onVolver() {
        App.volverEscenaAnterior();
    }

    /**
     * Fills the combo with a way up and the children of the given category. When the category has
     * a parent, the first entry is a new Categoria with the parent's id titled "Categoría
     * Superior", so choosing it goes back up; the root has no parent, so only the top-level
     * categories appear. The prompt shows the current category's title because the combo holds no
     * selection.
     */
    private void mostrarSubcategorias(int idCategoria) {
        this.adpCategorias.clear();
        Categoria categoria = this.manejadorCategorias.buscarCategoria(idCategoria);
        Categoria categoriaPadre = this.manejadorCategorias.getCategoriaPadre(idCategoria);
        if( categoriaPadre != null ) {
            System.out.println("Categoria padre: " + categoriaPadre.getId());
            this.adpCategorias.add(
                    new Categoria(categoriaPadre.getId(), "Categoría Superior")
            );
        } else {
            System.out.println("Categoria padre: no tiene");
        }
        this.adpCategorias.addAll(categoria.getSubcategorias());
        this.cmbCategorias.setPromptText(categoria.getTitulo());
    }
}
