/*
 * Pairs a heading with the full body of the app's particular terms of use, as two compile-time
 * string constants. Nothing is computed: TITULO is the heading and TEXTO the body, and the body's
 * layout comes entirely from embedded newlines and leading spaces. The body covers four numbered
 * clauses: ownership of content, personal single-device use, the need for an internet connection,
 * and the catalogue of titles and variants. It then sets out acquisition modes by time (temporary
 * subscription or indefinite) and by type (code redemption or paid purchase).
 */
package com.cyrerel.audiolib.modelo.textos;

/**
 * Only holds constants. An interface field is implicitly public, static and final, so both values
 * are read with no instance or implementing class. Any class that implements the interface would
 * also bring both names into its own scope.
 */
public interface CondicionesParticulares
{
    /**
     * Holds the heading alone, with its trailing colon already included.
     */
    String TITULO = "Condiciones Particulares:";
    /**
     * Built only from concatenated literals, so the value is a compile-time constant that the
     * compiler folds into one string and inlines into every class that reads it. After a wording
     * change, those classes must be recompiled to see it. Paragraphs are split by "\n\n" and major
     * sections by runs of blank lines. Nesting, such as clause 4.1.1 under 4.1, uses four or eight
     * leading spaces, so the layout survives only in a view that keeps line breaks and whitespace.
     */
    String TEXTO = "La aplicación EJEMPLO (en sus diferentes versiones y adaptaciones) " +
            "pertenece a la sociedad EDITORIAL EJEMPLO S.L., con CIF: B00000000. Inscrita " +
            "en el Registro Mercantil de Ciudad Ejemplo, con los siguientes datos de inscripción: " +
            "tomo 0000, libro 000  de la sección de Sociedades General, folio 000, hoja " +
            "XX-00000, inscripción 1 y con domicilio social en C/ Ejemplo 1, " +
            "00000 Ciudad Ejemplo, Provincia Ejemplo. Esta Aplicación EJEMPLO se rige por las siguientes " +
            "CONDICIONES PARTICULARES:\n" +
            "\n" +
            "    1.- Todo el contenido gráfico y audiovisual que hay en la Aplicación EJEMPLO (en adelantes la Aplicación) es propiedad de Editorial Ejemplo S.L. , o bien de un tercero y lo tiene cedido mediante acuerdo; y tiene prohibida su reproducción fuera de ella, y es para uso personal e intransferible de cada usuario.\n" +
            "\n" +
            "    2.- La Aplicación es de uso personal e intransferible y no permite abrir sesión simultánea en más de un equipo.\n" +
            "\n" +
            "    3.- La Aplicación requiere conexión a internet, ya sea por wifi o datos, no trabaja offline.\n" +
            "\n" +
            "    4.- En esta aplicación dispone de un catálogo con multitud de TÍTULOS, cada uno de ellos con distintas VARIANTES, a disposición de los usuarios. Éstos podrán disponer de ellos realizando ADQUISICIONES en alguna de sus modalidades. Lo detallamos a continuación:\n" +
            "\n" +
            "\n" +
            "\n" +
            "    4.1.- TÍTULOS Y VARIANTES\n" +
            "\n" +
            "    En la Aplicación se ofertan un catálogo de títulos para que el usuario pueda adquirirlos. Cada título puede tener distintas (una o más) variantes de adquisición. Estas pueden ser:\n" +
            "\n" +
            "        4.1.1.- Documento. Variante con la información gráfica del título adquirido.\n" +
            "\n" +
            "        4.1.2.- Audio: Variante con las grabaciones correspondientes a ese título.\n" +
            "\n" +
            "        4.1.3.- Documento + audio: Variante que contiene las 2 anteriores.\n" +
            "\n" +
            "        4.1.4.- Otros: Variante por determinar (video, juegos ….).\n" +
            "\n" +
            "    En cada título Editorial Ejemplo, se reserva el derecho de ofertar las variantes de adquisición que estime oportuno, no teniendo ningún usuario el derecho de exigir que se ponga a la venta ninguna en concreto.\n" +
            "\n" +
            "\n" +
            "\n" +
            "    4.2.- ADQUISICIONES\n" +
            "\n" +
            "    Existen 2 modalidades por tiempo de adquisición y otras 2 según el tipo de adquisición.\n" +
            "\n" +
            "    4.2.1.- Modalidades por tiempo de adquisición\n" +
            "\n" +
            "    4.2.1.1.- Adquisición por subscripción temporal. El usuario adquiere una o más variantes de un título hasta una fecha determinada. Dicha fecha se especifica en el momento de la adquisición o bien indicando el periodo de validez de ésta o indicando la fecha de finalización de la suscripción.\n" +
            "\n" +
            "    4.2.1.2.- Adquisición por tiempo indefinido. El usuario adquiere una o más variantes de un título sin fecha de caducidad.\n" +
            "\n" +
            "\n" +
            "\n" +
            "    4.2.2.- Modalidades por tipo de adquisición.\n" +
            "\n" +
            "    4.2.2.1.- Adquisición por código. Mediante la introducción de un código en el apartado “CANJEA TU CÓDIGO” de la aplicación, el usuario adquirirá una o más variantes por un periodo de tiempo de los expresados en el punto anterior.\n" +
            "\n" +
            "    4.2.2.2.- Adquisición comercial. El usuario podrá adquirir las variantes de los títulos que desee, por los periodos de tiempos ofrecidos, mediante el pago indicado en la Aplicación y efectuado por los canales que en ella se ofrecen.\n" +
            "\n" +
            "\n" +
            "\n" +
            "    Editorial Ejemplo se reserva el derecho de ofertar una o más modalidades por tiempo a los títulos y variantes del catálogo que considere, independientemente del tipo de adquisición que se realice.\n" +
            "\n" +
            "    Editorial Ejemplo ofrecerá en las adquisiciones por subscripción que estime conveniente, la posibilidad de hacerlas indefinidas.\n" +
            "\n" +
            "    Los pagos se realizarán mediante Paypal o mediante tarjeta de crédito";
}
