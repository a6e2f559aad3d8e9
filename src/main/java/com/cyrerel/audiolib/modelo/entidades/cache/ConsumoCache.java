/*
 * Mutable holder of the byte counts for cached images, audio and documents. Each count starts at
 * zero, and the total is computed on demand.
 */
package com.cyrerel.audiolib.modelo.entidades.cache;

public class ConsumoCache {

    private long bytesImagenes;
    private long bytesAudios;
    private long bytesDocumentos;

    public long getBytesImagenes() {
        return bytesImagenes;
    }

    public void setBytesImagenes(long bytesImagenes) {
        this.bytesImagenes = bytesImagenes;
    }

    public long getBytesAudios() {
        return bytesAudios;
    }

    public void setBytesAudios(long bytesAudios) {
        this.bytesAudios = bytesAudios;
    }

    public long getBytesDocumentos() {
        return bytesDocumentos;
    }

    public void setBytesDocumentos(long bytesDocumentos) {
        this.bytesDocumentos = bytesDocumentos;
    }

    /**
     * Sums through the getters on every call, so it reflects the latest setter values: 1000 + 2500
     * + 500 gives 4000. A sum beyond Long.MAX_VALUE wraps to a negative number.
     */
    public long getBytesTotales() {
        return getBytesImagenes() + getBytesAudios() + getBytesDocumentos();
    }
}
