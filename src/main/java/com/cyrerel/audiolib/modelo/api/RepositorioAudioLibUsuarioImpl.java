/*
 * Bridges the app's repository interface to a Retrofit user API, turning each blocking call into
 * an RxJava Single or Completable that does its work only when subscribed. Each request runs
 * through `Call.execute()` on the subscribing thread, and a successful body is turned into a
 * domain object by a mapper. Failures are thrown inside `subscribe`, so RxJava delivers them as
 * `onError`. Binary content is read through per-type file caches before going to the network, and
 * audio and document streams are decrypted after that lookup. Categories and tags are fetched once
 * and kept in their caches, with categories rebuilt into a parent/child tree first.
 */
package com.cyrerel.audiolib.modelo.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadAudio;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadCategoria;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadClave;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadCompra;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadDatosFiscales;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadDocumento;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadEstadoCompra;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadEtiqueta;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadListaPaginada;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadMiCompra;
import com.cyrerel.audiolib.modelo.api.entidades.ErrorDatosFiscales;
import com.cyrerel.audiolib.modelo.api.entidades.RespuestaProducto;
import com.cyrerel.audiolib.modelo.api.mapeadores.MapeadorAudio;
import com.cyrerel.audiolib.modelo.api.mapeadores.MapeadorClave;
import com.cyrerel.audiolib.modelo.api.mapeadores.MapeadorCompra;
import com.cyrerel.audiolib.modelo.api.mapeadores.MapeadorDatosFiscales;
import com.cyrerel.audiolib.modelo.api.mapeadores.MapeadorDocumento;
import com.cyrerel.audiolib.modelo.api.mapeadores.MapeadorEstadoCompra;
import com.cyrerel.audiolib.modelo.api.mapeadores.MapeadorEtiqueta;
import com.cyrerel.audiolib.modelo.api.mapeadores.MapeadorFactura;
import com.cyrerel.audiolib.modelo.api.mapeadores.MapeadorListaPaginada;
import com.cyrerel.audiolib.modelo.api.mapeadores.MapeadorListaProductos;
import com.cyrerel.audiolib.modelo.api.mapeadores.MapeadorProducto;
import com.cyrerel.audiolib.modelo.api.usuario.IApiUsuario;
import com.cyrerel.audiolib.modelo.caches.ICacheArchivos;
import com.cyrerel.audiolib.modelo.caches.ICacheCategorias;
import com.cyrerel.audiolib.modelo.caches.ICacheEtiquetas;
import com.cyrerel.audiolib.modelo.datos.cifrado.Descifrador;
import com.cyrerel.audiolib.modelo.entidades.configuracion.ArchivoDescarga;
import com.cyrerel.audiolib.modelo.entidades.configuracion.DatosFiscales;
import com.cyrerel.audiolib.modelo.entidades.configuracion.Factura;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionCodigoDescuento;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionDatosFiscales;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionWeb;
import com.cyrerel.audiolib.modelo.entidades.paginacion.ListaPaginada;
import com.cyrerel.audiolib.modelo.entidades.paginacion.ParametrosPaginacion;
import com.cyrerel.audiolib.modelo.entidades.producto.Audio;
import com.cyrerel.audiolib.modelo.entidades.producto.Documento;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;
import com.cyrerel.audiolib.modelo.entidades.tienda.Categoria;
import com.cyrerel.audiolib.modelo.entidades.tienda.Compra;
import com.cyrerel.audiolib.modelo.entidades.tienda.EstadoCompra;
import com.cyrerel.audiolib.modelo.entidades.tienda.Etiqueta;
import com.cyrerel.audiolib.modelo.entidades.tienda.ParametrosPaginacionCategoria;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioApiUsuario;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioTextos;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class RepositorioAudioLibUsuarioImpl implements IRepositorioApiUsuario{

    /**
     * Log tag set to the simple class name.
     */
    public final static String TAG = RepositorioAudioLibUsuarioImpl.class.getSimpleName();

    private final IApiUsuario api;
    /**
     * Built here from the same API instance and shared by the product-list mapper and
     * `getFichaProducto` to translate author data in product responses.
     */
    private final CacheAutores cacheAutores;
    private final ICacheCategorias cacheCategorias;
    private final ICacheEtiquetas cacheEtiquetas;
    private final ICacheArchivos cacheImagenes;
    private final ICacheArchivos cacheAudios;
    private final ICacheArchivos cacheDocumentos;
    /**
     * Maps a paged product response to a paged domain list, filling authors through
     * `cacheAutores`.
     */
    private final MapeadorListaPaginada<RespuestaProducto, Producto> mMapeador;
    private final MapeadorProducto mProducto;
    private final MapeadorEtiqueta mEtiqueta;
    private final MapeadorCompra mCompra;
    private final MapeadorEstadoCompra mEstadoCompra;
    private final MapeadorDatosFiscales mDatosFiscales;
    private final MapeadorDocumento mDocumento;
    private final MapeadorAudio mAudio;
    private final MapeadorClave mClave;
    /**
     * Used only to parse the JSON error body returned when saving tax data fails.
     */
    private final ObjectMapper objectMapper;
    /**
     * Maps a paged list of purchases into a paged list of invoices, each item going through a
     * `MapeadorFactura`.
     */
    private final MapeadorListaPaginada<EntidadMiCompra, Factura> mFacturas;
    /**
     * Supplies user-facing messages, such as the text for an invalid discount code.
     */
    private final IRepositorioTextos rTextos;

    /**
     * Only the API, the text repository and the caches are injected; every mapper is created here.
     */
    public RepositorioAudioLibUsuarioImpl(IApiUsuario api, IRepositorioTextos rTextos, ICacheCategorias cacheCategorias,
                                          ICacheEtiquetas cacheEtiquetas, ICacheArchivos cacheImagenes,
                                          ICacheArchivos cacheAudios, ICacheArchivos cacheDocumentos) {
        this.api = api;
        this.rTextos = rTextos;
        // `mProducto` and `cacheAutores` must be assigned before `mMapeador`, because both are
        // passed into its constructor and would still be null otherwise.
        this.mProducto = new MapeadorProducto();
        this.cacheAutores = new CacheAutores(api);
        this.mMapeador = new MapeadorListaProductos(mProducto, cacheAutores);
        this.cacheCategorias = cacheCategorias;
        this.cacheEtiquetas = cacheEtiquetas;
        this.cacheImagenes = cacheImagenes;
        this.cacheAudios = cacheAudios;
        this.cacheDocumentos = cacheDocumentos;
        this.mEtiqueta = new MapeadorEtiqueta();
        this.mCompra = new MapeadorCompra();
        this.mEstadoCompra = new MapeadorEstadoCompra();
        this.mDatosFiscales = new MapeadorDatosFiscales();
        this.mDocumento = new MapeadorDocumento();
        this.mAudio = new MapeadorAudio();
        this.mClave = new MapeadorClave();
        this.mFacturas = new MapeadorListaPaginada<>(new MapeadorFactura());
        this.objectMapper = new ObjectMapper();
    }

    @Override
    public Single<ListaPaginada<Producto>> getProductos(final ParametrosPaginacionCategoria parametros) {
        // The endpoint is chosen and executed only on subscription, so each subscription makes a
        // fresh request.
        return Single.create(new SingleOnSubscribe<ListaPaginada<Producto>>() {
            @Override
            public void subscribe(SingleEmitter<ListaPaginada<Producto>> singleEmitter) throws Exception {
                Call<EntidadListaPaginada<RespuestaProducto>> llamada;
                // Picks one of four endpoint overloads by which filters are non-null, for example
                // category 3 with no search text calls `getProductos(3, pagina)`, and neither
                // filter calls `getProductos(pagina)`.
                if (parametros.getCategoria() != null) {
                    if (parametros.getBusqueda() != null) {
                        llamada = api.getProductos(parametros.getCategoria(), parametros.getBusqueda(), parametros.getPagina());
                    } else {
                        llamada = api.getProductos(parametros.getCategoria(), parametros.getPagina());
                    }
                } else {
                    if (parametros.getBusqueda() != null) {
                        llamada = api.getProductos(parametros.getBusqueda(), parametros.getPagina());
                    } else {
                        llamada = api.getProductos(parametros.getPagina());
                    }
                }
                // Blocks the subscribing thread until the HTTP response arrives.
                Response<EntidadListaPaginada<RespuestaProducto>> respuesta = llamada.execute();
                if (respuesta.isSuccessful()) {
                    singleEmitter.onSuccess(mMapeador.mapear(respuesta.body()));
                } else {
                    // Thrown inside `subscribe`, so the Single fails with this `IOException`
                    // carrying the HTTP code and reason text.
                    throw new IOException(respuesta.code() + " - " + respuesta.message());
                }
            }
        });
    }

    @Override
    public Single<ListaPaginada<Producto>> getMisProductos(final ParametrosPaginacionCategoria parametros) {
        // Same branching as `getProductos`, but against the user's own products endpoints.
        return Single.create(new SingleOnSubscribe<ListaPaginada<Producto>>() {
            @Override
            public void subscribe(SingleEmitter<ListaPaginada<Producto>> singleEmitter) throws Exception {
                Call<EntidadListaPaginada<RespuestaProducto>> llamada;
                if (parametros.getCategoria() != null) {
                    if (parametros.getBusqueda() != null) {
                        llamada = api.getMisProductos(parametros.getCategoria(), parametros.getBusqueda(), parametros.getPagina());
                    } else {
                        llamada = api.getMisProductos(parametros.getCategoria(), parametros.getPagina());
                    }
                } else {
                    if (parametros.getBusqueda() != null) {
                        llamada = api.getMisProductos(parametros.getBusqueda(), parametros.getPagina());
                    } else {
                        llamada = api.getMisProductos(parametros.getPagina());
                    }
                }
                Response<EntidadListaPaginada<RespuestaProducto>> respuesta = llamada.execute();
                if (respuesta.isSuccessful()) {
                    singleEmitter.onSuccess(mMapeador.mapear(respuesta.body()));
                } else {
                    throw new IOException(respuesta.code() + " - " + respuesta.message());
                }
            }
        });
    }

    @Override
    public Single<Producto> getFichaProducto(final int idProducto) {
        return Single.create(new SingleOnSubscribe<Producto>() {
            @Override
            public void subscribe(SingleEmitter<Producto> singleEmitter) throws Exception {
                // The request is made only when subscribed.
                Response<RespuestaProducto> respuesta = api.getFichaProducto(idProducto).execute();
                if (respuesta.isSuccessful()) {
                    RespuestaProducto rProducto = respuesta.body();
                    Producto producto = mProducto.mapear(rProducto);
                    // Replaces the authors set by the product mapper with the result of
                    // translating the response's author data through `cacheAutores`.
                    producto.setAutores(cacheAutores.traducir(rProducto.getAutores()));
                    singleEmitter.onSuccess(producto);
                } else {
                    throw new IOException(respuesta.code() + " - " + respuesta.message());
                }
            }
        });
    }

    /**
     * Exposes a response body as its byte stream; the inverse direction is not supported and
     * throws.
     */
    private final Mapeador<ResponseBody, InputStream> mapeadorBinario = new Mapeador<ResponseBody, InputStream>() {
        @Override
        public InputStream mapear(ResponseBody objeto) {
            return objeto.byteStream();
        }

        @Override
        public ResponseBody mapearInverso(InputStream objeto) {
            throw new UnsupportedOperationException("Operación no implementada");
        }
    };

    @Override
    public Single<InputStream> getImagen(int idImagen) {
        // The `Call` is created when this method is invoked, not when the Single is subscribed.
        return getContenidoCacheado(idImagen, cacheImagenes, api.getImagen(idImagen));
    }

    @Override
    public Single<InputStream> getContenidoAudio(int idAudio, String claveHex) {
        // The key in hex is used to decrypt the stream the cache returns, whether it came from a
        // hit or a fresh download.
        return getContenidoCacheadoCifrado(idAudio, claveHex, cacheAudios, api.getContenidoAudio(idAudio));
    }

    @Override
    public Completable invalidarContenidoAudio(final int idAudio) {
        // Nothing is removed until the Completable is subscribed; it then drops the cached entry
        // and completes.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                cacheAudios.eliminarElemento(idAudio);
                emitter.onComplete();
            }
        });
    }

    @Override
    public Single<InputStream> getContenidoDocumento(int idDocumento, String claveHex) {
        return getContenidoCacheadoCifrado(idDocumento, claveHex, cacheDocumentos,
                api.getContenidoDocumento(idDocumento));
    }

    @Override
    public Completable invalidarContenidoDocumento(final int idDocumento) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                cacheDocumentos.eliminarElemento(idDocumento);
                emitter.onComplete();
            }
        });
    }

    /**
     * Cache-first read: a stored stream is emitted without any network call. On a miss the body is
     * downloaded and handed to the cache, and the stream that `putElemento` returns is emitted,
     * not the raw body.
     */
    private Single<InputStream> getContenidoCacheado(final int idElemento, final ICacheArchivos cache, final Call<ResponseBody> llamada) {
        return Single.create(new SingleOnSubscribe<InputStream>() {
            @Override
            public void subscribe(SingleEmitter<InputStream> emitter) throws Exception {
                InputStream salida = cache.getElemento(idElemento);
                if (salida == null) {
                    Response<ResponseBody> respuesta = llamada.execute();
                    if (respuesta.isSuccessful()) {
                        salida = cache.putElemento(idElemento, mapeadorBinario.mapear(respuesta.body()));
                    } else {
                        // Unlike the list methods, a failed download ends with `ExcepcionWeb`; the
                        // error body is not read.
                        throw new ExcepcionWeb(respuesta.code(), respuesta.message());
                    }
                }
                emitter.onSuccess(salida);
            }
        });
    }

    /**
     * Decryption is chained after the cached read, so the cache is fed the bytes exactly as the
     * server sends them and every read, hit or miss, goes through `Descifrador`.
     */
    private Single<InputStream> getContenidoCacheadoCifrado(final int idElemento, final String claveHex, final ICacheArchivos cache, final Call<ResponseBody> op) {
        return getContenidoCacheado(idElemento, cache, op).map(new Function<InputStream, InputStream>() {
            @Override
            public InputStream apply(InputStream stream) {
                return Descifrador.salidaEnClaro(claveHex, stream);
            }
        });
    }

    /**
     * Synchronized so concurrent subscribers cannot both find the cache empty and fetch at the
     * same time. An empty cached list counts as not loaded, so an empty server result is requested
     * again on the next call.
     */
    private synchronized List<Categoria> obtenerCategorias() throws IOException {
        List<Categoria> ancestros = cacheCategorias.getCategorias();

        if (ancestros.isEmpty()) {
            Response<List<EntidadCategoria>> respuesta = api.getCategorias().execute();
            if (!respuesta.isSuccessful()) {
                throw new IOException(respuesta.code() + " - " + respuesta.message());
            }
            // The list that `setCategorias` returns is what gets emitted, so callers receive
            // whatever the cache hands back.
            ancestros = cacheCategorias.setCategorias(organizarCategorias(respuesta.body()));
        }

        return ancestros;
    }

    /**
     * Rebuilds the flat server list into a tree. The map indexes every category seen by id, and
     * only categories without a parent go into the returned root list, in the order they appear; a
     * null input gives an empty list.
     */
    private static List<Categoria> organizarCategorias(List<EntidadCategoria> entidades) {
        TreeMap<Integer, Categoria> categorias = new TreeMap<Integer, Categoria>();
        LinkedList<Categoria> ancestros = new LinkedList<Categoria>();

        if (entidades != null) {
            for (EntidadCategoria entidad : entidades) {
                actualizarCategoria(categorias, entidad, ancestros);
            }
        }
        return ancestros;
    }

    /**
     * Order-independent: a child may come before its parent. For input [{id 5, padre 2}, {id 2,
     * padre null}], id 5 creates a placeholder 2 with an empty title and joins its subcategories;
     * then id 2 finds that placeholder, gets its real title and is added to the roots.
     */
    private static void actualizarCategoria(TreeMap<Integer, Categoria> categorias, EntidadCategoria entidad, LinkedList<Categoria> ancestros) {
        Categoria categoria = categorias.get(entidad.getId());
        if (categoria == null) {
            categoria = new Categoria(entidad.getId(), entidad.getTitulo());
            categorias.put(entidad.getId(), categoria);
        } else {
            // The category already exists as a placeholder made by one of its children, so only
            // the title is filled in.
            categoria.setTitulo(entidad.getTitulo());
        }
        // An id listed twice is added to its parent's subcategories or to the root list twice.
        if (entidad.getPadre() != null) {
            actualizarPadre(categorias, categoria, entidad.getPadre());
        } else {
            ancestros.add(categoria);
        }
    }

    /**
     * A parent id that never appears as an entry of its own stays an untitled placeholder outside
     * the root list, so its subtree is not reachable from the result.
     */
    private static void actualizarPadre(TreeMap<Integer, Categoria> categorias, Categoria categoria, int idPadre) {
        Categoria padre = categorias.get(idPadre);
        if (padre == null) {
            padre = new Categoria(idPadre, "");
            categorias.put(idPadre, padre);
        }
        padre.getSubcategorias().add(categoria);
    }

    /**
     * Same load-once pattern as `obtenerCategorias`: synchronized, and an empty cached list
     * triggers a fetch.
     */
    private synchronized List<Etiqueta> obtenerEtiquetas() throws IOException {
        List<Etiqueta> etiquetas = cacheEtiquetas.getEtiquetas();

        if (etiquetas.isEmpty()) {

            Response<List<EntidadEtiqueta>> respuesta = api.getEtiquetas().execute();
            if (!respuesta.isSuccessful()) {
                throw new IOException(respuesta.code() + " - " + respuesta.message());
            }

            // A success with no body stores an empty list, which the next call treats as not
            // loaded and fetches again.
            List<Etiqueta> listado = Collections.emptyList();
            if (respuesta.body() != null) {
                listado = mEtiqueta.mapear(respuesta.body());
            }
            etiquetas = cacheEtiquetas.setEtiquetas(listado);
        }

        return etiquetas;
    }

    @Override
    public Single<List<Categoria>> getCategorias() {
        return Single.create(new SingleOnSubscribe<List<Categoria>>() {
            @Override
            public void subscribe(SingleEmitter<List<Categoria>> singleEmitter) throws Exception {
                // Any `IOException` from loading becomes the Single's error.
                singleEmitter.onSuccess(obtenerCategorias());
            }
        });
    }

    @Override
    public Single<List<Etiqueta>> getEtiquetas() {
        return Single.create(new SingleOnSubscribe<List<Etiqueta>>() {
            @Override
            public void subscribe(SingleEmitter<List<Etiqueta>> singleEmitter) throws Exception {
                singleEmitter.onSuccess(obtenerEtiquetas());
            }
        });
    }

    @Override
    public Single<Compra> comprarProducto(final int idVariante, final boolean conPayPal) {
        // The flag only picks the PayPal or the regular purchase endpoint; both receive the same
        // literal second argument.
        return crearSingle(new FabricaLlamadaDefecto<EntidadCompra>() {
            @Override
            public Call<EntidadCompra> crearLlamada() {
                if (conPayPal) {
                    return api.comprarProductoPayPal(idVariante, "E");
                } else {
                    return api.comprarProducto(idVariante, "E");
                }
            }

        }, mCompra);
    }

    @Override
    public Single<Compra> renovarProducto(final int idVariante, final boolean conPayPal) {
        // Mirrors `comprarProducto` with the renewal endpoints.
        return crearSingle(new FabricaLlamadaDefecto<EntidadCompra>() {
            @Override
            public Call<EntidadCompra> crearLlamada() {
                if (conPayPal) {
                    return api.renovarProductoPayPal(idVariante, "E");
                } else {
                    return api.renovarProducto(idVariante, "E");
                }
            }

        }, mCompra);
    }

    @Override
    public Single<Compra> aplicarDescuento(final String codigoDescuento) {
        return crearSingle(new FabricaLlamadaDefecto<EntidadCompra>() {
            @Override
            public Call<EntidadCompra> crearLlamada() {
                return api.canjearDescuento(codigoDescuento);
            }
        }, mCompra).onErrorResumeNext(new Function<Throwable, SingleSource<? extends Compra>>() {
            @Override
            public SingleSource<? extends Compra> apply(Throwable throwable) {
                if (throwable instanceof ExcepcionWeb) {
                    ExcepcionWeb eWeb = (ExcepcionWeb) throwable;
                    if (eWeb.getCodigo() == 400) {
                        return Single.error(new ExcepcionCodigoDescuento(rTextos.codigoDescuentoNoValido()));
                    }
                }
                return Single.error(throwable);
            }
        });
    }

    @Override
    public Single<EstadoCompra> getEstadoTransaccion(final int transaccion) {
        return crearSingle(new FabricaLlamadaDefecto<EntidadEstadoCompra>() {
            @Override
            public Call<EntidadEstadoCompra> crearLlamada() {
                return api.getEstadoTransaccion(transaccion);
            }

        }, mEstadoCompra);
    }

    @Override
    public Single<DatosFiscales> getMisDatosFiscales() {
        return crearSingle(new FabricaLlamadaDefecto<EntidadDatosFiscales>() {
            @Override
            public Call<EntidadDatosFiscales> crearLlamada() {
                return api.getDatosFiscales();
            }

        }, mDatosFiscales);
    }

    @Override
    public Single<DatosFiscales> setMisDatosFiscales(final DatosFiscales datos) {
        // Uses a custom factory so that failures carry per-field messages instead of the default
        // `ExcepcionWeb`.
        return crearSingle(new FabricaLlamada<EntidadDatosFiscales>() {
            @Override
            public Call<EntidadDatosFiscales> crearLlamada() {
                // The domain object is mapped back to the API entity before sending, so the mapper
                // must support `mapearInverso`.
                return api.setDatosFiscales(mDatosFiscales.mapearInverso(datos));
            }

            @Override
            public void procesarError(int codigo, String mensaje, String cuerpoError) throws Exception {
                ErrorDatosFiscales errores = objectMapper.readValue(cuerpoError, ErrorDatosFiscales.class);
                // Arguments follow the constructor's order (NIF, name, address, phone, postal
                // code, city, country), each the first message for that field, or null.
                throw new ExcepcionDatosFiscales(
                        primeroONull(errores.getNif()),
                        primeroONull(errores.getNombre()),
                        primeroONull(errores.getDireccion()),
                        primeroONull(errores.getTelefono()),
                        primeroONull(errores.getCodigoPostal()),
                        primeroONull(errores.getCiudad()),
                        primeroONull(errores.getPais()));
            }

        }, mDatosFiscales);
    }

    /**
     * Returns the first message of a field's error list, for example ["x","y"] gives "x"; null or
     * empty gives null, meaning the field has no error.
     */
    private static String primeroONull(List<String> errores) {
        if (errores != null && !errores.isEmpty()) {
            return errores.get(0);
        }
        return null;
    }

    @Override
    public Single<Documento> getDocumento(final int idDocumento) {
        return crearSingle(new FabricaLlamadaDefecto<EntidadDocumento>() {
            @Override
            public Call<EntidadDocumento> crearLlamada() {
                return api.getDocumento(idDocumento);
            }

        }, mDocumento);
    }

    @Override
    public Single<String> getClaveDocumento(final int idDocumento) {
        // `MapeadorClave` turns the key response into the plain string expected by
        // `getContenidoDocumento`.
        return crearSingle(new FabricaLlamadaDefecto<EntidadClave>() {
            @Override
            public Call<EntidadClave> crearLlamada() {
                return api.getClaveDocumento(idDocumento);
            }

        }, mClave);
    }

    @Override
    public Single<Audio> getAudio(final int idAudio) {
        return crearSingle(new FabricaLlamadaDefecto<EntidadAudio>() {
            @Override
            public Call<EntidadAudio> crearLlamada() {
                return api.getAudio(idAudio);
            }

        }, mAudio);
    }

    @Override
    public Single<String> getClaveAudio(final int idAudio) {
        return crearSingle(new FabricaLlamadaDefecto<EntidadClave>() {
            @Override
            public Call<EntidadClave> crearLlamada() {
                return api.getClaveAudio(idAudio);
            }

        }, mClave);
    }

    @Override
    public Single<ListaPaginada<Factura>> getMisFacturas(final ParametrosPaginacion parametros) {
        return crearSingle(new FabricaLlamadaDefecto<EntidadListaPaginada<EntidadMiCompra>>() {
            @Override
            public Call<EntidadListaPaginada<EntidadMiCompra>> crearLlamada() {
                return api.getMisCompras();
            }

        }, mFacturas);
    }

    @Override
    public Single<ArchivoDescarga> getContenidoFactura(final int idFactura) {
        // The response body is passed on without caching; the caller reads the stream from the
        // returned `ArchivoDescarga` and must close it.
        return crearSingle(new FabricaLlamadaDefecto<ResponseBody>() {
            @Override
            public Call<ResponseBody> crearLlamada() {
                return api.getContenidoFactura(idFactura);
            }
        }, new Mapeador<ResponseBody, ArchivoDescarga>() {
            @Override
            public ArchivoDescarga mapear(ResponseBody objeto) {
                ArchivoDescarga archivo = new ArchivoDescarga();
                archivo.setInputStream(objeto.byteStream());
                // OkHttp reports -1 here when the server sends no length.
                archivo.setContentLength(objeto.contentLength());
                return archivo;
            }

            @Override
            public ResponseBody mapearInverso(ArchivoDescarga objeto) {
                throw new UnsupportedOperationException("Operación no implementada");
            }
        });
    }

    /**
     * Shared by the request methods: the factory is not called until subscription, so each
     * subscription builds and executes a new `Call`, and any exception from the request, error
     * handling or mapping becomes `onError`.
     */
    private <T, H> Single<T> crearSingle(final FabricaLlamada<H> fabricaLlamada, final Mapeador<H, T> mapeador) {
        return Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(SingleEmitter<T> singleEmitter) throws Exception {
                singleEmitter.onSuccess(solicitar(fabricaLlamada, mapeador));
            }
        });
    }

    private <T, H> T solicitar(FabricaLlamada<H> fabrica, Mapeador<H, T> mapeador)
            throws Exception {
        // Maps the raw body; a null body from a successful response reaches the mapper unchanged.
        return mapeador.mapear(solicitar(fabrica));
    }

    /**
     * Success returns the body. On failure the error body is read into a string once (which
     * consumes it) and given to `procesarError`.
     */
    private <T> T solicitar(FabricaLlamada<T> fabrica) throws Exception {
        Response<T> respuesta = fabrica.crearLlamada().execute();
        if (respuesta.isSuccessful()) {
            return respuesta.body();
        } else {
            fabrica.procesarError(respuesta.code(), respuesta.message(), respuesta.errorBody().string());
            // Reached only if `procesarError` returns without throwing; both factories here always
            // throw first.
            throw new ExcepcionWeb(respuesta.code(), respuesta.message());
        }
    }

    /**
     * Pairs how to build a request with how to report its failure; `procesarError` is expected to
     * throw an exception describing the error.
     */
    private interface FabricaLlamada<T> {
        Call<T> crearLlamada();

        void procesarError(int codigo, String mensaje, String cuerpoError) throws Exception;
    }

    /**
     * Default failure handling: ignores the error body and throws `ExcepcionWeb` with the HTTP
     * code and reason, which `aplicarDescuento` relies on to detect 400.
     */
    private static abstract class FabricaLlamadaDefecto<T> implements FabricaLlamada<T> {
        @Override
        public void procesarError(int codigo, String mensaje, String cuerpoError) throws Exception {
            throw new ExcepcionWeb(codigo, mensaje);
        }
    }
}
