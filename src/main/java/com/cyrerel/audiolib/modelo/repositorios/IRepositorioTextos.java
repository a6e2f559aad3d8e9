/*
 * Supplies the text used when a discount code is not valid.
 */
package com.cyrerel.audiolib.modelo.repositorios;

public interface IRepositorioTextos {
	String codigoDescuentoNoValido();
}
