/*
 * Puts an Authorization header built from the stored token on outgoing OkHttp requests, and renews
 * the token when a request is rejected with 401. As an Interceptor it stamps each request once a
 * token exists. As an Authenticator it decides whether to renew and replay the request. Subclasses
 * supply only the Retrofit call that fetches a new token; renovarToken runs it and swaps the
 * stored token on success.
 */
package com.cyrerel.audiolib.modelo.api;

import com.cyrerel.audiolib.modelo.api.entidades.RespuestaToken;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Route;

import retrofit2.Call;
import retrofit2.Response;

public abstract class AutenticadorToken implements Authenticator, Interceptor {

    protected final String idCliente;
    protected final String secretoCliente;

    protected RespuestaToken tokenAcceso;

    public AutenticadorToken(RespuestaToken tokenAcceso, String idCliente, String secretoCliente) {
        this.idCliente = idCliente;
        this.secretoCliente = secretoCliente;
        this.tokenAcceso = tokenAcceso;
    }

    /**
     * Synchronized, so concurrent renewals run one at a time, and the call blocks the calling
     * thread. It returns false and keeps the old token on a non-2xx reply or an IOException.
     */
    public synchronized boolean renovarToken() {
        Call<RespuestaToken> llamada = llamadaObtenerNuevoToken();
        try {
            Response<RespuestaToken> respuesta = llamada.execute();
            if (respuesta.isSuccessful()) {
                setTokenAcceso(respuesta.body());
                return true;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return false;
    }

    /**
     * If the rejected request carried an Authorization header that differs from the stored one,
     * the token has changed since that request was sent. In that case null is returned and OkHttp
     * delivers the 401. Otherwise, including requests sent without the header, it renews the token
     * and replays the request with the new header. A failed renewal also returns null.
     */
    @Override
    public Request authenticate(Route route, okhttp3.Response response) throws IOException {
        String autenticacionPrevia = response.request().header(ConstantesOAuth2.CABECERA_AUTHORIZATION);
        if (autenticacionPrevia != null) { // Se ha utilizado una autenticacion previa
            String autenticacionGuardada = getCuerpoAuthorization();
            if (!autenticacionPrevia.equals(autenticacionGuardada)) { // El token guardado ya no es el usado en la peticion
                return null;
            }
        }
        if (renovarToken()) {
            return cabeceraAuthorization(response.request().newBuilder()).build();
        }
        return null;
    }

    protected Request.Builder cabeceraAuthorization(Request.Builder requestBuilder) {
        return requestBuilder.header(ConstantesOAuth2.CABECERA_AUTHORIZATION, getCuerpoAuthorization());
    }

    protected void setTokenAcceso(RespuestaToken tokenAcceso) {
        this.tokenAcceso = tokenAcceso;
    }

    protected abstract Call<RespuestaToken> llamadaObtenerNuevoToken();

    /**
     * The value is type, one space, then token; for example, type Bearer and token abc give
     * "Bearer abc".
     */
    protected String getCuerpoAuthorization() {
        return tokenAcceso.getTipo() + " " + tokenAcceso.getToken();
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        if (tokenAcceso != null) {
            original = cabeceraAuthorization(original.newBuilder()).build();
        }
        return chain.proceed(original);
    }
}
