/*
 * Builds and hands out lazily created caches: three disk-backed file caches for images, audio and
 * documents, each in its own directory with its own file cap and free-space floor, plus in-memory
 * tag and category caches. Getters are synchronized so each cache is created at most once per
 * instance. The borrar methods wrap invalidation in Completables that do nothing until subscribed,
 * and getConsumoMemoria gathers the disk usage of the three file caches into one ConsumoCache.
 */
package com.cyrerel.audiolib.modelo.datos.cache;

import com.cyrerel.audiolib.modelo.caches.ICacheArchivos;
import com.cyrerel.audiolib.modelo.caches.ICacheCategorias;
import com.cyrerel.audiolib.modelo.caches.ICacheEtiquetas;
import com.cyrerel.audiolib.modelo.datos.cache.archivos.CacheConArchivos;
import com.cyrerel.audiolib.modelo.entidades.cache.ConsumoCache;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioCaches;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.functions.Action;

import java.io.File;

/**
 * Implementación de los repositorios de caches.
 */
public class RepositorioCaches implements IRepositorioCaches {

    /**
     * Maximum number of files each file cache keeps before it evicts its least recently used
     * entries.
     */
    private static final int TOPE_ARCHIVOS_IMAGENES = 20;
    private static final int TOPE_ARCHIVOS_AUDIOS = 50;
    private static final int TOPE_ARCHIVOS_DOCUMENTOS = 20;
    /**
     * Free disk space, in bytes, that each file cache tries to keep: 10 * 1024 * 1024 = 10485760,
     * that is 10 MiB.
     */
    private static final long MINIMO_LIBRE_IMAGENES = 10 * 1024 * 1024L;
    private static final long MINIMO_LIBRE_AUDIOS = 10 * 1024 * 1024L;
    private static final long MINIMO_LIBRE_DOCUMENTOS = 10 * 1024 * 1024L;

    private static final String DIR_IMAGENES = "imagenes";
    private static final String DIR_AUDIOS = "audios";
    private static final String DIR_DOCUMENTOS = "documentos";

    private ICacheCategorias cacheCategorias;
    private ICacheEtiquetas cacheEtiquetas;
    private ICacheArchivos cacheImagenes;
    private ICacheArchivos cacheAudios;
    private ICacheArchivos cacheDocumentos;

    /**
     * The base folder comes from the OS name: the AppData environment variable when os.name
     * contains WIN, otherwise user.home plus /Library/Application Support; the cache lives in
     * base/audiolib/tipo, for example user.home/Library/Application Support/audiolib/audios.
     */
    private ICacheArchivos nuevaCache(String tipo, int topeArchivos, long minimoLibre) {
        String sistema = System.getProperty("os.name").toUpperCase();
        String almacen;
        if(sistema.contains("WIN")) {
            almacen = System.getenv("AppData");
        } else {
            almacen = System.getProperty("user.home");
            almacen += "/Library/Application Support";
        }
        File miAlmacen = new File(new File(almacen, "audiolib"), tipo);
        // The directory must exist before the file cache is built, because its constructor lists
        // this folder straight away.
        if(!miAlmacen.exists()) {
            miAlmacen.mkdirs();
        }
        // Building CacheConArchivos scans the directory, keeping files with integer names as
        // entries and deleting any other file.
        return new CacheConArchivos(new RepositorioArchivos(miAlmacen), topeArchivos, minimoLibre);
    }

    /**
     * Synchronized so that concurrent first calls share a single instance instead of each building
     * its own.
     */
    @Override
    public synchronized ICacheArchivos getCacheImagenes() {
        if(cacheImagenes == null) {
            cacheImagenes = nuevaCache(DIR_IMAGENES, TOPE_ARCHIVOS_IMAGENES, MINIMO_LIBRE_IMAGENES);
        }
        return cacheImagenes;
    }

    @Override
    public synchronized ICacheArchivos getCacheAudios() {
        if(cacheAudios == null) {
            cacheAudios = nuevaCache(DIR_AUDIOS, TOPE_ARCHIVOS_AUDIOS, MINIMO_LIBRE_AUDIOS);
        }
        return cacheAudios;
    }

    @Override
    public synchronized ICacheArchivos getCacheDocumentos() {
        if(cacheDocumentos == null) {
            cacheDocumentos = nuevaCache(DIR_DOCUMENTOS, TOPE_ARCHIVOS_DOCUMENTOS, MINIMO_LIBRE_DOCUMENTOS);
        }
        return cacheDocumentos;
    }

    @Override
    public synchronized ICacheEtiquetas getCacheEtiquetas() {
        if(cacheEtiquetas == null) {
            cacheEtiquetas = new CacheEtiquetas();
        }
        return cacheEtiquetas;
    }

    @Override
    public synchronized ICacheCategorias getCacheCategorias() {
        if(cacheCategorias == null) {
            cacheCategorias = new CacheCategorias();
        }
        return cacheCategorias;
    }

    @Override
    public Completable borrarImagenes() {
        // The action runs on subscription, not when this method is called, and invalidating
        // deletes every file in the image directory.
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                getCacheImagenes().invalidarCache();
            }
        });
    }

    @Override
    public Completable borrarAudios() {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                getCacheAudios().invalidarCache();
            }
        });
    }

    @Override
    public Completable borrarDocumentos() {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                getCacheDocumentos().invalidarCache();
            }
        });
    }

    @Override
    public Completable borrarCategorias() {
        // Only drops the in-memory category root; getCategorias then returns an empty list until
        // categories are set again.
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                getCacheCategorias().invalidarCache();
            }
        });
    }

    @Override
    public Single<ConsumoCache> getConsumoMemoria() {
        // Each getter may create its cache on first use, so subscribing can also create
        // directories; the tag and category caches are not included in the result.
        return Single.create(new SingleOnSubscribe<ConsumoCache>() {
            @Override
            public void subscribe(SingleEmitter<ConsumoCache> emitter) {
                ConsumoCache consumoCache = new ConsumoCache();
                consumoCache.setBytesImagenes(getCacheImagenes().getBytesConsumidos());
                consumoCache.setBytesAudios(getCacheAudios().getBytesConsumidos());
                consumoCache.setBytesDocumentos(getCacheDocumentos().getBytesConsumidos());
                emitter.onSuccess(consumoCache);
            }
        });
    }
}
