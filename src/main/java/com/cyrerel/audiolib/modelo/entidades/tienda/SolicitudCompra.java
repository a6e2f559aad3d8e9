/*
 * Immutable purchase request carrying a product id, a variant id and two flags, all fixed at
 * construction.
 */
package com.cyrerel.audiolib.modelo.entidades.tienda;

public class SolicitudCompra {
	/**
	 * Neither id is validated, so zero or negative ids pass through unchanged.
	 */
	private final int idProducto;
	private final int idVariante;
	private final boolean renovacion;
	private final boolean conPayPal;

	public SolicitudCompra(final int idProducto,
						   final int idVariante,
						   final boolean renovacion,
						   final boolean conPayPal) {
		this.idProducto = idProducto;
		this.idVariante = idVariante;
		this.renovacion = renovacion;
		this.conPayPal = conPayPal;
	}

	public int getIdProducto() {
		return idProducto;
	}

	public int getIdVariante() {
		return idVariante;
	}

	public boolean isRenovacion() {
		return renovacion;
	}

	public boolean isConPayPal() {
		return conPayPal;
	}
}
