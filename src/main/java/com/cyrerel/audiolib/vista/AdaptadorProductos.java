/*
 * Feeds a paged list of products to list cells and asks the listener for the next page as the user
 * scrolls near the end. Each cell from crearRenderizador loads an FXML layout once, fills it from
 * a Producto and reports the render back. renderizando then decides whether to call
 * onCargarMasProductos. A product's first image is fetched through the user API on an IO thread
 * and applied on the JavaFX thread, and a cell disposes its previous fetch before starting
 * another. mCargando and mHayMas hold the paging state that cargarMas, agregarProductos and
 * limpiar update.
 */
package com.cyrerel.audiolib.vista;

import com.jfoenix.controls.JFXListCell;
import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.modelo.entidades.producto.Autor;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioApiUsuario;
import com.cyrerel.audiolib.utilidades.JavaFxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

public class AdaptadorProductos extends JFXListCell<Producto> {
    /**
     * Shown when a product has no images or its image fetch fails; loaded once when the class
     * initializes.
     */
    private static final Image DEFAULT_IMAGE = new Image(App.class.getResource("imagenes/logo_sibemol.png").toString());
    
    private final ObservableList<Producto> mElementos;
    private final Listener mListener;
    private final IRepositorioApiUsuario mApiUsuario;
    /**
     * Set by cargarMas and cleared when products arrive or the list is cleared, so only one page
     * request is outstanding at a time.
     */
    private boolean mCargando;
    /**
     * Cleared when a page arrives with hayMas false; limpiar sets it again.
     */
    private boolean mHayMas;
    
    
    public AdaptadorProductos(Listener listener, IRepositorioApiUsuario apiUsuario) {
        this.mElementos = FXCollections.observableArrayList();
        this.mListener = listener;
        this.mApiUsuario = apiUsuario;
    }
    
    public ObservableList<Producto> getElementos() {
        return mElementos;
    }
    
    public JFXListCell<Producto> crearRenderizador() {
        return new CeldaProducto(this, mApiUsuario);
    }
    
    public void limpiar() {
        mCargando = false;
        mHayMas = true;
        mElementos.clear();
    }
    
    public void agregarProductos(List<Producto> productos, boolean hayMas) {
        mCargando = false;
        mHayMas = hayMas;
        System.out.println("Agregados: "+productos.size()+" productos");
        mElementos.addAll(productos);
    }
    
    private void cargarMas() {
        mCargando = true;
        mListener.onCargarMasProductos();
    }
    
    private boolean debeCargarMas(int indice) {
        // A load is requested once the rendered index is among the last four: with 12 items, 12-5
        // is 7, so indices 8 to 11 trigger it. Lists shorter than five make every index qualify.
        return (mHayMas && !mCargando && indice > mElementos.size()-5);
    }
    
    private void renderizando(Producto producto) {
        // Returns -1 if the product is no longer in the list, for example after limpiar, and then
        // no load is requested.
        int indice = mElementos.indexOf(producto);
        
        if (indice >= 0 && debeCargarMas(indice)) {
            System.out.println("Solicitando más productos");
            cargarMas();
        }
    }
    
    
    private static class CeldaProducto extends JFXListCell<Producto> {
        @FXML private ImageView imgProducto;
        @FXML private Label txtTitulo;
        @FXML private Label txtAutores;
        @FXML private ImageView imgAudios;
        @FXML private ImageView imgDocumentos;
        @FXML private Label txtAudios;
        @FXML private Label txtDocumentos;
        @FXML private Label txtDescripcion;
        @FXML private GridPane raiz;
        
        private FXMLLoader mLoader;
        private final WeakReference<AdaptadorProductos> wrAdaptador;
        private final IRepositorioApiUsuario mApiUsuario;
        /**
         * Pending image fetch for the product this cell shows.
         */
        private DisposableSingleObserver<InputStream> mObservadorImagen;
        
        public CeldaProducto(AdaptadorProductos adaptador, IRepositorioApiUsuario apiUsuario) {
            wrAdaptador = new WeakReference<>(adaptador);
            this.mApiUsuario = apiUsuario;
        }
        
        
        private synchronized void setImagenProducto(List<Integer> imagenes) {
            // Disposing the earlier fetch keeps a late result from writing the previous product's
            // image into this reused cell.
            if (mObservadorImagen != null) mObservadorImagen.dispose();
            
            // With no image ids, the default picture is set at once and no request is made.
            if (imagenes.isEmpty()) {
                imgProducto.setImage(DEFAULT_IMAGE);
            } else {
                // Only the first image id is requested. subscribeOn runs the fetch on the IO
                // scheduler, and observeOn delivers the result on the JavaFX thread, where the
                // ImageView may be changed.
                mObservadorImagen = mApiUsuario.getImagen(imagenes.get(0)).subscribeOn(Schedulers.io()).observeOn(JavaFxScheduler.platform()).subscribeWith(new DisposableSingleObserver<InputStream>() {
                    @Override
                    public void onSuccess(@NonNull InputStream inputStream) {
                        // The image is read whole, so the stream is closed once it is built.
                        try (inputStream) {
                            imgProducto.setImage(new Image(inputStream));
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On any fetch error, the default picture replaces whatever the cell
                        // showed before.
                        imgProducto.setImage(DEFAULT_IMAGE);
                    }
                });
            }
        }
        
        private void setAudios(int audios) {
            if (audios > 0) {
                imgAudios.setVisible(true);
                txtAudios.setText(String.valueOf(audios));
                txtAudios.setVisible(true);
            } else {
                imgAudios.setVisible(false);
                txtAudios.setVisible(false);
            }
        }
        
        private void setDocumentos(int documentos) {
            if (documentos > 0) {
                imgDocumentos.setVisible(true);
                txtDocumentos.setText(String.valueOf(documentos));
                txtDocumentos.setVisible(true);
            } else {
                imgDocumentos.setVisible(false);
                txtDocumentos.setVisible(false);
            }
        }
        
        private void setProducto(Producto producto) {
            setImagenProducto(producto.getImagenes());
            txtTitulo.setText(producto.getTitulo());
            // Joins author names with commas: authors A and B give "A, B", and no authors give an
            // empty label.
            StringBuilder sAutores = new StringBuilder();
            for (Autor autor : producto.getAutores()) {
                if (sAutores.length() > 0) sAutores.append(", ");
                sAutores.append(autor.getNombre());
            }
            txtAutores.setText(sAutores.toString());
            // A count of zero hides both the icon and its number.
            setAudios(producto.getNumeroPistas());
            setDocumentos(producto.getDocumentos().size());
            txtDescripcion.setText(producto.getDescripcion());
        }
        
        
        @Override
        protected void updateItem(Producto item, boolean empty) {
            super.updateItem(item, empty);
            setText(null);
            setPadding(Insets.EMPTY);
            
            if (!empty && item != null) {
                if (mLoader == null) {
                    mLoader = new FXMLLoader(App.class.getResource("vista/elemento-producto.fxml"));
                    mLoader.setController(this);
                    try {
                        mLoader.load();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                setProducto(item);
                setGraphic(raiz);
                // The adapter is held weakly; if it has been collected, the load-more check is
                // skipped.
                AdaptadorProductos adaptador = wrAdaptador.get();
                if (adaptador != null) {
                    adaptador.renderizando(item);
                }
            } else {
                // Empty or null rows show no graphic.
                setGraphic(null);
            }
        }
    }
    
    
    public static interface Listener {
        void onCargarMasProductos();
        void onProductoSeleccionado(Producto producto);
    }
}
