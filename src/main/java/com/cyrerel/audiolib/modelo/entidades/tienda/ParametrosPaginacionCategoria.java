package com.cyrerel.audiolib.modelo.entidades.tienda;

import com.cyrerel.audiolib.modelo.entidades.paginacion.ParametrosPaginacion;

/**
 * Parámetros de paginación con los filtros opcionales de categoría y búsqueda; null es sin filtro.
 */
public class ParametrosPaginacionCategoria extends ParametrosPaginacion {

    private final Integer categoria;
    private final String busqueda;

    /**
     * pagina starts at 1 in the tests. categoria and busqueda can be combined, and each one
     * narrows the list.
     */
    public ParametrosPaginacionCategoria(int pagina, int elementos, Integer categoria, String busqueda) {
        super(pagina, elementos);
        this.categoria = categoria;
        this.busqueda = busqueda;
    }

    public Integer getCategoria() {
        return categoria;
    }

    public String getBusqueda() {
        return busqueda;
    }
}
