/*
 * Builds every screen of the app the same way: each public vistaX method pairs one Vistas constant
 * with the arguments object from the matching controller's crearArgumentos, and cargar turns that
 * pair into a Pantalla. Callers pass the result to App.setRoot, agregarEscena or
 * agregarEscenaUnica, and those methods decide whether it replaces the open screens or stacks over
 * them. Each call creates a new FXMLLoader, so every call gives a new view tree and a new
 * controller.
 */
package com.cyrerel.audiolib;

import com.cyrerel.audiolib.controladores.ArgumentosControlador;
import com.cyrerel.audiolib.controladores.Codigo;
import com.cyrerel.audiolib.controladores.ControladorArgumentado;
import com.cyrerel.audiolib.controladores.Facturas;
import com.cyrerel.audiolib.controladores.FichaProducto;
import com.cyrerel.audiolib.controladores.FichaProductoAudios;
import com.cyrerel.audiolib.controladores.FichaProductoDocumentos;
import com.cyrerel.audiolib.controladores.Login;
import com.cyrerel.audiolib.controladores.Menu;
import com.cyrerel.audiolib.controladores.Pantalla;
import com.cyrerel.audiolib.controladores.Perfil;
import com.cyrerel.audiolib.controladores.Productos;
import com.cyrerel.audiolib.controladores.RecuperarClave;
import com.cyrerel.audiolib.controladores.Registro;
import com.cyrerel.audiolib.controladores.Simple;
import com.cyrerel.audiolib.controladores.Splash;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;

/**
 * Carga la vista de cada pantalla y entrega a su controlador los argumentos creados con su
 * crearArgumentos.
 */
public class FabricaArgumentos {

    private static Pantalla cargar(Vistas tipo, ArgumentosControlador argumentos) throws IOException {
        FXMLLoader cargador = new FXMLLoader(App.class.getResource(tipo.getFxml()));
        Parent vista = cargador.load();
        ControladorArgumentado controlador = cargador.getController();
        controlador.setArgumentos(argumentos);
        return new Pantalla(vista, controlador, tipo);
    }

    public static Pantalla vistaSplash(ManejadorSesion manejadorSesion) throws IOException {
        return cargar(Vistas.SPLASH, Splash.crearArgumentos(manejadorSesion));
    }

    public static Pantalla vistaLogin(ManejadorSesion manejadorSesion, String usuarioForzado) throws IOException {
        return cargar(Vistas.LOGIN, Login.crearArgumentos(manejadorSesion, usuarioForzado));
    }

    public static Pantalla vistaRegistro(ManejadorSesion manejadorSesion, String usuarioForzado) throws IOException {
        return cargar(Vistas.REGISTRO, Registro.crearArgumentos(manejadorSesion, usuarioForzado));
    }

    public static Pantalla vistaRecuperarClave(ManejadorSesion manejadorSesion) throws IOException {
        return cargar(Vistas.RECUPERAR_CLAVE, RecuperarClave.crearArgumentos(manejadorSesion));
    }

    public static Pantalla vistaMenu(ManejadorSesion manejadorSesion, String usuarioForzado) throws IOException {
        return cargar(Vistas.MENU, Menu.crearArgumentos(manejadorSesion, usuarioForzado));
    }

    /**
     * Needs no session: the screen receives only the title and the text to show.
     */
    public static Pantalla vistaSimple(String titulo, String texto) throws IOException {
        return cargar(Vistas.SIMPLE, Simple.crearArgumentos(titulo, texto));
    }

    /**
     * BIBLIOTECA is served by the Productos controller and productos.fxml.
     */
    public static Pantalla vistaBiblioteca(ManejadorSesion manejadorSesion) throws IOException {
        return cargar(Vistas.BIBLIOTECA, Productos.crearArgumentos(manejadorSesion));
    }

    /**
     * Takes the product before the session, the opposite order from the two product screens below;
     * the differing parameter types keep a swapped call from compiling.
     */
    public static Pantalla vistaFichaProducto(Producto producto, ManejadorSesion manejadorSesion) throws IOException {
        return cargar(Vistas.FICHA_PRODUCTO, FichaProducto.crearArgumentos(producto, manejadorSesion));
    }

    public static Pantalla vistaFichaProductoAudios(ManejadorSesion manejadorSesion, Producto producto) throws IOException {
        return cargar(Vistas.FICHA_PRODUCTO_AUDIOS, FichaProductoAudios.crearArgumentos(manejadorSesion, producto));
    }

    public static Pantalla vistaFichaProductoDocumentos(ManejadorSesion manejadorSesion, Producto producto) throws IOException {
        return cargar(Vistas.FICHA_PRODUCTO_DOCUMENTOS, FichaProductoDocumentos.crearArgumentos(manejadorSesion, producto));
    }

    public static Pantalla vistaCodigo(ManejadorSesion manejadorSesion) throws IOException {
        return cargar(Vistas.CODIGO, Codigo.crearArgumentos(manejadorSesion));
    }

    /**
     * Always passes false as the second argument of Perfil.crearArgumentos.
     */
    public static Pantalla vistaPerfil(ManejadorSesion manejadorSesion) throws IOException {
        return cargar(Vistas.PERFIL, Perfil.crearArgumentos(manejadorSesion, false));
    }

    public static Pantalla vistaFacturas(ManejadorSesion manejadorSesion) throws IOException {
        return cargar(Vistas.FACTURAS, Facturas.crearArgumentos(manejadorSesion));
    }
}
