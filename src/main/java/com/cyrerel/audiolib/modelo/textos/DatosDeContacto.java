/*
 * Holds the contact-details heading and a body listing a website, an email and two phone numbers,
 * each label on its own line above its indented value.
 */
package com.cyrerel.audiolib.modelo.textos;

public interface DatosDeContacto {
    String TITULO = "Datos de contacto:";
    String TEXTO = "\tDirección web:\n" +
            "\n" +
            "        www.ejemplo.example\n" +
            "\n" +
            "\n" +
            "\n" +
            "    Email:\n" +
            "\n" +
            "        info@ejemplo.example\n" +
            "\n" +
            "\n" +
            "\n" +
            "    Teléfono:\n" +
            "\n" +
            "        900000000\n" +
            "\n" +
            "        600000000";
}
