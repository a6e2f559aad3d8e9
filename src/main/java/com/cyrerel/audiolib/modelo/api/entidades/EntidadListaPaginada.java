package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of a paged API list; next and previous are the URLs of the neighbouring pages, or null.
 */
public class EntidadListaPaginada<T> {

    /**
     * The annotations map the API's English keys onto Spanish field names.
     */
    @JsonProperty("count")
    private int total;
    @JsonProperty("next")
    private String siguiente;
    @JsonProperty("previous")
    private String anterior;
    /**
     * The items of this page only.
     */
    @JsonProperty("results")
    private List<T> elementos;

    public int getTotal() {
        return total;
    }

    public String getSiguiente() {
        return siguiente;
    }

    public String getAnterior() {
        return anterior;
    }

    public List<T> getElementos() {
        return elementos;
    }
}
