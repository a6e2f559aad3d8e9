/*
 * Builds a model Factura from an EntidadMiCompra by copying its id, date, pvp and title; the
 * reverse direction throws UnsupportedOperationException.
 */
package com.cyrerel.audiolib.modelo.api.mapeadores;

import com.cyrerel.audiolib.modelo.api.entidades.EntidadMiCompra;
import com.cyrerel.audiolib.modelo.entidades.configuracion.Factura;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;

public class MapeadorFactura extends Mapeador<EntidadMiCompra, Factura> {

    @Override
    public Factura mapear(EntidadMiCompra objeto) {
        Factura factura = new Factura();
        factura.setId(objeto.getId());
        // Date and pvp are assigned as the entity holds them, with no conversion or formatting.
        factura.setFecha(objeto.getFecha());
        factura.setPvp(objeto.getPvp());
        factura.setTitulo(objeto.getTitulo());
        return factura;
    }

    @Override
    public EntidadMiCompra mapearInverso(Factura objeto) {
        throw new UnsupportedOperationException("Operación no implementada");
    }

}
