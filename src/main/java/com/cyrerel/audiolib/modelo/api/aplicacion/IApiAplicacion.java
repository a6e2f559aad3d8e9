/*
 * Retrofit declarations for the registration, password-reset and installation-code endpoints;
 * RepositorioAudioLibImpl binds them to the main domain through the token-carrying client.
 */
package com.cyrerel.audiolib.modelo.api.aplicacion;

import com.cyrerel.audiolib.modelo.api.entidades.EnvioRegistro;
import com.cyrerel.audiolib.modelo.api.entidades.EnvioRestablecer;
import com.cyrerel.audiolib.modelo.api.entidades.RespuestaCodigoInstalacion;
import com.cyrerel.audiolib.modelo.api.entidades.RespuestaRegistro;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IApiAplicacion {

    @POST("usuarios/registrar/")
    Call<RespuestaRegistro> registrar(@Body EnvioRegistro envio);

    /**
     * Call<Void> means only the status of the reply matters; any body is discarded.
     */
    @POST("usuario/restablecer/")
    Call<Void> restablecer(@Body EnvioRestablecer envio);

    /**
     * tipo and codigo fill the path segments and are URL-encoded by Retrofit. The activar and usar
     * endpoints share the same shape and reply type.
     */
    @POST("codigo-instalacion/activar/{tipo}/{codigo}/")
    Call<RespuestaCodigoInstalacion> activarInstalacion(
            @Path("tipo") String tipo, @Path("codigo") String codigo);


    @POST("codigo-instalacion/usar/{tipo}/{codigo}/")
    Call<RespuestaCodigoInstalacion> verificarInstalacion(
            @Path("tipo") String tipo, @Path("codigo") String codigo);

}
