package com.cyrerel.audiolib.modelo.repositorios;

/**
 * Writes debug, info and error messages under a tag.
 */
public interface IRepositorioLog {
	/**
	 * Each level comes in two forms, with and without a Throwable, and implementations must accept
	 * both.
	 */
	void d(String tag, String mensaje);

	void d(String tag, String mensaje, Throwable error);

	void i(String tag, String mensaje);

	void i(String tag, String mensaje, Throwable error);

	void e(String tag, String mensaje);

	void e(String tag, String mensaje, Throwable error);
}
