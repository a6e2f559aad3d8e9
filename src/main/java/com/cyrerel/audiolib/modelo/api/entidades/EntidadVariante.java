/*
 * Jackson-mapped product variant with ownership, unlimited-access pricing, remaining days, price,
 * name, content flags and an active flag. Snake_case JSON keys are renamed to camelCase fields
 * through @JsonProperty, while id, precio and activa keep their own names.
 */
package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EntidadVariante {

    private int id;
    /**
     * Read from es_propietario; any boolean field that is absent from the JSON defaults to false.
     */
    @JsonProperty("es_propietario")
    private boolean soyPropietario;
    @JsonProperty("es_ilimitable")
    private boolean ilimitable;
    /**
     * Prices are floats, so values such as 9.99 are held approximately; any absent number defaults
     * to 0.
     */
    @JsonProperty("precio_ilimitable")
    private float precioIlimitable;
    /**
     * Read from dias_restantes as a whole number; it is 0 both when sent as 0 and when absent.
     */
    @JsonProperty("dias_restantes")
    private int diasRestantes;
    private float precio;
    /**
     * The JSON key nombre_variante, not nombre, fills this field.
     */
    @JsonProperty("nombre_variante")
    private String nombre;

    /**
     * tiene_audios and tiene_documentos are independent flags, so a variant may report both,
     * either or neither.
     */
    @JsonProperty("tiene_audios")
    private boolean tieneAudios;
    @JsonProperty("tiene_documentos")
    private boolean tieneDocumentos;
    private boolean activa;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSoyPropietario() {
        return soyPropietario;
    }

    public void setSoyPropietario(boolean soyPropietario) {
        this.soyPropietario = soyPropietario;
    }

    public boolean isIlimitable() {
        return ilimitable;
    }

    public void setIlimitable(boolean ilimitable) {
        this.ilimitable = ilimitable;
    }

    public float getPrecioIlimitable() {
        return precioIlimitable;
    }

    public void setPrecioIlimitable(float precioIlimitable) {
        this.precioIlimitable = precioIlimitable;
    }

    public int getDiasRestantes() {
        return diasRestantes;
    }

    public void setDiasRestantes(int diasRestantes) {
        this.diasRestantes = diasRestantes;
    }

    public float getPrecio() {
        return precio;
    }

    public void setPrecio(float precio) {
        this.precio = precio;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public boolean isTieneAudios() {
        return tieneAudios;
    }

    public void setTieneAudios(boolean tieneAudios) {
        this.tieneAudios = tieneAudios;
    }

    public boolean isTieneDocumentos() {
        return tieneDocumentos;
    }

    public void setTieneDocumentos(boolean tieneDocumentos) {
        this.tieneDocumentos = tieneDocumentos;
    }

    public boolean isActiva() {
        return activa;
    }

    public void setActiva(boolean activa) {
        this.activa = activa;
    }
}
