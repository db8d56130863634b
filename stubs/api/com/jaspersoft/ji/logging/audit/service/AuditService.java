/* Stand-in for the audit host's API: only the members this project implements or calls. */
package com.jaspersoft.ji.logging.audit.service;

import java.util.List;

import com.jaspersoft.jasperserver.api.logging.audit.domain.AuditEvent;
import com.jaspersoft.jasperserver.api.logging.context.LoggableEvent;

public interface AuditService {

    void saveEvents(List<LoggableEvent> logEvents);

    void saveEvent(LoggableEvent logEvent);

    void archiveAuditEvents();

    List<AuditEvent> getAllAuditEvents(int firstResult, int maxResults, boolean archived);

    int getAuditEventCount(boolean archived);

    void purgeAuditEvents();

    void saveAuditEvent(AuditEvent auditEvent, boolean archive);

    void setMaxAuditEventAge(int maxAuditEventAge);

    void setMaxAuditEventAgeToArchive(int maxAuditEventAgeToArchive);
}
