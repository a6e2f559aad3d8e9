/*
 * Turns an API purchase entity into the model Compra by copying acquisition, variant, link,
 * transaction and the tax-data flag. The nested product is delegated to a product mapper held by
 * this instance. Only this direction is supported.
 */
package com.cyrerel.audiolib.modelo.api.mapeadores;

import com.cyrerel.audiolib.modelo.api.entidades.EntidadCompra;
import com.cyrerel.audiolib.modelo.entidades.tienda.Compra;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;

public class MapeadorCompra extends Mapeador<EntidadCompra, Compra> {

    private final MapeadorProducto mProducto = new MapeadorProducto();

    @Override
    public Compra mapear(EntidadCompra objeto) {
        Compra salida = new Compra();
        salida.setAdquisicion(objeto.getAdquisicion());
        salida.setVariante(objeto.getVariante());
        // A null product leaves the result's product unset instead of reaching the product mapper.
        if (objeto.getProducto() != null)
            salida.setProducto(mProducto.mapear(objeto.getProducto()));
        salida.setEnlace(objeto.getEnlace());
        salida.setTransaccion(objeto.getTransaccion());
        // The entity's isFaltanDatosFiscales value is passed to setSinDatosFiscales unchanged, not
        // negated.
        salida.setSinDatosFiscales(objeto.isFaltanDatosFiscales());
        return salida;
    }

    @Override
    public EntidadCompra mapearInverso(Compra objeto) {
        throw new UnsupportedOperationException("Operación no implementada");
    }

}
