/*
 * Page request holding a page number and an element count per page. Both are fixed at construction
 * and not range-checked.
 */
package com.cyrerel.audiolib.modelo.entidades.paginacion;

/**
 * Entidad para almacenar los parametros de la paginación
 */
public class ParametrosPaginacion {

    private final int pagina;
    private final int elementos;

    public ParametrosPaginacion(int pagina, int elementos) {
        this.pagina = pagina;
        this.elementos = elementos;
    }

    public int getPagina() {
        return pagina;
    }

    public int getElementos() {
        return elementos;
    }
}
