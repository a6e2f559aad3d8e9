/*
 * Drives the user sign-up form. registrar checks the form fields in a fixed order and stops at the
 * first failed check with an error dialog. If every check passes, it hands a RegistroUsuario to
 * the session manager and subscribes to the returned Completable on the IO scheduler. On
 * completion the root view is replaced by the menu, which receives the session manager and forced
 * user given to setArgumentos. On error, the first reported field error becomes a dialog.
 * setArgumentos must receive the object built by crearArgumentos before the form is submitted,
 * liberar disposes every subscription still held, and two further actions push read-only text
 * views.
 */
package com.cyrerel.audiolib.controladores;

import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXPasswordField;
import com.jfoenix.controls.JFXTextField;
import com.cyrerel.audiolib.App;
import com.cyrerel.audiolib.FabricaArgumentos;
import com.cyrerel.audiolib.dominio.ManejadorSesion;
import com.cyrerel.audiolib.modelo.entidades.excepciones.ExcepcionRegistro;
import com.cyrerel.audiolib.modelo.entidades.registro.RegistroUsuario;
import com.cyrerel.audiolib.modelo.log.FabricaLog;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioLog;
import com.cyrerel.audiolib.utilidades.JavaFxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;

public class Registro implements ControladorArgumentado {
    /**
     * Used both as the title of every error dialog built by mostrarError and as the first argument
     * of each Log.e call in this class, so dialogs and log entries from this screen share one
     * label.
     */
    private static final String DIAG_TITULO = "Registro";

    /**
     * Fetched once when the class is initialised and shared by every instance of this controller.
     * It is used only in two places: the non-domain error branch of registration and a failed menu
     * load.
     */
    private static final IRepositorioLog Log = FabricaLog.getLog();

    /**
     * Form inputs read only by registrar: the user name, the email and the password typed twice.
     * None of them is trimmed, so any surrounding spaces reach RegistroUsuario exactly as typed.
     */
    @FXML
    private JFXTextField txtUsuario;
    @FXML
    private JFXTextField txtCorreo;
    @FXML
    private JFXPasswordField txtClave1;
    @FXML
    private JFXPasswordField txtClave2;
    /**
     * Must be ticked before any text field is even read; it is the first gate in registrar.
     */
    @FXML
    private JFXCheckBox chkAcepta;

    /**
     * The only way outside this class to build the private Argumentos type that setArgumentos
     * accepts. Both values are stored unchanged. The session manager performs the registration,
     * and both values are later forwarded to the menu view when registration succeeds.
     */
    public static ArgumentosControlador crearArgumentos(ManejadorSesion manejadorSesion, String usuarioForzado) {
        return new Argumentos(manejadorSesion, usuarioForzado);
    }

    /**
     * Receives the subscription made by each registrar call. An entry stays in the set after its
     * registration finishes, until liberar clears it. Clearing disposes every entry, which stops
     * any still-pending onComplete or onError from running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until setArgumentos succeeds. registrar and abrirMenu dereference it without a check,
     * so it has to be set before the user can submit the form.
     */
    private Argumentos argumentos;

    @Override
    public void setArgumentos(ArgumentosControlador argumentos) {
        // instanceof is false for null as well as for any other ArgumentosControlador
        // implementation, so both are rejected with the exception below. In that case the field
        // keeps whatever value it had before.
        if (argumentos instanceof Argumentos) {
            this.argumentos = (Argumentos) argumentos;
        } else {
            // Rejecting here makes a wrong argument fail at setup time, instead of as a
            // NullPointerException later inside registrar or abrirMenu.
            throw new IllegalArgumentException("Debe llamar a crearArgumentos(ManejadorSesion)");
        }
    }

    @Override
    public void liberar() {
        // clear, unlike dispose, leaves the container usable, so a registrar call made after
        // liberar is still tracked. Any registration still in flight is disposed, and its
        // callbacks will not run: no menu switch and no error dialog follows.
        disposables.clear();
    }

