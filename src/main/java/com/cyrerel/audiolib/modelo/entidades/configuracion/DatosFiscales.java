/*
 * Mutable bean of seven fiscal fields, all strings, each with a getter and a setter and no checks
 * of its own. The tests fill it field by field and send it to the server, which must answer with
 * per-field errors while any field is empty.
 */
package com.cyrerel.audiolib.modelo.entidades.configuracion;

/**
 * Fiscal data of the user, needed to issue invoices.
 */
public class DatosFiscales {

    /**
     * Tax identifier; the tests read it back after saving to confirm the round trip.
     */
    private String cif;
    private String nombre;
    private String direccion;
    private String telefono;
    /**
     * Kept as a String so that a code such as 00000 keeps its leading zeros.
     */
    private String codigoPostal;
    private String ciudad;
    private String pais;

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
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
