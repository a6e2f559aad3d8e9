package com.cyrerel.audiolib.modelo.caches;

import java.io.IOException;
import java.io.InputStream;

/**
 * Cache de archivos.
 */
public interface ICacheArchivos extends Cache {

    /**
     * Retorna el fluido para acceder al archivo guardado. Este deberá ser cerrado para evitar bloqueos.
     *
     * @param clave La clave con la que el archivo fue insertado.
     * @return El fluido para leer el archivo o null si no existe.
     */
    InputStream getElemento(int clave);

    /**
     * Guarda un fluido con su clave indicada en el caché. Devuelve un fluido para leer el contenido,
     * sin tener que usar {@link #getElemento(int)}.
     *
     * @param clave El nombre del documento con el cual referenciar la clave.
     * @param datos El fluido que contiene los datos.
     * @return Un fluido que permite leer por primera vez el documento.
     * @throws IOException Algo fue mal durante la operación.
     */
    InputStream putElemento(int clave, InputStream datos) throws IOException;

    /**
     * Elimina el elemento deseado del caché.
     *
     * @param clave La clave con la que fue insertado.
     */
    void eliminarElemento(int clave);

}
