/*
 * Checks startup routing, login, registration, password recovery and the main menu by driving the
 * app through PruebaUi. Where a test needs the login screen, it clears the stored session first.
 * Tests that need the menu create a user through Sustituto and start directly. Each form is
 * submitted with one more field filled per attempt, so the test also fixes the order in which the
 * app reports missing or wrong data.
 */
package com.cyrerel.audiolib.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrerel.audiolib.Sustituto;
import com.cyrerel.audiolib.modelo.datos.RepositorioPreferencias;

import javafx.scene.control.Label;
import javafx.scene.control.TextArea;

import org.junit.jupiter.api.Test;

/**
 * Arranque, inicio de sesión, registro, recuperación de la clave y menú.
 */
class InicioTest extends PruebaUi {

    @Test
    void arrancaEnElLoginYConUnaSesionGuardadaEnElMenu() throws Exception {
        // With the session cleared the app must open on the login form. After closing it, creating
        // a user is enough for the next start to land on the menu.
        arrancarSinSesion();
        esperar("#txtUsuario");
        cerrar();
        Sustituto.usuarioNuevo(Sustituto.nombreNuevo());
        arrancar();
        esperar("Biblioteca");
    }

    @Test
    void elLoginCompruebaLosCamposYLasCredenciales() throws Exception {
        String nombre = Sustituto.nombreNuevo();
        Sustituto.usuarioNuevo(nombre);
        arrancarSinSesion();
        esperar("#txtUsuario");
        pulsar("Iniciar sesión");
        // Validation is sequential: the user name is reported before the password.
        assertEquals("Debe indicar su nombre de usuario", cerrarDialogo());
        escribir("#txtUsuario", nombre);
        pulsar("Iniciar sesión");
        assertEquals("Debe indicar su contraseña", cerrarDialogo());
        escribir("#txtClave", "equivocada");
        pulsar("Iniciar sesión");
        assertEquals("Las credenciales no son correctas", cerrarDialogo());
        // escribir appends, so the wrong password is cleared before typing the right one.
        robot.interact(() -> robot.lookup("#txtClave").queryTextInputControl().clear());
        escribir("#txtClave", "clave1234");
        pulsar("Iniciar sesión");
        esperar("Biblioteca");
        // A successful login must leave these credentials stored in the preferences.
        assertEquals(nombre, new RepositorioPreferencias().getCredenciales().blockingGet().getNombreUsuario());
    }

    @Test
    void elRegistroCompruebaEnOrdenYAbreElMenu() throws Exception {
        String ocupado = Sustituto.nombreNuevo();
        Sustituto.usuarioNuevo(ocupado);
        arrancarSinSesion();
        pulsar("Registrarse");
        esperar("#txtClave2");
        pulsar("Política de privacidad");
        assertEquals("Política de Privacidad:", texto("#txtTitulo"));
        pulsar("Volver");
        pulsar("Términos y condiciones");
        assertTrue(robot.lookup("#txtCuerpo").<TextArea>query().getText().startsWith("1. TITULARIDAD"));
        pulsar("Volver");
        pulsar("Registrarse");
        // Accepting the policies is checked before any field.
        assertEquals("Debe aceptar la política de privacidad y los términos y condiciones de uso", cerrarDialogo());
        robot.clickOn("#chkAcepta");
        pulsar("Registrarse");
        assertEquals("Debe indicar un nombre de usuario", cerrarDialogo());
        // A name that already exists passes local checks; it is only rejected by the server after
        // every other field is valid.
        escribir("#txtUsuario", ocupado);
        pulsar("Registrarse");
        assertEquals("Debe indicar su dirección de correo", cerrarDialogo());
        escribir("#txtCorreo", "otro" + ocupado + "@correo.es");
        pulsar("Registrarse");
        assertEquals("Debe indicar una contraseña", cerrarDialogo());
        escribir("#txtClave1", "clave1234");
        escribir("#txtClave2", "clave9999");
        pulsar("Registrarse");
        assertEquals("Las claves no coinciden", cerrarDialogo());
        // Replaces the mismatched second password so both now match.
        robot.interact(() -> robot.lookup("#txtClave2").queryTextInputControl().setText("clave1234"));
        pulsar("Registrarse");
        assertEquals("Error en el nombre de usuario: Ya existe un usuario con este nombre.", cerrarDialogo());
        // Appending "b" gives a new name, so registration succeeds and opens the menu.
        robot.interact(() -> robot.lookup("#txtUsuario").queryTextInputControl().setText(ocupado + "b"));
        pulsar("Registrarse");
        esperar("Biblioteca");
    }

    @Test
    void recuperarLaClaveCompruebaElCorreo() throws Exception {
        String nombre = Sustituto.nombreNuevo();
        Sustituto.usuarioNuevo(nombre);
        arrancarSinSesion();
        pulsar("He olvidado mi contraseña");
        pulsar("Enviar");
        assertEquals("Debe indicar su dirección de correo electrónico", cerrarDialogo());
        escribir("#txtCorreo", "correo-mal");
        pulsar("Enviar");
        // Format is checked before sending, so a malformed address is rejected apart from an empty
        // one.
        assertEquals("La dirección de correo no es válida", cerrarDialogo());
        robot.interact(() -> robot.lookup("#txtCorreo").queryTextInputControl().setText(nombre + "@correo.es"));
        pulsar("Enviar");
        assertEquals("Se ha enviado un correo electrónico con las instrucciones a la dirección solicitada", cerrarDialogo());
        // After the confirmation the app returns to the login screen.
        esperar("Iniciar sesión");
    }

    @Test
    void elMenuMuestraSusTextosSuVersionYCierraLaSesion() throws Exception {
        Sustituto.usuarioNuevo(Sustituto.nombreNuevo());
        arrancar();
        esperar("Biblioteca");
        assertEquals("Versión: 1.0.1", robot.lookup("#lblVersion").<Label>query().getText());
        String[][] textos = {{"Contacto", "Datos de contacto:"}, {"Política de Privacidad", "Política de Privacidad:"},
            {"Términos de uso de la aplicación", "Términos de uso de la aplicación:"}, {"Condiciones Particulares", "Condiciones Particulares:"}};
        // Each entry is opened from the "Más" menu. The title shown must match the second string,
        // then Volver returns to the menu.
        for (String[] texto : textos) {
            pulsar("Más");
            pulsar(texto[0]);
            esperar("#txtCuerpo");
            assertEquals(texto[1], texto("#txtTitulo"));
            pulsar("Volver");
        }
        pulsar("Cerrar sesión");
        esperar("#txtUsuario");
        // Closing the session must leave no stored credentials.
        assertTrue(new RepositorioPreferencias().getCredenciales().isEmpty().blockingGet());
    }
}
