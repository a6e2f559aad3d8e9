package com.cyrerel.audiolib.dominio;

import com.cyrerel.audiolib.modelo.api.CredencialesAplicacion;
import com.cyrerel.audiolib.modelo.entidades.Usuario;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionSesionCerrada;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionWeb;
import com.cyrerel.audiolib.modelo.entidades.login.CredencialesUsuario;
import com.cyrerel.audiolib.modelo.entidades.paginacion.ListaPaginada;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;
import com.cyrerel.audiolib.modelo.entidades.registro.RegistroUsuario;
import com.cyrerel.audiolib.modelo.entidades.tienda.Categoria;
import com.cyrerel.audiolib.modelo.entidades.tienda.Compra;
import com.cyrerel.audiolib.modelo.entidades.tienda.EstadoCompra;
import com.cyrerel.audiolib.modelo.entidades.tienda.ParametrosPaginacionCategoria;
import com.cyrerel.audiolib.modelo.entidades.tienda.SolicitudCompra;
import com.cyrerel.audiolib.modelo.entidades.version.VersionInstalable;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioApiAplicacion;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioApiUsuario;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioCaches;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioPreferencias;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioServicioWeb;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioVersionAplicacion;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * Controlador de sesión de la aplicación.
 */
public class ManejadorSesion {
    private static final String K_USUARIO = "K_USUARIO";

    private static final String K_CLAVE = "K_CLAVE";

    private static final String K_RECORDAR = "K_RECORDAR";

    private final IRepositorioPreferencias mRepoPreferencias;

    private final IRepositorioServicioWeb mRepoServicioWeb;

    private final CredencialesAplicacion mCredencialesApp;

    private final CredencialesAplicacion mCredencialesApiUsuario;

    private final IRepositorioCaches mRepoCaches;

    private IRepositorioApiAplicacion mRepoApiApp;

    private IRepositorioApiUsuario mRepoApiUsuario;

    private IRepositorioVersionAplicacion mRepoVersionAplicacion;

    /**
     * @param repoPreferencias Repositorio de preferencias.
     * @param repoServicioWeb  Repositorio de acceso al servicio RestApi.
     */
    public ManejadorSesion(IRepositorioPreferencias repoPreferencias, IRepositorioServicioWeb repoServicioWeb, CredencialesAplicacion credencialesAplicacion, CredencialesAplicacion credencialesApiUsuario, IRepositorioCaches repositorioCaches, IRepositorioVersionAplicacion repositorioVersionAplicacion) {
        mRepoPreferencias = repoPreferencias;
        mRepoServicioWeb = repoServicioWeb;
        mCredencialesApp = credencialesAplicacion;
        mCredencialesApiUsuario = credencialesApiUsuario;
        mRepoCaches = repositorioCaches;
        mRepoVersionAplicacion = repositorioVersionAplicacion;
    }

    /**
     * Comprueba si hay una nueva versión de la aplicación.
     *
     * @return Única si hay una nueva versión, sino completa; los errores también completan vacío.
     */
    public Maybe<String> hayNuevaVersion() {
        return mRepoVersionAplicacion.getUltimaVersionDisponible()
            .flatMapMaybe(new Function<VersionInstalable, MaybeSource<? extends String>>() {
                @Override
                public MaybeSource<? extends String> apply(VersionInstalable versionInstalable) throws Throwable {
                    if (versionInstalable.getVersion() > 2) {
                        return Maybe.just(versionInstalable.getUrl());
                    } else {
                        return Maybe.empty();
                    }
                }
            })
            .onErrorResumeWith(Maybe.empty());
    }

    /**
     * Autoriza la app en el servicio web.
     *
     * @return Completable.
     */
    public Completable autorizarApp() {
        return mRepoServicioWeb.autorizarAplicacion(mCredencialesApp.getApiKey(), mCredencialesApp.getApiSecret(), mCredencialesApp.getDominio(), mCredencialesApp.getDominioOAuth())
            .flatMapCompletable(new Function<IRepositorioApiAplicacion, CompletableSource>() {
                @Override
                public CompletableSource apply(IRepositorioApiAplicacion iRepositorioApiAplicacion) throws Throwable {
                    mRepoApiApp = iRepositorioApiAplicacion;
                    return Completable.complete();
                }
            });
    }

    /**
     * Comprueba si hay un código de instalación de la app.
     *
     * @return Única si hay un código de instalación, sino vacío.
     */
    public Maybe<String> cargarCodigoInstalacion() {
        return mRepoPreferencias.getCodigoInstalacion();
    }

