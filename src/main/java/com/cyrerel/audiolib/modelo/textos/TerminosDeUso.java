/*
 * Holds the Spanish terms-of-use wording as two string constants, a heading and a body, for
 * display elsewhere in the program. No methods run here: other code reads TITULO and TEXTO
 * directly. The body is preformatted with its own line breaks, section numbering and indentation,
 * so a caller only has to show it as-is.
 */
package com.cyrerel.audiolib.modelo.textos;

/**
 * Interface fields are implicitly public, static and final, so both constants are reachable as
 * TerminosDeUso.TITULO and TerminosDeUso.TEXTO without an instance. Any class that implements this
 * interface can also use them unqualified. Since the interface declares no methods, implementing
 * it adds only these two names and no obligations.
 */
public interface TerminosDeUso {

/**
 * Heading shown above the body, ending with a colon so the body reads as its continuation. As a
 * compile-time constant, its value is copied into every class that reads it when that class is
 * compiled. Changing this text therefore needs those classes recompiled, not just this one.
 */
String TITULO = "Términos de uso de la aplicación:";

String TEXTO =
      "1. TITULARIDAD\n\n"+

      "    La aplicación de EJEMPLO (en sus diferentes versiones y adaptaciones) pertenece a la sociedad EDITORIAL EJEMPLO S.A., con CIF: A00000000. Inscrita en el Registro Mercantil de Málaga, con los siguientes datos de inscripción: tomo 1000, libro 100  de la sección de Sociedades General, folio 10, hoja MA-00000, inscripción 1 y con domicilio social en C/ Calle Ejemplo 1, 00000 Localidad Ejemplo, Provincia Ejemplo.\n\n"+
      "    A los efectos del cumplimiento de la Ley 34/2002, de 11 de julio, de servicios de la sociedad de la información y de comercio electrónico, en adelante LSSI, y el Reglamento (UE) 2016/679 del Parlamento Europeo y del Consejo, de 27 de abril de 2016, relativo a la protección de las personas físicas en lo que respecta al tratamiento de datos personales y a la libre circulación de estos datos (RGPD), el propietario de la aplicación referenciada, le informa que la finalidad de la aplicación es comercial, asimismo, se ofrece la posibilidad de contactar o solicitar información más detallada de los servicios de la empresa, si bien en el escrito denominado PRIVACIDAD puede consultar todo lo referente al tratamiento que realizamos de sus datos.\n\n\n\n"+

      "    Pueden ponerse en contacto con el propietario de la página por cualquiera de los siguientes medios:\n\n"+
      "    Mediante correo postal remitido a Editorial Ejemplo S.A. en C/ Calle Ejemplo 1, 00000 Localidad Ejemplo, Provincia Ejemplo.\n\n"+
      "    Mediante email dirigido a admin@editorial-ejemplo.example\n\n\n\n"+

      "    2. OBJETO\n\n\n\n"+

      "    El presente documento tiene por objeto establecer los Términos de Uso de la aplicación  EJEMPLO (en adelante, la Aplicación), titularidad de de Editorial Ejemplo S.A., entendiendo por Aplicación todos los elementos y sus contenidos propiedad de Editorial Ejemplo S.A., o bien elementos y contenidos de terceras empresas cedidas mediante acuerdo a Editorial Ejemplo, los cuales se accede a través de la Aplicación.\n\n"+

      "    Los presentes Términos de Uso no excluyen la posibilidad de que determinados Servicios de la Aplicación, por sus características particulares, sean sometidos, además de a los Términos de Uso, a sus propias condiciones particulares de uso (en adelante, las Condiciones Particulares. Consulte el escrito CONDICIONES PARTICULARES).\n\n"+

      "    La utilización, acceso, navegación y visualización de los contenidos alojados en la Aplicación atribuye la condición de Usuario del mismo e implica, por parte del Usuario de cualquiera de los servicios de la Aplicación, su adhesión y aceptación expresa a todos los Términos de Uso en la versión publicada en la presente Aplicación en el momento en que el Usuario acceda a la Aplicación, así como a las Condiciones Particulares que, en su caso, sean de aplicación.\n\n"+

      "    El Usuario se compromete a leer atentamente los presentes Términos de Uso en cada una de las ocasiones en que se proponga utilizar la Aplicación, ya que ésta y sus condiciones de uso pueden sufrir modificaciones.\n\n"+

      "    Editorial Ejemplo S.A. podrá modificar en cualquier momento las condiciones aquí determinadas, siendo debidamente publicadas como aquí aparecen. La vigencia de las citadas condiciones irá en función de su exposición y estarán vigentes hasta que sean modificadas por otras debidamente publicadas.\n\n\n\n"+

