/*
 * A list cell that shows a variant's name with an Abrir button, which hands that variant to the
 * listener. The FXML layout is loaded the first time the cell shows an item, with the cell itself
 * as controller. Each later update only rewrites the title and the button handler.
 */
package com.cyrerel.audiolib.vista;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXListCell;
import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.modelo.entidades.producto.Variante;

import java.io.IOException;
import java.text.DecimalFormat;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

public class AdaptadorVariantes extends JFXListCell<Variante>  {
    private final DecimalFormat FORMATO = new DecimalFormat("#.## €");
    
    private final Listener mListener;
    
    @FXML private HBox raiz;
    @FXML private Label txtTitulo;
    @FXML private JFXButton btnAbrir;
    
    private FXMLLoader mLoader;
    
    
    public AdaptadorVariantes(Listener listener) {
        this.mListener = listener;
    }
    
    
    private void setVariante(final Variante variante) {
        txtTitulo.setText(variante.getNombre());
        btnAbrir.setText("Abrir");
        // The handler is replaced on every update, so a reused cell's button opens the variant it
        // now shows, not an earlier one.
        btnAbrir.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                mListener.onAbrirVariante(variante);
            }
        });
    }
    
    
    @Override
    protected void updateItem(Variante item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setPadding(Insets.EMPTY);
        
        if (!empty && item != null) {
            // Loading sets this cell as controller, which fills raiz, txtTitulo and btnAbrir
            // before setVariante uses them.
            if (mLoader == null) {
                mLoader = new FXMLLoader(App.class.getResource("vista/elemento-variante.fxml"));
                mLoader.setController(this);
                try {
                    mLoader.load();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            setVariante(item);
            setGraphic(raiz);
        } else {
            // Empty rows show no graphic, so a recycled cell does not keep the previous variant
            // visible.
            setGraphic(null);
        }
    }
    
    
    public static interface Listener{
        void onAbrirVariante(Variante variante);
    }
}
