package com.cyrerel.audiolib.modelo.caches;

/**
 * Interface común de las implementaciones cache.
 */
public interface Cache {

    /**
     * Libera la memoria de los objetos de este caché, pero sin borrar la información ya obtenida.
     */
    void liberarMemoria();

    /**
     * Borra toda la información guardada.
     */
    void invalidarCache();

    /**
     * Obtiene el tamaño del caché. Esto permite de forma genérica conocer el uso de memoria.
     *
     * @return Los bytes consumidos por este caché.
     */
    long getBytesConsumidos();

}
