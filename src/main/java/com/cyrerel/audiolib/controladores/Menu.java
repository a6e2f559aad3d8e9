/*
 * Drives a JavaFX main-menu screen. It sizes five icons from the grid's height, builds a pop-up
 * menu of four fixed text documents, opens the code, profile and library views, and signs the user
 * out. FXMLLoader injects the @FXML fields and then calls initialize, which sets up the bindings
 * and the pop-up. Callers get an argument object from crearArgumentos and pass it to
 * setArgumentos. The session handler and user string it holds are read by the navigation handlers
 * and by sign-out, which runs off the UI thread and always ends by handing the login view to
 * App.setRoot.
 */
package com.cyrerel.audiolib.controladores;

import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.FabricaArgumentos;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.log.FabricaLog;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioLog;
import com.cyrerel.audiolib.utilidades.JavaFxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.binding.DoubleBinding;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class Menu implements Initializable, ControladorArgumentado {

    /**
     * Table behind the pop-up menu. Each row is {menu label, heading for the text view, body
     * text}, and initialize turns the rows into menu entries in this order, so the first row
     * becomes the top entry. Every row needs at least three strings. Index 0 is read when the menu
     * is built, but indexes 1 and 2 are only read when the entry is clicked, so a short row would
     * fail late, inside the click handler. The body strings carry their own newlines, tabs and
     * indentation and are passed as they are to FabricaArgumentos.vistaSimple. Despite the
     * constant-style name this is an instance field, rebuilt for each Menu.
     */
    private final String[][] MENU = new String[][]{
            {"Contacto", "Datos de contacto:", "\tDirección web:\n\n" +
                    "        www.editorial.example\n\n\n\n" +
                    "    Email:\n\n" +
                    "        info@editorial.example\n\n\n\n" +
                    "    Teléfono:\n\n" +
                    "        900000000\n\n" +
                    "        600000000"},
            {"Política de Privacidad", "Política de Privacidad:", "Esta " +
                    "política de privacidad está redactada conforme a lo determinado por la Ley Orgánica 3/2018, de " +
                    "5 " +
                    "de diciembre, de Protección de Datos Personales y garantía de los derechos digitales y tiene por " +
                    "objeto el facilitar a los usuarios información sobre los datos que son recogidos por las " +
                    "aplicaciones incluidas en esta web, el uso que se va a hacer de los mismos y la forma que tienen " +
                    "los interesados de acceder a los responsables de las bases de datos y solicitar la rectificación, " +
                    "corrección o supresión de los mismos.\n" +
                    "\n" +
                    "    TITULARIDAD DE LA BASE DE DATOS.-\n" +
                    "\n" +
                    "\n" +
                    "    La responsabilidad de la base de datos y del tratamiento de los mismos es la empresa  " +
                    "Editorial " +
                    "Ejemplo S.A.\n" +
                    "\n" +
                    "        Domicilio: C/ Falsa 123, 00000 Villaejemplo (Provincia Ejemplo) ESPAÑA\n" +
                    "\n" +
                    "        NIF: 00000000\n" +
                    "\n" +
                    "        Dirección de correo electrónico: info@editorial.example.\n" +
                    "\n" +
                    "\n" +
                    "    Contacto: Delegado de Protección de Datos, responsable del ejercicio de los derechos que le " +
                    "concede la Ley y contestar a sus dudas sobre la material, en el mail adminapp@editorial.example.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    SISTEMA DE RECOGIDA DE DATOS PERSONALES\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "        Los datos que recogemos, son facilitados directamente por ud. al cumplimentar los " +
                    "formularios de Alta en la aplicación y los datos fiscales requeridos por ley para emitir las " +
                    "facturas.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "         No existen datos recogidos de forma automática al utilizar nuestra aplicación.\n" +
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
                    "    c.    Para enviarle Newsletter y correos con información, en tanto en cuanto no solicite ud. " +
                    "que deje de enviarsele dicha documentacion.\n" +
                    "\n" +
                    "    d.    Contactar ante una posible incidencia de la aplicación\n" +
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
                    "        Editorial Ejemplo no comunicará a terceros los datos personales recabados, salvo " +
                    "requerimiento por parte de las administraciones públicas y/o judiciales o en cumplimiento de una " +
                    "obligación legal.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    ALMACENAMIENTO DE DATOS PERSONALES\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "        La empresa EDITORIAL EJEMPLO será la responsables del almacenamiento y conservación de " +
                    "los datos.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "        EDITORIAL EJEMPLO  conservará los datos facilitados mientras sean necesarios a los " +
                    "efectos " +
                    "que han sido requeridos, y mientras el titular de los mismos no requiera su eliminación, con la " +
                    "salvedad de aquellos plazos legalmente establecidos, durante los cuales es necesario, y en ocasiones obligatorio, conservarlos antes de proceder a su supresión (contabilidad, emisión de facturas, etc).\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    RESUMEN DE SUS DERECHOS SOBRE SUS DATOS PERSONALES\n" +
                    "\n" +
                    "\n" +
                    "        En relación a sus datos recogidos por la empresa EDITORIAL EJEMPLO tiene los siguientes  derechos:\n" +
                    "\n" +
                    "    •    Acceder  a sus datos personales;\n" +
                    "\n" +
                    "    •    A solicitar la rectificación de los mismos.\n" +
                    "\n" +
                    "    •    A solicitar su supresión.\n" +
                    "\n" +
                    "    •    A solicitar información sobre su uso y pedir la limitación del mismo.\n" +
                    "\n" +
                    "    •    A oponerse a que sean tratados.\n" +
                    "\n" +
                    "    •    A no ser objeto de elaboración de perfiles.\n" +
                    "\n" +
                    "    •    A retirar el consentimiento dado para su uso.\n" +
                    "\n" +
                    "\n" +
                    "        La retirada del consentimiento otorgado por ud. al facilitar los datos incluidos en la base de datos de EDITORIAL EJEMPLO, lo  puede ud hacer mediante:\n" +
                    "\n" +
                    "\n" +
                    "    Mediante el envío de un correo  a Editorial Ejemplo S.A. C/ Falsa 123, 00000 " +
                    "Villaejemplo (Provincia Ejemplo) ESPAÑA, indicando en el mismo, su, nombre y número DNI y manifestando su " +
                    "deseo a tal efecto. O bien mediante el envío de un correo electrónico a protecciondedatos@editorial.example.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "        Igualmente puede solicitar la tutela de la Agencia Española de Protección de Datos en " +
                    "relación con el ejercicio de sus derechos arriba señalados por medio de su página web https://www.aepd.es/.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "        MEDIDAS DE SEGURIDAD\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "        EDITORIAL EJEMPLO asume con el compromiso de mantener su información segura, para lo cual ha " +
                    "adoptado las medidas de seguridad legalmente exigidas, las cuales ha actualizado  para " +
                    "asegurarse de la inviolabilidad de los mismos."},
            {"Términos de uso de la aplicación", "Términos de uso de la aplicación:",
                    "1. TITULARIDAD\n\n" +
                            "    La aplicación de EJEMPLO (en sus diferentes versiones y adaptaciones) pertenece a la " +
                            "sociedad EDITORIAL EJEMPLO S.A., con CIF: B00000000. Inscrita en el Registro Mercantil " +
                            "de Provincia Ejemplo, con los siguientes datos de inscripción: tomo 0000, libro 000  de la sección " +
                            "de Sociedades General, folio 000, hoja XX-00000, inscripción 1 y con domicilio " +
                            "social en C/ Falsa 123, 00000 Villaejemplo, Provincia Ejemplo.\n\n" +
                            "    A los efectos del cumplimiento de la Ley 34/2002, de 11 de julio, de servicios de la " +
                            "sociedad de la información y de comercio electrónico, en adelante LSSI, y el Reglamento " +
                            "(UE) 2016/679 del Parlamento Europeo y del Consejo, de 27 de abril de 2016, relativo a la " +
                            "protección de las personas físicas en lo que respecta al tratamiento de datos personales " +
                            "y a la libre circulación de estos datos (RGPD), el propietario de la aplicación referenciada, " +
                            "le informa que la finalidad de la aplicación es comercial, asimismo, se ofrece la posibilidad " +
                            "de contactar o solicitar información más detallada de los servicios de la empresa, si bien en " +
                            "el escrito denominado PRIVACIDAD puede consultar todo lo referente al tratamiento que " +
                            "realizamos de sus datos.\n\n\n\n" +
                            "    Pueden ponerse en contacto con el propietario de la página por cualquiera de los " +
                            "siguientes medios:\n\n" +
                            "    Mediante correo postal remitido a Editorial Ejemplo S.A. en C/ Falsa 123, " +
                            "00000 Villaejemplo, Provincia Ejemplo.\n\n" +
                            "    Mediante email dirigido a adminapp@editorial.example\n\n\n\n" +
                            "    2. OBJETO\n\n\n\n" +
                            "    El presente documento tiene por objeto establecer los Términos de Uso de la aplicación  EJEMPLO " +
                            "(en adelante, la Aplicación), titularidad de de Editorial Ejemplo S.A., entendiendo por Aplicación todos " +
                            "los elementos y sus contenidos propiedad de Editorial Ejemplo S.A., o bien elementos y contenidos de " +
                            "terceras empresas cedidas mediante acuerdo a Editorial Ejemplo, los cuales se accede a través de la Aplicación.\n\n" +
                            "    Los presentes Términos de Uso no excluyen la posibilidad de que determinados Servicios de la Aplicación, por sus " +
                            "características particulares, sean sometidos, además de a los Términos de Uso, a sus propias condiciones particulares " +
                            "de uso (en adelante, las Condiciones Particulares. Consulte el escrito CONDICIONES PARTICULARES).\n\n" +
                            "    La utilización, acceso, navegación y visualización de los contenidos alojados en la Aplicación atribuye la condición de " +
                            "Usuario del mismo e implica, por parte del Usuario de cualquiera de los servicios de la Aplicación, su adhesión y aceptación " +
                            "expresa a todos los Términos de Uso en la versión publicada en la presente Aplicación en el momento en que el Usuario acceda a la " +
                            "Aplicación, así como a las Condiciones Particulares que, en su caso, sean de aplicación.\n\n" +
                            "    El Usuario se compromete a leer atentamente los presentes Términos de Uso en cada una de las ocasiones en que se " +
                            "proponga utilizar la Aplicación, ya que ésta y sus condiciones de uso pueden sufrir modificaciones.\n\n" +
                            "    Editorial Ejemplo S.A. podrá modificar en cualquier momento las condiciones aquí determinadas, siendo debidamente publicadas como " +
                            "aquí aparecen. La vigencia de las citadas condiciones irá en función de su exposición y estarán vigentes hasta que sean modificadas por " +
                            "otras debidamente publicadas.\n\n\n\n" +
                            "    3. CONDICIONES DE ACCESO Y UTILIZACIÓN DE LA APLICACIÓN\n\n\n\n" +
                            "    3.1. Condición de Usuario\n\n" +
                            "    La utilización de cualquier Servicio de la Aplicación atribuye la Condición de Usuario del mismo.\n\n" +
                            "    3.2. Necesidad de Registro\n\n" +
                            "    Con carácter general para el acceso a los Servicios de la Aplicación será necesario el registro del Usuario.\n\n" +
                            "    3.3. Uso de la Aplicación y sus Servicios\n\n" +
                            "    El Usuario reconoce y acepta que el uso de los contenidos y/o servicios ofrecidos por Editorial Ejemplo S.A. " +
                            "será bajo su exclusivo riesgo y/o responsabilidad.\n\n" +
                            "    El Usuario se compromete a utilizar la Aplicación y todo su contenido y Servicios conforme a lo establecido " +
                            "en la ley, la moral, el orden público y en los presentes Términos de Uso, y en las Condiciones Particulares que, " +
                            "en su caso, le sean de aplicación. Asimismo, se compromete a hacer un uso adecuado de los servicios y/o contenidos " +
                            "de la Aplicación y a no emplearlos para realizar actividades ilícitas o constitutivas de delito, que atenten contra " +
                            "los derechos de terceros y/o que infrinjan la regulación sobre propiedad intelectual e industrial, o cualesquiera otras " +
                            "normas del ordenamiento jurídico aplicable.\n\n" +
                            "    El Usuario se compromete a no trasmitir, introducir, difundir y poner a disposición de terceros, cualquier tipo de " +
                            "material e información (datos contenidos, mensajes, dibujos, archivos de sonido e imagen, fotografías, software, etc.) " +
                            "que sean contrarios a la ley, la moral, el orden público y los presentes Términos de Uso y, en su caso, a las Condiciones " +
                            "Particulares que le sean de aplicación.\n\n\n\n" +
                            "    A título enunciativo, y en ningún caso limitativo o excluyente, el Usuario se compromete a:\n\n" +
                            "    -    No introducir o difundir contenidos o propaganda de carácter racista, xenófobo, pornográfico, de apología " +
                            "del terrorismo o que atenten contra los derechos humanos.\n\n" +
                            "    -    No introducir o difundir en la red programas de datos (virus y software nocivo) susceptibles de provocar daños " +
                            "en los sistemas informáticos del proveedor de acceso, sus proveedores o terceros usuarios de la red Internet.\n\n" +
                            "    -    No difundir, transmitir o poner a disposición de terceros cualquier tipo de información, elemento o contenido que atente " +
                            "contra los derechos fundamentales y las libertades públicas reconocidos constitucionalmente y en los tratados internacionales.\n\n" +
                            "    -    No difundir, transmitir o poner a disposición de terceros cualquier tipo de información, elemento o contenido que constituya " +
                            "publicidad ilícita o desleal.\n\n" +
                            "    -    No transmitir publicidad no solicitada o autorizada, material publicitario, \"correo basura\", \"cartas en cadena\", " +
                            "\"estructuras piramidales\", o cualquier otra forma de solicitación, excepto en aquellas áreas (tales como espacios comerciales) que hayan sido " +
                            "exclusivamente concebidas para ello.\n\n" +
                            "    -    No introducir o difundir cualquier información y contenidos falsos, ambiguos o inexactos de forma que induzca a error a los " +
                            "receptores de la información.\n\n" +
                            "    -    No suplantar a otros usuarios utilizando sus claves de registro a los distintos servicios y/o contenidos de la Aplicación.\n\n" +
                            "    -    No difundir, transmitir o poner a disposición de terceros cualquier tipo de información, elemento o contenido que suponga una " +
                            "violación de los derechos de propiedad intelectual e industrial, patentes, marcas o copyright que correspondan a los titulares de la Aplicación " +
                            "o a terceros.\n\n" +
                            "    -    No difundir, transmitir o poner a disposición de terceros cualquier tipo de información, elemento o contenido que suponga " +
                            "una violación del secreto de las comunicaciones y la legislación de datos de carácter personal.\n\n\n\n" +
                            "    4. PROPIEDAD INTELECTUAL E INDUSTRIAL\n\n\n\n" +
                            "    El Usuario reconoce que todos los elementos de la Aplicación y de cada uno de los Servicios prestados a través de la misma, " +
                            "la información y materiales contenidos en el mismo, la estructura, selección, ordenación y presentación de sus contenidos y los " +
                            "programas de ordenador utilizados en relación con el mismo están protegidos por derechos de propiedad intelectual e industrial de " +
                            "Editorial Ejemplo S.A. o de terceros.\n\n" +
                            "    Salvo que fuera autorizado por Editorial Ejemplo S.A. o, en su caso, por los terceros titulares de los derechos " +
                            "correspondientes, o a menos que ello resulte legalmente permitido, el Usuario no podrá reproducir, transformar, modificar, desensamblar, " +
                            "realizar ingeniería inversa, distribuir, alquilar, prestar, poner a disposición o permitir el acceso al público a través de cualquier " +
                            "modalidad de comunicación pública de ninguno de los elementos referidos en el párrafo anterior.\n\n" +
                            "    En particular, queda terminantemente prohibido la utilización de los textos, imágenes, anuncios y cualquier otro elemento incluido " +
                            "en la presente Aplicación para su posterior inclusión, total o parcial, en otros sitios web ajenos a la Aplicación sin contar con la " +
                            "autorización previa y por escrito de Editorial Ejemplo S.A.\n\n" +
                            "    El Usuario deberá abstenerse de suprimir los signos identificativos de los derechos (de propiedad intelectual, industrial " +
                            "o cualquier otro) de Editorial Ejemplo S.A. o de los terceros que figuren en la Aplicación y en cada uno de los diversos " +
                            "Servicios ofrecidos a través de la misma. Asimismo, el Usuario deberá abstenerse de eludir o manipular cualesquiera dispositivos " +
                            "técnicos establecidos por Editorial Ejemplo S.A. o por terceros, ya sea en la Aplicación, en cualquiera de los Servicios o en " +
                            "cualquiera de los materiales, elementos o información obtenidos a través de la misma, para la protección de sus derechos.\n\n\n\n" +
                            "    5. EXCLUSIÓN DE GARANTÍAS. RESPONSABILIDAD\n\n\n\n" +
                            "    5.1. Disponibilidad y Continuidad de la Aplicación y los Servicios\n\n\n\n" +
                            "    Editorial Ejemplo S.A. no garantiza la disponibilidad, acceso y continuidad del funcionamiento de la Aplicación y de sus Servicios.\n\n" +
                            "    Editorial Ejemplo S.A. no será responsable, con los límites establecidos en el ordenamiento jurídico vigente, de los daños y perjuicios " +
                            "causados al Usuario como consecuencia de la indisponibilidad, fallos de acceso y falta de continuidad de la Aplicación y sus Servicios.\n\n\n\n\n\n" +
                            "    Editorial Ejemplo S.A. declara que ha adoptado todas las medidas necesarias, dentro de sus posibilidades y del estado de la tecnología, para garantizar el " +
                            "funcionamiento de la Aplicación y evitar la existencia y transmisión de virus y demás componentes dañinos a los Usuarios.\n\n" +
                            "    No obstante, Editorial Ejemplo S.A. no garantiza ni se hace responsable de:\n\n" +
                            "    -    La continuidad de los Contenidos de la Aplicación;\n\n" +
                            "    -    La ausencia de errores en los Contenidos o Servicios;\n\n" +
                            "    -    La ausencia de virus y/o demás componentes dañinos en la Aplicación o en el servidor que la suministra;\n\n" +
                            "    -    La invulnerabilidad de la Aplicación y/o la inexpugnabilidad de las medidas de seguridad que se adopten en la misma;\n\n" +
                            "    -    La falta de utilidad o rendimiento de los Contenidos y Servicios de la Aplicación;\n\n" +
                            "    -    Los daños o perjuicios que cause, a sí mismo o a un tercero, cualquier persona que infringiera las condiciones, normas e " +
                            "instrucciones que Editorial Ejemplo S.A. establece en la Aplicación o a través de la vulneración de los sistemas de seguridad de la Aplicación.\n\n" +
                            "    Si el Usuario tuviera conocimiento de la existencia de algún contenido ilícito, ilegal, contrario a las leyes o que pudiera suponer una " +
                            "infracción de derechos de propiedad intelectual y/o industrial, o de cualquier otro derecho de terceros, deberá notificarlo inmediatamente " +
                            "a Editorial Ejemplo S.A., para que se pueda proceder a la adopción de las medidas oportunas.\n\n\n\n" +
                            "    5.2. Contenidos y Servicios de Editorial Ejemplo S.A.\n\n\n\n" +
                            "    Editorial Ejemplo S.A. responderá única y exclusivamente de los Servicios que preste por sí misma y de los contenidos " +
                            "directamente originados por Editorial Ejemplo S.A. e identificados con su copyright y de los cedidos por terceros mediante " +
                            "acuerdo. Dicha responsabilidad quedará excluida en los casos en que concurran causas de fuerza mayor o en los supuestos en " +
                            "que la configuración de los equipos del Usuario no sea la adecuada para permitir el correcto uso de los servicios de Internet " +
                            "prestados por Editorial Ejemplo S.A.. En cualquier caso, la eventual responsabilidad de Editorial Ejemplo S.A. frente al " +
                            "usuario por todos los conceptos quedará limitada como máximo al importe de las cantidades percibidas directamente del usuario " +
                            "por Editorial Ejemplo S.A., con exclusión en todo caso de responsabilidad por daños indirectos o por lucro cesante.\n\n\n\n" +
                            "    5.3. Conducta de los Usuarios\n\n\n\n" +
                            "    Los Usuarios de la Aplicación deberán utilizar los contenidos y/o servicios del mismo de conformidad con la Ley, " +
                            "la moral, el orden público, los presentes Términos de Uso y, en su caso, las Condiciones Particulares que resulten de " +
                            "aplicación, haciéndose responsables de su cumplimiento. Asimismo, garantizan la veracidad y exactitud, exhaustividad " +
                            "y/o autenticidad de los datos proporcionados.\n\n" +
                            "    Editorial Ejemplo S.A. no será responsable, directa o indirectamente, de los daños y perjuicios de cualquier naturaleza " +
                            "derivados de la utilización de los Servicios y Contenidos de la Aplicación por parte de los Usuarios o que pudieran derivarse " +
                            "de la falta de veracidad, exactitud y/o autenticidad de los datos o informaciones proporcionadas por los Usuarios, " +
                            "o de la suplantación de la identidad de un tercero efectuada por un Usuario en cualquier tipo de actuación a través " +
                            "de la Aplicación.\n\n" +
                            "    A título enunciativo, pero no limitativo, los Usuarios de la Aplicación serán responsables de los contenidos, informaciones, " +
                            "opiniones y manifestaciones que se comuniquen o exhiban a través de la Aplicación, así como de los daños y perjuicios causados a " +
                            "terceros derivados de la utilización por parte del Usuario de los servicios y contenidos de la Aplicación. Del mismo modo los " +
                            "Usuarios serán responsables de los daños y perjuicios causados por la falta de veracidad, exactitud o incorrección de su " +
                            "identidad y de toda información que proporcionen o hagan accesible a otros usuarios.\n\n" +
                            "    En todo caso, los Usuarios serán responsables de los daños y perjuicios derivados de infracciones que afecten a los " +
                            "derechos de otro usuario, o de terceros, incluyendo sin limitación los derechos de propiedad intelectual e industrial, " +
                            "la información confidencial y cualquier otro derecho.\n\n\n\n" +
                            "    6. PROTECCIÓN DE DATOS DE CARÁCTER PERSONAL\n\n\n\n" +
                            "    El Usuario puede obtener información acerca del tratamiento de datos de carácter personal que llevamos a cabo en esta Aplicación, a través del enlace " +
                            "a la Política de Privacidad.\n\n\n\n" +
                            "    7. VARIOS\n\n\n\n" +
                            "    7.1. Modificaciones\n\n\n\n" +
                            "    Editorial Ejemplo S.A. se reserva el derecho a efectuar las modificaciones que estime oportunas, pudiendo modificar, suprimir e incluir, " +
                            "unilateralmente y sin previo aviso, nuevos contenidos y/o servicios, así como la forma en que éstos aparezcan presentados y localizados, " +
                            "y sin necesidad de avisar previamente al Usuario.\n\n\n\n" +
                            "    7.2. Derecho de exclusión\n\n\n\n" +
                            "    Editorial Ejemplo S.A. se reserva el derecho a denegar o retirar el acceso a la Aplicación y/o los servicios ofrecidos, sin " +
                            "necesidad de preaviso a instancia propia o de un tercero, a aquellos Usuarios que pudieran estar incumpliendo los presentes " +
                            "Términos de Uso y/o las condiciones Particulares que, en su caso, resulten de aplicación.\n\n\n\n" +
                            "    7.3. Menores de Edad\n\n\n\n" +
                            "    Con carácter general, para hacer uso de los Servicios de la Aplicación los menores de edad deben haber obtenido previamente la " +
                            "autorización de sus padres, tutores o representantes legales, quienes serán responsables de todos los actos realizados a través de la " +
                            "Aplicación por los menores a su cargo. En aquellos Servicios en los que expresamente se señale, el acceso quedará restringido única " +
                            "y exclusivamente a mayores de 18 años.\n\n\n\n" +
                            "    8. DURACIÓN\n\n\n\n" +
                            "    La prestación de los servicios y/o contenidos de la Aplicación tiene una duración indefinida. Sin perjuicio de lo anterior, Editorial " +
                            "Ejemplo S.A. está facultada para dar por terminada, suspender o interrumpir unilateralmente, en cualquier momento y sin necesidad de " +
                            "preaviso, la prestación del servicio y de la Aplicación y/o de cualquiera de los servicios, sin perjuicio de lo que se hubiera dispuesto " +
                            "al respecto en las correspondientes Condiciones Particulares.\n\n\n\n" +
                            "    9. LEY Y JURISPRUDENCIA\n\n\n\n" +
                            "    Todas las cuestiones relativas a la Aplicación se rigen por las Leyes españolas y se someten a la jurisdicción de los Juzgados y Tribunales que " +
                            "en su caso resulten competentes.\n\n\n\n" +
                            "    10. CONTACTE CON NOSOTROS\n\n\n\n" +
                            "    Si el usuario tiene cualquier pregunta sobre las condiciones reflejadas en estos Términos de Uso, o si desea hacer cualquier " +
                            "sugerencia o recomendación, por favor diríjase a nosotros a través de la siguiente dirección: mediante correo postal remitido " +
                            "a Editorial Ejemplo S.A. en C/ Falsa 123, 00000 Villaejemplo, Provincia Ejemplo.\n\n\n\n\n\n\n\n" +
                            "    © Editorial Ejemplo S.A."},
            {"Condiciones Particulares", "Condiciones Particulares:",
                    "La aplicación EJEMPLO (en sus diferentes versiones y " +
                            "adaptaciones) pertenece a la sociedad EDITORIAL EJEMPLO S.A., con CIF: B00000000. " +
                            "Inscrita " +
                            "en el Registro Mercantil de Provincia Ejemplo, con los siguientes datos de inscripción: tomo 0000, " +
                            "libro 000  de la sección de Sociedades General, folio 000, hoja XX-00000, inscripción 1 y " +
                            "con " +
                            "domicilio social en C/ Falsa 123, 00000 Villaejemplo, Provincia Ejemplo. Esta Aplicación " +
                            "EJEMPLO se rige por las siguientes CONDICIONES PARTICULARES:\n" +
                            "\n" +
                            "    1.- Todo el contenido gráfico y audiovisual que hay en la Aplicación EJEMPLO (en " +
                            "adelantes la Aplicación) es propiedad de Editorial Ejemplo S.A. , o bien de un tercero y " +
                            "lo " +
                            "tiene cedido mediante acuerdo; y tiene prohibida su reproducción fuera de ella, y es para " +
                            "uso personal e intransferible de cada usuario.\n" +
                            "\n" +
                            "    2.- La Aplicación es de uso personal e intransferible y no permite abrir sesión " +
                            "simultánea en más de un equipo.\n" +
                            "\n" +
                            "    3.- La Aplicación requiere conexión a internet, ya sea por wifi o datos, no trabaja " +
                            "offline.\n" +
                            "\n" +
                            "    4.- En esta aplicación dispone de un catálogo con multitud de TÍTULOS, cada uno de ellos " +
                            "con distintas VARIANTES, a disposición de los usuarios. Éstos podrán disponer de ellos " +
                            "realizando ADQUISICIONES en alguna de sus modalidades. Lo detallamos a continuación:\n" +
                            "\n" +
                            "\n" +
                            "\n" +
                            "    4.1.- TÍTULOS Y VARIANTES\n" +
                            "\n" +
                            "    En la Aplicación se ofertan un catálogo de títulos para que el usuario pueda adquirirlos. " +
                            "Cada título puede tener distintas (una o más) variantes de adquisición. Estas pueden ser:\n" +
                            "\n" +
                            "        4.1.1.- Documento. Variante con la información gráfica del título adquirido.\n" +
                            "\n" +
                            "        4.1.2.- Audio: Variante con las grabaciones correspondientes a ese título.\n" +
                            "\n" +
                            "        4.1.3.- Documento + audio: Variante que contiene las 2 anteriores.\n" +
                            "\n" +
                            "        4.1.4.- Otros: Variante por determinar (video, juegos ….).\n" +
                            "\n" +
                            "    En cada título Editorial Ejemplo, se reserva el derecho de ofertar las variantes de " +
                            "adquisición que estime oportuno, no teniendo ningún usuario el derecho de exigir que se " +
                            "ponga a la venta ninguna en concreto.\n" +
                            "\n" +
                            "\n" +
                            "\n" +
                            "    4.2.- ADQUISICIONES\n" +
                            "\n" +
                            "    Existen 2 modalidades por tiempo de adquisición y otras 2 según el tipo de adquisición.\n" +
                            "\n" +
                            "    4.2.1.- Modalidades por tiempo de adquisición\n" +
                            "\n" +
                            "    4.2.1.1.- Adquisición por subscripción temporal. El usuario adquiere una o más " +
                            "variantes de un título hasta una fecha determinada. Dicha fecha se especifica en el momento " +
                            "de la adquisición o bien indicando el periodo de validez de ésta o indicando la fecha de " +
                            "finalización de la suscripción.\n" +
                            "\n" +
                            "    4.2.1.2.- Adquisición por tiempo indefinido. El usuario adquiere una o más variantes de " +
                            "un título sin fecha de caducidad.\n" +
                            "\n" +
                            "\n" +
                            "\n" +
                            "    4.2.2.- Modalidades por tipo de adquisición.\n" +
                            "\n" +
                            "    4.2.2.1.- Adquisición por código. Mediante la introducción de un código en el apartado " +
                            "“CANJEA TU CÓDIGO” de la aplicación, el usuario adquirirá una o más variantes por un " +
                            "periodo de tiempo de los expresados en el punto anterior.\n" +
                            "\n" +
                            "    4.2.2.2.- Adquisición comercial. El usuario podrá adquirir las variantes de los " +
                            "títulos que desee, por los periodos de tiempos ofrecidos, mediante el pago indicado en la " +
                            "Aplicación y efectuado por los canales que en ella se ofrecen.\n" +
                            "\n" +
                            "\n" +
                            "\n" +
                            "    Editorial Ejemplo se reserva el derecho de ofertar una o más modalidades por tiempo a " +
                            "los títulos y variantes del catálogo que considere, independientemente del tipo de " +
                            "adquisición que se realice.\n" +
                            "\n" +
                            "    Editorial Ejemplo ofrecerá en las adquisiciones por subscripción que estime conveniente, " +
                            "la posibilidad de hacerlas indefinidas.\n" +
                            "\n" +
                            "    Los pagos se realizarán mediante Paypal o mediante tarjeta de crédito"}};
    /**
     * Pop-up shown from imgMas. It is assigned in initialize and read only by onAbrirMas.
     * FXMLLoader calls initialize while loading, before the view can receive clicks, so the field
     * is set by the time onAbrirMas runs.
     */
    private ContextMenu menuMas;
    /**
     * Null until setArgumentos is called; the code, profile and library view handlers and the
     * session close read it without checking, so setArgumentos has to run before the user can
     * click.
     */
    private Argumentos argumentos;
    /**
     * Collects the subscription that each onCerrarSesion call creates. Every click adds one more
     * entry, so repeated clicks start repeated cerrarSesion calls instead of being ignored.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One logger shared by all Menu instances, obtained once when the class loads. It is used only
     * by the two error paths of sign-out. The navigation handlers print their failures instead.
     */
    private static final IRepositorioLog Log = FabricaLog.getLog();

    /**
     * Root grid, injected by FXMLLoader through its fx:id. Its height and row count set the fit
     * height of every icon in initialize.
     */
    @FXML
    private GridPane raiz;
    /**
     * The logo image, sized with the other icons. No handler in this class refers to it.
     */
    @FXML
    private ImageView imgLogo;
    /**
     * Icon for the code view. Its size comes from the shared binding in initialize.
     */
    @FXML
    private ImageView imgCodigo;
    /**
     * Icon for the library view, sized by the same binding as the others.
     */
    @FXML
    private ImageView imgBiblioteca;
    /**
     * Besides being sized like the other icons, this view is the owner node passed to menuMas.show
     * in onAbrirMas.
     */
    @FXML
    private ImageView imgMas;
    /**
     * Icon for signing out, sized by the shared binding.
     */
    @FXML
    private ImageView imgCerrarSesion;
    /**
     * Receives the fixed version text in initialize.
     */
    @FXML
    private Label lblVersion;

    /**
     * The only way for other classes to get a value that setArgumentos accepts, because Argumentos
     * is private to Menu. The usuario argument is stored as usuarioForzado and handed back to the
     * login view after sign-out. Neither argument is checked for null here, so a null session
     * handler would only surface later, when a handler calls a method on it.
     */
    public static ArgumentosControlador crearArgumentos(ManejadorSesion manejadorSesion, String usuario) {
        return new Argumentos(manejadorSesion, usuario);
    }

    /**
     * Accepts only objects made by crearArgumentos. Anything else throws IllegalArgumentException
     * and keeps the previous value. That includes null, because instanceof is false for null, and
     * a different ArgumentosControlador implementation. Calling it again with a new object
     * replaces the stored one, and later clicks use the new session handler, because every handler
     * reads the field when it runs.
     */
    @Override
    public void setArgumentos(ArgumentosControlador argumentos) {
        if (argumentos instanceof Argumentos) {
            this.argumentos = (Argumentos) argumentos;
        } else {
            throw new IllegalArgumentException("Debe utilizar la llamada crearArgumentos(ManejadorSesion)");
        }
    }

    /**
     * The body is empty, so calling it has no effect on this controller or on the subscriptions
     * held in disposables.
     */
    @Override
    public void liberar() {

    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // Each icon's fit height follows the grid height split evenly over its rows, minus 10. For
        // example, a 600-pixel grid with 3 rows gives 600 / 3 - 10 = 190. The height is observed,
        // so the icons resize with the window. getRowCount() is read once here and passed as a
        // constant, though, so rows added to the grid later do not change the divisor.
        final DoubleBinding alto = raiz.heightProperty().divide(raiz.getRowCount()).subtract(10);
        // One binding object drives all five views, so they always share the same height. Because
        // the views are bound, setting fitHeight on any of them directly would throw.
        imgLogo.fitHeightProperty().bind(alto);
        imgCodigo.fitHeightProperty().bind(alto);
        imgBiblioteca.fitHeightProperty().bind(alto);
        imgMas.fitHeightProperty().bind(alto);
        imgCerrarSesion.fitHeightProperty().bind(alto);

        // construir menús
        menuMas = new ContextMenu();
        // item is final so the anonymous handler below can capture it. Each handler therefore
        // keeps its own row of MENU.
        for (final String[] item : MENU) {
            // Column 0 of the row is the text shown for the entry in the pop-up.
            final MenuItem menuItem = new MenuItem(item[0]);

            // Runs on the JavaFX thread when the user chooses this entry from menuMas.
            menuItem.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    try {
                        // The heading (column 1) and body (column 2) go to
                        // FabricaArgumentos.vistaSimple. Its result goes to App.agregarEscena, the
                        // same call the code, profile and library handlers use, so a text document
                        // opens the same way the other views do.
                        App.agregarEscena(FabricaArgumentos.vistaSimple(item[1], item[2]));
                    } catch (IOException ioe) {
                        // A failure while building the view is only printed to standard error.
                        // Nothing is shown to the user and the exception does not propagate to the
                        // JavaFX event dispatch.
                        ioe.printStackTrace();
                    }
                }
            });

            // Entries are appended one by one, so the order in the pop-up is the row order of
            // MENU.
            menuMas.getItems().add(menuItem);
        }

        // The version text is a fixed literal in this class, not read from a build file or a
        // resource bundle.
        lblVersion.setText("Versión: 1.0.1");
    }

    /**
     * Wired from the FXML. It takes the session handler stored by setArgumentos and opens the code
     * view with it.
     */
    @FXML
    public void onAbrirCodigo() {
        try {
            // getManejadorSesion() is read at click time, not cached, so the code view always gets
            // the handler from the latest setArgumentos call.
            App.agregarEscena(FabricaArgumentos.vistaCodigo(argumentos.getManejadorSesion()));
        } catch (IOException ioe) {
            // An IOException from building or adding the view is printed and swallowed, and the
            // method returns normally.
            ioe.printStackTrace();
        }
    }

    /**
     * Called from the FXML for the profile entry; it stacks the view the same way as onAbrirCodigo.
     */
    @FXML
    public void onAbrirPerfil() {
        // Same shape as onAbrirCodigo. The try block covers both the factory call and
        // agregarEscena.
        try {
            // vistaPerfil receives the same session handler as the other two views, so all of them
            // work against one shared session object.
            App.agregarEscena(FabricaArgumentos.vistaPerfil(argumentos.getManejadorSesion()));
        } catch (IOException ioe) {
            // Only IOException is caught. Any unchecked exception from the factory or from App
            // goes on to JavaFX.
            ioe.printStackTrace();
        }
    }

    /**
     * Wired from the FXML for the library icon. It follows the same pattern as the code and
     * profile handlers.
     */
    @FXML
    public void onAbrirBiblioteca() {
        try {
            // vistaBiblioteca gets the session handler at click time. A handler swapped in by a
            // later setArgumentos call is picked up on the next click.
            App.agregarEscena(FabricaArgumentos.vistaBiblioteca(argumentos.getManejadorSesion()));
        } catch (IOException ioe) {
            // Printed and swallowed like the other navigation failures. Unlike sign-out, these
            // failures do not go to Log.
            ioe.printStackTrace();
        }
    }

    /**
     * Needs the MouseEvent because the pop-up is placed by the event's screen coordinates.
     */
    @FXML
    public void onAbrirMas(MouseEvent mouseEvent) {
        // Shows menuMas at the pointer's screen position, with imgMas as owner node, so the pop-up
        // appears where the user clicked rather than at a fixed spot. Screen coordinates are used
        // because ContextMenu.show(Node, double, double) expects them.
        menuMas.show(imgMas, mouseEvent.getScreenX(), mouseEvent.getScreenY());
    }

    /**
     * Starts sign-out and returns at once. The login view appears later, from the observer
     * callbacks, once cerrarSesion finishes.
     */
    @FXML
    public void onCerrarSesion() throws IOException {
        // cerrarSesion returns a Completable. subscribeOn(Schedulers.io()) runs its work on
        // RxJava's IO thread pool, so the click handler does not block while it runs.
        // observeOn(JavaFxScheduler.platform()) moves the callbacks onto that scheduler, where
        // abrirLogin then replaces the scene root. The code reads the manejadorSesion field
        // directly, which the enclosing class may do with a private nested-class field. It is the
        // same object getManejadorSesion() returns. subscribeWith returns the observer itself, and
        // that observer is what gets added to disposables.
        disposables.add(argumentos.manejadorSesion.cerrarSesion()
                .subscribeOn(Schedulers.io())
                .observeOn(JavaFxScheduler.platform())
                .subscribeWith(new DisposableCompletableObserver() {
                    // Called once cerrarSesion has finished without error.
                    @Override
                    public void onComplete() {
                        // The success path goes straight to login, reusing the session handler and
                        // usuarioForzado.
                        abrirLogin();
                    }

                    // Called instead of onComplete when cerrarSesion signals an error. RxJava
                    // calls only one of the two per subscription.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The failure is recorded under the "Menú" tag with its stack trace. The
                        // user is not told that sign-out failed.
                        Log.e("Menú", "Error al cerrar sesión", e);
                        // The error path also opens the login view, so a failed cerrarSesion still
                        // takes the user away from the menu.
                        abrirLogin();
                    }
                }));
    }

    /**
     * Shared end of both sign-out callbacks. It runs on the scheduler chosen by observeOn in
     * onCerrarSesion.
     */
    private void abrirLogin() {
        try {
            // Unlike the navigation handlers, which call App.agregarEscena, this passes the login
            // view to App.setRoot. It gives vistaLogin the same session handler and the
            // usuarioForzado string from crearArgumentos, so login starts with the values this
            // menu was created with.
            App.setRoot(FabricaArgumentos.vistaLogin(argumentos.getManejadorSesion(), argumentos.getUsuarioForzado()));
        } catch (IOException ioe) {
            // A failure here is only logged. The method returns with no second attempt and no
            // other way back to the login view.
            Log.e("Menú", "Error al abrir el login después de cerrar sesión", ioe);
        }
    }

    /**
     * Immutable pair holding the session handler and the user string. It is private so that
     * crearArgumentos is the only way to create one, and that is exactly what setArgumentos checks
     * with instanceof.
     */
    private static class Argumentos implements ArgumentosControlador {
        /**
         * Read directly by onCerrarSesion and through getManejadorSesion by the navigation
         * handlers and abrirLogin. Both give the same object.
         */
        private final ManejadorSesion manejadorSesion;
        /**
         * Read only through getUsuarioForzado, which abrirLogin calls to pass the value back to
         * the login view.
         */
        private final String usuarioForzado;

        /**
         * Stores both values as given, with no null checks.
         */
        public Argumentos(ManejadorSesion manejadorSesion, String usuarioForzado) {
            this.manejadorSesion = manejadorSesion;
            this.usuarioForzado = usuarioForzado;
        }

        public ManejadorSesion getManejadorSesion() {
            // Returns the handler given to crearArgumentos, the same one for every call on this
            // object.
            return manejadorSesion;
        }

        public String getUsuarioForzado() {
            // Returns the usuario string given to crearArgumentos, which may be null if the caller
            // passed null.
            return usuarioForzado;
        }
    }
}
