package com.cyrerel.audiolib.modelo.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Esta clase sirve como clase base, contiene métodos para generar los repositorios dentro de la libreria
 */
public abstract class BaseRepositorioAudioLib {
    /**
     * Crea una instancia de Retrofit con los parametros asignados
     */
    protected Retrofit crearInstanciaRetrofit(String dominio, OkHttpClient cliente, JacksonConverterFactory fabricaJackson) {
        return new Retrofit.Builder()
                .baseUrl(dominio)
                .client(cliente)
                .addConverterFactory(fabricaJackson)
                .build();
    }

    /**
     * Crea un OkHttpClient.Builder con el interceptor necesario para autenticar mediante token
     * y añade un interceptor que registra las peticiones en el log
     */
    protected OkHttpClient.Builder getOkHttpClientAutenticado(AutenticadorToken autenticador) {
        // The auth interceptor is added first, so the logger sees the Authorization header already
        // set and redacts it.
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.addInterceptor(autenticador);
        // On each 401 the authenticator renews and retries while the request used the stored token.
        okBuilder.authenticator(autenticador);
        HttpLoggingInterceptor httpLogging = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies, which is why the header must be
        // redacted.
        httpLogging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // El token de acceso no debe aparecer en el log
        httpLogging.redactHeader(ConstantesOAuth2.CABECERA_AUTHORIZATION);
        okBuilder.addInterceptor(httpLogging);
        return okBuilder;
    }
}
