/*
 * Converts tax details both ways between the API entity and the model DatosFiscales, copying
 * address, name, phone, postal code, city and country under matching names. The one renamed field
 * is the tax identifier, which is the entity's NIF and the model's CIF, so a round trip keeps all
 * seven values.
 */
package com.cyrerel.audiolib.modelo.api.mapeadores;

import com.cyrerel.audiolib.modelo.api.entidades.EntidadDatosFiscales;
import com.cyrerel.audiolib.modelo.entidades.configuracion.DatosFiscales;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;

public class MapeadorDatosFiscales extends Mapeador<EntidadDatosFiscales, DatosFiscales> {

    @Override
    public DatosFiscales mapear(EntidadDatosFiscales objeto) {
        DatosFiscales datosFiscales = new DatosFiscales();
        // The entity's NIF lands in the model's CIF field, and mapearInverso moves it back; keep
        // the two in step.
        datosFiscales.setCif(objeto.getNif());
        datosFiscales.setDireccion(objeto.getDireccion());
        datosFiscales.setNombre(objeto.getNombre());
        datosFiscales.setTelefono(objeto.getTelefono());
        datosFiscales.setCodigoPostal(objeto.getCodigoPostal());
        datosFiscales.setCiudad(objeto.getCiudad());
        datosFiscales.setPais(objeto.getPais());
        return datosFiscales;
    }

    @Override
    public EntidadDatosFiscales mapearInverso(DatosFiscales objeto) {
        EntidadDatosFiscales entidad = new EntidadDatosFiscales();
        entidad.setDireccion(objeto.getDireccion());
        entidad.setNif(objeto.getCif());
        entidad.setNombre(objeto.getNombre());
        entidad.setTelefono(objeto.getTelefono());
        entidad.setCodigoPostal(objeto.getCodigoPostal());
        entidad.setCiudad(objeto.getCiudad());
        entidad.setPais(objeto.getPais());
        return entidad;
    }

}