      "    3. CONDICIONES DE ACCESO Y UTILIZACIÓN DE LA APLICACIÓN\n\n\n\n"+

      "    3.1. Condición de Usuario\n\n"+

      "    La utilización de cualquier Servicio de la Aplicación atribuye la Condición de Usuario del mismo.\n\n"+

      "    3.2. Necesidad de Registro\n\n"+

      "    Con carácter general para el acceso a los Servicios de la Aplicación será necesario el registro del Usuario.\n\n"+

      "    3.3. Uso de la Aplicación y sus Servicios\n\n"+

      "    El Usuario reconoce y acepta que el uso de los contenidos y/o servicios ofrecidos por Editorial Ejemplo S.A. será bajo su exclusivo riesgo y/o responsabilidad.\n\n"+

      "    El Usuario se compromete a utilizar la Aplicación y todo su contenido y Servicios conforme a lo establecido en la ley, la moral, el orden público y en los presentes Términos de Uso, y en las Condiciones Particulares que, en su caso, le sean de aplicación. Asimismo, se compromete a hacer un uso adecuado de los servicios y/o contenidos de la Aplicación y a no emplearlos para realizar actividades ilícitas o constitutivas de delito, que atenten contra los derechos de terceros y/o que infrinjan la regulación sobre propiedad intelectual e industrial, o cualesquiera otras normas del ordenamiento jurídico aplicable.\n\n"+

      "    El Usuario se compromete a no trasmitir, introducir, difundir y poner a disposición de terceros, cualquier tipo de material e información (datos contenidos, mensajes, dibujos, archivos de sonido e imagen, fotografías, software, etc.) que sean contrarios a la ley, la moral, el orden público y los presentes Términos de Uso y, en su caso, a las Condiciones Particulares que le sean de aplicación.\n\n\n\n"+

      "    A título enunciativo, y en ningún caso limitativo o excluyente, el Usuario se compromete a:\n\n"+

      "    -    No introducir o difundir contenidos o propaganda de carácter racista, xenófobo, pornográfico, de apología del terrorismo o que atenten contra los derechos humanos.\n\n"+

      "    -    No introducir o difundir en la red programas de datos (virus y software nocivo) susceptibles de provocar daños en los sistemas informáticos del proveedor de acceso, sus proveedores o terceros usuarios de la red Internet.\n\n"+

      "    -    No difundir, transmitir o poner a disposición de terceros cualquier tipo de información, elemento o contenido que atente contra los derechos fundamentales y las libertades públicas reconocidos constitucionalmente y en los tratados internacionales.\n\n"+

      "    -    No difundir, transmitir o poner a disposición de terceros cualquier tipo de información, elemento o contenido que constituya publicidad ilícita o desleal.\n\n"+

      "    -    No transmitir publicidad no solicitada o autorizada, material publicitario, \"correo basura\", \"cartas en cadena\", \"estructuras piramidales\", o cualquier otra forma de solicitación, excepto en aquellas áreas (tales como espacios comerciales) que hayan sido exclusivamente concebidas para ello.\n\n"+

      "    -    No introducir o difundir cualquier información y contenidos falsos, ambiguos o inexactos de forma que induzca a error a los receptores de la información.\n\n"+

      "    -    No suplantar a otros usuarios utilizando sus claves de registro a los distintos servicios y/o contenidos de la Aplicación.\n\n"+

      "    -    No difundir, transmitir o poner a disposición de terceros cualquier tipo de información, elemento o contenido que suponga una violación de los derechos de propiedad intelectual e industrial, patentes, marcas o copyright que correspondan a los titulares de la Aplicación o a terceros.\n\n"+

      "    -    No difundir, transmitir o poner a disposición de terceros cualquier tipo de información, elemento o contenido que suponga una violación del secreto de las comunicaciones y la legislación de datos de carácter personal.\n\n\n\n"+

      "    4. PROPIEDAD INTELECTUAL E INDUSTRIAL\n\n\n\n"+

      "    El Usuario reconoce que todos los elementos de la Aplicación y de cada uno de los Servicios prestados a través de la misma, la información y materiales contenidos en el mismo, la estructura, selección, ordenación y presentación de sus contenidos y los programas de ordenador utilizados en relación con el mismo están protegidos por derechos de propiedad intelectual e industrial de Editorial Ejemplo S.A. o de terceros.\n\n"+

      "    Salvo que fuera autorizado por Editorial Ejemplo S.A. o, en su caso, por los terceros titulares de los derechos correspondientes, o a menos que ello resulte legalmente permitido, el Usuario no podrá reproducir, transformar, modificar, desensamblar, realizar ingeniería inversa, distribuir, alquilar, prestar, poner a disposición o permitir el acceso al público a través de cualquier modalidad de comunicación pública de ninguno de los elementos referidos en el párrafo anterior.\n\n"+

