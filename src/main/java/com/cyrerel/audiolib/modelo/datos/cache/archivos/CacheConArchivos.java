package com.cyrerel.audiolib.modelo.datos.cache.archivos;

import com.cyrerel.audiolib.modelo.caches.ICacheArchivos;
import com.cyrerel.audiolib.modelo.datos.cache.RepositorioArchivos;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * Keeps the ids of cached files in most recently used order: first is newest, last is evicted
 * first.
 */
public class CacheConArchivos implements ICacheArchivos {

    protected LinkedList<Integer> elementos;

    protected final RepositorioArchivos respaldo;
    protected final int topeArchivos;
    protected final long minimoLibre;

    public CacheConArchivos(RepositorioArchivos respaldo, int topeArchivos, long minimoLibre){
        this.respaldo = respaldo;
        this.topeArchivos = topeArchivos;
        this.minimoLibre = minimoLibre;
        cargarElementos();
    }

    /**
     * File names must be plain integers; any other file in the directory is deleted on load.
     */
    protected void cargarElementos() {
        elementos = new LinkedList<Integer>();
        for (String archivo : respaldo.getArchivos()) {
            try {
                int id = Integer.parseInt(archivo);
                elementos.add(id);
            } catch (NumberFormatException nfe) {
                respaldo.borrarArchivo(archivo);
            }
        }
    }

    @Override
    public synchronized InputStream getElemento(int id) {
        // Removing then re-adding at the head moves a hit to the front; a file that can no longer
        // be opened is dropped from the list.
        if (elementos.remove(Integer.valueOf(id))) {
            InputStream salida = respaldo.getArchivo(String.valueOf(id));
            if (salida != null) {
                // Si se produce algún error accediendo al archivo, la entidad es borrada
                // Esto puede suceder si por ejemplo alguien borra todos los archivos a través de un terminal
                elementos.addFirst(id);
            }
            return salida;
        }
        return null;
    }

    @Override
    public synchronized InputStream putElemento(int id, InputStream contenido) throws IOException {
        // Removed first so that a rewrite of the same id never counts twice against the limit.
        elementos.remove(Integer.valueOf(id));
        // Room is left for the new file, so the count never passes the limit. If space stays
        // short after evicting everything, the content is not stored and the original stream is
        // returned.
        if (comprobarElementosYEspacio(topeArchivos - 1)) {
            try {
                respaldo.putArchivo(String.valueOf(id), contenido);
                elementos.addFirst(id);
                // getElemento opens a new stream, since putArchivo has already closed contenido.
                return getElemento(id); // Se devuelve el flujo del archivo ya guardado
            } catch (IOException ioe) {
                respaldo.borrarArchivo(String.valueOf(id)); // Por si ha fallado a medio escribir
                throw ioe;
            }
        }
        return contenido;
    }

    @Override
    public synchronized void eliminarElemento(int id) {
        elementos.remove(Integer.valueOf(id));
        respaldo.borrarArchivo(String.valueOf(id));
    }

    protected boolean comprobarElementosYEspacio(int umbral) {
        // Evicts the oldest until the count is within the limit and the free space reaches the
        // minimum, or the list is empty.
        while (elementos.size() > umbral ||
                (!elementos.isEmpty() && respaldo.bytesLibres() < minimoLibre)) {
            eliminarElemento(elementos.getLast());
        }
        return respaldo.bytesLibres() >= minimoLibre;
    }

    @Override
    public void liberarMemoria() {
        // Sin implementar!
    }

    @Override
    public synchronized void invalidarCache() {
        elementos.clear();
        respaldo.liberar();
    }

    @Override
    public long getBytesConsumidos() {
        return respaldo.getBytesOcupados();
    }
}
