package com.cyrerel.audiolib;

import javafx.application.Application;

/**
 * Punto de entrada: una clase cuyo main extiende Application no arranca desde el classpath, así
 * que este lanzador arranca App.
 */
public class Lanzador {
    public static void main(String[] args) {
        // The command line arguments are passed on to App unchanged.
        Application.launch(App.class, args);
    }
}
