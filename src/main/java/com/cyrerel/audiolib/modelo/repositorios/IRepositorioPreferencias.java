/*
 * Stores and reads preferences through RxJava types: saved login credentials, the welcome-dialog
 * flag and the installation code.
 */
package com.cyrerel.audiolib.modelo.repositorios;

import com.cyrerel.audiolib.modelo.entidades.login.CredencialesUsuario;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

public interface IRepositorioPreferencias {
	Completable borrarSesion();

	Completable guardarCredenciales(CredencialesUsuario credenciales);

	/**
	 * Returns a Maybe, so with no saved credentials it completes without a value;
	 * getCodigoInstalacion works the same way.
	 */
	Maybe<CredencialesUsuario> getCredenciales();

	Single<Boolean> mostrarDialogoBienvenida();

	Completable setMostrarDialogoBienvenida(final boolean mostrar);

	Maybe<String> getCodigoInstalacion();

	Completable guardarCodigoInstalacion(final String codigoInstalacion);
}
