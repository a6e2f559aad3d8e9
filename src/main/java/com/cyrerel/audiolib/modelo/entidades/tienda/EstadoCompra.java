/*
 * Mutable bean holding the state of one transaction, as returned by getEstadoTransaccion, together
 * with the acquisition, variant and product it refers to. The raw state is a one-letter code in
 * estado. The is* predicates turn it into six named states by comparing it with the private
 * constants.
 */
package com.cyrerel.audiolib.modelo.entidades.tienda;

import com.cyrerel.audiolib.modelo.entidades.producto.Producto;

public class EstadoCompra {
	/**
	 * These are the only codes the predicates accept; any other value in estado, including null,
	 * makes all six predicates return false.
	 */
	private static final String ESTADO_ESPERANDO = "E";
	private static final String ESTADO_CANCELADA_USUARIO = "A";
	private static final String ESTADO_NO_ACEPTADO_PAYPAL = "N";
	private static final String ESTADO_CADUCADA = "C";
	private static final String ESTADO_PAGADA = "P";
	private static final String ESTADO_FALSA = "F";

	private int transaccion;
	private String estado;
	private int adquisicion;
	private int variante;
	private Producto producto;

	public int getTransaccion() {
		return transaccion;
	}

	public void setTransaccion(final int transaccion) {
		this.transaccion = transaccion;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(final String estado) {
		this.estado = estado;
	}

	public int getAdquisicion() {
		return adquisicion;
	}

	public void setAdquisicion(final int adquisicion) {
		this.adquisicion = adquisicion;
	}

	public int getVariante() {
		return variante;
	}

	public void setVariante(final int variante) {
		this.variante = variante;
	}

	public Producto getProducto() {
		return producto;
	}

	public void setProducto(final Producto producto) {
		this.producto = producto;
	}

	/**
	 * Calling equals on the constant means a null estado yields false instead of throwing
	 * NullPointerException; an estado of "E" makes only this predicate true.
	 */
	public boolean isEsperando() {
		return ESTADO_ESPERANDO.equals(estado);
	}

	public boolean isCanceladaPorUsuario() {
		return ESTADO_CANCELADA_USUARIO.equals(estado);
	}

	public boolean isNoAceptadaPorPaypal() {
		return ESTADO_NO_ACEPTADO_PAYPAL.equals(estado);
	}

	public boolean isCaducada() {
		return ESTADO_CADUCADA.equals(estado);
	}

	public boolean isPagada() {
		return ESTADO_PAGADA.equals(estado);
	}

	public boolean isFalsa() {
		return ESTADO_FALSA.equals(estado);
	}
}
