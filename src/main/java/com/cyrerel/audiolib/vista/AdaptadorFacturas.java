/*
 * Feeds a list of invoices to list cells and asks a listener for more as the user nears the end of
 * the list. Cells made by crearRenderizador draw each Factura from an FXML layout and report every
 * render back to the adapter. The adapter then checks whether the item lies within the last few
 * entries. The mCargando and mHayMas flags gate that request: cargarMas sets mCargando, and
 * agregarFacturas or limpiar clear it, so no second request is made until results arrive.
 */
package com.cyrerel.audiolib.vista;

import com.jfoenix.controls.JFXListCell;
import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.modelo.entidades.configuracion.Factura;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

public class AdaptadorFacturas extends JFXListCell<Factura> {
    private final ObservableList<Factura> mElementos;
    private final Listener mListener;
    /**
     * True from a load request until agregarFacturas or limpiar runs, which keeps repeated renders
     * near the end from asking again.
     */
    private boolean mCargando;
    private boolean mHayMas;
    
    
    public AdaptadorFacturas(Listener listener) {
        this.mElementos = FXCollections.observableArrayList();
        this.mListener = listener;
    }
    
    public ObservableList<Factura> getElementos() {
        return mElementos;
    }
    
    public JFXListCell<Factura> crearRenderizador() {
        return new CeldaFactura(this);
    }
    
    /**
     * Resets to assume more invoices exist, so rendering near the end of the refilled list can
     * request more again.
     */
    public void limpiar() {
        mCargando = false;
        mHayMas = true;
        mElementos.clear();
    }
    
    /**
     * Passing hayMas false stops further requests until limpiar runs.
     */
    public void agregarFacturas(List<Factura> facturas, boolean hayMas) {
        mCargando = false;
        mHayMas = hayMas;
        mElementos.addAll(facturas);
    }
    
    private void cargarMas() {
        mCargando = true;
        mListener.onCargarMasFacturas();
    }
    
    private boolean debeCargarMas(int indice) {
        // Only the last four indices qualify: with 20 items, size-5 is 15, so indices 16 to 19
        // trigger a load. With fewer than five items, every index qualifies.
        return (mHayMas && !mCargando && indice > mElementos.size()-5);
    }
    
    private void renderizando(Factura factura) {
        // Returns -1 when the invoice is no longer in the list, for example after limpiar, and
        // then nothing is requested.
        int indice = mElementos.indexOf(factura);
        
        if (indice >= 0 && debeCargarMas(indice)) {
            System.out.println("Solicitando más facturas");
            cargarMas();
        }
    }
    
    
    private static class CeldaFactura extends JFXListCell<Factura> {
        private static final SimpleDateFormat FORMATEADOR = new SimpleDateFormat("dd/MM/yyyy");
        private static final String FORMATO_PRECIO = "%.2f €";
        
        @FXML private Label txtTitulo;
        @FXML private Label txtFecha;
        @FXML private Label txtPrecio;
        @FXML private ImageView imgDescargar;
        @FXML private GridPane raiz;
        
        private FXMLLoader mLoader;
        /**
         * Weak reference, so the cell does not keep the adapter reachable; render reports are
         * skipped once it is collected.
         */
        private final WeakReference<AdaptadorFacturas> wrAdaptador;
        
        public CeldaFactura(AdaptadorFacturas adaptador) {
            wrAdaptador = new WeakReference<>(adaptador);
        }
        
        
        @Override
        protected void updateItem(Factura item, boolean empty) {
            super.updateItem(item, empty);
            setText(null);
            setPadding(Insets.EMPTY);
            
            if (!empty && item != null) {
                // The layout is loaded once per cell with the cell as controller, which fills the
                // @FXML fields; reused cells keep it.
                if (mLoader == null) {
                    mLoader = new FXMLLoader(App.class.getResource("vista/elemento-factura.fxml"));
                    mLoader.setController(this);
                    try {
                        mLoader.load();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                
                txtTitulo.setText(item.getTitulo());
                txtFecha.setText(FORMATEADOR.format(item.getFecha()));
                txtPrecio.setText(String.format(FORMATO_PRECIO, item.getPvp()));
                setGraphic(raiz);
                AdaptadorFacturas adaptador = wrAdaptador.get();
                if (adaptador != null) {
                    adaptador.renderizando(item);
                }
            } else {
                // Empty or null rows drop the graphic, so a recycled cell shows nothing stale.
                setGraphic(null);
            }
        }
    }
    
    
    public static interface Listener {
        void onCargarMasFacturas();
        void onFacturaSeleccionada(Factura factura);
    }
}
