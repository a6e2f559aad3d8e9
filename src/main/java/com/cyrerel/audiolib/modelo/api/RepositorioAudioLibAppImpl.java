/*
 * Application-level API repository built on Retrofit. Each public operation wraps a blocking call
 * in an RxJava Single or Completable, so the request runs only on subscription, and an exception
 * thrown inside reaches the subscriber through onError. Failed responses have their error body
 * decoded with Jackson and rethrown as typed exceptions. Login first gets a password-grant token
 * over a plain client, then builds an authenticated client and returns a user repository bound to
 * it and to the caller's caches.
 */
package com.cyrerel.audiolib.modelo.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyrerel.audiolib.modelo.api.aplicacion.IApiAplicacion;
import com.cyrerel.audiolib.modelo.api.entidades.EnvioRegistro;
import com.cyrerel.audiolib.modelo.api.entidades.EnvioRestablecer;
import com.cyrerel.audiolib.modelo.api.entidades.ErrorCodigoActivacion;
import com.cyrerel.audiolib.modelo.api.entidades.ErrorOAuth2;
import com.cyrerel.audiolib.modelo.api.entidades.ErrorRegistro;
import com.cyrerel.audiolib.modelo.api.entidades.RespuestaCodigoInstalacion;
import com.cyrerel.audiolib.modelo.api.entidades.RespuestaRegistro;
import com.cyrerel.audiolib.modelo.api.entidades.RespuestaToken;
import com.cyrerel.audiolib.modelo.api.usuario.AutenticadorTokenUsuario;
import com.cyrerel.audiolib.modelo.api.usuario.ComprobadorSesion;
import com.cyrerel.audiolib.modelo.api.usuario.IApiCredencialesUsuario;
import com.cyrerel.audiolib.modelo.api.usuario.IApiUsuario;
import com.cyrerel.audiolib.modelo.caches.ICacheArchivos;
import com.cyrerel.audiolib.modelo.caches.ICacheCategorias;
import com.cyrerel.audiolib.modelo.caches.ICacheEtiquetas;
import com.cyrerel.audiolib.modelo.entidades.Usuario;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionCodigoInstalacion;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionRegistro;
import com.cyrerel.audiolib.modelo.entidades.login.CredencialesUsuario;
import com.cyrerel.audiolib.modelo.entidades.registro.RegistroUsuario;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioApiAplicacion;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioApiUsuario;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioCaches;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioPreferencias;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioTextos;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