    /**
     * Activa el código de instalación de la app.
     *
     * @param codigo Código de instalación.
     * @return Única con el código de instalación activado.
     */
    public Single<String> activarInstalacion(String codigo) {
        return mRepoApiApp.activarInstalacion(codigo)
            .flatMap(new Function<String, SingleSource<String>>() {
                @Override
                public SingleSource<String> apply(String codigoActivado) throws Throwable {
                    return mRepoPreferencias.guardarCodigoInstalacion(codigo)
                        .andThen(Single.just(codigoActivado));
                }
            });
    }

    /**
     * Carga una sesión guardada anteriormente.
     *
     * @return Credenciales de usuario de la sesión guardada.
     */
    public Maybe<CredencialesUsuario> cargarSesionAnterior() {
        return mRepoPreferencias.getCredenciales();
    }

    /**
     * Inicia una sesión.
     *
     * @param credenciales Credenciales de acceso.
     * @return Completable que indica que la sesión se ha iniciado.
     */
    public Completable iniciarSesion(CredencialesUsuario credenciales) {
        return mRepoApiApp.loginUsuario(credenciales, mCredencialesApiUsuario.getApiKey(), mCredencialesApiUsuario.getApiSecret(), mCredencialesApiUsuario.getDominio(), mCredencialesApiUsuario.getDominioOAuth(), mRepoCaches)
            .flatMapCompletable(new Function<IRepositorioApiUsuario, CompletableSource>() {
                @Override
                public CompletableSource apply(IRepositorioApiUsuario iRepositorioApiUsuario) throws Throwable {
                    mRepoApiUsuario = iRepositorioApiUsuario;
                    return mRepoPreferencias.guardarCredenciales(credenciales);
                }
            });

    }

    /**
     * Cierra la sesión actual si existe.
     *
     * @return Completable que indica que la sesión ha sido cerrada.
     */
    public Completable cerrarSesion() {
        return mRepoPreferencias.borrarSesion();
    }

    /**
     * Comprueba si es posible recuperar la clave.
     *
     * @param correo Correo del usuario.
     * @return Completable que indica si el correo se ha podido enviar o ha ocurrido un error.
     */
    public Completable recuperarClave(String correo) {
        return mRepoApiApp.restablecerClave(correo);
    }

    /**
     * Realiza el registro del usuario.
     *
     * @param datos Datos del registro.
     * @return Completable.
     */
    public Completable registrarUsuario(RegistroUsuario datos) {
        return mRepoApiApp.registrarUsuario(datos)
            .flatMapCompletable(new Function<Usuario, CompletableSource>() {
                @Override
                public CompletableSource apply(Usuario usuario) throws Throwable {
                    return iniciarSesion(new CredencialesUsuario(usuario.getNombre(), datos.getClave(), true));
                }
            });
    }

    /**
     * @return Repositorio de caches.
     */
    public IRepositorioCaches getRepositorioCaches() {
        return mRepoCaches;
    }

    /**
     * @return Categorías de los productos.
     */
    public Single<List<Categoria>> cargarCategorias() {
        return mRepoApiUsuario.getCategorias();
    }

    /**
     * @return Productos audibles del usuario.
     */
    public Single<ListaPaginada<Producto>> getMisProductosAudibles(ParametrosPaginacionCategoria parametros) {
        return mRepoApiUsuario.getMisProductos(parametros)
            .map(new Function<ListaPaginada<Producto>, ListaPaginada<Producto>>() {
                     @Override
                     public ListaPaginada<Producto> apply(ListaPaginada<Producto> productoListaPaginada) throws Throwable {
                         LinkedList<Producto> filtrado = new LinkedList<>();
                         for (Producto producto : productoListaPaginada.getElementos()) {
                             if (producto.isTengoAudios()) {
                                 filtrado.add(producto);
                             }
                         }
                         return new ListaPaginada<Producto>(filtrado.size(), productoListaPaginada.getSiguiente(), productoListaPaginada.getAnterior(), filtrado);
                     }
                 }
            );
    }

    /**
     * @return API de usuario.
     */
    public IRepositorioApiUsuario getApiUsuario() {
        return mRepoApiUsuario;
    }

