/*
 * Keeps a category list in memory by hanging it under a synthetic root category; both clearing
 * calls drop that root, and byte usage is reported as zero.
 */
package com.cyrerel.audiolib.modelo.datos.cache;

import com.cyrerel.audiolib.modelo.caches.ICacheCategorias;
import com.cyrerel.audiolib.modelo.entidades.tienda.Categoria;

import java.util.Collections;
import java.util.List;

public class CacheCategorias implements ICacheCategorias {

    private Categoria raiz;

    @Override
    public List<Categoria> getCategorias() {
        if (raiz != null) {
            // The stored list is the root's subcategory list; before any set, or after a clear,
            // the shared empty list is returned instead.
            return raiz.getSubcategorias();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public List<Categoria> setCategorias(List<Categoria> categorias) {
        // The id -1 and blank name mark a holder node; the given elements are copied into its
        // subcategories, and the caller's own list is what gets returned.
        Categoria cat = new Categoria(-1, "");
        cat.getSubcategorias().addAll(categorias);
        this.raiz = cat;
        return categorias;
    }

    @Override
    public void liberarMemoria() {
        raiz = null;
    }

    @Override
    public void invalidarCache() {
        raiz = null;
    }

    @Override
    public long getBytesConsumidos() {
        return 0;
    }
}
