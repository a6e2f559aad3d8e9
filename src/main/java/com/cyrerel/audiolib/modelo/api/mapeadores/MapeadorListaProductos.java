/*
 * Extends the paginated mapping for products by filling each mapped product's authors from
 * CacheAutores after the base mapping. The loop pairs the i-th API product with the i-th mapped
 * product, so both lists must keep the same order and length.
 */
package com.cyrerel.audiolib.modelo.api.mapeadores;

import com.cyrerel.audiolib.modelo.api.CacheAutores;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadListaPaginada;
import com.cyrerel.audiolib.modelo.api.entidades.RespuestaProducto;
import com.cyrerel.audiolib.modelo.entidades.paginacion.ListaPaginada;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;

public class MapeadorListaProductos extends MapeadorListaPaginada<RespuestaProducto, Producto> {

    private final CacheAutores cacheAutores;

    public MapeadorListaProductos(Mapeador<RespuestaProducto, Producto> mapeador, CacheAutores cacheAutores) {
        super(mapeador);
        this.cacheAutores = cacheAutores;
    }

    @Override
    public ListaPaginada<Producto> mapear(EntidadListaPaginada<RespuestaProducto> objeto) {
        ListaPaginada<Producto> lista = super.mapear(objeto);
        // recargada is recomputed for each product. It becomes true when the translated author
        // list's size differs from the requested one, and the next call then passes false to
        // traducir. For example, if product 0 asks for 3 authors and gets 2, product 1 passes
        // false, and product 2 passes true again if product 1 got all of its authors.
        boolean recargada = false;
        for (int i = 0; i < objeto.getElementos().size(); i++) {
            RespuestaProducto rProducto = objeto.getElementos().get(i);
            Producto producto = lista.getElementos().get(i);
            producto.setAutores(cacheAutores.traducir(rProducto.getAutores(), !recargada));
            recargada = producto.getAutores().size() != rProducto.getAutores().size();
        }
        return lista;
    }

}
