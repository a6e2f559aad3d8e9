/*
 * Fetches the newest installable version from the server and turns it into a VersionInstalable
 * inside a Single. crearRepositorio binds IApiVersionAplicacion to a base URL with a plain client
 * and Jackson, and the Single runs the blocking request again on each subscription.
 */
package com.cyrerel.audiolib.modelo.api;

import com.cyrerel.audiolib.modelo.api.aplicacion.IApiVersionAplicacion;
import com.cyrerel.audiolib.modelo.api.entidades.RespuestaVersionInstalable;
import com.cyrerel.audiolib.modelo.entidades.version.VersionInstalable;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioVersionAplicacion;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RepositorioVersionInstalable implements IRepositorioVersionAplicacion {

    private final IApiVersionAplicacion api;

    public RepositorioVersionInstalable(IApiVersionAplicacion api){
        this.api = api;
    }

    @Override
    public Single<VersionInstalable> getUltimaVersionDisponible() {
        return Single.create(new SingleOnSubscribe<VersionInstalable>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<VersionInstalable> emitter) throws Throwable {
                // execute() blocks on the subscribing thread; an IOException from it goes to the
                // subscriber as an error.
                Response<RespuestaVersionInstalable> respuesta = api.getUltimaVersionDisponible().execute();
                // Non-2xx responses fail with the code and reason joined, for example "404 - Not
                // Found".
                if (respuesta.isSuccessful()) {
                    RespuestaVersionInstalable rVersion = respuesta.body();
                    // A 2xx response with no body is reported as the error "Respuesta vacia"
                    // instead of building a version from nothing.
                    if (rVersion != null)
                        emitter.onSuccess(new VersionInstalable(rVersion.getVersion(), rVersion.getUrl()));
                    else
                        emitter.onError(new Exception("Respuesta vacia"));
                } else
                    emitter.onError(new Exception(respuesta.code() + " - " + respuesta.message()));
            }
        });
    }

    /**
     * Retrofit rejects a base URL whose path does not end in a slash; the endpoint's relative path
     * is resolved against dominio.
     */
    public static RepositorioVersionInstalable crearRepositorio(String dominio){
        Retrofit retrofitSimple = new Retrofit.Builder()
                .baseUrl(dominio)
                .client(new OkHttpClient())
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
        IApiVersionAplicacion api
                = retrofitSimple.create(IApiVersionAplicacion.class);
        return new RepositorioVersionInstalable(api);
    }
}
