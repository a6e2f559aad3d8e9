/*
 * Static holder for the shared logger: getLog lazily creates a LogL4j if none was set, including
 * after setLog(null).
 */
package com.cyrerel.audiolib.modelo.log;

import com.cyrerel.audiolib.modelo.repositorios.IRepositorioLog;

public class FabricaLog {
	private static IRepositorioLog log;

	public static void setLog(final IRepositorioLog registro) {
		log = registro;
	}

	public static IRepositorioLog getLog() {
		if (log == null) {
			log = new LogL4j();
		}

		return log;
	}
}
