/*
 * Looks up categories in a tree that hangs from one root Categoria. It walks subcategory lists
 * recursively, either to find a node by id or to find the parent that lists that id as a direct
 * child. The tree is only read, and each lookup returns null when no node has the id.
 */
package com.cyrerel.audiolib.modelo;

import com.cyrerel.audiolib.modelo.entidades.tienda.Categoria;

public class ManejadorCategorias {
    private final Categoria raiz;

    public ManejadorCategorias(Categoria raiz) {
        this.raiz = raiz;
    }

    public Categoria getRaiz() {
        return raiz;
    }

    public Categoria buscarCategoria(int id) {
        return buscarCategoria(raiz, id);
    }

    /**
     * Depth-first and pre-order: a node is checked before its children, so if ids repeat, the
     * first one reached wins.
     */
    private static Categoria buscarCategoria(Categoria nodo, int id) {
        if (nodo.getId() == id) {
            return nodo;
        } else {
            for (Categoria c : nodo.getSubcategorias()) {
                Categoria res = buscarCategoria(c, id);
                if (res != null) {
                    return res;
                }
            }
            return null;
        }
    }

    public Categoria getCategoriaPadre(int id) {
        if (id == raiz.getId()) {
            return null;
        }
        return buscarCategoriaPadre(raiz, id);
    }

    public Categoria getCategoriaPadre(Categoria categoria) {
        return getCategoriaPadre(categoria.getId());
    }

    /**
     * Checks all direct children before descending a level, and returns null if the id is nowhere
     * below this node.
     */
    private static Categoria buscarCategoriaPadre(Categoria raiz, int id) {
        for (Categoria c : raiz.getSubcategorias()) {
            if (c.getId() == id) {
                return raiz;
            }
        }
        for (Categoria c : raiz.getSubcategorias()) {
            Categoria padre = buscarCategoriaPadre(c, id);
            if (padre != null) {
                return padre;
            }
        }
        return null;
    }
}
