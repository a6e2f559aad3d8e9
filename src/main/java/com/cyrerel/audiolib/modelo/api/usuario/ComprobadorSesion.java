package com.cyrerel.audiolib.modelo.api.usuario;

import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionSesionCerrada;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioPreferencias;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor that turns any 401 or 403 response into ExcepcionSesionCerrada after clearing the
 * stored session.
 */
public class ComprobadorSesion implements Interceptor {

    private final IRepositorioPreferencias repoPreferencias;

    public ComprobadorSesion(IRepositorioPreferencias repoPreferencias) {
        this.repoPreferencias = repoPreferencias;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response respuesta = chain.proceed(chain.request());
        if (respuesta.code() == 401 || respuesta.code() == 403) {
            // Si el código es 401 o 403 borramos las credenciales lanzando una excepción
            try {
                // Blocks the network thread until the preferences are flushed; a failure to clear
                // is swallowed so the session exception is always thrown.
                repoPreferencias.borrarSesion().blockingAwait();
            } catch (RuntimeException ignored) { }
            respuesta.close();
            // The response is closed and never returned for these codes, so callers see an
            // IOException subtype instead of an error body.
            throw new ExcepcionSesionCerrada();
        } else {
            return respuesta;
        }
    }

}
