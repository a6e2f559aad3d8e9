package com.cyrerel.audiolib.modelo.api.usuario;

import com.cyrerel.audiolib.modelo.api.ConstantesOAuth2;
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
            @Field(ConstantesOAuth2.GRANT_TYPE) String tipo,
            @Field(ConstantesOAuth2.USERNAME) String usuario,
            @Field(ConstantesOAuth2.PASSWORD) String clave,
            @Field(ConstantesOAuth2.CLIENT_ID) String idCliente,
            @Field(ConstantesOAuth2.CLIENT_SECRET) String secretoCliente
    );

    // Método para recuperar el token mediante el token de refresco

    @FormUrlEncoded
    @POST("o/token/")
    Call<RespuestaToken> getToken(
            @Field(ConstantesOAuth2.GRANT_TYPE) String tipo,
            @Field(ConstantesOAuth2.REFRESH_TOKEN) String token,
            @Field(ConstantesOAuth2.CLIENT_ID) String idCliente,
            @Field(ConstantesOAuth2.CLIENT_SECRET) String secretoCliente
    );

}
