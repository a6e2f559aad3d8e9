/*
 * Supplies the token-refresh request for the inherited authenticator: it posts a refresh-token
 * grant built from the current token's refresh value and the client id and secret, through the
 * injected credentials service.
 */
package com.cyrerel.audiolib.modelo.api.usuario;

import com.cyrerel.audiolib.modelo.api.AutenticadorToken;
import com.cyrerel.audiolib.modelo.api.ConstantesOAuth2;
import com.cyrerel.audiolib.modelo.api.entidades.RespuestaToken;

import retrofit2.Call;

/**
 * Gestiona el reemplazo de tokens utilizando el refresco de las credenciales.
 */
public class AutenticadorTokenUsuario extends AutenticadorToken {

    private final IApiCredencialesUsuario servicioCredenciales;

    public AutenticadorTokenUsuario(RespuestaToken tokenAcceso, String idCliente, String secretoCliente, IApiCredencialesUsuario servicioCredenciales) {
        super(tokenAcceso, idCliente, secretoCliente);
        this.servicioCredenciales = servicioCredenciales;
    }

    @Override
    protected Call<RespuestaToken> llamadaObtenerNuevoToken() {
        // Uses the four-argument getToken overload, so no username or password is sent.
        return servicioCredenciales.getToken(ConstantesOAuth2.GRANT_TYPE_REFRESH_TOKEN, tokenAcceso.getRefresco(), idCliente, secretoCliente);
    }

}
