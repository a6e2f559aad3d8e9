/*
 * Authorizing with a key, a secret and domains yields the IRepositorioApiAplicacion used for
 * registration and login.
 */
package com.cyrerel.audiolib.modelo.repositorios;

import io.reactivex.rxjava3.core.Single;

public interface IRepositorioServicioWeb {
	Single<IRepositorioApiAplicacion> autorizarAplicacion(String apiKey,
			String apiSecret,
			String dominio,
			String dominioOAuth);
}
