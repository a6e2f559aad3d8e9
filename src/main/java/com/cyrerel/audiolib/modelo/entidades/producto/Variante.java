/*
 * Mutable description of one product variant. It holds ownership, renewal terms, price, remaining
 * days, name, audio and document flags and active state. equals compares most of these fields,
 * while the hash uses the id alone.
 */
package com.cyrerel.audiolib.modelo.entidades.producto;

import com.cyrerel.audiolib.utilidades.UtilString;

public class Variante {

    private int id;
    private boolean soyPropietario;
    private boolean esRenovable;
    private float precioRenovacion;
    private int diasRestantes;
    private float precio;
    private String nombre;
    private boolean tieneAudios;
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

    public boolean isEsRenovable() {
        return esRenovable;
    }

    public void setEsRenovable(boolean esRenovable) {
        this.esRenovable = esRenovable;
    }

    public float getPrecioRenovacion() {
        return precioRenovacion;
    }

    public void setPrecioRenovacion(float precioRenovacion) {
        this.precioRenovacion = precioRenovacion;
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

    /**
     * Hashing by id alone agrees with equals, since equal variants always share an id. Variants
     * with the same id but other differing fields land in the same hash bucket and are then told
     * apart by equals.
     */
    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Compares id, ownership, remaining days, price, name, audio and document flags and the active
     * state. esRenovable and precioRenovacion are left out, so two variants differing only in
     * renewal terms count as equal. Names are compared through UtilString.cadenasIguales rather
     * than String.equals.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null returns false. It also accepts subclasses of
        // Variante.
        if (o instanceof Variante) {
            Variante b = (Variante) o;
            return id == b.id && soyPropietario == b.soyPropietario &&
                    diasRestantes == b.diasRestantes && precio == b.precio &&
                    UtilString.cadenasIguales(nombre, b.nombre) && tieneAudios == b.tieneAudios &&
                    tieneDocumentos == b.tieneDocumentos && activa == b.activa;
        }
        return false;
    }
}
