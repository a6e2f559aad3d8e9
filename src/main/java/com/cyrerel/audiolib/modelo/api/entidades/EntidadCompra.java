/*
 * Jackson-mapped purchase record holding acquisition, transaction and variant ids, the product, an
 * optional link and a flag for missing tax data.
 */
package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EntidadCompra {

    /**
     * Marked required in the Jackson mapping; because the ids are ints, they read 0 if never set.
     */
    @JsonProperty(required=true)
    private int adquisicion;
    @JsonProperty(required=true)
    private int transaccion;
    @JsonProperty(required=true)
    private int variante;

    @JsonProperty(required=true)
    private RespuestaProducto producto;

    /**
     * Has no annotation, so it maps from the JSON key enlace and stays null when that key is
     * absent.
     */
    private String enlace;

    /**
     * The JSON key sin_datos_fiscales is renamed here; if it is absent the value is false.
     */
    @JsonProperty("sin_datos_fiscales")
    private boolean faltanDatosFiscales;

    public int getAdquisicion() {
        return adquisicion;
    }

    public void setAdquisicion(int adquisicion) {
        this.adquisicion = adquisicion;
    }

    public int getTransaccion() {
        return transaccion;
    }

    public void setTransaccion(int transaccion) {
        this.transaccion = transaccion;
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

    public String getEnlace() {
        return enlace;
    }

    public void setEnlace(String enlace) {
        this.enlace = enlace;
    }

    public boolean isFaltanDatosFiscales() {
        return faltanDatosFiscales;
    }

    public void setFaltanDatosFiscales(boolean faltanDatosFiscales) {
        this.faltanDatosFiscales = faltanDatosFiscales;
    }
}
