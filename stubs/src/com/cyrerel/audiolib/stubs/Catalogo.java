package com.cyrerel.audiolib.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Datos del servidor sustituto: el catálogo de stubs/datos/catalogo.json, los MP3 de la misma
 * carpeta, las imágenes y los PDF que genera a partir de ellos y una clave AES por contenido.
 */
class Catalogo {

    final JsonNode datos;
    final JsonNode version;
    final Map<Integer, JsonNode> audios = new HashMap<>();
    final Map<Integer, JsonNode> documentos = new HashMap<>();
    private final File carpeta;
    private final Map<Integer, byte[]> pdfs = new HashMap<>();

    Catalogo(File carpeta) throws IOException {
        this.carpeta = carpeta;
        datos = new ObjectMapper().readTree(new File(carpeta, "catalogo.json"));
        version = datos.get("version");
        for (JsonNode audio : datos.get("audios")) {
            audios.put(audio.get("id").asInt(), audio);
        }
        for (JsonNode documento : datos.get("documentos")) {
            documentos.put(documento.get("id").asInt(), documento);
        }
    }

    JsonNode cliente(String id, String secreto) {
        for (JsonNode cliente : datos.get("clientes")) {
            if (cliente.get("id").asText().equals(id) && cliente.get("secreto").asText().equals(secreto)) {
                return cliente;
            }
        }
        return null;
    }

    JsonNode producto(int id) {
        for (JsonNode producto : datos.get("productos")) {
            if (producto.get("id").asInt() == id) {
                return producto;
            }
        }
        return null;
    }

    JsonNode productoDeVariante(int idVariante) {
        for (JsonNode producto : datos.get("productos")) {
            for (JsonNode variante : producto.get("variantes")) {
                if (variante.get("id").asInt() == idVariante) {
                    return producto;
                }
            }
        }
        return null;
    }

    /**
     * Un producto está en una categoría si está en ella o en alguna de sus subcategorías.
     */
    boolean enCategoria(JsonNode producto, int categoria) {
        for (JsonNode c : producto.get("categorias")) {
            for (Integer id = c.asInt(); id != null; id = padre(id)) {
                if (id == categoria) {
                    return true;
                }
            }
        }
        return false;
    }

    private Integer padre(int idCategoria) {
        for (JsonNode c : datos.get("categorias")) {
            if (c.get("id").asInt() == idCategoria) {
                return c.get("padre").isNull() ? null : c.get("padre").asInt();
            }
        }
        return null;
    }

    boolean existe(int id, boolean audio) {
        return (audio ? audios : documentos).containsKey(id);
    }

    /**
     * Clave AES fija de cada contenido, para que lo que el programa guardó cifrado en su caché siga
     * valiendo tras reiniciar el servidor.
     */
    byte[] clave(String contenido) {
        try {
            byte[] resumen = MessageDigest.getInstance("SHA-256").digest(("audiolib-" + contenido).getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(resumen, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    byte[] contenidoAudio(int id) {
        try {
            return Files.readAllBytes(new File(carpeta, audios.get(id).get("archivo").asText()).toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * PDF del documento, con su título y el número de cada una de sus páginas.
     */
    synchronized byte[] contenidoDocumento(int id) {
        return pdfs.computeIfAbsent(id, d -> {
            JsonNode documento = documentos.get(d);
            List<List<String>> paginas = new ArrayList<>();
            for (int i = 1; i <= documento.get("paginas").asInt(); i++) {
                paginas.add(List.of(documento.get("titulo").asText(), "Página " + i));
            }
            return pdf(paginas);
        });
    }

    /**
     * Imagen PNG de un solo color que depende de su id; null si ningún producto la tiene.
     */
    byte[] imagen(int id) {
        boolean existe = false;
        for (JsonNode producto : datos.get("productos")) {
            for (JsonNode imagen : producto.get("imagenes")) {
                existe |= imagen.asInt() == id;
            }
        }
        if (!existe) {
            return null;
        }
        BufferedImage imagen = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        int color = Color.HSBtoRGB((id * 37 % 360) / 360f, 0.5f, 0.9f);
        for (int x = 0; x < imagen.getWidth(); x++) {
            for (int y = 0; y < imagen.getHeight(); y++) {
                imagen.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        try {
            ImageIO.write(imagen, "png", salida);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return salida.toByteArray();
    }

    /**
     * PDF con una página A4 por lista de líneas.
     */
    static byte[] pdf(List<List<String>> paginas) {
        try (PDDocument documento = new PDDocument()) {
            for (List<String> lineas : paginas) {
                PDPage pagina = new PDPage(PDRectangle.A4);
                documento.addPage(pagina);
                try (PDPageContentStream contenido = new PDPageContentStream(documento, pagina)) {
                    contenido.beginText();
                    contenido.setFont(PDType1Font.HELVETICA_BOLD, 24);
                    contenido.newLineAtOffset(60, 760);
                    for (String linea : lineas) {
                        contenido.showText(linea);
                        contenido.newLineAtOffset(0, -36);
                    }
                    contenido.endText();
                }
            }
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            documento.save(salida);
            return salida.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
