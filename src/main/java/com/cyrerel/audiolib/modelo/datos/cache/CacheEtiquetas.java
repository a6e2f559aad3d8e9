/*
 * Holds tags in one in-memory list that is refilled on set and emptied by both clearing calls;
 * byte usage is reported as zero.
 */
package com.cyrerel.audiolib.modelo.datos.cache;

import com.cyrerel.audiolib.modelo.caches.ICacheEtiquetas;
import com.cyrerel.audiolib.modelo.entidades.tienda.Etiqueta;

import java.util.LinkedList;
import java.util.List;

public class CacheEtiquetas implements ICacheEtiquetas {

    private final LinkedList<Etiqueta> mEtiquetas;

    public CacheEtiquetas() {
        mEtiquetas = new LinkedList<Etiqueta>();
    }

    @Override
    public List<Etiqueta> setEtiquetas(List<Etiqueta> entidades) {
        // Clearing first makes this a replace rather than an append, and the internal list is
        // returned, so a later clear also empties what callers received.
        mEtiquetas.clear();
        mEtiquetas.addAll(entidades);
        return mEtiquetas;
    }

    @Override
    public List<Etiqueta> getEtiquetas() {
        return mEtiquetas;
    }

    @Override
    public void liberarMemoria() {
        mEtiquetas.clear();
    }

    @Override
    public void invalidarCache() {
        mEtiquetas.clear();
    }

    @Override
    public long getBytesConsumidos() {
        return 0;
    }
}
