/*
 * Fills the product detail view from one `Producto`. `setArgumentos` binds the header width and
 * the list cells, then `setProducto` writes the labels, starts the header carousel and puts the
 * filtered variants into the observable list behind `lstVariantes`. The carousel is a single
 * interval subscription kept in `mDisposables`, which `liberar` disposes. A cell calls back into
 * `onAbrirVariante`, which pushes the audio or documents screen with the same session and product.
 */
package com.cyrerel.audiolib.controladores;

import com.jfoenix.controls.JFXListView;
import com.jfoenix.controls.JFXTextArea;
import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.FabricaArgumentos;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.entidades.producto.Autor;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;
import com.cyrerel.audiolib.modelo.entidades.producto.Variante;
import com.cyrerel.audiolib.utilidades.JavaFxScheduler;
import com.cyrerel.audiolib.vista.AdaptadorVariantes;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.util.Callback;

/**
 * Product detail screen: header carousel, authors, remaining days, description and the variants
 * the user can listen to or read. It is configured only through setArgumentos with arguments from
 * crearArgumentos.
 */
public class FichaProducto implements ControladorArgumentado, AdaptadorVariantes.Listener {

    /**
     * Shown before the first carousel image arrives and again after any carousel error.
     */
    private static final Image IMAGEN_DEFECTO = new Image(App.class.getResource("imagenes/logo_sibemol.png").toString());
    /**
     * Two-digit day and month and four-digit year, separated by slashes.
     */
    private static final DateFormat FORMATO_FECHA = new SimpleDateFormat("dd/MM/yyyy");

    @FXML
    private ImageView imgCabecera;

    @FXML
    private Label txtTitulo;

    @FXML
    private Label txtAutores;

    @FXML
    private Label txtActualizado;

    @FXML
    private Label txtDias;

    @FXML
    private JFXTextArea txtDescripcion;

    @FXML
    private JFXListView<Variante> lstVariantes;

    /**
     * Backing list of `lstVariantes`. It is attached once in `setArgumentos`, so the later `clear`
     * and `addAll` calls in `setProducto` refresh the view.
     */
    private final ObservableList<Variante> mVariantes = FXCollections.observableArrayList();
    private Producto mProducto;
    private ManejadorSesion mManejadorSesion;

    /**
     * Holds the carousel subscription started by `setImagenCabecera`; it is disposed in `liberar`.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Carries the product and session from `crearArgumentos` to `setArgumentos`, whose
     * `instanceof` check rejects any other `ArgumentosControlador`.
     */
    private static class Argumentos implements ArgumentosControlador {

        private final Producto producto;
        private final ManejadorSesion manejadorSesion;

        public Argumentos(Producto producto, ManejadorSesion manejadorSesion) {
            this.producto = producto;
            this.manejadorSesion = manejadorSesion;
        }

        public Producto getProducto() {
            return producto;
        }

        public ManejadorSesion getManejadorSesion() {
            return manejadorSesion;
        }
    }

    public static ArgumentosControlador crearArgumentos(Producto producto, ManejadorSesion manejadorSesion) {
        return new Argumentos(producto, manejadorSesion);
    }

    /**
     * `propietario` switches the label between the days left on owned variants and the validity on
     * offer across all variants. For example, variants with 10 and 30 days show 30, and any
     * variant counted with -1 shows `Ilimitado`.
     */
    private void setDiasRestantes(List<Variante> variantes, boolean propietario) {
        // Calcular los días restantes
        int dias = calcularDiasRestantes(variantes, propietario);
        // Establecer los días restantes
        if (propietario) {
            txtDias.setText("Días restantes: " + formatearDias(dias));
        } else {
            txtDias.setText("Válido durante (días): " + formatearDias(dias));
        }
    }

    /**
     * Names are joined with a comma and a space, so authors A, B and C read "A, B, C", and an
     * empty list shows the unknown-author text.
     */
    private void setAutores(List<Autor> autores) {
        if (autores.isEmpty()) {
            txtAutores.setText("Autor desconocido");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(autores.get(0).getNombre());
            for (int i = 1; i < autores.size(); i++) {
                sb.append(", ");
                sb.append(autores.get(i).getNombre());
            }
            txtAutores.setText(sb.toString());
        }
    }