    @FXML
    public void cancelar() {
        // This method itself does not dispose a pending registration or reset the form; a pending
        // registration is cancelled only through liberar.
        App.volverEscenaAnterior();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: terms checkbox, blank
     * name, blank email, blank password, then password mismatch. For example, an unticked box with
     * every field empty yields only the terms message. Only when all five pass is anything sent to
     * the session manager.
     */
    @FXML
    public void registrar() {
        if (chkAcepta.isSelected()) {
            String nombre = txtUsuario.getText();
            // isBlank treats whitespace-only text as empty, so "   " is rejected, while " ana "
            // passes and is sent with its spaces.
            if (!nombre.isBlank()) {
                String correo = txtCorreo.getText();
                if (!correo.isBlank()) {
                    String clave1 = txtClave1.getText();
                    String clave2 = txtClave2.getText();
                    // Only the first password is tested for blankness. An empty second password
                    // still fails, but through the mismatch check below.
                    if (!clave1.isBlank()) {
                        // Exact, case-sensitive comparison. "Clave1" against "clave1", or "abc"
                        // against "abc ", reports that the keys do not match.
                        if (clave1.equals(clave2)) {
                            // The session manager returns a Completable. It is subscribed on the
                            // IO scheduler, and results are delivered through
                            // JavaFxScheduler.platform(), because the dialogs and the scene change
                            // in the callbacks need the JavaFX application thread. Only clave1
                            // goes into RegistroUsuario, since its equality with clave2 was just
                            // checked. The returned disposable is added to disposables so that
                            // liberar can cancel it.
                            disposables.add(argumentos.getManejadorSesion().registrarUsuario(new RegistroUsuario(nombre, correo, clave1))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(JavaFxScheduler.platform())
                                    .subscribeWith(new DisposableCompletableObserver() {
                                        @Override
                                        public void onComplete() {
                                            // Success path: no confirmation dialog is shown, and
                                            // the view changes straight to the menu with the same
                                            // session manager.
                                            abrirMenu();
                                        }

                                        // Every failure of the Completable ends here, after
                                        // delivery through the platform scheduler. There is no
                                        // retry, so the user must press the button again after
                                        // correcting the fields.
                                        @Override
                                        public void onError(@NonNull Throwable e) {
                                            // The domain exception exposes three lists through
                                            // getErroresUsuario, getErroresCorreo and
                                            // getErroresClave. They are checked in that order, and
                                            // only the first message of the first non-empty list
                                            // is shown. For example, with no user errors and email
                                            // errors ["a", "b"], the dialog reads "Error en la
                                            // dirección de correo: a", and the password errors are
                                            // not looked at.
                                            if (e instanceof ExcepcionRegistro) {
                                                ExcepcionRegistro eRegistro = (ExcepcionRegistro) e;
                                                if (!eRegistro.getErroresUsuario().isEmpty()) {
                                                    mostrarError("Error en el nombre de usuario: " + eRegistro.getErroresUsuario().get(0));
                                                } else if (!eRegistro.getErroresCorreo().isEmpty()) {
                                                    mostrarError("Error en la dirección de correo: " + eRegistro.getErroresCorreo().get(0));
                                                } else if (!eRegistro.getErroresClave().isEmpty()) {
                                                    mostrarError("Error en la contraseña: " + eRegistro.getErroresClave().get(0));
                                                } else {
                                                    // Reached when the exception arrives with all three
                                                    // lists empty, so the user still gets a generic
                                                    // prompt rather than nothing.
                                                    mostrarError("Error en los campos introducidos. Por favor, revise los datos e inténtelo de nuevo.");
                                                }
                                            } else {
                                                // Any other throwable is passed to Log.e along with
                                                // the entered name and email for context. The
                                                // password is left out of the message.
                                                Log.e(DIAG_TITULO, "Error al registrar al usuario ('" + nombre + "', '" + correo + "')", e);
                                                // getMessage may be null. In that case string
                                                // concatenation appends the literal text "null" to
                                                // the dialog.
                                                mostrarError("Error durante el registro. Por favor compruebe los campos e inténtelo de nuevo: " + e.getMessage());
                                            }
                                        }
                                    }));
                        } else {
                            // Nothing is submitted on any of these local failures, and the fields
                            // are not cleared, so the user can correct what was typed and try
                            // again.
                            mostrarError("Las claves no coinciden");
                        }
                    } else {
                        mostrarError("Debe indicar una contraseña");
                    }
                } else {
                    mostrarError("Debe indicar su dirección de correo");
                }
            } else {
                mostrarError("Debe indicar un nombre de usuario");
            }
        } else {
            mostrarError("Debe aceptar la política de privacidad y los términos y condiciones de uso");
        }
    }

    /**
     * Called only from onComplete, so it runs on the thread the registration result is delivered
     * on. It forwards the stored session manager and forced user, unchanged, to the menu view
     * factory.
     */
    private void abrirMenu() {
        try {
            // Goes through App.setRoot, whereas the privacy and terms actions below go through
            // App.agregarEscena and cancelar uses App.volverEscenaAnterior.
            App.setRoot(FabricaArgumentos.vistaMenu(argumentos.getManejadorSesion(), argumentos.getUsuarioForzado()));
        } catch (IOException ioe) {
            // A load failure is only logged. The user stays on the registration form with no
            // dialog, even though the registration call itself had already completed.
            Log.e(DIAG_TITULO, "Error al abrir el menú de un usuario registrado", ioe);
        }
    }

    /**
     * Shows the fixed privacy-policy text in a simple titled view. The text is a single Spanish
     * literal built inline, so changing its wording means editing the string here.
     */
    @FXML
    public void mostrarPoliticaPrivacidad() {
        try {
            // FabricaArgumentos.vistaSimple takes a title and a body. Its result is passed to
            // App.agregarEscena, and the call chain can throw IOException.
            App.agregarEscena(FabricaArgumentos.vistaSimple("Política de Privacidad:", "Esta política de privacidad está redactada conforme a lo determinado por la Ley Orgánica 3/2018, de 5 de diciembre, de Protección de Datos Personales y garantía de los derechos digitales y tiene por objeto el facilitar a los usuarios información sobre los datos que son recogidos por las aplicaciones incluidas en esta web, el uso que se va a hacer de los mismos y la forma que tienen los interesados de acceder a los responsables de las bases de datos y solicitar la rectificación, corrección o supresión de los mismos.\n" +
                    "\n" +
                    "    TITULARIDAD DE LA BASE DE DATOS.-\n" +
                    "\n" +
                    "\n" +
                    "    La responsabilidad de la base de datos y del tratamiento de los mismos es la empresa  Editorial Modelo S.L.\n" +
                    "\n" +
                    "        Domicilio: C/ Ejemplo 1, 00000 Villaejemplo (Provincia Ejemplo) ESPAÑA\n" +
                    "\n" +
                    "        NIF: 00000000\n" +
                    "\n" +
                    "        Dirección de correo electrónico: info@modelo.example.\n" +
                    "\n" +
                    "\n" +
                    "    Contacto: Delegado de Protección de Datos, responsable del ejercicio de los derechos que le concede la Ley y contestar a sus dudas sobre la material, en el mail adminapp@modelo.example.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    SISTEMA DE RECOGIDA DE DATOS PERSONALES\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "        Los datos que recogemos, son facilitados directamente por ud. al cumplimentar los formularios de Alta en la aplicación y los datos fiscales requeridos por ley para emitir las facturas.\n" +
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
                    "    c.    Para enviarle Newsletter y correos con información, en tanto en cuanto no solicite ud. que deje de enviarsele dicha documentacion.\n" +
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
                    "        Editorial Modelo no comunicará a terceros los datos personales recabados, salvo requerimiento por parte de las administraciones públicas y/o judiciales o en cumplimiento de una obligación legal.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    ALMACENAMIENTO DE DATOS PERSONALES\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "        La empresa EDITORIAL MODELO será la responsables del almacenamiento y conservación de los datos.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "        EDITORIAL MODELO  conservará los datos facilitados mientras sean necesarios a los efectos que han sido requeridos, y mientras el titular de los mismos no requiera su eliminación, con la salvedad de aquellos plazos legalmente establecidos, durante los cuales es necesario, y en ocasiones obligatorio, conservarlos antes de proceder a su supresión (contabilidad, emisión de facturas, etc).\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    RESUMEN DE SUS DERECHOS SOBRE SUS DATOS PERSONALES\n" +
                    "\n" +
                    "\n" +
                    "        En relación a sus datos recogidos por la empresa EDITORIAL MODELO tiene los siguientes  derechos:\n" +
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
                    "        La retirada del consentimiento otorgado por ud. al facilitar los datos incluidos en la base de datos de EDITORIAL MODELO, lo  puede ud hacer mediante:\n" +
                    "\n" +
                    "\n" +
                    "    Mediante el envío de un correo  a Editorial Modelo S.L. C/ Ejemplo 1, 00000 Villaejemplo (Provincia Ejemplo) ESPAÑA, indicando en el mismo, su, nombre y número DNI y manifestando su deseo a tal efecto. O bien mediante el envío de un correo electrónico a protecciondedatos@modelo.example.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "        Igualmente puede solicitar la tutela de la Agencia Española de Protección de Datos en relación con el ejercicio de sus derechos arriba señalados por medio de su página web https://www.aepd.es/.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "        MEDIDAS DE SEGURIDAD\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "        MODELO asume con el compromiso de mantener su información segura, para lo cual ha adoptado las medidas de seguridad legalmente exigidas, las cuales ha actualizado  para asegurarse de la inviolabilidad de los mismos."));
        } catch (IOException ioe) {
            // A failure only prints the stack trace to standard error. Unlike registration errors,
            // no dialog is shown and the log repository is not used.
            ioe.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as mostrarPoliticaPrivacidad, with the terms-of-use text as the
     * body and its own title.
     */
    @FXML
    public void mostrarTerminosYCondiciones() {
        try {
            // The body is one concatenated literal. Its paragraph breaks and indentation come from
            // the embedded \n sequences and leading spaces, so layout changes are made inside the
            // string.
            App.agregarEscena(FabricaArgumentos.vistaSimple("Términos de uso de la aplicación:", "1. TITULARIDAD\n" +
                    "\n" +
                    "    La aplicación de MODELO (en sus diferentes versiones y adaptaciones) pertenece a la sociedad EDITORIAL MODELO S.L., con CIF: B00000000. Inscrita en el Registro Mercantil de Provincia Ejemplo, con los siguientes datos de inscripción: tomo 0000, libro 000  de la sección de Sociedades General, folio 000, hoja XX-00000, inscripción 1 y con domicilio social en C/ Ejemplo 1, 00000 Villaejemplo, Provincia Ejemplo.\n" +
                    "\n" +
                    "    A los efectos del cumplimiento de la Ley 34/2002, de 11 de julio, de servicios de la sociedad de la información y de comercio electrónico, en adelante LSSI, y el Reglamento (UE) 2016/679 del Parlamento Europeo y del Consejo, de 27 de abril de 2016, relativo a la protección de las personas físicas en lo que respecta al tratamiento de datos personales y a la libre circulación de estos datos (RGPD), el propietario de la aplicación referenciada, le informa que la finalidad de la aplicación es comercial, asimismo, se ofrece la posibilidad de contactar o solicitar información más detallada de los servicios de la empresa, si bien en el escrito denominado PRIVACIDAD puede consultar todo lo referente al tratamiento que realizamos de sus datos.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    Pueden ponerse en contacto con el propietario de la página por cualquiera de los siguientes medios:\n" +
                    "\n" +
                    "    Mediante correo postal remitido a Editorial Modelo S.L. en C/ Ejemplo 1, 00000 Villaejemplo, Provincia Ejemplo.\n" +
                    "\n" +
                    "    Mediante email dirigido a adminapp@modelo.example\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    2. OBJETO\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    El presente documento tiene por objeto establecer los Términos de Uso de la aplicación  MODELO (en adelante, la Aplicación), titularidad de de Editorial Modelo S.L., entendiendo por Aplicación todos los elementos y sus contenidos propiedad de Editorial Modelo S.L., o bien elementos y contenidos de terceras empresas cedidas mediante acuerdo a Editorial Modelo, los cuales se accede a través de la Aplicación.\n" +
                    "\n" +
                    "    Los presentes Términos de Uso no excluyen la posibilidad de que determinados Servicios de la Aplicación, por sus características particulares, sean sometidos, además de a los Términos de Uso, a sus propias condiciones particulares de uso (en adelante, las Condiciones Particulares. Consulte el escrito CONDICIONES PARTICULARES).\n" +
                    "\n" +
                    "    La utilización, acceso, navegación y visualización de los contenidos alojados en la Aplicación atribuye la condición de Usuario del mismo e implica, por parte del Usuario de cualquiera de los servicios de la Aplicación, su adhesión y aceptación expresa a todos los Términos de Uso en la versión publicada en la presente Aplicación en el momento en que el Usuario acceda a la Aplicación, así como a las Condiciones Particulares que, en su caso, sean de aplicación.\n" +
                    "\n" +
                    "    El Usuario se compromete a leer atentamente los presentes Términos de Uso en cada una de las ocasiones en que se proponga utilizar la Aplicación, ya que ésta y sus condiciones de uso pueden sufrir modificaciones.\n" +
                    "\n" +
                    "    Editorial Modelo S.L. podrá modificar en cualquier momento las condiciones aquí determinadas, siendo debidamente publicadas como aquí aparecen. La vigencia de las citadas condiciones irá en función de su exposición y estarán vigentes hasta que sean modificadas por otras debidamente publicadas.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    3. CONDICIONES DE ACCESO Y UTILIZACIÓN DE LA APLICACIÓN\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    3.1. Condición de Usuario\n" +
                    "\n" +
                    "    La utilización de cualquier Servicio de la Aplicación atribuye la Condición de Usuario del mismo.\n" +
                    "\n" +
                    "    3.2. Necesidad de Registro\n" +
                    "\n" +
                    "    Con carácter general para el acceso a los Servicios de la Aplicación será necesario el registro del Usuario.\n" +
                    "\n" +
                    "    3.3. Uso de la Aplicación y sus Servicios\n" +
                    "\n" +
                    "    El Usuario reconoce y acepta que el uso de los contenidos y/o servicios ofrecidos por Editorial Modelo S.L. será bajo su exclusivo riesgo y/o responsabilidad.\n" +
                    "\n" +
                    "    El Usuario se compromete a utilizar la Aplicación y todo su contenido y Servicios conforme a lo establecido en la ley, la moral, el orden público y en los presentes Términos de Uso, y en las Condiciones Particulares que, en su caso, le sean de aplicación. Asimismo, se compromete a hacer un uso adecuado de los servicios y/o contenidos de la Aplicación y a no emplearlos para realizar actividades ilícitas o constitutivas de delito, que atenten contra los derechos de terceros y/o que infrinjan la regulación sobre propiedad intelectual e industrial, o cualesquiera otras normas del ordenamiento jurídico aplicable.\n" +
                    "\n" +
                    "    El Usuario se compromete a no trasmitir, introducir, difundir y poner a disposición de terceros, cualquier tipo de material e información (datos contenidos, mensajes, dibujos, archivos de sonido e imagen, fotografías, software, etc.) que sean contrarios a la ley, la moral, el orden público y los presentes Términos de Uso y, en su caso, a las Condiciones Particulares que le sean de aplicación.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    A título enunciativo, y en ningún caso limitativo o excluyente, el Usuario se compromete a:\n" +
                    "\n" +
                    "    -    No introducir o difundir contenidos o propaganda de carácter racista, xenófobo, pornográfico, de apología del terrorismo o que atenten contra los derechos humanos.\n" +
                    "\n" +
                    "    -    No introducir o difundir en la red programas de datos (virus y software nocivo) susceptibles de provocar daños en los sistemas informáticos del proveedor de acceso, sus proveedores o terceros usuarios de la red Internet.\n" +
                    "\n" +
                    "    -    No difundir, transmitir o poner a disposición de terceros cualquier tipo de información, elemento o contenido que atente contra los derechos fundamentales y las libertades públicas reconocidos constitucionalmente y en los tratados internacionales.\n" +
                    "\n" +
                    "    -    No difundir, transmitir o poner a disposición de terceros cualquier tipo de información, elemento o contenido que constituya publicidad ilícita o desleal.\n" +
                    "\n" +
                    "    -    No transmitir publicidad no solicitada o autorizada, material publicitario, \"correo basura\", \"cartas en cadena\", \"estructuras piramidales\", o cualquier otra forma de solicitación, excepto en aquellas áreas (tales como espacios comerciales) que hayan sido exclusivamente concebidas para ello.\n" +
                    "\n" +
                    "    -    No introducir o difundir cualquier información y contenidos falsos, ambiguos o inexactos de forma que induzca a error a los receptores de la información.\n" +
                    "\n" +
                    "    -    No suplantar a otros usuarios utilizando sus claves de registro a los distintos servicios y/o contenidos de la Aplicación.\n" +
                    "\n" +
                    "    -    No difundir, transmitir o poner a disposición de terceros cualquier tipo de información, elemento o contenido que suponga una violación de los derechos de propiedad intelectual e industrial, patentes, marcas o copyright que correspondan a los titulares de la Aplicación o a terceros.\n" +
                    "\n" +
                    "    -    No difundir, transmitir o poner a disposición de terceros cualquier tipo de información, elemento o contenido que suponga una violación del secreto de las comunicaciones y la legislación de datos de carácter personal.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    4. PROPIEDAD INTELECTUAL E INDUSTRIAL\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    El Usuario reconoce que todos los elementos de la Aplicación y de cada uno de los Servicios prestados a través de la misma, la información y materiales contenidos en el mismo, la estructura, selección, ordenación y presentación de sus contenidos y los programas de ordenador utilizados en relación con el mismo están protegidos por derechos de propiedad intelectual e industrial de Editorial Modelo S.L. o de terceros.\n" +
                    "\n" +
                    "    Salvo que fuera autorizado por Editorial Modelo S.L. o, en su caso, por los terceros titulares de los derechos correspondientes, o a menos que ello resulte legalmente permitido, el Usuario no podrá reproducir, transformar, modificar, desensamblar, realizar ingeniería inversa, distribuir, alquilar, prestar, poner a disposición o permitir el acceso al público a través de cualquier modalidad de comunicación pública de ninguno de los elementos referidos en el párrafo anterior.\n" +
                    "\n" +
                    "    En particular, queda terminantemente prohibido la utilización de los textos, imágenes, anuncios y cualquier otro elemento incluido en la presente Aplicación para su posterior inclusión, total o parcial, en otros sitios web ajenos a la Aplicación sin contar con la autorización previa y por escrito de Editorial Modelo S.L.\n" +
                    "\n" +
                    "    El Usuario deberá abstenerse de suprimir los signos identificativos de los derechos (de propiedad intelectual, industrial o cualquier otro) de Editorial Modelo S.L. o de los terceros que figuren en la Aplicación y en cada uno de los diversos Servicios ofrecidos a través de la misma. Asimismo, el Usuario deberá abstenerse de eludir o manipular cualesquiera dispositivos técnicos establecidos por Editorial Modelo S.L. o por terceros, ya sea en la Aplicación, en cualquiera de los Servicios o en cualquiera de los materiales, elementos o información obtenidos a través de la misma, para la protección de sus derechos.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    5. EXCLUSIÓN DE GARANTÍAS. RESPONSABILIDAD\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    5.1. Disponibilidad y Continuidad de la Aplicación y los Servicios\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    Editorial Modelo S.L. no garantiza la disponibilidad, acceso y continuidad del funcionamiento de la Aplicación y de sus Servicios.\n" +
                    "\n" +
                    "    Editorial Modelo S.L. no será responsable, con los límites establecidos en el ordenamiento jurídico vigente, de los daños y perjuicios causados al Usuario como consecuencia de la indisponibilidad, fallos de acceso y falta de continuidad de la Aplicación y sus Servicios.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    Editorial Modelo S.L. declara que ha adoptado todas las medidas necesarias, dentro de sus posibilidades y del estado de la tecnología, para garantizar el funcionamiento de la Aplicación y evitar la existencia y transmisión de virus y demás componentes dañinos a los Usuarios.\n" +
                    "\n" +
                    "    No obstante, Editorial Modelo S.L. no garantiza ni se hace responsable de:\n" +
                    "\n" +
                    "    -    La continuidad de los Contenidos de la Aplicación;\n" +
                    "\n" +
                    "    -    La ausencia de errores en los Contenidos o Servicios;\n" +
                    "\n" +
                    "    -    La ausencia de virus y/o demás componentes dañinos en la Aplicación o en el servidor que la suministra;\n" +
                    "\n" +
                    "    -    La invulnerabilidad de la Aplicación y/o la inexpugnabilidad de las medidas de seguridad que se adopten en la misma;\n" +
                    "\n" +
                    "    -    La falta de utilidad o rendimiento de los Contenidos y Servicios de la Aplicación;\n" +
                    "\n" +
                    "    -    Los daños o perjuicios que cause, a sí mismo o a un tercero, cualquier persona que infringiera las condiciones, normas e instrucciones que Editorial Modelo S.L. establece en la Aplicación o a través de la vulneración de los sistemas de seguridad de la Aplicación.\n" +
                    "\n" +
                    "    Si el Usuario tuviera conocimiento de la existencia de algún contenido ilícito, ilegal, contrario a las leyes o que pudiera suponer una infracción de derechos de propiedad intelectual y/o industrial, o de cualquier otro derecho de terceros, deberá notificarlo inmediatamente a Editorial Modelo S.L., para que se pueda proceder a la adopción de las medidas oportunas.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    5.2. Contenidos y Servicios de Editorial Modelo S.L.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    Editorial Modelo S.L. responderá única y exclusivamente de los Servicios que preste por sí misma y de los contenidos directamente originados por Editorial Modelo S.L. e identificados con su copyright y de los cedidos por terceros mediante acuerdo. Dicha responsabilidad quedará excluida en los casos en que concurran causas de fuerza mayor o en los supuestos en que la configuración de los equipos del Usuario no sea la adecuada para permitir el correcto uso de los servicios de Internet prestados por Editorial Modelo S.L.. En cualquier caso, la eventual responsabilidad de Editorial Modelo S.L. frente al usuario por todos los conceptos quedará limitada como máximo al importe de las cantidades percibidas directamente del usuario por Editorial Modelo S.L., con exclusión en todo caso de responsabilidad por daños indirectos o por lucro cesante.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    5.3. Conducta de los Usuarios\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    Los Usuarios de la Aplicación deberán utilizar los contenidos y/o servicios del mismo de conformidad con la Ley, la moral, el orden público, los presentes Términos de Uso y, en su caso, las Condiciones Particulares que resulten de aplicación, haciéndose responsables de su cumplimiento. Asimismo, garantizan la veracidad y exactitud, exhaustividad y/o autenticidad de los datos proporcionados.\n" +
                    "\n" +
                    "    Editorial Modelo S.L. no será responsable, directa o indirectamente, de los daños y perjuicios de cualquier naturaleza derivados de la utilización de los Servicios y Contenidos de la Aplicación por parte de los Usuarios o que pudieran derivarse de la falta de veracidad, exactitud y/o autenticidad de los datos o informaciones proporcionadas por los Usuarios, o de la suplantación de la identidad de un tercero efectuada por un Usuario en cualquier tipo de actuación a través de la Aplicación.\n" +
                    "\n" +
                    "    A título enunciativo, pero no limitativo, los Usuarios de la Aplicación serán responsables de los contenidos, informaciones, opiniones y manifestaciones que se comuniquen o exhiban a través de la Aplicación, así como de los daños y perjuicios causados a terceros derivados de la utilización por parte del Usuario de los servicios y contenidos de la Aplicación. Del mismo modo los Usuarios serán responsables de los daños y perjuicios causados por la falta de veracidad, exactitud o incorrección de su identidad y de toda información que proporcionen o hagan accesible a otros usuarios.\n" +
                    "\n" +
                    "    En todo caso, los Usuarios serán responsables de los daños y perjuicios derivados de infracciones que afecten a los derechos de otro usuario, o de terceros, incluyendo sin limitación los derechos de propiedad intelectual e industrial, la información confidencial y cualquier otro derecho.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    6. PROTECCIÓN DE DATOS DE CARÁCTER PERSONAL\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    El Usuario puede obtener información acerca del tratamiento de datos de carácter personal que llevamos a cabo en esta Aplicación, a través del enlace a la Política de Privacidad.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    7. VARIOS\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    7.1. Modificaciones\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    Editorial Modelo S.L. se reserva el derecho a efectuar las modificaciones que estime oportunas, pudiendo modificar, suprimir e incluir, unilateralmente y sin previo aviso, nuevos contenidos y/o servicios, así como la forma en que éstos aparezcan presentados y localizados, y sin necesidad de avisar previamente al Usuario.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    7.2. Derecho de exclusión\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    Editorial Modelo S.L. se reserva el derecho a denegar o retirar el acceso a la Aplicación y/o los servicios ofrecidos, sin necesidad de preaviso a instancia propia o de un tercero, a aquellos Usuarios que pudieran estar incumpliendo los presentes Términos de Uso y/o las condiciones Particulares que, en su caso, resulten de aplicación.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    7.3. Menores de Edad\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    Con carácter general, para hacer uso de los Servicios de la Aplicación los menores de edad deben haber obtenido previamente la autorización de sus padres, tutores o representantes legales, quienes serán responsables de todos los actos realizados a través de la Aplicación por los menores a su cargo. En aquellos Servicios en los que expresamente se señale, el acceso quedará restringido única y exclusivamente a mayores de 18 años.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    8. DURACIÓN\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    La prestación de los servicios y/o contenidos de la Aplicación tiene una duración indefinida. Sin perjuicio de lo anterior, Editorial Modelo S.L. está facultada para dar por terminada, suspender o interrumpir unilateralmente, en cualquier momento y sin necesidad de preaviso, la prestación del servicio y de la Aplicación y/o de cualquiera de los servicios, sin perjuicio de lo que se hubiera dispuesto al respecto en las correspondientes Condiciones Particulares.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    9. LEY Y JURISPRUDENCIA\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    Todas las cuestiones relativas a la Aplicación se rigen por las Leyes españolas y se someten a la jurisdicción de los Juzgados y Tribunales que en su caso resulten competentes.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    10. CONTACTE CON NOSOTROS\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    Si el usuario tiene cualquier pregunta sobre las condiciones reflejadas en estos Términos de Uso, o si desea hacer cualquier sugerencia o recomendación, por favor diríjase a nosotros a través de la siguiente dirección: mediante correo postal remitido a Editorial Modelo S.L. en C/ Ejemplo 1, 00000 Villaejemplo, Provincia Ejemplo.\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    © Editorial Modelo S.L."));
        } catch (IOException ioe) {
            // As in the privacy action, a failure here is printed to standard error and the
            // current scene stays as it is.
            ioe.printStackTrace();
        }
    }

    /**
     * Shared by the synchronous validation branches and the asynchronous onError path. It has to
     * run on the JavaFX application thread, which is why registration results are observed through
     * JavaFxScheduler.platform().
     */
    private void mostrarError(String mensaje) {
        Alert dialogo = new Alert(Alert.AlertType.ERROR);
        dialogo.setTitle(DIAG_TITULO);
        // A null header removes the alert's default header text, leaving only the title and the
        // message.
        dialogo.setHeaderText(null);
        dialogo.setContentText(mensaje);
        // showAndWait blocks the calling handler until the dialog is closed, and JavaFX rejects it
        // outside the application thread. The Optional naming the pressed button is ignored here.
        dialogo.showAndWait();
    }

    /**
     * Immutable pair of values, set once in the constructor. Because the class is private, callers
     * outside Registro can obtain it only through crearArgumentos and cannot read it back.
     */
    private static class Argumentos implements ArgumentosControlador {
        private final ManejadorSesion manejadorSesion;
        /**
         * Forwarded unchanged to FabricaArgumentos.vistaMenu after a successful registration. This
         * class never reads or checks it otherwise, so a null value passes through as is.
         */
        private final String usuarioForzado;

        /**
         * No null checks are made. A null session manager is stored and only fails when registrar,
         * after all form checks pass, calls registrarUsuario on it.
         */
        public Argumentos(ManejadorSesion manejadorSesion, String usuarioForzado) {
            this.manejadorSesion = manejadorSesion;
            this.usuarioForzado = usuarioForzado;
        }

        /**
         * Read twice per successful registration: once to start the registration, and again in
         * abrirMenu to pass the same session to the menu.
         */
        public ManejadorSesion getManejadorSesion() {
            return manejadorSesion;
        }

        public String getUsuarioForzado() {
            return usuarioForzado;
        }
    }
}
