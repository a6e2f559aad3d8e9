/*
 * Mutable bean describing a purchase; comprarProducto, renovarProducto and aplicarDescuento in
 * IRepositorioApiUsuario each yield one. It has no constructor arguments and no checks. Until a
 * setter runs, the int fields read 0, producto and enlace read null, and sinDatosFiscales reads
 * false.
 */
package com.cyrerel.audiolib.modelo.entidades.tienda;

import com.cyrerel.audiolib.modelo.entidades.producto.Producto;

public class Compra {
	private int adquisicion;
	private int transaccion;
	private int variante;
	private Producto producto;
	private String enlace;
	private boolean sinDatosFiscales;

	public int getAdquisicion() {
		return adquisicion;
	}

	public void setAdquisicion(final int adquisicion) {
		this.adquisicion = adquisicion;
	}

	public int getTransaccion() {
		return transaccion;
	}

	public void setTransaccion(final int transaccion) {
		this.transaccion = transaccion;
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

	public String getEnlace() {
		return enlace;
	}

	public void setEnlace(final String enlace) {
		this.enlace = enlace;
	}

	public boolean isSinDatosFiscales() {
		return sinDatosFiscales;
	}

	public void setSinDatosFiscales(final boolean sinDatosFiscales) {
		this.sinDatosFiscales = sinDatosFiscales;
	}
}
