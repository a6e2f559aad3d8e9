package com.cyrerel.audiolib.modelo.entidades.configuracion;

import java.io.InputStream;

/**
 * Downloaded file: its stream, which the caller must close, and its length (-1 when unknown).
 */
public class ArchivoDescarga {

    private InputStream inputStream;
    /**
     * The producer sets this; -1 means the length is unknown, so it cannot be used as a byte total
     * then.
     */
    private long contentLength;

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
}
