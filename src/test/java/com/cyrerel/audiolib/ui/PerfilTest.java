/*
 * Checks the profile form, saving and reloading fiscal data, and downloading an invoice. One
 * purchase is made before start, so exactly one invoice exists. Its transaction number names the
 * PDF written to the user's home folder.
 */
package com.cyrerel.audiolib.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrerel.audiolib.Sustituto;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.entidades.configuracion.Factura;

import java.io.File;
import java.nio.file.Files;

import javafx.scene.control.Button;
import javafx.scene.control.ListView;

import org.junit.jupiter.api.Test;

/**
 * Perfil con los datos fiscales y facturas.
 */
class PerfilTest extends PruebaUi {

    @Test
    void elPerfilCompruebaGuardaYCargaLosDatosYAbreLasFacturas() throws Exception {
        ManejadorSesion manejador = Sustituto.usuarioNuevo(Sustituto.nombreNuevo());
        int transaccion = Sustituto.comprarYPagar(manejador, 1, 11);
        arrancar();
        pulsar("Perfil");
        Button facturas = esperar("#btnVerFacturas");
        // Loading ends when #btnCancelar disappears. No dialog may appear even though there are no
        // data yet.
        esperarQue("carga sin avisar de que aún no hay datos", () -> robot.lookup("#btnCancelar").tryQuery().isEmpty());
        assertTrue(robot.lookup(".dialog-pane").tryQuery().isEmpty());
        // Invoices stay disabled until fiscal data are saved.
        assertTrue(facturas.isDisabled());
        pulsar("Guardar");
        assertEquals("El campo DNI/NIF no puede estar vacio", cerrarDialogo());
        escribir("#txtDNI", "12345678Z");
        pulsar("Guardar");
        assertEquals("El campo Nombre no puede estar vacio", cerrarDialogo());
        escribir("#txtNombre", "Ana Ribera");
        escribir("#txtDireccion", "Calle Mayor 1");
        escribir("#txtTelefono", "600000000");
        escribir("#txtCodigoPostal", "00000");
        escribir("#txtCiudad", "Villa");
        pulsar("Guardar");
        // Validation jumps from Nombre to País once the intermediate fields are filled, so each
        // message names the first empty required field.
        assertEquals("El campo País no puede estar vacio", cerrarDialogo());
        escribir("#txtPais", "España");
        pulsar("Guardar");
        esperarQue("guarda los datos", () -> !facturas.isDisabled());

        pulsar("Volver");
        pulsar("Perfil");
        // Reopening the screen must reload the saved name from storage.
        esperarQue("carga los datos guardados", () -> "Ana Ribera".equals(robot.lookup("#txtNombre").queryTextInputControl().getText()));

        pulsar("Ver facturas");
        ListView<Factura> lista = esperar("#lstFacturas");
        esperarQue("lista la factura", () -> lista.getItems().size() == 1);
        pulsar("El camino del río - Audiolibro 30 días");
        File pdf = new File(System.getProperty("user.home"), "factura_" + transaccion + ".pdf");
        assertEquals("Factura guardada en " + pdf.getAbsolutePath(), cerrarDialogo());
        // Every PDF file begins with the "%PDF" header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
    }
}
