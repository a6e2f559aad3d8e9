/*
 * One page of a listing: the total count, the items and the numbers of the neighbouring pages. The
 * mapper in the tests builds these numbers from next and previous links, and leaves null where
 * there is no link or the number does not fit an int.
 */
package com.cyrerel.audiolib.modelo.entidades.paginacion;

import java.util.List;

/**
 * Una página de un listado; siguiente y anterior son los números de las páginas vecinas o null.
 */
public class ListaPaginada<T> {

    private int total;
    /**
     * Boxed so that null can mean there is no next page; a link ending in page=3 gives 3.
     */
    private Integer siguiente;
    /**
     * Null on the first page; a previous link with no page parameter maps to 1.
     */
    private Integer anterior;
    private List<T> elementos;

    public ListaPaginada() {
    }

    public ListaPaginada(int total, Integer siguiente, Integer anterior, List<T> elementos) {
        this.total = total;
        this.siguiente = siguiente;
        this.anterior = anterior;
        this.elementos = elementos;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Integer getSiguiente() {
        return siguiente;
    }

    public void setSiguiente(Integer siguiente) {
        this.siguiente = siguiente;
    }

    public Integer getAnterior() {
        return anterior;
    }

    public void setAnterior(Integer anterior) {
        this.anterior = anterior;
    }

    public List<T> getElementos() {
        return elementos;
    }

    public void setElementos(List<T> elementos) {
        this.elementos = elementos;
    }
}
