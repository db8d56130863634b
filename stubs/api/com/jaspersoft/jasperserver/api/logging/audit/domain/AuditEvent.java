/* Stand-in for the audit host's API: only the members this project implements or calls. */
package com.jaspersoft.jasperserver.api.logging.audit.domain;

import java.util.Date;

import com.jaspersoft.jasperserver.api.logging.context.LoggableEvent;

public class AuditEvent implements LoggableEvent {

    private final String username;
    private final Date eventDate;
    private final String eventType;
    private final String resourceType;
    private final String requestType;

    public AuditEvent(String username, Date eventDate, String eventType, String resourceType, String requestType) {
        this.username = username;
        this.eventDate = eventDate;
        this.eventType = eventType;
        this.resourceType = resourceType;
        this.requestType = requestType;
    }

    public String getUsername() {
        return username;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public String getEventType() {
        return eventType;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getRequestType() {
        return requestType;
    }
}
