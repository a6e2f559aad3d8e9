/*
 * Builds a model Producto from an API product response, copying most fields straight across and
 * sending discs and variants through their own mappers. The constructor creates those two mappers
 * once, and they are reused for every call. Categories, documents, tags and images are assigned as
 * given, with no per-element mapping.
 */
package com.cyrerel.audiolib.modelo.api.mapeadores;

import com.cyrerel.audiolib.modelo.api.entidades.RespuestaProducto;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;

public class MapeadorProducto extends Mapeador<RespuestaProducto, Producto> {

    private final MapeadorVariante mapeadorVariante;
    private final MapeadorDisco mapeadorDisco;

    public MapeadorProducto() {
        mapeadorVariante = new MapeadorVariante();
        mapeadorDisco = new MapeadorDisco();
    }

    @Override
    public Producto mapear(RespuestaProducto objeto) {
        Producto producto = new Producto();
        producto.setActualizado(objeto.getActualizado());
        producto.setDiscos(mapeadorDisco.mapear(objeto.getDiscos()));
        producto.setCategorias(objeto.getCategorias());
        producto.setDescripcion(objeto.getDescripcion());
        // Cache days and validity days are copied unchanged, with no defaulting or range check
        // here.
        producto.setDiasCacheado(objeto.getDiasCacheado());
        producto.setDocumentos(objeto.getDocumentos());
        producto.setEtiquetas(objeto.getEtiquetas());
        producto.setId(objeto.getId());
        producto.setImagenes(objeto.getImagenes());
        producto.setTitulo(objeto.getTitulo());
        producto.setValidezDias(objeto.getValidezDias());
        producto.setVariantes(mapeadorVariante.mapear(objeto.getVariantes()));
        return producto;
    }

    /**
     * Unlike the other unsupported inverses, this one throws without a message.
     */
    @Override
    public RespuestaProducto mapearInverso(Producto objeto) {
        throw new UnsupportedOperationException();
    }

}
