/*
 * Minimal optional wrapper: a value counts as present exactly when it is non-null, which is what
 * isEstablecido checks.
 */
package com.cyrerel.audiolib.modelo.entidades.util;

public class Opcional<T> {
	private final T valor;

	public Opcional(final T valor) {
		this.valor = valor;
	}

	public boolean isEstablecido() {
		return valor != null;
	}

	public T getValor() {
		return valor;
	}

	public static <H> Opcional<H> vacio() {
		return new Opcional<>(null);
	}

	/**
	 * Unlike vacio and desdeNullable, this rejects null with IllegalArgumentException, so a result
	 * from lleno always reports isEstablecido as true.
	 */
	public static <H> Opcional<H> lleno(final H valor) {
		if (valor == null) {
			throw new IllegalArgumentException("El valor no puede ser null");
		}

		return new Opcional<>(valor);
	}

	public static <H> Opcional<H> desdeNullable(final H valor) {
		return new Opcional<>(valor);
	}
}
