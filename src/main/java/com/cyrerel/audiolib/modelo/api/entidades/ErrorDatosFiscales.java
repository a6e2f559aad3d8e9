/*
 * Read-only counterpart of EntidadDatosFiscales for a rejected save. Each field holds the list of
 * messages for the matching key, so one field can carry several messages.
 */
package com.cyrerel.audiolib.modelo.api.entidades;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Per-field validation errors of the fiscal data; a field with no errors is null.
 */
public class ErrorDatosFiscales {

    private List<String> nif;
    private List<String> nombre;
    private List<String> direccion;
    private List<String> telefono;
    /**
     * Uses the same codigo_postal key as EntidadDatosFiscales, so postal code errors line up with
     * that field.
     */
    @JsonProperty("codigo_postal")
    private List<String> codigoPostal;
    private List<String> ciudad;
    private List<String> pais;

    public List<String> getNif() {
        return nif;
    }

    public List<String> getNombre() {
        return nombre;
    }

    public List<String> getDireccion() {
        return direccion;
    }

    public List<String> getTelefono() {
        return telefono;
    }

    public List<String> getCodigoPostal() {
        return codigoPostal;
    }

    public List<String> getCiudad() {
        return ciudad;
    }

    public List<String> getPais() {
        return pais;
    }
}
