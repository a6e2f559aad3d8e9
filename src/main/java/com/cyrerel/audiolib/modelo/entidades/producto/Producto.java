/*
 * Catalogue product that holds its discs, authors and variants as objects, and its categories,
 * documents, tags and images as lists of ids. Three derived methods walk these lists. Ownership
 * comes from the variants, the track count comes from the discs, and access to audio needs both.
 * The derived methods loop straight over variantes and discos, so those lists must be set before
 * any of them is called, and every disc must have its audio list set.
 */
package com.cyrerel.audiolib.modelo.entidades.producto;

import java.util.Date;
import java.util.List;

/**
 * Producto del catálogo. Las imágenes, documentos, categorías y etiquetas se guardan por su id.
 */
public class Producto {

    private int id;
    private String titulo;
    private String descripcion;
    private Date actualizado;
    private int diasCacheado;
    private int validezDias;
    private List<Disco> discos;
    private List<Integer> categorias;
    private List<Integer> documentos;
    private List<Integer> etiquetas;
    private List<Integer> imagenes;
    private List<Autor> autores;
    private List<Variante> variantes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Date getActualizado() {
        return actualizado;
    }

    public void setActualizado(Date actualizado) {
        this.actualizado = actualizado;
    }

    public void setDiasCacheado(int diasCacheado) {
        this.diasCacheado = diasCacheado;
    }

    public void setValidezDias(int validezDias) {
        this.validezDias = validezDias;
    }

    public List<Disco> getDiscos() {
        return discos;
    }

    public void setDiscos(List<Disco> discos) {
        this.discos = discos;
    }

    public void setCategorias(List<Integer> categorias) {
        this.categorias = categorias;
    }

    public List<Integer> getDocumentos() {
        return documentos;
    }

    public void setDocumentos(List<Integer> documentos) {
        this.documentos = documentos;
    }

    public void setEtiquetas(List<Integer> etiquetas) {
        this.etiquetas = etiquetas;
    }

    public List<Integer> getImagenes() {
        return imagenes;
    }

    public void setImagenes(List<Integer> imagenes) {
        this.imagenes = imagenes;
    }

    public List<Autor> getAutores() {
        return autores;
    }

    public void setAutores(List<Autor> autores) {
        this.autores = autores;
    }

    public List<Variante> getVariantes() {
        return variantes;
    }

    public void setVariantes(List<Variante> variantes) {
        this.variantes = variantes;
    }

    /**
     * El usuario es propietario si posee alguna de las variantes.
     */
    public boolean isSoyPropietario() {
        // Returns at the first owned variant; an empty list gives false.
        for (Variante variante : variantes) {
            if (variante.isSoyPropietario()) {
                return true;
            }
        }
        return false;
    }

    /**
     * El usuario tiene audios si posee alguna variante con audios y el producto tiene pistas.
     */
    public boolean isTengoAudios() {
        for (Variante variante : variantes) {
            // The first variant that is both owned and has audios decides the answer. The answer
            // is true only when the discs hold at least one track; for example, two discs with 2
            // and 1 audios give 3 > 0. If no variant matches, the answer is false.
            if (variante.isSoyPropietario() && variante.isTieneAudios()) {
                return getNumeroPistas() > 0;
            }
        }
        return false;
    }

    /**
     * Número de pistas sumando las de todos los discos.
     */
    public int getNumeroPistas() {
        int pistas = 0;
        for (Disco disco : discos) {
            // Counts the ids in each disc's audio list, so discs holding 11, 12 and 21 give 3. A
            // repeated id is counted each time it appears.
            pistas += disco.getAudios().size();
        }
        return pistas;
    }
}
