/*
 * Exchanges an application id and secret for an OAuth2 client-credentials token, then builds a
 * repository whose HTTP client carries that token. autorizarAplicacion wraps the work in a Single.
 * loginApp requests the token through an API bound to the OAuth domain. It then builds an
 * authenticated client around AutenticadorTokenApp and binds IApiAplicacion to the main domain.
 * The text and preference repositories given to the constructor are passed unchanged to each
 * RepositorioAudioLibAppImpl it creates.
 */
package com.cyrerel.audiolib.modelo.api;

import com.cyrerel.audiolib.modelo.api.aplicacion.AutenticadorTokenApp;
import com.cyrerel.audiolib.modelo.api.aplicacion.IApiAplicacion;
import com.cyrerel.audiolib.modelo.api.aplicacion.IApiCredencialesAplicacion;
import com.cyrerel.audiolib.modelo.api.entidades.RespuestaToken;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioApiAplicacion;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioPreferencias;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioServicioWeb;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioTextos;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import java.io.IOException;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RepositorioAudioLibImpl extends BaseRepositorioAudioLib implements IRepositorioServicioWeb{


    /**
     * Held only to be forwarded to the repository built after a successful login.
     */
    private final IRepositorioTextos rTextos;
    private final IRepositorioPreferencias rPreferencias;

    public RepositorioAudioLibImpl(IRepositorioTextos rTextos, IRepositorioPreferencias rPreferencias) {
        this.rTextos = rTextos;
        this.rPreferencias = rPreferencias;
    }

    /**
     * Uses a fresh OkHttpClient without the authenticator, so token requests, including later
     * renewals made through AutenticadorTokenApp, never go through the token-adding client.
     */
    private IApiCredencialesAplicacion getApiCredenciales (
            JacksonConverterFactory fabricaJackson, String dominioOAuth
    ) {
        Retrofit retrofitSimple = crearInstanciaRetrofit(
                dominioOAuth, new OkHttpClient(), fabricaJackson
        );
        return retrofitSimple.create(IApiCredencialesAplicacion.class);
    }

    private IApiAplicacion getApiAplicacion (
            JacksonConverterFactory fabricaJackson, OkHttpClient clienteAutenticado, String dominio
    ) {
        Retrofit retrofitAutenticado = crearInstanciaRetrofit(dominio, clienteAutenticado, fabricaJackson);
        return retrofitAutenticado.create(IApiAplicacion.class);
    }

    /**
     * Blocks on the token request, so it must run on a thread that can wait. One
     * JacksonConverterFactory is shared by both Retrofit instances.
     */
    private IRepositorioApiAplicacion loginApp(
            String apiId, String apiSecreto, String dominio, String dominioOAuth
    ) throws IOException {
        JacksonConverterFactory fabricaJackson = JacksonConverterFactory.create();
        IApiCredencialesAplicacion apiCredenciales = getApiCredenciales(
                fabricaJackson, dominioOAuth
        );
        Response<RespuestaToken> tokenApp = apiCredenciales.getToken(
                ConstantesOAuth2.GRANT_TYPE_CLIENT_CREDENTIALS, apiId, apiSecreto
        ).execute();
        if (tokenApp.isSuccessful()) {
            AutenticadorTokenApp autenticador = new AutenticadorTokenApp(
                    tokenApp.body(), apiId, apiSecreto, apiCredenciales
            );
            OkHttpClient cliente = getOkHttpClientAutenticado(autenticador).build();
            return new RepositorioAudioLibAppImpl(
                    getApiAplicacion(fabricaJackson, cliente, dominio),
                    this.rTextos, this.rPreferencias
            );
        } else {
            // A non-2xx token response ends the login with the HTTP reason phrase as the message.
            // A network failure from execute() also propagates as an IOException.
            throw new IOException(tokenApp.message());
        }
    }

    @Override
    public Single<IRepositorioApiAplicacion> autorizarAplicacion(
            String apiKey, String apiSecret, String dominio, String dominioOAuth
    ) {
        // Nothing runs until subscription, and each subscriber triggers a new login. An
        // IOException thrown inside subscribe reaches the subscriber through onError.
        return Single.create(new SingleOnSubscribe<IRepositorioApiAplicacion>() {
            @Override
            public void subscribe(SingleEmitter<IRepositorioApiAplicacion> emitter) throws Exception {
                emitter.onSuccess(loginApp(apiKey, apiSecret, dominio, dominioOAuth));
            }
        });
    }
}
