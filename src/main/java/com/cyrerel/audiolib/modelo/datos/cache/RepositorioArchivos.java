/*
 * Wraps one directory as a flat file store keyed by file name: callers write a stream into a named
 * file, read it back, delete it or wipe all files, and query free and used bytes.
 */
package com.cyrerel.audiolib.modelo.datos.cache;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RepositorioArchivos {

    private final File almacen;

    public RepositorioArchivos(File almacen) {
        this.almacen = almacen;
    }

    public String[] getArchivos() {
        return almacen.list();
    }

    public long bytesLibres() {
        return almacen.getFreeSpace();
    }

    /**
     * Sums only regular files directly inside the directory; subdirectories and their contents are
     * not counted.
     */
    public long getBytesOcupados() {
        long ocupado = 0;
        for(File archivo : almacen.listFiles()) {
            if(archivo.isFile()) {
                ocupado += archivo.length();
            }
        }
        return ocupado;
    }

    public void putArchivo(String nombre, InputStream contenido) throws IOException {
        File archivo = new File(almacen, nombre);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(archivo);
            // Both streams are closed in finally, including the caller's input, so the caller must
            // not reuse it; a failed write can leave a partial file behind.
            volcar(contenido, fos);
        } finally {
            cierreSilencioso(contenido);
            cierreSilencioso(fos);
        }
    }

    public void borrarArchivo(String nombre) {
        File archivo = new File(almacen, nombre);
        borrarArchivo(archivo);
    }

    private void borrarArchivo(File archivo) {
        if (archivo.isFile()) {
            boolean borrado = archivo.delete();
            if (!borrado) {
                // If deletion fails now, the file is scheduled for deletion when the JVM exits.
                archivo.deleteOnExit();
            }
        }
    }

    /**
     * Returns null instead of throwing when the file cannot be opened; the caller owns and must
     * close the returned stream.
     */
    public InputStream getArchivo(String nombre) {
        File archivo = new File(almacen, nombre);
        InputStream salida = null;
        try {
            salida = new FileInputStream(archivo);
        } catch (FileNotFoundException e) {
            // Si el archivo no existe se devuelve null
        }
        return salida;
    }

    public void liberar() {
        // Subdirectories survive, since the per-file delete checks isFile.
        for(File archivo : almacen.listFiles()) {
            borrarArchivo(archivo);
        }
    }

    // ---------------- //
    // Métodos privados //
    // ---------------- //

    private static void cierreSilencioso(Closeable stream) {
        try {
            if(stream != null) {
                stream.close();
            }
        } catch (IOException ioe) {
            // Silencio!
        }
    }

    private static void volcar(InputStream entrada, OutputStream salida) throws IOException {
        int leido;
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1; for example, a 10000-byte input is
        // written as 4096, 4096 and 1808 bytes.
        while ((leido = entrada.read(buffer)) != -1) {
            salida.write(buffer, 0, leido);
        }
    }
}
