/*
 * Supplies AutenticadorToken with the request that obtains a replacement application token,
 * reusing the client id and secret it was built with.
 */
package com.cyrerel.audiolib.modelo.api.aplicacion;

import com.cyrerel.audiolib.modelo.api.AutenticadorToken;
import com.cyrerel.audiolib.modelo.api.ConstantesOAuth2;
import com.cyrerel.audiolib.modelo.api.entidades.RespuestaToken;

import retrofit2.Call;

public class AutenticadorTokenApp extends AutenticadorToken {

    private final IApiCredencialesAplicacion servicioCredenciales;

    public AutenticadorTokenApp(RespuestaToken tokenAcceso, String idCliente, String secretoCliente, IApiCredencialesAplicacion servicioCredenciales) {
        super(tokenAcceso, idCliente, secretoCliente);
        this.servicioCredenciales = servicioCredenciales;
    }

    /**
     * Returns a new, unexecuted client-credentials Call each time, leaving it to the caller to
     * decide when to run it.
     */
    @Override
    protected Call<RespuestaToken> llamadaObtenerNuevoToken() {
        return this.servicioCredenciales.getToken(
                ConstantesOAuth2.GRANT_TYPE_CLIENT_CREDENTIALS, this.idCliente, this.secretoCliente
        );
    }
}