      "    En particular, queda terminantemente prohibido la utilización de los textos, imágenes, anuncios y cualquier otro elemento incluido en la presente Aplicación para su posterior inclusión, total o parcial, en otros sitios web ajenos a la Aplicación sin contar con la autorización previa y por escrito de Editorial Ejemplo S.A.\n\n"+

      "    El Usuario deberá abstenerse de suprimir los signos identificativos de los derechos (de propiedad intelectual, industrial o cualquier otro) de Editorial Ejemplo S.A. o de los terceros que figuren en la Aplicación y en cada uno de los diversos Servicios ofrecidos a través de la misma. Asimismo, el Usuario deberá abstenerse de eludir o manipular cualesquiera dispositivos técnicos establecidos por Editorial Ejemplo S.A. o por terceros, ya sea en la Aplicación, en cualquiera de los Servicios o en cualquiera de los materiales, elementos o información obtenidos a través de la misma, para la protección de sus derechos.\n\n\n\n"+

      "    5. EXCLUSIÓN DE GARANTÍAS. RESPONSABILIDAD\n\n\n\n"+

      "    5.1. Disponibilidad y Continuidad de la Aplicación y los Servicios\n\n\n\n"+

      "    Editorial Ejemplo S.A. no garantiza la disponibilidad, acceso y continuidad del funcionamiento de la Aplicación y de sus Servicios.\n\n"+

      "    Editorial Ejemplo S.A. no será responsable, con los límites establecidos en el ordenamiento jurídico vigente, de los daños y perjuicios causados al Usuario como consecuencia de la indisponibilidad, fallos de acceso y falta de continuidad de la Aplicación y sus Servicios.\n\n\n\n\n\n"+

      "    Editorial Ejemplo S.A. declara que ha adoptado todas las medidas necesarias, dentro de sus posibilidades y del estado de la tecnología, para garantizar el funcionamiento de la Aplicación y evitar la existencia y transmisión de virus y demás componentes dañinos a los Usuarios.\n\n"+

      "    No obstante, Editorial Ejemplo S.A. no garantiza ni se hace responsable de:\n\n"+

      "    -    La continuidad de los Contenidos de la Aplicación;\n\n"+

      "    -    La ausencia de errores en los Contenidos o Servicios;\n\n"+

      "    -    La ausencia de virus y/o demás componentes dañinos en la Aplicación o en el servidor que la suministra;\n\n"+

      "    -    La invulnerabilidad de la Aplicación y/o la inexpugnabilidad de las medidas de seguridad que se adopten en la misma;\n\n"+

      "    -    La falta de utilidad o rendimiento de los Contenidos y Servicios de la Aplicación;\n\n"+

      "    -    Los daños o perjuicios que cause, a sí mismo o a un tercero, cualquier persona que infringiera las condiciones, normas e instrucciones que Editorial Ejemplo S.A. establece en la Aplicación o a través de la vulneración de los sistemas de seguridad de la Aplicación.\n\n"+

      "    Si el Usuario tuviera conocimiento de la existencia de algún contenido ilícito, ilegal, contrario a las leyes o que pudiera suponer una infracción de derechos de propiedad intelectual y/o industrial, o de cualquier otro derecho de terceros, deberá notificarlo inmediatamente a Editorial Ejemplo S.A., para que se pueda proceder a la adopción de las medidas oportunas.\n\n\n\n"+

      "    5.2. Contenidos y Servicios de Editorial Ejemplo S.A.\n\n\n\n"+

      "    Editorial Ejemplo S.A. responderá única y exclusivamente de los Servicios que preste por sí misma y de los contenidos directamente originados por Editorial Ejemplo S.A. e identificados con su copyright y de los cedidos por terceros mediante acuerdo. Dicha responsabilidad quedará excluida en los casos en que concurran causas de fuerza mayor o en los supuestos en que la configuración de los equipos del Usuario no sea la adecuada para permitir el correcto uso de los servicios de Internet prestados por Editorial Ejemplo S.A.. En cualquier caso, la eventual responsabilidad de Editorial Ejemplo S.A. frente al usuario por todos los conceptos quedará limitada como máximo al importe de las cantidades percibidas directamente del usuario por Editorial Ejemplo S.A., con exclusión en todo caso de responsabilidad por daños indirectos o por lucro cesante.\n\n\n\n"+

      "    5.3. Conducta de los Usuarios\n\n\n\n"+

      "    Los Usuarios de la Aplicación deberán utilizar los contenidos y/o servicios del mismo de conformidad con la Ley, la moral, el orden público, los presentes Términos de Uso y, en su caso, las Condiciones Particulares que resulten de aplicación, haciéndose responsables de su cumplimiento. Asimismo, garantizan la veracidad y exactitud, exhaustividad y/o autenticidad de los datos proporcionados.\n\n"+

