/*
 * Tracks the current user API: setApiUsuarioActual sets it, and escucharSesiones emits Opcional
 * values wrapping it, where an empty Opcional means no user.
 */
package com.cyrerel.audiolib.modelo.repositorios;

import com.cyrerel.audiolib.modelo.entidades.util.Opcional;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

public interface IRepositorioSesion {
	Completable setApiUsuarioActual(IRepositorioApiUsuario apiUsuario);

	Observable<Opcional<IRepositorioApiUsuario>> escucharSesiones();
}
