package com.cyrerel.audiolib.modelo.caches;

import com.cyrerel.audiolib.modelo.entidades.tienda.Categoria;

import java.util.List;

/**
 * Cache de categorías.
 */
public interface ICacheCategorias extends Cache {

    /**
     * Obtiene la lista de categorías guardada en el caché o null si no existe.
     *
     * @return La lista de categorías o null.
     */
    List<Categoria> getCategorias();

    /**
     * Guarda la lista de categorías pasada en el caché. Devuelve una lista con la misma referencia para
     * ser usada en la cadena de observables.
     *
     * @param categorias La lista de categorías a guardar.
     * @return La misma referencia.
     */
    List<Categoria> setCategorias(List<Categoria> categorias);

}
