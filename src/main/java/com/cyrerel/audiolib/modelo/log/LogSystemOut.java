/*
 * Log backend that writes to the standard streams in the same line format as LogL4j. Debug and
 * info go to System.out and errors to System.err, with no level filtering.
 */
package com.cyrerel.audiolib.modelo.log;

import com.cyrerel.audiolib.modelo.repositorios.IRepositorioLog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class LogSystemOut implements IRepositorioLog {
	/**
	 * Same five-digit-year pattern as LogL4j, so both backends produce identically formatted
	 * timestamps.
	 */
	private static final DateTimeFormatter FORMATO =
			DateTimeFormatter.ofPattern("yyyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT);

	@Override
	public void d(final String tag, final String mensaje) {
		System.out.println(FORMATO.format(LocalDateTime.now()) + "\tD/" + tag + ": " + mensaje);
	}

	@Override
	public void d(final String tag,
				  final String mensaje,
				  final Throwable error) {
		System.out.println(FORMATO.format(LocalDateTime.now()) + "\tD/" + tag + ": " + mensaje);
		// printStackTrace writes to System.err even for debug and info, so the trace can appear
		// apart from its System.out line. A null error throws NullPointerException here.
		error.printStackTrace();
	}

	@Override
	public void i(final String tag, final String mensaje) {
		System.out.println(FORMATO.format(LocalDateTime.now()) + "\tI/" + tag + ": " + mensaje);
	}

	@Override
	public void i(final String tag,
				  final String mensaje,
				  final Throwable error) {
		System.out.println(FORMATO.format(LocalDateTime.now()) + "\tI/" + tag + ": " + mensaje);
		error.printStackTrace();
	}

	@Override
	public void e(final String tag, final String mensaje) {
		System.err.println(FORMATO.format(LocalDateTime.now()) + "\tE/" + tag + ": " + mensaje);
	}

	@Override
	public void e(final String tag,
				  final String mensaje,
				  final Throwable error) {
		System.err.println(FORMATO.format(LocalDateTime.now()) + "\tE/" + tag + ": " + mensaje);
		error.printStackTrace();
	}
}
