/*
 * List cell that renders a category by its title, and declares a listener for category selection.
 */
package com.cyrerel.audiolib.vista;

import com.jfoenix.controls.JFXListCell;
import com.cyrerel.audiolib.modelo.entidades.tienda.Categoria;

/**
 * Celda del combo de categorías: muestra el título de la categoría.
 */
public class CeldaCategoria extends JFXListCell<Categoria> {

    @Override
    protected void updateItem(Categoria item, boolean empty) {
        super.updateItem(item, empty);
        // Cells are reused, so the graphic is cleared and the text is reset for empty cells to
        // stop a stale title from showing.
        setGraphic(null);
        if (!empty && item != null) {
            setText(item.getTitulo());
        } else {
            setText(null);
        }
    }

    public static interface Listener {
        void categoriaSeleccionada(Categoria categoria);
    }
}
