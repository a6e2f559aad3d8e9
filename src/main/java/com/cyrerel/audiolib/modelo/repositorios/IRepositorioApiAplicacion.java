/*
 * Application-level API, obtained from IRepositorioServicioWeb.autorizarAplicacion, for the
 * operations that come before a user is logged in.
 */
package com.cyrerel.audiolib.modelo.repositorios;

import com.cyrerel.audiolib.modelo.entidades.Usuario;
import com.cyrerel.audiolib.modelo.entidades.login.CredencialesUsuario;
import com.cyrerel.audiolib.modelo.entidades.registro.RegistroUsuario;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface IRepositorioApiAplicacion {
	Single<Usuario> registrarUsuario(RegistroUsuario registroUsuario);

	Completable restablecerClave(String email);

	/**
	 * Login takes user-level API keys and domains plus the app caches, and yields the user-scoped
	 * IRepositorioApiUsuario on success.
	 */
	Single<IRepositorioApiUsuario> loginUsuario(CredencialesUsuario credenciales,
			String apiKeyUsuario,
			String apiSecretUsuario,
			String dominioUsuario,
			String dominioOAuthUsuario,
			IRepositorioCaches cachesApp);

	Single<String> activarInstalacion(String codigoInstalacion);

	Single<String> verificarInstalacion(final String codigoInstalacion);
}
