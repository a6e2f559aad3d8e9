/*
 * Image cache keyed by acquisition id that stores raw bytes as a ByteBuffer and is Closeable;
 * getImagen returns a Maybe, so a miss completes empty.
 */
package com.cyrerel.audiolib.modelo.repositorios;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;

import java.io.Closeable;
import java.nio.ByteBuffer;

public interface IRepositorioCacheImagenes extends Closeable {
	Completable putImagen(final int idAdquisicion, final ByteBuffer imagen);

	Maybe<ByteBuffer> getImagen(final int idAdquisicion);
}
