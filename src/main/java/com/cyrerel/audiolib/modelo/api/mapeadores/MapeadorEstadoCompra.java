/*
 * Converts a purchase status both ways between the API entity and the model EstadoCompra.
 * Acquisition, status, transaction and variant are copied directly, and the nested product is
 * routed through this instance's product mapper.
 */
package com.cyrerel.audiolib.modelo.api.mapeadores;

import com.cyrerel.audiolib.modelo.api.entidades.EntidadEstadoCompra;
import com.cyrerel.audiolib.modelo.entidades.tienda.EstadoCompra;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;

public class MapeadorEstadoCompra extends Mapeador<EntidadEstadoCompra, EstadoCompra> {

    /**
     * Created once per instance and reused for every product in both directions.
     */
    private final MapeadorProducto mProducto = new MapeadorProducto();

    @Override
    public EstadoCompra mapear(EntidadEstadoCompra objeto) {
        EstadoCompra salida = new EstadoCompra();
        salida.setAdquisicion(objeto.getAdquisicion());
        salida.setEstado(objeto.getEstado());
        salida.setTransaccion(objeto.getTransaccion());
        salida.setVariante(objeto.getVariante());
        // A null product stays unset; the reverse method applies the same guard.
        if (objeto.getProducto() != null)
            salida.setProducto(mProducto.mapear(objeto.getProducto()));
        return salida;
    }

    @Override
    public EntidadEstadoCompra mapearInverso(EstadoCompra objeto) {
        EntidadEstadoCompra salida = new EntidadEstadoCompra();
        salida.setAdquisicion(objeto.getAdquisicion());
        salida.setEstado(objeto.getEstado());
        salida.setTransaccion(objeto.getTransaccion());
        salida.setVariante(objeto.getVariante());
        // MapeadorProducto.mapearInverso throws UnsupportedOperationException, so the inverse only
        // completes when the product is null.
        if (objeto.getProducto() != null)
            salida.setProducto(mProducto.mapearInverso(objeto.getProducto()));
        return salida;
    }

}
