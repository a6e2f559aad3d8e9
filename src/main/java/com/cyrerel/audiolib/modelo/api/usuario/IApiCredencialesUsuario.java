package com.cyrerel.audiolib.modelo.api.usuario;

import com.cyrerel.audiolib.modelo.api.entidades.RespuestaToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Interface que define llamadas para gestionar el token de usuario con el backend.
 */
public interface IApiCredencialesUsuario {

    // Método para obtener el token mediante el nombre de usuario y contraseña

    @FormUrlEncoded
    @POST("o/token/")
    Call<RespuestaToken> getToken(
            @Field("grant_type") String tipo,
            @Field("username") String usuario,
            @Field("password") String clave,
            @Field("client_id") String idCliente,
            @Field("client_secret") String secretoCliente
    );

    // Método para recuperar el token mediante el token de refresco

    @FormUrlEncoded
    @POST("o/token/")
    Call<RespuestaToken> getToken(
            @Field("grant_type") String tipo,
            @Field("refresh_token") String token,
            @Field("client_id") String idCliente,
            @Field("client_secret") String secretoCliente
    );

}
