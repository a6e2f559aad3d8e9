package com.cyrerel.audiolib.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SERVIDOR SUSTITUTO: no es el backend real, que no se puede tener aquí. Hace las veces del
 * servidor REST con OAuth2 del catálogo para probar el programa en esta máquina: atiende solo las
 * rutas que llaman IApiAplicacion, IApiCredencialesAplicacion, IApiCredencialesUsuario, IApiUsuario
 * e IApiVersionAplicacion, con los datos de stubs/datos/catalogo.json y el estado que guarda en
 * memoria (usuarios, tokens, compras, datos fiscales). La licencia y el cobro siguen en vigor: la
 * activación del código de instalación siempre se rechaza y una compra queda sin pagar ("E"). Solo
 * las rutas de prueba bajo /pruebas/, que usan únicamente las pruebas, marcan una compra como pagada
 * o registran un código canjeable.
 *
 * Arranque: mvn -q test-compile exec:exec@stubs (escucha en localhost:8000).
 */
public class ServidorSustituto {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String CAMPO_VACIO = "Este campo no puede estar vacío.";

    private final HttpServer servidor;
    private final Catalogo catalogo;
    private final Object cerrojo = new Object();
    private final List<Ruta> rutas = new ArrayList<>();

    // Estado en memoria
    private final Map<String, Usuario> usuarios = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Token> refrescos = new HashMap<>();
    private final Map<Integer, Transaccion> transacciones = new LinkedHashMap<>();
    private final Map<String, Integer> codigosCanjeables = new HashMap<>();
    private int siguienteTransaccion = 1;

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
        ServidorSustituto servidor = iniciar(puerto);
        System.out.println("Servidor sustituto en http://localhost:" + servidor.getPuerto() + "/");
    }

    /**
     * Arranca el servidor en localhost; con el puerto 0 se elige uno libre.
     */
    public static ServidorSustituto iniciar(int puerto) throws IOException {
        File datos = new File(System.getProperty("stubs.datos", "stubs/datos"));
        return new ServidorSustituto(puerto, new Catalogo(datos));
    }

    private ServidorSustituto(int puerto, Catalogo catalogo) throws IOException {
        this.catalogo = catalogo;
        registrarRutas();
        servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
        servidor.createContext("/", this::atender);
        servidor.setExecutor(Executors.newCachedThreadPool());
        servidor.start();
    }

    public int getPuerto() {
        return servidor.getAddress().getPort();
    }

    public void detener() {
        servidor.stop(0);
    }

    // ------------------------------------------------------------------ //
    // Rutas                                                               //
    // ------------------------------------------------------------------ //

    private enum Acceso { LIBRE, APLICACION, USUARIO }

    private record Ruta(String metodo, Pattern patron, Acceso acceso, Function<Peticion, Respuesta> manejador) {
    }

    private void ruta(String metodo, String patron, Acceso acceso, Function<Peticion, Respuesta> manejador) {
        rutas.add(new Ruta(metodo, Pattern.compile(patron), acceso, manejador));
    }

    private void registrarRutas() {
        ruta("POST", "/o/token/", Acceso.LIBRE, this::token);
        ruta("GET", "/api/instalable/version/estudiantes/macos/", Acceso.LIBRE,
            p -> Respuesta.json(200, catalogo.version));
        // API de la aplicación
        ruta("POST", "/api/usuarios/registrar/", Acceso.APLICACION, this::registrar);
        ruta("POST", "/api/usuario/restablecer/", Acceso.APLICACION, this::restablecer);
        ruta("POST", "/api/codigo-instalacion/(activar|usar)/([^/]+)/([^/]+)/", Acceso.APLICACION,
            p -> error(400, "detail", "El código de instalación no es válido para esta instalación."));
        // API del usuario
        ruta("GET", "/api/(mis)?productos/(?:(\\d+)/)?", Acceso.USUARIO, this::productos);
        ruta("GET", "/api/producto/(\\d+)/", Acceso.USUARIO,
            p -> Respuesta.json(200, productoJson(catalogo.producto(p.entero(1)), p.usuario)));
        ruta("GET", "/api/categorias/", Acceso.USUARIO, p -> Respuesta.json(200, catalogo.datos.get("categorias")));
        ruta("GET", "/api/etiquetas/", Acceso.USUARIO, p -> Respuesta.json(200, catalogo.datos.get("etiquetas")));
        ruta("GET", "/api/autores/", Acceso.USUARIO, p -> Respuesta.json(200, catalogo.datos.get("autores")));
        ruta("GET", "/api/imagen/(\\d+)/", Acceso.USUARIO, p -> binario(catalogo.imagen(p.entero(1)), "image/png"));
        ruta("GET", "/api/audio/(\\d+)", Acceso.USUARIO, p -> metadatos(catalogo.audios.get(p.entero(1)), "mp3"));
        ruta("GET", "/api/documento/(\\d+)", Acceso.USUARIO, p -> metadatos(catalogo.documentos.get(p.entero(1)), "pdf"));
        ruta("GET", "/api/audio/clave/(\\d+)", Acceso.USUARIO, p -> clave(p, "A", true));
        ruta("GET", "/api/documento/clave/(\\d+)", Acceso.USUARIO, p -> clave(p, "D", false));
        ruta("GET", "/api/cifrado/audio/(\\d+)/", Acceso.USUARIO, p -> cifrado(p, "A", true));
        ruta("GET", "/api/cifrado/documento/(\\d+)/", Acceso.USUARIO, p -> cifrado(p, "D", false));
        ruta("GET", "/api/(comprar|renovar)/(stripe/)?(\\d+)/([^/]+)/", Acceso.USUARIO, this::comprar);
        ruta("GET", "/api/compra/estado/(\\d+)/", Acceso.USUARIO, this::estadoCompra);
        ruta("GET", "/api/canjear/([^/]+)/", Acceso.USUARIO, this::canjear);
        ruta("GET", "/api/usuario/datos/", Acceso.USUARIO, p -> p.usuario.datosFiscales == null
            ? error(404, "detail", "No encontrado.") : Respuesta.json(200, p.usuario.datosFiscales));
        ruta("POST", "/api/usuario/datos/", Acceso.USUARIO, this::guardarDatosFiscales);
        ruta("GET", "/api/miscompras/", Acceso.USUARIO, this::misCompras);
        ruta("GET", "/api/factura/(\\d+)/", Acceso.USUARIO, this::factura);
        // Rutas solo para las pruebas: ninguna interfaz del programa las usa
        ruta("POST", "/pruebas/pagar/(\\d+)/", Acceso.LIBRE, this::pagar);
        ruta("POST", "/pruebas/codigo/([^/]+)/(\\d+)/", Acceso.LIBRE, p -> {
            codigosCanjeables.put(p.grupo(1), p.entero(2));
            return Respuesta.json(201, JSON.createObjectNode());
        });
    }

    private void atender(HttpExchange intercambio) throws IOException {
        Respuesta respuesta;
        try {
            synchronized (cerrojo) {
                respuesta = despachar(intercambio);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            respuesta = error(500, "detail", String.valueOf(e.getMessage()));
        }
        intercambio.getResponseHeaders().set("Content-Type", respuesta.tipo);
        intercambio.sendResponseHeaders(respuesta.codigo, respuesta.cuerpo.length == 0 ? -1 : respuesta.cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(respuesta.cuerpo);
        }
    }

    private Respuesta despachar(HttpExchange intercambio) throws IOException {
        String ruta = intercambio.getRequestURI().getPath();
        boolean otroMetodo = false;
        for (Ruta r : rutas) {
            Matcher m = r.patron.matcher(ruta);
            if (m.matches()) {
                if (!r.metodo.equals(intercambio.getRequestMethod())) {
                    otroMetodo = true;
                    continue;
                }
                Peticion peticion = new Peticion(intercambio, m);
                if (r.acceso != Acceso.LIBRE) {
                    Token token = tokens.get(peticion.bearer());
                    if (token == null || (r.acceso == Acceso.USUARIO) != (token.usuario != null)) {
                        return error(401, "detail", "Las credenciales de autenticación no son válidas.");
                    }
                    peticion.usuario = token.usuario;
                }
                return r.manejador.apply(peticion);
            }
        }
        return otroMetodo ? error(405, "detail", "Método no permitido.") : error(404, "detail", "No encontrado.");
    }

    // ------------------------------------------------------------------ //
    // OAuth2                                                              //
    // ------------------------------------------------------------------ //

    private Respuesta token(Peticion p) {
        Map<String, String> form = p.formulario();
        String tipo = form.getOrDefault("grant_type", "");
        JsonNode cliente = catalogo.cliente(form.get("client_id"), form.get("client_secret"));
        if (cliente == null) {
            return errorOAuth(401, "invalid_client", "Cliente desconocido.");
        }
        boolean permitido = false;
        for (JsonNode concesion : cliente.get("concesiones")) {
            permitido |= concesion.asText().equals(tipo);
        }
        if (!permitido) {
            return errorOAuth(400, "unsupported_grant_type", "Tipo de concesión no permitido.");
        }
        Usuario usuario = null;
        if (tipo.equals("password")) {
            usuario = usuarios.get(form.get("username"));
            if (usuario == null || !usuario.clave.equals(form.get("password"))) {
                return errorOAuth(400, "invalid_grant", "Credenciales no válidas.");
            }
            // Una sola sesión por usuario: un nuevo inicio revoca los tokens anteriores
            final Usuario propietario = usuario;
            tokens.values().removeIf(t -> t.usuario == propietario);
            refrescos.values().removeIf(t -> t.usuario == propietario);
        } else if (tipo.equals("refresh_token")) {
            Token anterior = refrescos.remove(form.get("refresh_token"));
            if (anterior == null) {
                return errorOAuth(400, "invalid_grant", "Token de refresco no válido.");
            }
            tokens.values().removeIf(t -> t == anterior);
            usuario = anterior.usuario;
        }
        Token nuevo = new Token(usuario);
        tokens.put(nuevo.acceso, nuevo);
        ObjectNode cuerpo = JSON.createObjectNode();
        cuerpo.put("access_token", nuevo.acceso);
        cuerpo.put("token_type", "Bearer");
        if (usuario != null) {
            String refresco = UUID.randomUUID().toString();
            refrescos.put(refresco, nuevo);
            cuerpo.put("refresh_token", refresco);
        }
        return Respuesta.json(200, cuerpo);
    }

    private static Respuesta errorOAuth(int codigo, String error, String descripcion) {
        ObjectNode cuerpo = JSON.createObjectNode();
        cuerpo.put("error", error);
        cuerpo.put("error_description", descripcion);
        return Respuesta.json(codigo, cuerpo);
    }

    // ------------------------------------------------------------------ //
    // Aplicación                                                          //
    // ------------------------------------------------------------------ //

    private Respuesta registrar(Peticion p) {
        JsonNode cuerpo = p.json();
        String nombre = cuerpo.path("username").asText("");
        String email = cuerpo.path("email").asText("");
        String clave = cuerpo.path("password").asText("");
        ObjectNode errores = JSON.createObjectNode();
        if (nombre.isBlank()) {
            errores.putArray("username").add(CAMPO_VACIO);
        } else if (usuarios.containsKey(nombre)) {
            errores.putArray("username").add("Ya existe un usuario con este nombre.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errores.putArray("email").add("Introduzca una dirección de correo electrónico válida.");
        } else if (buscarPorCorreo(email) != null) {
            errores.putArray("email").add("Ya existe un usuario con este correo.");
        }
        if (clave.length() < 8) {
            errores.putArray("password").add("La contraseña es demasiado corta. Debe contener al menos 8 caracteres.");
        }
        if (errores.size() > 0) {
            return Respuesta.json(400, errores);
        }
        usuarios.put(nombre, new Usuario(nombre, email, clave));
        ObjectNode respuesta = JSON.createObjectNode();
        respuesta.put("username", nombre);
        respuesta.put("email", email);
        return Respuesta.json(201, respuesta);
    }

    private Respuesta restablecer(Peticion p) {
        if (buscarPorCorreo(p.json().path("email").asText("")) == null) {
            return error(400, "email", "No hay ningún usuario con este correo.");
        }
        return Respuesta.json(200, JSON.createObjectNode());
    }

    private Usuario buscarPorCorreo(String email) {
        for (Usuario usuario : usuarios.values()) {
            if (usuario.email.equalsIgnoreCase(email)) {
                return usuario;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ //
    // Catálogo                                                            //
    // ------------------------------------------------------------------ //

    private Respuesta productos(Peticion p) {
        boolean mios = p.grupo(1) != null;
        Integer categoria = p.grupo(2) == null ? null : p.entero(2);
        String busqueda = p.consulta().get("search");
        List<JsonNode> seleccion = new ArrayList<>();
        for (JsonNode producto : catalogo.datos.get("productos")) {
            if (mios && !p.usuario.poseeAlguna(producto)) {
                continue;
            }
            if (categoria != null && !catalogo.enCategoria(producto, categoria)) {
                continue;
            }
            if (busqueda != null && !contiene(producto, busqueda)) {
                continue;
            }
            seleccion.add(productoJson(producto, p.usuario));
        }
        return paginar(p, seleccion);
    }

    private static boolean contiene(JsonNode producto, String busqueda) {
        String texto = (producto.get("titulo").asText() + " " + producto.get("descripcion").asText()).toLowerCase(Locale.ROOT);
        return texto.contains(busqueda.toLowerCase(Locale.ROOT));
    }

    /**
     * Página de un listado con los enlaces a las páginas vecinas, que llevan page=.
     */
    private Respuesta paginar(Peticion p, List<? extends JsonNode> elementos) {
        int tam = catalogo.datos.get("tamPagina").asInt();
        int pagina = Integer.parseInt(p.consulta().getOrDefault("page", "1"));
        int paginas = Math.max(1, (elementos.size() + tam - 1) / tam);
        if (pagina < 1 || pagina > paginas) {
            return error(404, "detail", "Página no válida.");
        }
        ObjectNode cuerpo = JSON.createObjectNode();
        cuerpo.put("count", elementos.size());
        cuerpo.put("next", pagina < paginas ? p.enlacePagina(pagina + 1) : null);
        cuerpo.put("previous", pagina > 1 ? p.enlacePagina(pagina - 1) : null);
        ArrayNode resultados = cuerpo.putArray("results");
        elementos.subList((pagina - 1) * tam, Math.min(elementos.size(), pagina * tam)).forEach(resultados::add);
        return Respuesta.json(200, cuerpo);
    }

    /**
     * El producto tal y como lo ve el usuario: en sus variantes, si es propietario y los días que le
     * quedan, o los días de validez si no la tiene.
     */
    private ObjectNode productoJson(JsonNode producto, Usuario usuario) {
        if (producto == null) {
            return null;
        }
        ObjectNode salida = producto.deepCopy();
        salida.put("actualizado", LocalDate.parse(producto.get("actualizado").asText())
            .atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli());
        for (JsonNode v : salida.withArray("variantes")) {
            ObjectNode variante = (ObjectNode) v;
            Integer dias = usuario == null ? null : usuario.variantes.get(variante.get("id").asInt());
            variante.put("es_propietario", dias != null);
            variante.put("dias_restantes", dias != null ? dias : variante.get("dias").asInt());
            variante.put("activa", true);
            variante.remove("dias");
        }
        return salida;
    }

    private Respuesta metadatos(JsonNode elemento, String formato) {
        if (elemento == null) {
            return error(404, "detail", "No encontrado.");
        }
        ObjectNode salida = JSON.createObjectNode();
        salida.put("id", elemento.get("id").asInt());
        salida.put("titulo", elemento.get("titulo").asText());
        salida.put("formato", formato);
        salida.put("url", "");
        return Respuesta.json(200, salida);
    }

    /**
     * Un audio o documento es del usuario si posee una variante, con audios o con documentos, de un
     * producto que lo contiene.
     */
    private boolean accesible(Usuario usuario, int id, boolean audio) {
        for (JsonNode producto : catalogo.datos.get("productos")) {
            boolean contiene = false;
            if (audio) {
                for (JsonNode disco : producto.get("discos")) {
                    for (JsonNode a : disco.get("audios")) {
                        contiene |= a.asInt() == id;
                    }
                }
            } else {
                for (JsonNode d : producto.get("documentos")) {
                    contiene |= d.asInt() == id;
                }
            }
            if (contiene) {
                for (JsonNode variante : producto.get("variantes")) {
                    if (usuario.variantes.containsKey(variante.get("id").asInt())
                        && variante.get(audio ? "tiene_audios" : "tiene_documentos").asBoolean()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private Respuesta clave(Peticion p, String tipo, boolean audio) {
        int id = p.entero(1);
        if (!catalogo.existe(id, audio) || !accesible(p.usuario, id, audio)) {
            return error(404, "detail", "No encontrado.");
        }
        ObjectNode salida = JSON.createObjectNode();
        salida.put("clave", HexFormat.of().formatHex(catalogo.clave(tipo + id)));
        return Respuesta.json(200, salida);
    }

    private Respuesta cifrado(Peticion p, String tipo, boolean audio) {
        int id = p.entero(1);
        if (!catalogo.existe(id, audio) || !accesible(p.usuario, id, audio)) {
            return error(404, "detail", "No encontrado.");
        }
        byte[] claro = audio ? catalogo.contenidoAudio(id) : catalogo.contenidoDocumento(id);
        try {
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(catalogo.clave(tipo + id), "AES"), new IvParameterSpec(new byte[16]));
            return binario(aes.doFinal(claro), "application/octet-stream");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Respuesta binario(byte[] contenido, String tipo) {
        if (contenido == null) {
            return error(404, "detail", "No encontrado.");
        }
        return new Respuesta(200, tipo, contenido);
    }

    // ------------------------------------------------------------------ //
    // Tienda                                                              //
    // ------------------------------------------------------------------ //

    private Respuesta comprar(Peticion p) {
        boolean renovacion = p.grupo(1).equals("renovar");
        int idVariante = p.entero(3);
        JsonNode producto = catalogo.productoDeVariante(idVariante);
        if (producto == null) {
            return error(404, "detail", "No encontrado.");
        }
        boolean propietario = p.usuario.variantes.containsKey(idVariante);
        if (!renovacion && propietario) {
            return error(409, "detail", "Ya dispone de esta variante.");
        }
        if (renovacion && !propietario) {
            return error(404, "detail", "No dispone de esta variante.");
        }
        Transaccion t = new Transaccion(siguienteTransaccion++, p.usuario, idVariante, p.grupo(2) != null ? "stripe" : "paypal");
        transacciones.put(t.id, t);
        ObjectNode salida = compraJson(t, producto);
        salida.put("enlace", p.base() + "pago/" + t.pasarela + "/" + t.id + "/");
        salida.put("sin_datos_fiscales", p.usuario.datosFiscales == null);
        return Respuesta.json(200, salida);
    }

    private ObjectNode compraJson(Transaccion t, JsonNode producto) {
        ObjectNode salida = JSON.createObjectNode();
        salida.put("adquisicion", t.id);
        salida.put("transaccion", t.id);
        salida.put("variante", t.variante);
        salida.set("producto", productoJson(producto, t.usuario));
        return salida;
    }

    private Respuesta estadoCompra(Peticion p) {
        Transaccion t = transacciones.get(p.entero(1));
        if (t == null || t.usuario != p.usuario) {
            return error(404, "detail", "No encontrado.");
        }
        ObjectNode salida = compraJson(t, catalogo.productoDeVariante(t.variante));
        salida.put("estado", t.estado);
        return Respuesta.json(200, salida);
    }

    private Respuesta canjear(Peticion p) {
        Integer idVariante = codigosCanjeables.remove(p.grupo(1));
        if (idVariante == null) {
            return error(400, "detail", "El código no existe o ya se ha usado.");
        }
        conceder(p.usuario, idVariante);
        Transaccion t = new Transaccion(siguienteTransaccion++, p.usuario, idVariante, "codigo");
        return Respuesta.json(200, compraJson(t, catalogo.productoDeVariante(idVariante)));
    }

    private void conceder(Usuario usuario, int idVariante) {
        for (JsonNode variante : catalogo.productoDeVariante(idVariante).get("variantes")) {
            if (variante.get("id").asInt() == idVariante) {
                usuario.variantes.put(idVariante, variante.get("dias").asInt());
            }
        }
    }

    private Respuesta pagar(Peticion p) {
        Transaccion t = transacciones.get(p.entero(1));
        if (t == null) {
            return error(404, "detail", "No encontrado.");
        }
        t.estado = "P";
        t.pagada = System.currentTimeMillis();
        conceder(t.usuario, t.variante);
        return Respuesta.json(200, JSON.createObjectNode());
    }

    private Respuesta guardarDatosFiscales(Peticion p) {
        JsonNode datos = p.json();
        ObjectNode errores = JSON.createObjectNode();
        ObjectNode guardados = JSON.createObjectNode();
        for (String campo : new String[]{"nif", "nombre", "direccion", "telefono", "codigo_postal", "ciudad", "pais"}) {
            String valor = datos.path(campo).asText("");
            if (valor.isBlank()) {
                errores.putArray(campo).add(CAMPO_VACIO);
            }
            guardados.put(campo, valor);
        }
        if (errores.size() > 0) {
            return Respuesta.json(400, errores);
        }
        p.usuario.datosFiscales = guardados;
        return Respuesta.json(200, guardados);
    }

    private Respuesta misCompras(Peticion p) {
        List<ObjectNode> facturas = new ArrayList<>();
        for (Transaccion t : transacciones.values()) {
            if (t.usuario == p.usuario && t.estado.equals("P")) {
                facturas.add(facturaJson(t));
            }
        }
        return paginar(p, facturas);
    }

    private ObjectNode facturaJson(Transaccion t) {
        JsonNode producto = catalogo.productoDeVariante(t.variante);
        ObjectNode factura = JSON.createObjectNode();
        factura.put("id", t.id);
        factura.put("fecha", t.pagada);
        for (JsonNode variante : producto.get("variantes")) {
            if (variante.get("id").asInt() == t.variante) {
                factura.put("pvp", variante.get("precio").floatValue());
                factura.put("titulo", producto.get("titulo").asText() + " - " + variante.get("nombre_variante").asText());
            }
        }
        return factura;
    }

    private Respuesta factura(Peticion p) {
        Transaccion t = transacciones.get(p.entero(1));
        if (t == null || t.usuario != p.usuario || !t.estado.equals("P")) {
            return error(404, "detail", "No encontrado.");
        }
        ObjectNode factura = facturaJson(t);
        List<String> lineas = new ArrayList<>();
        lineas.add("Factura " + t.id);
        lineas.add(factura.get("titulo").asText());
        lineas.add(String.format(Locale.ROOT, "Importe: %.2f EUR", factura.get("pvp").floatValue()));
        if (p.usuario.datosFiscales != null) {
            lineas.add(p.usuario.datosFiscales.get("nombre").asText() + " - " + p.usuario.datosFiscales.get("nif").asText());
        }
        return binario(Catalogo.pdf(List.of(lineas)), "application/pdf");
    }

    private static Respuesta error(int codigo, String campo, String mensaje) {
        ObjectNode cuerpo = JSON.createObjectNode();
        if (campo.equals("detail")) {
            cuerpo.put(campo, mensaje);
        } else {
            cuerpo.putArray(campo).add(mensaje);
        }
        return Respuesta.json(codigo, cuerpo);
    }

    // ------------------------------------------------------------------ //
    // Tipos auxiliares                                                    //
    // ------------------------------------------------------------------ //

    private static class Usuario {
        final String nombre;
        final String email;
        final String clave;
        /** Variantes poseídas y sus días restantes (-1 ilimitado). */
        final Map<Integer, Integer> variantes = new HashMap<>();
        ObjectNode datosFiscales;

        Usuario(String nombre, String email, String clave) {
            this.nombre = nombre;
            this.email = email;
            this.clave = clave;
        }

        boolean poseeAlguna(JsonNode producto) {
            for (JsonNode variante : producto.get("variantes")) {
                if (variantes.containsKey(variante.get("id").asInt())) {
                    return true;
                }
            }
            return false;
        }
    }

    private static class Token {
        final String acceso = UUID.randomUUID().toString();
        final Usuario usuario;

        Token(Usuario usuario) {
            this.usuario = usuario;
        }
    }

    private static class Transaccion {
        final int id;
        final Usuario usuario;
        final int variante;
        final String pasarela;
        String estado = "E";
        long pagada;

        Transaccion(int id, Usuario usuario, int variante, String pasarela) {
            this.id = id;
            this.usuario = usuario;
            this.variante = variante;
            this.pasarela = pasarela;
        }
    }

    private static class Respuesta {
        final int codigo;
        final String tipo;
        final byte[] cuerpo;

        Respuesta(int codigo, String tipo, byte[] cuerpo) {
            this.codigo = codigo;
            this.tipo = tipo;
            this.cuerpo = cuerpo;
        }

        static Respuesta json(int codigo, JsonNode cuerpo) {
            if (cuerpo == null) {
                return error(404, "detail", "No encontrado.");
            }
            try {
                return new Respuesta(codigo, "application/json", JSON.writeValueAsBytes(cuerpo));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static class Peticion {
        final HttpExchange intercambio;
        final Matcher ruta;
        Usuario usuario;
        private byte[] cuerpo;

        Peticion(HttpExchange intercambio, Matcher ruta) {
            this.intercambio = intercambio;
            this.ruta = ruta;
        }

        String grupo(int n) {
            return ruta.group(n);
        }

        int entero(int n) {
            return Integer.parseInt(ruta.group(n));
        }

        String bearer() {
            String cabecera = intercambio.getRequestHeaders().getFirst("Authorization");
            return cabecera != null && cabecera.startsWith("Bearer ") ? cabecera.substring(7) : "";
        }

        private byte[] cuerpo() {
            if (cuerpo == null) {
                try (InputStream entrada = intercambio.getRequestBody()) {
                    cuerpo = entrada.readAllBytes();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return cuerpo;
        }

        JsonNode json() {
            try {
                return cuerpo().length == 0 ? JSON.createObjectNode() : JSON.readTree(cuerpo());
            } catch (IOException e) {
                throw new IllegalArgumentException("JSON no válido", e);
            }
        }

        Map<String, String> formulario() {
            return decodificar(new String(cuerpo(), StandardCharsets.UTF_8));
        }

        Map<String, String> consulta() {
            return decodificar(intercambio.getRequestURI().getRawQuery());
        }

        private static Map<String, String> decodificar(String texto) {
            Map<String, String> valores = new LinkedHashMap<>();
            if (texto != null && !texto.isEmpty()) {
                for (String par : texto.split("&")) {
                    String[] partes = par.split("=", 2);
                    valores.put(URLDecoder.decode(partes[0], StandardCharsets.UTF_8),
                        partes.length > 1 ? URLDecoder.decode(partes[1], StandardCharsets.UTF_8) : "");
                }
            }
            return valores;
        }

        String base() {
            return "http://" + intercambio.getRequestHeaders().getFirst("Host") + "/api/";
        }

        /**
         * La misma dirección de la petición con otra página.
         */
        String enlacePagina(int pagina) {
            StringBuilder consulta = new StringBuilder("page=" + pagina);
            String cruda = intercambio.getRequestURI().getRawQuery();
            if (cruda != null) {
                for (String par : cruda.split("&")) {
                    if (!par.startsWith("page=")) {
                        consulta.append('&').append(par);
                    }
                }
            }
            return "http://" + intercambio.getRequestHeaders().getFirst("Host") + intercambio.getRequestURI().getRawPath() + "?" + consulta;
        }
    }
}
