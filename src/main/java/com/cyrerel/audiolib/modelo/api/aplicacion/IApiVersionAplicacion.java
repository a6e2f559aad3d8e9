/*
 * Declares the single GET that returns the latest installable version, at a fixed relative path
 * resolved against the base URL given to crearRepositorio.
 */
package com.cyrerel.audiolib.modelo.api.aplicacion;

import com.cyrerel.audiolib.modelo.api.entidades.RespuestaVersionInstalable;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IApiVersionAplicacion {

    @GET("instalable/version/estudiantes/macos/")
    Call<RespuestaVersionInstalable> getUltimaVersionDisponible();
}
