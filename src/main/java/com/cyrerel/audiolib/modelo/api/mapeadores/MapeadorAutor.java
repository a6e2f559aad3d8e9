/*
 * Translates authors both ways between the API entity and the model Autor, copying only id and
 * name, so the two methods mirror each other exactly.
 */
package com.cyrerel.audiolib.modelo.api.mapeadores;

import com.cyrerel.audiolib.modelo.api.entidades.EntidadAutor;
import com.cyrerel.audiolib.modelo.entidades.producto.Autor;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;

public class MapeadorAutor extends Mapeador<EntidadAutor, Autor> {

    @Override
    public Autor mapear(EntidadAutor objeto) {
        Autor salida = new Autor();
        salida.setId(objeto.getId());
        salida.setNombre(objeto.getNombre());
        return salida;
    }

    @Override
    public EntidadAutor mapearInverso(Autor objeto) {
        // A fresh entity is built each time; the input model object is only read.
        EntidadAutor salida = new EntidadAutor();
        salida.setId(objeto.getId());
        salida.setNombre(objeto.getNombre());
        return salida;
    }

}
