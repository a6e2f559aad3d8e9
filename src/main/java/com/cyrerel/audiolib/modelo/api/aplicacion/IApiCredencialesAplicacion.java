package com.cyrerel.audiolib.modelo.api.aplicacion;

import com.cyrerel.audiolib.modelo.api.entidades.RespuestaToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * OAuth token endpoint, sent as a form-encoded POST. The field names follow the OAuth 2 parameter
 * names.
 */
public interface IApiCredencialesAplicacion {

    @POST("o/token/")
    @FormUrlEncoded
    Call<RespuestaToken> getToken(
            @Field("grant_type") String tipoConcesion, @Field("client_id") String idCliente,
            @Field("client_secret") String secretoCliente
    );

    /**
     * Same endpoint, with an extra refresh_token field; the grant type is chosen by the caller.
     */
    @POST("o/token/")
    @FormUrlEncoded
    Call<RespuestaToken> getTokenRefresco(
            @Field("grant_type") String tipoConcesion, @Field("client_id") String idCliente,
            @Field("client_secret") String secretoCliente, @Field("refresh_token") String tokenRefresco
    );


}
