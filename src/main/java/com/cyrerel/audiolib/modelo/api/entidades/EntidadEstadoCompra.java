/*
 * Jackson-mapped purchase status in which the transaction id and the state text are required,
 * while the acquisition, variant and product may be missing.
 */
package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EntidadEstadoCompra {

    @JsonProperty(required=true)
    private int transaccion;

    /**
     * estado is an arbitrary String; no set of allowed values is checked here.
     */
    @JsonProperty(required=true)
    private String estado;

    /**
     * Optional fields keep 0 or null when the JSON omits them, so callers cannot tell an omitted
     * id from 0.
     */
    private int adquisicion;
    private int variante;
    private RespuestaProducto producto;


    public int getTransaccion() {
        return transaccion;
    }

    public void setTransaccion(int transaccion) {
        this.transaccion = transaccion;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public int getAdquisicion() {
        return adquisicion;
    }

    public void setAdquisicion(int adquisicion) {
        this.adquisicion = adquisicion;
    }

    public int getVariante() {
        return variante;
    }

    public void setVariante(int variante) {
        this.variante = variante;
    }

    public RespuestaProducto getProducto() {
        return producto;
    }

    public void setProducto(RespuestaProducto producto) {
        this.producto = producto;
    }
}
