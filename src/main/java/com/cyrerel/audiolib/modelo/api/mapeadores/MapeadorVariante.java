/*
 * Converts product variants both ways between the API entity and the model Variante, copying days
 * left, id, name, price, ownership, audio and document flags and active state under matching
 * names. Two fields are renamed: the entity's ilimitable flag and its price become the model's
 * renewable flag and renewal price, and mapearInverso maps them back, so a round trip keeps every
 * field.
 */
package com.cyrerel.audiolib.modelo.api.mapeadores;

import com.cyrerel.audiolib.modelo.api.entidades.EntidadVariante;
import com.cyrerel.audiolib.modelo.entidades.producto.Variante;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;

public class MapeadorVariante  extends Mapeador<EntidadVariante, Variante> {

    @Override
    public Variante mapear(EntidadVariante objeto) {
        Variante variante = new Variante();
        variante.setDiasRestantes(objeto.getDiasRestantes());
        variante.setId(objeto.getId());
        variante.setNombre(objeto.getNombre());
        variante.setPrecio(objeto.getPrecio());
        variante.setSoyPropietario(objeto.isSoyPropietario());
        // Keep these two lines in step with their counterparts in mapearInverso, or a round trip
        // loses the renewal data.
        variante.setEsRenovable(objeto.isIlimitable());
        variante.setPrecioRenovacion(objeto.getPrecioIlimitable());
        variante.setTieneAudios(objeto.isTieneAudios());
        variante.setTieneDocumentos(objeto.isTieneDocumentos());
        variante.setActiva(objeto.isActiva());
        return variante;
    }

    @Override
    public EntidadVariante mapearInverso(Variante objeto) {
        EntidadVariante variante = new EntidadVariante();
        variante.setDiasRestantes(objeto.getDiasRestantes());
        variante.setId(objeto.getId());
        variante.setNombre(objeto.getNombre());
        variante.setPrecio(objeto.getPrecio());
        variante.setSoyPropietario(objeto.isSoyPropietario());
        variante.setIlimitable(objeto.isEsRenovable());
        variante.setPrecioIlimitable(objeto.getPrecioRenovacion());
        variante.setTieneAudios(objeto.isTieneAudios());
        variante.setTieneDocumentos(objeto.isTieneDocumentos());
        variante.setActiva(objeto.isActiva());
        return variante;
    }

}
