/* Stand-in for the audit host's API: only the members this project implements or calls. */
package com.jaspersoft.jasperserver.api.logging.context;

public interface LoggableEvent {
}
