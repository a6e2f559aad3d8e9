/*
 * Keeps the saved login, the welcome-dialog flag and an installation code in the java.util.prefs
 * user node named by ARCHIVO_PREF, and exposes each read or write as an RxJava source. No work
 * happens until subscription. Writers are Completables that flush after changing the node. Readers
 * are Maybes that complete empty when a value is missing, or a Single with a default. Clearing the
 * session removes only the username and password keys and leaves the dialog flag and installation
 * code in place.
 */
package com.cyrerel.audiolib.modelo.datos;

import com.cyrerel.audiolib.modelo.entidades.login.CredencialesUsuario;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioPreferencias;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeEmitter;
import io.reactivex.rxjava3.core.MaybeOnSubscribe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.functions.Action;

import java.util.prefs.Preferences;

public class RepositorioPreferencias implements IRepositorioPreferencias {

    private static final String ARCHIVO_PREF = "preferencias";

    private static final String K_NOMBRE_USUARIO = "k_nombre_usuario";
    private static final String K_CLAVE = "k_clave";
    private static final String K_DIALOGO_INICIAL = "k_dialogo_inicial";
    private static final String K_CODIGO_INSTALACION = "k_codigo_instalacion";

    /**
     * Resolved once in the constructor and shared by every source; each subscription reads or
     * writes the node afresh.
     */
    private final Preferences preferencias;

    public RepositorioPreferencias() {
        preferencias = Preferences.userRoot()
                .node(ARCHIVO_PREF);
    }

    @Override
    public Completable borrarSesion() {
        // Borramos la sesión al suscribirse.
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Throwable {
                preferencias.remove(K_NOMBRE_USUARIO);
                preferencias.remove(K_CLAVE);
                // flush forces the change to the backing store; a BackingStoreException thrown
                // there reaches subscribers through onError, because fromAction reports it.
                preferencias.flush();
            }
        });
    }

    @Override
    public Completable guardarCredenciales(CredencialesUsuario credenciales) {
        // Guardamos la sesión al suscribirse.
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Throwable {
                // Preferences.put throws NullPointerException for a null name or password, which
                // surfaces as onError of this Completable.
                preferencias.put(K_NOMBRE_USUARIO, credenciales.getNombreUsuario());
                preferencias.put(K_CLAVE, credenciales.getClave());
                preferencias.flush();
            }
        });
    }

    @Override
    public Maybe<CredencialesUsuario> getCredenciales() {
        // Obtenemos la sesión al suscribirse; vacío si no hay credenciales guardadas.
        return Maybe.create(new MaybeOnSubscribe<CredencialesUsuario>() {
            @Override
            public void subscribe(MaybeEmitter<CredencialesUsuario> emitter) {
                // Both keys must be present; if either is missing the Maybe completes without a
                // value, so a half-written session reads as no session.
                String nombre = preferencias.get(K_NOMBRE_USUARIO, null);
                String clave = preferencias.get(K_CLAVE, null);
                if (nombre != null && clave != null) {
                    emitter.onSuccess(new CredencialesUsuario(nombre, clave, true));
                } else {
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Single<Boolean> mostrarDialogoBienvenida() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) {
                // Defaults to true, so the dialog keeps showing until
                // setMostrarDialogoBienvenida(false) has been stored.
                emitter.onSuccess(preferencias.getBoolean(K_DIALOGO_INICIAL, true));
            }
        });
    }

    @Override
    public Completable setMostrarDialogoBienvenida(boolean mostrar) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Throwable {
                preferencias.putBoolean(K_DIALOGO_INICIAL, mostrar);
                preferencias.flush();
            }
        });
    }

    @Override
    public Maybe<String> getCodigoInstalacion() {
        return Maybe.create(new MaybeOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull MaybeEmitter<String> emitter) throws Throwable {
                // Empty completion, rather than an error, signals that no code has been saved yet.
                String codigo = preferencias.get(K_CODIGO_INSTALACION, null);
                if (codigo != null) {
                    emitter.onSuccess(codigo);
                } else {
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Completable guardarCodigoInstalacion(final String codigo) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Throwable {
                // A null code makes put throw NullPointerException, delivered as onError.
                preferencias.put(K_CODIGO_INSTALACION, codigo);
                preferencias.flush();
            }
        });
    }

}
