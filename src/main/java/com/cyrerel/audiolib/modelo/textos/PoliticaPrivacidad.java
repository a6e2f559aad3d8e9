/*
 * Stores the privacy policy as a heading constant and one long body constant, in the same
 * TITULO/TEXTO pair as the other text holders in this package. The body opens by naming the
 * Spanish data-protection statute it is written under. It then runs through fixed sections in
 * order: who owns the database, how personal data is gathered, and which fields are collected at
 * sign-up and for invoicing. After that come why the data is collected, disclosure to third
 * parties, storage and retention, the user's rights and how to withdraw consent, and security
 * measures. Section headings are upper-case lines set off by blank lines rather than by any
 * markup.
 */
package com.cyrerel.audiolib.modelo.textos;

/**
 * Declared as an interface only to host constants. Its two fields are implicitly public static
 * final, so they are read directly as PoliticaPrivacidad.TITULO and PoliticaPrivacidad.TEXTO with
 * no instance.
 */
public interface PoliticaPrivacidad
{
    /**
     * Heading text for the policy, kept apart from the body and carrying its own trailing colon
     * like the other TITULO constants in this package.
     */
    String TITULO = "Política de Privacidad:";
    /**
     * Made only of concatenated literals, so it is a compile-time constant: the compiler joins the
     * pieces into one string and inlines it into each class that references it. A wording change
     * reaches those classes only after they are recompiled. Many pieces end mid-sentence with a
     * trailing space before the next literal, and dropping that space while editing runs two words
     * together. Layout relies on "\n" runs, leading spaces, bullet characters and lettered items,
     * so it reads as intended only where line breaks and whitespace are kept. Contact email
     * addresses and a web address are embedded as plain text, not links.
     */
    String TEXTO = "Esta política de privacidad está redactada " +
            "conforme a lo determinado por la Ley Orgánica 3/2018, de 5 de " +
            "diciembre, de Protección de Datos Personales y garantía de los " +
            "derechos digitales y tiene por objeto el facilitar a los usuarios " +
            "información sobre los datos que son recogidos por las aplicaciones " +
            "incluidas en esta web, el uso que se va a hacer de los mismos y la " +
            "forma que tienen los interesados de acceder a los responsables de " +
            "las bases de datos y solicitar la rectificación, corrección o " +
            "supresión de los mismos.\n" +
            "\n" +
            "    TITULARIDAD DE LA BASE DE DATOS.-\n" +
            "\n" +
            "\n" +
            "    La responsabilidad de la base de datos y del tratamiento de los " +
            "mismos es la empresa  Editorial Ejemplo S.L.\n" +
            "\n" +
            "        Domicilio: C/ Ejemplo 1, 00000 Ciudad Ejemplo (Provincia Ejemplo) ESPAÑA\n" +
            "\n" +
            "        NIF: 00000000\n" +
            "\n" +
            "        Dirección de correo electrónico: info@ejemplo.example.\n" +
            "\n" +
            "\n" +
            "    Contacto: Delegado de Protección de Datos, responsable del ejercicio de " +
            "los derechos que le concede la Ley y contestar a sus dudas sobre la " +
            "material, en el mail adminapp@ejemplo.example.\n" +
            "\n" +
            "\n" +
            "\n" +
            "    SISTEMA DE RECOGIDA DE DATOS PERSONALES\n" +
            "\n" +
            "\n" +
            "\n" +
            "        Los datos que recogemos, son facilitados directamente por ud. " +
            "al cumplimentar los formularios de Alta en la aplicación y los " +
            "datos fiscales requeridos por ley para emitir las facturas.\n" +
            "\n" +
            "\n" +
            "\n" +
            "         No existen datos recogidos de forma automática al utilizar nuestra " +
            "aplicación.\n" +
            "\n" +
            "\n" +
            "\n" +
            "\n" +
            "    INFORMACION RECOPILADA\n" +
            "\n" +
            "\n" +
            "\n" +
            "        Los datos que se recogen son:\n" +
            "\n" +
            "\n" +
            "\n" +
            "    Para el alta en la aplicación:\n" +
            "\n" +
            "    Nombre\n" +
            "\n" +
            "    Dirección de correo electrónico\n" +
            "\n" +
            "\n" +
            "\n" +
            "    Para la emisión de facturas\n" +
            "\n" +
            "    Nombre\n" +
            "\n" +
            "    Dirección\n" +
            "\n" +
            "    NIF/CIF\n" +
            "\n" +
            "    Teléfono\n" +
            "\n" +
            "\n" +
            "\n" +
            "    MOTIVO DE RECOGIDA DE DATOS\n" +
            "\n" +
            "\n" +
            "\n" +
            "    a.    Gestión de Alta de ususario.\n" +
            "\n" +
            "    b.    Para la emisión de facturas\n" +
            "\n" +
            "    c.    Para enviarle Newsletter y correos con información, en tanto en cuanto " +
            "no solicite ud. que deje de enviarsele dicha documentacion.\n" +
            "\n" +
            "    d.    Contactar ante una posible incidencia de la aplicación\n" +
            "\n" +
            "\n" +
            "\n" +
            "\n" +
            "\n" +
            "\n" +
            "    CESION A TERCEROS\n" +
            "\n" +
            "\n" +
            "\n" +
            "\n" +
            "        Editorial EJEMPLO no comunicará a terceros los datos personales " +
            "recabados, salvo requerimiento por parte de las administraciones " +
            "públicas y/o judiciales o en cumplimiento de una obligación legal.\n" +
            "\n" +
            "\n" +
            "\n" +
            "    ALMACENAMIENTO DE DATOS PERSONALES\n" +
            "\n" +
            "\n" +
            "\n" +
            "        La empresa EDITORIAL EJEMPLO será la responsables del almacenamiento y conservación de los datos.\n" +
            "\n" +
            "\n" +
            "\n" +
            "        EDITORIAL EJEMPLO  conservará los datos facilitados mientras sean necesarios a los efectos que han sido requeridos, y mientras el titular de los mismos no requiera su eliminación, con la salvedad de aquellos plazos legalmente establecidos, durante los cuales es necesario, y en ocasiones obligatorio, conservarlos antes de proceder a su supresión (contabilidad, emisión de facturas, etc).\n" +
            "\n" +
            "\n" +
            "\n" +
            "    RESUMEN DE SUS DERECHOS SOBRE SUS DATOS PERSONALES\n" +
            "\n" +
            "\n" +
            "        En relación a sus datos recogidos por la empresa EDITORIAL " +
            "EJEMPLO tiene los siguientes  derechos:\n" +
            "\n" +
            "    •    Acceder  a sus datos personales;\n" +
            "\n" +
            "    •    A solicitar la rectificación de los mismos.\n" +
            "\n" +
            "    •    A solicitar su supresión.\n" +
            "\n" +
            "    •    A solicitar información sobre su uso y pedir la limitación del " +
            "mismo.\n" +
            "\n" +
            "    •    A oponerse a que sean tratados.\n" +
            "\n" +
            "    •    A no ser objeto de elaboración de perfiles.\n" +
            "\n" +
            "    •    A retirar el consentimiento dado para su uso.\n" +
            "\n" +
            "\n" +
            "        La retirada del consentimiento otorgado por ud. al facilitar los " +
            "datos incluidos en la base de datos de EDITORIAL EJEMPLO, lo  puede " +
            "ud hacer mediante:\n" +
            "\n" +
            "\n" +
            "    Mediante el envío de un correo  a Editorial Ejemplo S.L. C/ " +
            "Ejemplo 1, 00000 Ciudad Ejemplo (Provincia Ejemplo) ESPAÑA, indicando " +
            "en el mismo, su, nombre y número DNI y manifestando su deseo a tal " +
            "efecto. O bien mediante el envío de un correo electrónico a " +
            "protecciondedatos@ejemplo.example.\n" +
            "\n" +
            "\n" +
            "\n" +
            "        Igualmente puede solicitar la tutela de la Agencia Española de " +
            "Protección de Datos en relación con el ejercicio de sus derechos " +
            "arriba señalados por medio de su página web https://www.aepd.es/.\n" +
            "\n" +
            "\n" +
            "\n" +
            "\n" +
            "        MEDIDAS DE SEGURIDAD\n" +
            "\n" +
            "\n" +
            "\n" +
            "        EJEMPLO asume con el compromiso de mantener su información " +
            "segura, para lo cual ha adoptado las medidas de seguridad " +
            "legalmente exigidas, las cuales ha actualizado  para asegurarse de " +
            "la inviolabilidad de los mismos.";
}
