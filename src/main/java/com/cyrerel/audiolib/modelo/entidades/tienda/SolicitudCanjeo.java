/*
 * Immutable pair of a product id and a code, fixed at construction and stored without checks.
 */
package com.cyrerel.audiolib.modelo.entidades.tienda;

public class SolicitudCanjeo {
	private final int idProducto;
	private final String codigo;

	public SolicitudCanjeo(final int idProducto, final String codigo) {
		this.idProducto = idProducto;
		this.codigo = codigo;
	}

	public int getIdProducto() {
		return idProducto;
	}

	public String getCodigo() {
		return codigo;
	}
}
