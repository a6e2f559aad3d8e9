/*
 * Log backend that forwards every call to a single log4j logger named "Audiolib", mapping d, i and
 * e to debug, info and error. Each message gets a prefix of the local timestamp, a tab, the level
 * letter, a slash and the tag. For example, a debug call with tag "Red" and message "ok" logs the
 * timestamp, a tab, then "D/Red: ok".
 */
package com.cyrerel.audiolib.modelo.log;

import com.cyrerel.audiolib.modelo.repositorios.IRepositorioLog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LogL4j implements IRepositorioLog {
	private static final Logger LOG = LogManager.getLogger("Audiolib");
	/**
	 * The five-letter year pattern pads the year to five digits, for example 02024.
	 * DateTimeFormatter is immutable, so every thread can share this static instance.
	 */
	private static final DateTimeFormatter FORMATO =
			DateTimeFormatter.ofPattern("yyyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT);

	@Override
	public void d(final String tag, final String mensaje) {
		// The full string, timestamp included, is built before log4j checks whether debug is
		// enabled.
		LOG.debug(FORMATO.format(LocalDateTime.now()) + "\tD/" + tag + ": " + mensaje);
	}

	@Override
	public void d(final String tag,
				  final String mensaje,
				  final Throwable error) {
		// The Throwable is passed as log4j's separate argument, so the configured layout prints
		// its stack trace after the line.
		LOG.debug(FORMATO.format(LocalDateTime.now()) + "\tD/" + tag + ": " + mensaje, error);
	}

	@Override
	public void i(final String tag, final String mensaje) {
		LOG.info(FORMATO.format(LocalDateTime.now()) + "\tI/" + tag + ": " + mensaje);
	}

	@Override
	public void i(final String tag,
				  final String mensaje,
				  final Throwable error) {
		LOG.info(FORMATO.format(LocalDateTime.now()) + "\tI/" + tag + ": " + mensaje, error);
	}

	@Override
	public void e(final String tag, final String mensaje) {
		LOG.error(FORMATO.format(LocalDateTime.now()) + "\tE/" + tag + ": " + mensaje);
	}

	@Override
	public void e(final String tag,
				  final String mensaje,
				  final Throwable error) {
		LOG.error(FORMATO.format(LocalDateTime.now()) + "\tE/" + tag + ": " + mensaje, error);
	}
}
