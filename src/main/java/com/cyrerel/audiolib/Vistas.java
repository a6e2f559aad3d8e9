/*
 * Lists each screen with its FXML path. The paths have no leading slash, so App.class.getResource
 * in FabricaArgumentos resolves them relative to the com/cyrerel/audiolib package.
 * App.agregarEscenaUnica compares these constants to decide which screens count as the same kind.
 */
package com.cyrerel.audiolib;

/**
 * Pantallas de la aplicación y el archivo FXML de cada una.
 */
public enum Vistas {
    SPLASH("vista/splash.fxml"),
    LOGIN("vista/login.fxml"),
    REGISTRO("vista/registro.fxml"),
    RECUPERAR_CLAVE("vista/recuperar-clave.fxml"),
    MENU("vista/menu.fxml"),
    SIMPLE("vista/simple.fxml"),
    BIBLIOTECA("vista/productos.fxml"),
    FICHA_PRODUCTO("vista/ficha-producto.fxml"),
    FICHA_PRODUCTO_AUDIOS("vista/ficha-producto-audios.fxml"),
    FICHA_PRODUCTO_DOCUMENTOS("vista/ficha-producto-documentos.fxml"),
    CODIGO("vista/codigo.fxml"),
    PERFIL("vista/perfil.fxml"),
    FACTURAS("vista/facturas.fxml");

    private final String fxml;

    Vistas(String fxml) {
        this.fxml = fxml;
    }

    public String getFxml() {
        return fxml;
    }
}
