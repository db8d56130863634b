package com.valmeto.ilm.jreport.utils;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import jet.server.api.http.HttpUtil;
import jet.server.api.rmi.RemoteReportServerToolkit;
import jet.server.api.rmi.RemoteRptServer;
import jet.server.api.rmi.admin.RemoteConfigService;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationLog;
import jet.server.api.rmi.admin.cfg.logger.RemoteConfigLogger;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Utility class for data visualization setup.
 */
public class VisualizationUtil {

	/** The report server. */
	private static RemoteRptServer reportServer;

	/**
	 * Visualization installed.
	 *
	 * @return true, if successful
	 */
	public static boolean visualizationInstalled() {

		// Only "Y", in any case, counts as installed. An absent property or any other value gives
		// false.
		String visualizationLoaded = System
				.getProperty("informia.data_visualization_installed");

		if ((visualizationLoaded != null)
				&& visualizationLoaded.equalsIgnoreCase("Y")) {
			return true;
		}

		return false;

	}

	/**
	 * Update log settings.
	 *
	 * @param ilmLogger
	 *            the ILMLogger
	 */
	public static void updateLogSettings(Logger ilmLogger) {
		// do login to server
		RemoteRptServer httpRptServer = getReportServer();
		try {
			RemoteConfigService sConf = httpRptServer.getAdminService()
					.getConfigService();
			RemoteConfigurationLog confLog = sConf.getConfigurationLog();
			confLog.load();

			// get all registered logger
			Vector loggers = confLog.getLoggers();

			// Set toplevel logger EE here
			String logLevel = null;

			System.out.println("Current ILM Log Level " + ilmLogger.getLevel());

			// A logger with no level of its own makes getLevel() null. The toInt() call then
			// throws, the catch below prints it, and nothing is saved. A level outside this list
			// leaves logLevel null.
			switch (ilmLogger.getLevel().toInt()) {
			case Level.ALL_INT:
				// need to confirm few detail for ALL
				logLevel = "ALL";
				break;
			case Level.DEBUG_INT:
				logLevel = "DEBUG";
				break;
			case Level.INFO_INT:
				logLevel = "INFO";
				break;
			case Level.WARN_INT:
				logLevel = "WARN";
				break;
			case Level.ERROR_INT:
				logLevel = "ERROR";
				break;
			case Level.FATAL_INT:
				logLevel = "FATAL";
				break;
			case Level.OFF_INT:
				logLevel = "OFF";
				break;
			}

			if (logLevel != null) {
				System.out.println("JReport Log Level " + logLevel);
				// getLogger throws if either name is not registered, which skips update(). If
				// "Engine" is set and "DHTML" then fails, the change to "Engine" is not saved.
				getLogger(loggers, "Engine").setTraceLevel(logLevel);
				getLogger(loggers, "DHTML").setTraceLevel(logLevel);
			}

			// do update
			boolean hasSaved = confLog.update();
			if (hasSaved) {
				System.out.println("Save log setting successfully.");
			}

		} catch (Throwable t) {
			// Remote and lookup failures are only printed, so the caller cannot tell that the
			// settings were not saved.
			t.printStackTrace();
		}
	}

	/**
	 * Gets the logger.
	 *
	 * @param loggers
	 *            the loggers
	 * @param loggerName
	 *            the logger name
	 * @return the logger
	 * @throws Exception
	 *             the exception
	 */
	private static RemoteConfigLogger getLogger(Vector loggers,
			String loggerName) throws Exception {
		// The first logger whose name matches exactly, case included, is returned.
		Iterator logIterator = loggers.iterator();
		RemoteConfigLogger logInstance;
		while (logIterator.hasNext()) {
			logInstance = (RemoteConfigLogger) logIterator.next();
			if (logInstance.getName().equals(loggerName)) {
				return logInstance;
			}
		}
		throw new IllegalArgumentException("Unknown logger name = "
				+ loggerName);

	}

	/**
	 * Gets the report server, and initializes it if need to.
	 *
	 * @return the report server
	 */
	public static RemoteRptServer getReportServer() {
		// These properties are set on every call, even when a server is already cached. If
		// "reporthome" is unset, the path starts with the text "null".
		System.setProperty("jrs.rmi.auth_file", System.getProperty("reporthome")	+ File.separator + "bin" 	+ File.separator + "rmi.auth");

		String host = "localhost";
		String port = "1140";

		System.setProperty("jrs.remote.host", host);
		System.setProperty("jrs.remote.rmiport", port);

		// The server is created once per JVM and kept in the static field, always for localhost
		// port 1140.
		if (reportServer == null) {
			// This runs after the properties above are set, so the environment is built from them.
			HttpUtil.initEnv(System.getProperties());
			System.out.println(HttpUtil.getHttpRptServer());
			reportServer = RemoteReportServerToolkit.getRemoteRptServer(host,
					port);
		}
		return reportServer;
	}
	
	/**
	 * Does nothing if getReportServer was never called. The field keeps the shut-down instance, so
	 * a later getReportServer returns that same object.
	 */
	public static void shutDownReportServer() {
		if (reportServer != null) {
			try {
				reportServer.shutdown();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
