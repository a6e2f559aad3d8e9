/*
 * A list cell that shows an audio track's title from an FXML layout and tints its root by
 * selection state. The layout loads on the first non-empty update. updateSelected can only style
 * the cell after that, because the load is what fills raiz.
 */
package com.cyrerel.audiolib.vista;

import com.jfoenix.controls.JFXListCell;
import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.modelo.entidades.producto.Audio;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

public class CeldaPista extends JFXListCell<Audio> {
    @FXML private Label txtTitulo;
    @FXML private HBox raiz;
    
    private FXMLLoader mLoader;
    private final Listener mListener;
    
    
    public CeldaPista(Listener listener) {
        this.mListener = listener;
    }
    
    
    @Override
    protected void updateItem(Audio item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        setPadding(Insets.EMPTY);
        
        if (!empty && item != null) {
            // Loaded once per cell with the cell as controller, which fills txtTitulo and raiz;
            // reused cells skip this.
            if (mLoader == null) {
                mLoader = new FXMLLoader(App.class.getResource("vista/elemento-pista.fxml"));
                mLoader.setController(this);
                try {
                    mLoader.load();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }

            txtTitulo.setText(item.getTitulo());
            setGraphic(raiz);
        } else {
                setGraphic(null);
        }
    }
    
    @Override
    public void updateSelected(boolean selected) {
        super.updateSelected(selected);
        // raiz stays null until a non-empty item has loaded the layout, so a selection change
        // before then only logs.
        if (raiz != null) {
            System.out.println("AUDIOS >> Seleccionad: "+selected);
            if (selected) {
                // Selected rows get light blue, and deselected ones go back to the darker blue
                // background.
                raiz.setStyle("-fx-background-color: lightblue;");
            } else {
                raiz.setStyle("-fx-background-color: #2D8CFF;");
            }
        } else {
            System.out.println("AUDIOS >> Raiz null");
        }
    }
    
    
    public static interface Listener {
        void onPistaSeleccionada(Audio audio);
    }
}
