/*
 * Reports, asynchronously, the newest installable application version as a VersionInstalable.
 */
package com.cyrerel.audiolib.modelo.repositorios;

import com.cyrerel.audiolib.modelo.entidades.version.VersionInstalable;

import io.reactivex.rxjava3.core.Single;

public interface IRepositorioVersionAplicacion {
	Single<VersionInstalable> getUltimaVersionDisponible();
}
