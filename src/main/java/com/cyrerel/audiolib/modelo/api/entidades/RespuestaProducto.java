/*
 * Read-only product reply filled by Jackson. discos and variantes arrive as nested objects, while
 * the other lists hold plain integer ids. Two snake-case keys are mapped onto the day-count
 * fields.
 */
package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

/**
 * Product as the API sends it; authors, images, documents, categories and tags come as ids.
 */
public class RespuestaProducto {

    private int id;
    private String titulo;
    private String descripcion;
    private Date actualizado;
    /**
     * dias_cacheado and validez_dias are read as ints, so a key missing from the reply leaves the
     * field at 0.
     */
    @JsonProperty("dias_cacheado")
    private int diasCacheado;
    @JsonProperty("validez_dias")
    private int validezDias;
    /**
     * A list key missing from the reply leaves its field null rather than empty, so callers must
     * check for null.
     */
    private List<EntidadDisco> discos;
    private List<Integer> categorias;
    private List<Integer> documentos;
    private List<Integer> etiquetas;
    private List<Integer> imagenes;
    private List<Integer> autores;
    private List<EntidadVariante> variantes;

    public int getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public Date getActualizado() {
        return actualizado;
    }

    public int getDiasCacheado() {
        return diasCacheado;
    }

    public int getValidezDias() {
        return validezDias;
    }

    public List<EntidadDisco> getDiscos() {
        return discos;
    }

    public List<Integer> getCategorias() {
        return categorias;
    }

    public List<Integer> getDocumentos() {
        return documentos;
    }

    public List<Integer> getEtiquetas() {
        return etiquetas;
    }

    public List<Integer> getImagenes() {
        return imagenes;
    }

    public List<Integer> getAutores() {
        return autores;
    }

    public List<EntidadVariante> getVariantes() {
        return variantes;
    }
}