      "    Editorial Ejemplo S.A. no será responsable, directa o indirectamente, de los daños y perjuicios de cualquier naturaleza derivados de la utilización de los Servicios y Contenidos de la Aplicación por parte de los Usuarios o que pudieran derivarse de la falta de veracidad, exactitud y/o autenticidad de los datos o informaciones proporcionadas por los Usuarios, o de la suplantación de la identidad de un tercero efectuada por un Usuario en cualquier tipo de actuación a través de la Aplicación.\n\n"+

      "    A título enunciativo, pero no limitativo, los Usuarios de la Aplicación serán responsables de los contenidos, informaciones, opiniones y manifestaciones que se comuniquen o exhiban a través de la Aplicación, así como de los daños y perjuicios causados a terceros derivados de la utilización por parte del Usuario de los servicios y contenidos de la Aplicación. Del mismo modo los Usuarios serán responsables de los daños y perjuicios causados por la falta de veracidad, exactitud o incorrección de su identidad y de toda información que proporcionen o hagan accesible a otros usuarios.\n\n"+

      "    En todo caso, los Usuarios serán responsables de los daños y perjuicios derivados de infracciones que afecten a los derechos de otro usuario, o de terceros, incluyendo sin limitación los derechos de propiedad intelectual e industrial, la información confidencial y cualquier otro derecho.\n\n\n\n"+

      "    6. PROTECCIÓN DE DATOS DE CARÁCTER PERSONAL\n\n\n\n"+

      "    El Usuario puede obtener información acerca del tratamiento de datos de carácter personal que llevamos a cabo en esta Aplicación, a través del enlace a la Política de Privacidad.\n\n\n\n"+

      "    7. VARIOS\n\n\n\n"+

      "    7.1. Modificaciones\n\n\n\n"+

      "    Editorial Ejemplo S.A. se reserva el derecho a efectuar las modificaciones que estime oportunas, pudiendo modificar, suprimir e incluir, unilateralmente y sin previo aviso, nuevos contenidos y/o servicios, así como la forma en que éstos aparezcan presentados y localizados, y sin necesidad de avisar previamente al Usuario.\n\n\n\n"+

      "    7.2. Derecho de exclusión\n\n\n\n"+

      "    Editorial Ejemplo S.A. se reserva el derecho a denegar o retirar el acceso a la Aplicación y/o los servicios ofrecidos, sin necesidad de preaviso a instancia propia o de un tercero, a aquellos Usuarios que pudieran estar incumpliendo los presentes Términos de Uso y/o las condiciones Particulares que, en su caso, resulten de aplicación.\n\n\n\n"+

      "    7.3. Menores de Edad\n\n\n\n"+

      "    Con carácter general, para hacer uso de los Servicios de la Aplicación los menores de edad deben haber obtenido previamente la autorización de sus padres, tutores o representantes legales, quienes serán responsables de todos los actos realizados a través de la Aplicación por los menores a su cargo. En aquellos Servicios en los que expresamente se señale, el acceso quedará restringido única y exclusivamente a mayores de 18 años.\n\n\n\n"+

      "    8. DURACIÓN\n\n\n\n"+

      "    La prestación de los servicios y/o contenidos de la Aplicación tiene una duración indefinida. Sin perjuicio de lo anterior, Editorial Ejemplo S.A. está facultada para dar por terminada, suspender o interrumpir unilateralmente, en cualquier momento y sin necesidad de preaviso, la prestación del servicio y de la Aplicación y/o de cualquiera de los servicios, sin perjuicio de lo que se hubiera dispuesto al respecto en las correspondientes Condiciones Particulares.\n\n\n\n"+

      "    9. LEY Y JURISPRUDENCIA\n\n\n\n"+

      "    Todas las cuestiones relativas a la Aplicación se rigen por las Leyes españolas y se someten a la jurisdicción de los Juzgados y Tribunales que en su caso resulten competentes.\n\n\n\n"+

      "    10. CONTACTE CON NOSOTROS\n\n\n\n"+

      "    Si el usuario tiene cualquier pregunta sobre las condiciones reflejadas en estos Términos de Uso, o si desea hacer cualquier sugerencia o recomendación, por favor diríjase a nosotros a través de la siguiente dirección: mediante correo postal remitido a Editorial Ejemplo S.A. en C/ Calle Ejemplo 1, 00000 Localidad Ejemplo, Provincia Ejemplo.\n\n\n\n"+

      "\n"+
      "\n"+
      "\n"+
      "\n"+
      "    © Editorial Ejemplo S.A.";





}
