/*
 * Converts a paginated API list into a model ListaPaginada. The elements pass through the element
 * mapper given to the constructor, the total is copied, and the next and previous links are
 * reduced to page numbers. Only this direction is supported.
 */
package com.cyrerel.audiolib.modelo.api.mapeadores;

import com.cyrerel.audiolib.modelo.api.entidades.EntidadListaPaginada;
import com.cyrerel.audiolib.modelo.entidades.paginacion.ListaPaginada;
import com.cyrerel.audiolib.modelo.mapeamiento.Mapeador;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapeadorListaPaginada<T, H> extends Mapeador<EntidadListaPaginada<T>, ListaPaginada<H>> {

    /**
     * find() matches page= anywhere in the link, so only the digits after its first occurrence
     * count.
     */
    private static final Pattern PATRON = Pattern.compile("page=(\\d+)");

    private final Mapeador<T, H> mapeador;

    public MapeadorListaPaginada(Mapeador<T, H> mapeador) {
        this.mapeador = mapeador;
    }

    @Override
    public ListaPaginada<H> mapear(EntidadListaPaginada<T> objeto) {
        ListaPaginada<H> salida = new ListaPaginada<>();
        salida.setElementos(mapeador.mapear(objeto.getElementos()));
        salida.setTotal(objeto.getTotal());
        salida.setSiguiente(extraerPagina(objeto.getSiguiente()));
        salida.setAnterior(extraerPagina(objeto.getAnterior()));
        return salida;
    }

    /**
     * A null link gives null and a link without page= gives 1, while ?page=3 gives 3. A number too
     * large for int, such as page=99999999999, makes parseInt throw and gives null.
     */
    private Integer extraerPagina(String url) {
        if (url != null) {
            Matcher matcher = PATRON.matcher(url);
            if (matcher.find()) {
                try {
                    return Integer.parseInt(matcher.group(1));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                return 1;
            }
        } else {
            return null;
        }
    }

    @Override
    public EntidadListaPaginada<T> mapearInverso(ListaPaginada<H> objeto) {
        throw new UnsupportedOperationException("Operación no implementada");
    }

}
