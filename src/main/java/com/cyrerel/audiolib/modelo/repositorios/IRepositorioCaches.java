/*
 * Groups the app's caches: file caches for images, audios and documents, plus tag and category
 * caches. It also reports memory usage and clears each kind separately.
 */
package com.cyrerel.audiolib.modelo.repositorios;

import com.cyrerel.audiolib.modelo.caches.ICacheArchivos;
import com.cyrerel.audiolib.modelo.caches.ICacheCategorias;
import com.cyrerel.audiolib.modelo.caches.ICacheEtiquetas;
import com.cyrerel.audiolib.modelo.entidades.cache.ConsumoCache;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface IRepositorioCaches {
	ICacheArchivos getCacheImagenes();

	ICacheArchivos getCacheAudios();

	ICacheArchivos getCacheDocumentos();

	ICacheEtiquetas getCacheEtiquetas();

	ICacheCategorias getCacheCategorias();

	/**
	 * The result is returned through a Single, so callers subscribe to read it.
	 */
	Single<ConsumoCache> getConsumoMemoria();

	Completable borrarImagenes();

	Completable borrarAudios();

	Completable borrarDocumentos();

	Completable borrarCategorias();
}
