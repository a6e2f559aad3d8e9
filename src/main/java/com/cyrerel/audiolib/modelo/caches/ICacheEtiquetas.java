package com.cyrerel.audiolib.modelo.caches;

import com.cyrerel.audiolib.modelo.entidades.tienda.Etiqueta;

import java.util.List;

/**
 * Cache de etiquetas.
 */
public interface ICacheEtiquetas extends Cache {

    /**
     * Guarda la lista de etiquetas en el caché. Devolverá la misma referencia para ser encadenada
     * a otras operaciones.
     *
     * @param etiquetas La lista de etiquetas a guardar.
     * @return La misma referencia.
     */
    List<Etiqueta> setEtiquetas(List<Etiqueta> etiquetas);

    /**
     * Obtiene la lista de etiquetas almacenadas en el caché o null si no existe.
     *
     * @return La lista de etiquetas del caché o null.
     */
    List<Etiqueta> getEtiquetas();

}