    /**
     * @param idAudio Identificador del audio.
     * @return Audio desencriptado.
     */
    public Single<File> getAudioEnClaro(int idAudio) {
        return mRepoApiUsuario.getClaveAudio(idAudio)
            .flatMap(new Function<String, SingleSource<InputStream>>() {
                @Override
                public SingleSource<InputStream> apply(String clave) throws Throwable {
                    return mRepoApiUsuario.getContenidoAudio(idAudio, clave);
                }
            }).flatMap(new Function<InputStream, SingleSource<File>>() {
                @Override
                public SingleSource<File> apply(InputStream inputStream) throws Throwable {
                    File archivo = File.createTempFile("audio_", String.valueOf(idAudio));
                    archivo.deleteOnExit();
                    // Both streams are closed even if the copy fails midway.
                    try (inputStream; FileOutputStream fos = new FileOutputStream(archivo)) {
                        inputStream.transferTo(fos);
                    }
                    return Single.just(archivo);
                }
            });
    }

    /**
     * Canjea el código especificado.
     *
     * @param codigo Código a canjear.
     * @return Producto que contiene el código.
     */
    public Single<Producto> canjearCodigo(String codigo) {
        return mRepoApiUsuario.aplicarDescuento(codigo)
            .flatMap(new Function<Compra, SingleSource<Producto>>() {
                @Override
                public SingleSource<Producto> apply(Compra compra) throws Throwable {
                    return mRepoApiUsuario.getFichaProducto(compra.getProducto().getId());
                }
            });
    }

    /**
     * Compra el producto.
     *
     * @param solicitud Solicitud de compra.
     * @return Compra generada.
     */
    public Single<Compra> comprarProducto(SolicitudCompra solicitud) {
        return crearLlamadaCompraRenovacion(solicitud)
            .onErrorResumeNext(throwable -> {
                if (throwable instanceof ExcepcionWeb
                    && ((ExcepcionWeb) throwable).getCodigo() == 409)
                    return mRepoApiUsuario.getFichaProducto(solicitud.getIdProducto())
                        .map(producto -> {
                            Compra compra = new Compra();
                            compra.setProducto(producto);
                            compra.setVariante(solicitud.getIdVariante());
                            return compra;
                        });
                else
                    return Single.error(throwable);
            })
            .flatMap(compra -> {
                if (compra.getProducto() != null) {
                    return mRepoApiUsuario.getFichaProducto(compra.getProducto().getId())
                        .map(producto -> {
                            compra.setProducto(producto);
                            return compra;
                        });
                } else {
                    return Single.just(compra);
                }
            });
    }

    private Single<Compra> crearLlamadaCompraRenovacion(SolicitudCompra solicitud) {
        if (solicitud.isRenovacion()) {
            return mRepoApiUsuario.renovarProducto(solicitud.getIdVariante(), solicitud.isConPayPal());
        } else {
            return mRepoApiUsuario.comprarProducto(solicitud.getIdVariante(), solicitud.isConPayPal());
        }
    }

    /**
     * Hace un seguimiento del estado de la compra hasta que ha finalizado.
     *
     * @param idCompra                Id de la compra.
     * @param retardoReintentoSegundos reintento tras fallar
     * @param retardoConsultaSegundos  Retardo de consulta cuando la transacción no finaliza.
     * @return Estado final de la compra.
     */
    public Single<EstadoCompra> monitorizarCompra(int idCompra, long retardoReintentoSegundos, int retardoConsultaSegundos) {
        return mRepoApiUsuario.getEstadoTransaccion(idCompra)
            .retryWhen(new Function<Flowable<Throwable>, Publisher<?>>() {
                @Override
                public Publisher<?> apply(Flowable<Throwable> throwableFlowable) throws Exception {
                    return throwableFlowable.flatMap(new Function<Throwable, Publisher<?>>() {
                        @Override
                        public Publisher<?> apply(Throwable throwable) throws Exception {
                            // A network error, an IOException with no answer from the server,
                            // is retried like an interruption; an error answer or a closed
                            // session is not.
                            if (throwable instanceof InterruptedException || (throwable instanceof IOException
                                && !(throwable instanceof ExcepcionWeb) && !(throwable instanceof ExcepcionSesionCerrada))) {
                                return Flowable.just(1).delay(retardoReintentoSegundos, TimeUnit.SECONDS);
                            } else {
                                return Flowable.error(throwable);
                            }

                        }
                    });
                }
            })
            .repeatWhen(new Function<Flowable<Object>, Publisher<?>>() {
                @Override
                public Publisher<?> apply(Flowable<Object> objectFlowable) {
                    return objectFlowable.delay(retardoConsultaSegundos, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io());
                }
            })
            .takeUntil(new Predicate<EstadoCompra>() {
                @Override
                public boolean test(EstadoCompra compra) {
                    return !compra.isEsperando();
                }
            })
            .filter(new Predicate<EstadoCompra>() {
                @Override
                public boolean test(EstadoCompra compra) {
                    return !compra.isEsperando();
                }
            })
            .firstOrError();
    }
}
