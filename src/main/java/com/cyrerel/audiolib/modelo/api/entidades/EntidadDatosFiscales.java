/*
 * Carries the user's fiscal data in both directions: Jackson fills it from a response through the
 * setters and writes it as a request body through the getters. Each JSON key matches its field
 * name except the postal code.
 */
package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Fiscal data as the API sends and receives it.
 */
public class EntidadDatosFiscales {

    private String nif;
    private String nombre;
    private String direccion;
    private String telefono;
    /**
     * Maps codigoPostal to the codigo_postal key; without this, Jackson would use codigoPostal and
     * the value would be lost in both directions.
     */
    @JsonProperty("codigo_postal")
    private String codigoPostal;
    private String ciudad;
    private String pais;

    public String getNif() {
        return nif;
    }

    public void setNif(String nif) {
        this.nif = nif;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCodigoPostal() {
        return codigoPostal;
    }

    public void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }
}
