/*
 * Form-encoded OAuth2 token requests against the relative path o/token/, with field names taken
 * from ConstantesOAuth2.
 */
package com.cyrerel.audiolib.modelo.api.aplicacion;

import com.cyrerel.audiolib.modelo.api.ConstantesOAuth2;
import com.cyrerel.audiolib.modelo.api.entidades.RespuestaToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IApiCredencialesAplicacion {

    /**
     * The client-credentials grant sent by loginApp and AutenticadorTokenApp, carrying the grant
     * type, client id and secret.
     */
    @POST("o/token/")
    @FormUrlEncoded
    Call<RespuestaToken> getToken(
            @Field(ConstantesOAuth2.GRANT_TYPE) String tipoConcesion, @Field(ConstantesOAuth2.CLIENT_ID) String idCliente,
            @Field(ConstantesOAuth2.CLIENT_SECRET) String secretoCliente
    );

    /**
     * Same endpoint and fields, plus a refresh-token field for a refresh grant.
     */
    @POST("o/token/")
    @FormUrlEncoded
    Call<RespuestaToken> getTokenRefresco(
            @Field(ConstantesOAuth2.GRANT_TYPE) String tipoConcesion, @Field(ConstantesOAuth2.CLIENT_ID) String idCliente,
            @Field(ConstantesOAuth2.CLIENT_SECRET) String secretoCliente, @Field(ConstantesOAuth2.REFRESH_TOKEN) String tokenRefresco
    );


}