import org.apache.commons.validator.routines.EmailValidator;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RepositorioAudioLibAppImpl extends BaseRepositorioAudioLib implements IRepositorioApiAplicacion {

    private final IApiAplicacion api;
    private final IRepositorioTextos rTexto;

    private final IRepositorioPreferencias rPreferencias;

    /**
     * Used only to decode error bodies; successful bodies go through the Retrofit converter.
     */
    private final ObjectMapper objectMapper;

    public RepositorioAudioLibAppImpl(IApiAplicacion api, IRepositorioTextos rTexto, IRepositorioPreferencias rPreferencias) {
        this.api = api;
        this.rTexto = rTexto;
        this.rPreferencias = rPreferencias;
        objectMapper = new ObjectMapper();
    }


    /**
     * Runs the sign-up request synchronously. On a non-2xx reply the body is read as
     * ErrorRegistro, and its user, e-mail and password error lists become an ExcepcionRegistro.
     * Absent lists are passed as empty, so callers need no null checks.
     */
    private RespuestaRegistro registrarUsuario(EnvioRegistro registro) throws IOException, ExcepcionRegistro {
        Response<RespuestaRegistro> respuesta = api.registrar(registro).execute();
        if(respuesta.isSuccessful()) {
            return respuesta.body();
        } else {
            ErrorRegistro errorRegistro = objectMapper.readValue(respuesta.errorBody().string(), ErrorRegistro.class);
            throw new ExcepcionRegistro(
                    listaOVacia(errorRegistro.getErroresUsuario()),
                    listaOVacia(errorRegistro.getErroresCorreo()),
                    listaOVacia(errorRegistro.getErroresClave()));
        }
    }

    /**
     * The flag picks the activation or the verification endpoint. Both receive the same fixed
     * first argument plus the code, and both report failure as an ExcepcionCodigoInstalacion
     * carrying the detail from the error body.
     */
    private RespuestaCodigoInstalacion comprobarCodigoInstalacion(String codigo, boolean activacion) throws IOException, ExcepcionCodigoInstalacion {
        Response<RespuestaCodigoInstalacion> respuesta;
        if(activacion) {
            respuesta = api.activarInstalacion("E", codigo).execute();
        } else {
            respuesta = api.verificarInstalacion("E", codigo).execute();
        }
        if(respuesta.isSuccessful()) {
            return respuesta.body();
        } else {
            ErrorCodigoActivacion error = objectMapper.readValue(respuesta.errorBody().string(), ErrorCodigoActivacion.class);
            throw new ExcepcionCodigoInstalacion(error.getDetalle());
        }
    }

    /**
     * Turns a list missing from the error JSON into an immutable empty list; a present list is
     * returned as is.
     */
    private static List<String> listaOVacia(List<String> lista) {
        if (lista == null) {
            return Collections.emptyList();
        } else {
            return lista;
        }
    }


    @Override
    public Single<String> activarInstalacion(String codigo) {
        // Only the user field of the reply is emitted. An IOException or
        // ExcepcionCodigoInstalacion thrown here reaches the subscriber as onError.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<String> emitter) throws Throwable {
                emitter.onSuccess(comprobarCodigoInstalacion(codigo, true).getUsuario());
            }
        });
    }

    @Override
    public Single<String> verificarInstalacion(String codigo) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<String> emitter) throws Throwable {
                emitter.onSuccess(comprobarCodigoInstalacion(codigo, false).getUsuario());
            }
        });
    }

    @Override
    public Single<Usuario> registrarUsuario(RegistroUsuario datos) {
        return Single.create(new SingleOnSubscribe<Usuario>() {
            @Override
            public void subscribe(SingleEmitter<Usuario> emitter) throws Exception {
                // User name, e-mail and password go into the request. The returned Usuario takes
                // its e-mail and name from the server reply, not from the input.
                EnvioRegistro envio =  new EnvioRegistro();
                envio.setUsuario(datos.getNombreUsuario());
                envio.setEmail(datos.getEmail());
                envio.setClave(datos.getClave());
                RespuestaRegistro respuesta = registrarUsuario(envio);
                Usuario usuario = new Usuario();
                usuario.setEmail(respuesta.getEmail());
                usuario.setNombre(respuesta.getUsuario());
                emitter.onSuccess(usuario);
            }
        });
    }

    @Override
    public Completable restablecerClave(String correo) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // The address is checked locally before any request, with local-only addresses
                // disallowed. Both failure paths throw plain Exceptions whose messages reach the
                // subscriber through onError.
                if(EmailValidator.getInstance(false).isValid(correo)) {
                    EnvioRestablecer envio = new EnvioRestablecer();
                    envio.setEmail(correo);
                    Response<Void> respuesta = api.restablecer(envio).execute();
                    if(respuesta.isSuccessful()) {
                        emitter.onComplete();
                    } else {
                        throw new Exception("Compruebe que la dirección de correo es correcta e inténtelo de nuevo más tarde");
                    }
                } else {
                    throw new Exception("La dirección de correo no es válida");
                }
            }
        });
    }


    /**
     * All five caches are read from repoCaches at subscription time and handed to the new user
     * repository. An ExcepcionCredenciales raised during login arrives as the error.
     */
    @Override
    public Single<IRepositorioApiUsuario> loginUsuario(CredencialesUsuario credenciales, String apiKeyUsuario, String apiSecretUsuario, String dominioUsuario, String dominioOAuthUsuario, IRepositorioCaches repoCaches) {
        return Single.create(new SingleOnSubscribe<IRepositorioApiUsuario>() {
            @Override
            public void subscribe(SingleEmitter<IRepositorioApiUsuario> emitter) throws Exception {
                emitter.onSuccess(iniciarSesionUsuario(credenciales.getNombreUsuario(), credenciales.getClave(), apiKeyUsuario, apiSecretUsuario,
                        dominioUsuario, dominioOAuthUsuario,
                        repoCaches.getCacheCategorias(), repoCaches.getCacheEtiquetas(), repoCaches.getCacheImagenes(), repoCaches.getCacheAudios(), repoCaches.getCacheDocumentos()));
            }
        });
    }

    /**
     * The token must be fetched first, because the authenticator is built with that initial token
     * and with the same credentials API object.
     */
    private IRepositorioApiUsuario iniciarSesionUsuario(String usuario, String secreto, String apiKeyUsuario, String apiSecretUsuario, String dominioUsuario, String dominioOAuthUsuario, ICacheCategorias cacheCategorias, ICacheEtiquetas cacheEtiquetas, ICacheArchivos cacheImagenes, ICacheArchivos cacheAudios, ICacheArchivos cacheDocumentos) throws IOException {
        JacksonConverterFactory fabricaJackson = JacksonConverterFactory.create();
        IApiCredencialesUsuario apiCredenciales = getApiCredencialesUsuario(fabricaJackson, dominioOAuthUsuario);
        Response<RespuestaToken> tokenAcceso = apiCredenciales.getToken(ConstantesOAuth2.GRANT_TYPE_PASSWORD, usuario, secreto, apiKeyUsuario, apiSecretUsuario).execute();
        if(tokenAcceso.isSuccessful()) {
            AutenticadorTokenUsuario autenticador = new AutenticadorTokenUsuario(tokenAcceso.body(), apiKeyUsuario, apiSecretUsuario, apiCredenciales);
            // The builder already holds the token interceptor, the 401 authenticator and body
            // logging with Authorization redacted. ComprobadorSesion is appended after the logger
            // and gets the preferences repository.
            OkHttpClient cliente = getOkHttpClientAutenticado(autenticador).addInterceptor(new ComprobadorSesion(rPreferencias))
                    .build();
            return new RepositorioAudioLibUsuarioImpl(getApiUsuario(fabricaJackson, cliente, dominioUsuario), rTexto, cacheCategorias, cacheEtiquetas, cacheImagenes, cacheAudios, cacheDocumentos);
        } else {
            // A failed token reply is read as an OAuth2 error. The invalid_grant code becomes
            // ExcepcionCredenciales; any other code becomes an IOException reading "error:
            // description".
            ErrorOAuth2 errorOAuth2 = objectMapper.readValue(tokenAcceso.errorBody().string(), ErrorOAuth2.class);
            if(ConstantesOAuth2.INVALID_GRANT.equals(errorOAuth2.getError())) {
                throw new ExcepcionCredenciales();
            }
            throw new IOException(errorOAuth2.getError()+": "+errorOAuth2.getDescripcion());
        }
    }

    /**
     * The OAuth endpoint gets its own Retrofit on a bare OkHttpClient, so the token request
     * carries no Authorization header and cannot trigger the token authenticator.
     */
    private IApiCredencialesUsuario getApiCredencialesUsuario(JacksonConverterFactory fabricaJackson, String dominioOAuthUsuario) {
        Retrofit retrofitSimple = crearInstanciaRetrofit(dominioOAuthUsuario, new OkHttpClient(), fabricaJackson);
        return retrofitSimple.create(IApiCredencialesUsuario.class);
    }

    /**
     * Uses the authenticated client and the same converter factory, so every IApiUsuario call
     * passes through the token interceptor and the session check.
     */
    private IApiUsuario getApiUsuario(JacksonConverterFactory fabricaJackson, OkHttpClient clienteAutenticado, String dominioUsuario) {
        Retrofit retrofitAutenticado = crearInstanciaRetrofit(dominioUsuario, clienteAutenticado, fabricaJackson);
        return retrofitAutenticado.create(IApiUsuario.class);
    }



    /**
     * Extends IOException so it passes through the existing throws IOException signatures, while
     * callers can still tell rejected credentials from network failures by type.
     */
    public static class ExcepcionCredenciales extends IOException {
        public ExcepcionCredenciales() {
            super("Las credenciales no son correctas");
        }
    }
}
