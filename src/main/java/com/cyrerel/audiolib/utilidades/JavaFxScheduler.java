package com.cyrerel.audiolib.utilidades;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import javafx.application.Platform;

/**
 * Scheduler de RxJava que ejecuta las tareas en el hilo de la aplicación JavaFX.
 */
public class JavaFxScheduler {
    /**
     * One shared instance. Platform.runLater runs tasks on the JavaFX thread in the order they are
     * posted.
     */
    private static final Scheduler PLATAFORMA = Schedulers.from(Platform::runLater);

    public static Scheduler platform() {
        return PLATAFORMA;
    }
}