    /**
     * Resets to the default image, then with at least one id starts a carousel. `interval` emits
     * 0, 1, 2 and so on every three seconds, starting at once. For example, with 3 ids, ticks 0,
     * 1, 2, 3 pick indexes 0, 1, 2, 0. Each id is fetched through the user API and decoded on the
     * JavaFX thread. Any fetch error ends the whole carousel and restores the default image.
     */
    private void setImagenCabecera(final List<Integer> idImagenes) {
        imgCabecera.setImage(IMAGEN_DEFECTO);
        // With no ids, no subscription is created and the default image stays.
        if (!idImagenes.isEmpty()) {
            // Cargar cada tres segundos la imagen siguiente
            mDisposables.add(
                    Observable.interval(0, 3, TimeUnit.SECONDS)
                    .flatMapSingle(new Function<Long, SingleSource<Integer>>() {
                        @Override
                        public SingleSource<Integer> apply(Long ciclo) throws Throwable {
                            // The long tick is reduced modulo the size before the cast, so the
                            // index always falls inside the list.
                            int indice = (int)(ciclo % idImagenes.size());
                            return Single.just(idImagenes.get(indice));
                        }
                    })
                    .flatMapSingle(new Function<Integer, SingleSource<InputStream>>() {
                        @Override
                        public SingleSource<InputStream> apply(Integer idImagen) throws Throwable {
                            return mManejadorSesion.getApiUsuario().getImagen(idImagen);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(JavaFxScheduler.platform())
                    .subscribeWith(new DisposableObserver<InputStream>() {
                        @Override
                        public void onNext(@NonNull InputStream inputStream) {
                            // The image is read whole, so the stream is closed once it is built.
                            try (inputStream) {
                                imgCabecera.setImage(new Image(inputStream));
                            } catch (IOException ioe) {
                                ioe.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable throwable) {
                            System.err.println("Error al cargar las imagenes");
                            throwable.printStackTrace();
                            imgCabecera.setImage(IMAGEN_DEFECTO);
                        }

                        // `interval` never completes, so nothing reaches this method.
                        @Override
                        public void onComplete() {

                        }
                    })
            );
        }
    }

    /**
     * Writes every field from `producto` and rebuilds the variant list. The call to
     * `setImagenCabecera` adds a new carousel subscription each time this runs.
     */
    private void setProducto(Producto producto) {
        // Establecer la imagen de cabecera
        setImagenCabecera(producto.getImagenes());
        // Establecer el título
        txtTitulo.setText(producto.getTitulo());
        // Establecer el autor
        setAutores(producto.getAutores());
        // Establecer la fecha de actualización
        txtActualizado.setText("Actualizado: " + FORMATO_FECHA.format(producto.getActualizado()));
        // Información del usuario
        setDiasRestantes(producto.getVariantes(), producto.isSoyPropietario());
        // Descripción
        txtDescripcion.setText(producto.getDescripcion());
        // Listado de variantes
        System.out.println("Lista de variantes: " + producto.getVariantes().size());
        // Only variants the user owns that have audio or documents are listed.
        mVariantes.clear();
        // Filtering into a separate list lets the observable list receive a single `addAll`.
        LinkedList<Variante> variantesConContenido = new LinkedList<>();
        for (Variante variante: producto.getVariantes()) {
            if (variante.isSoyPropietario() && (variante.isTieneAudios() || variante.isTieneDocumentos())) {
                variantesConContenido.add(variante);
            }
        }
        mVariantes.addAll(variantesConContenido);
    }

    /**
     * Returns the largest `getDiasRestantes` among the counted variants, starting from 0. With
     * `soloSiPropietario` true, variants the user does not own are skipped. An empty or wholly
     * skipped list gives 0. For example, days 5 and 12 give 12, while 5 and -1 give -1 as soon as
     * the -1 is reached.
     */
    protected int calcularDiasRestantes(List<Variante> variantes, boolean soloSiPropietario) {
        int restantes = 0;
        for (Variante variante: variantes) {
            if (soloSiPropietario && !variante.isSoyPropietario()) {
                continue;
            }
            if (variante.getDiasRestantes() == -1) {
                // Si tiene días ilimitados devolver siempre -1
                return -1;
            }
            restantes = Math.max(restantes, variante.getDiasRestantes());
        }
        return restantes;
    }

    /**
     * Any negative count, not only -1, is shown as unlimited.
     */
    private String formatearDias(int dias) {
        if (dias >= 0) {
            return String.valueOf(dias);
        } else {
            return "Ilimitado";
        }
    }

    @FXML
    private void onVolver() {
        App.volverEscenaAnterior();
    }

    @Override
    public void setArgumentos(ArgumentosControlador argumentos) {
        // All setup happens here, so the FXML fields must already be injected when this is called.
        // Any other argument type throws `IllegalArgumentException`.
        if (argumentos instanceof Argumentos) {
            mProducto = ((Argumentos) argumentos).getProducto();
            mManejadorSesion = ((Argumentos) argumentos).getManejadorSesion();
            // Mantener siempre la misma anchura que tiene el título
            imgCabecera.fitWidthProperty().bind(txtTitulo.widthProperty());
            lstVariantes.setItems(mVariantes);
            // Each cell receives this controller as its listener, so opening a variant comes back
            // to `onAbrirVariante`.
            lstVariantes.setCellFactory(new Callback<ListView<Variante>, ListCell<Variante>>() {
                @Override
                public ListCell<Variante> call(ListView<Variante> param) {
                    return new AdaptadorVariantes(FichaProducto.this);
                }
            });
            // This runs after the list is bound, so the variants that `setProducto` adds appear at
            // once.
            setProducto(mProducto);
        } else {
            throw new IllegalArgumentException("Debe llamar a crearArgumentos(Producto)");
        }
    }

    @Override
    public void liberar() {
        mDisposables.dispose();
    }

    @Override
    public void onAbrirVariante(Variante variante) {
        try {
            // Opens the audio screen for the whole product with the current session, or the
            // documents screen for a variant without audio.
            if (variante.isTieneAudios()) {
                App.agregarEscena(FabricaArgumentos.vistaFichaProductoAudios(mManejadorSesion, mProducto));
            } else {
                App.agregarEscena(FabricaArgumentos.vistaFichaProductoDocumentos(mManejadorSesion, mProducto));
            }
        } catch (IOException ioe) {
            // A failure to load the next scene is only printed, and the current screen stays.
            ioe.printStackTrace();
        }
    }
}
