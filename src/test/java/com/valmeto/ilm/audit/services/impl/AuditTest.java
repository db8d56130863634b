/*
 * Runs ILMAuditServiceImpl.saveEvents with the REP_ID 0 AUDIT_LEVEL setting changed per test, and
 * reads the audit tables back through a JdbcTemplate on the repository data source. Class setup
 * enters the jasper web app and resets the repository. Each test first empties both audit tables,
 * so counts and single-row reads see only its own writes. Level 2 keeps report events but not
 * session logins, level 3 keeps only LOGIN and LOGOUT requests, and a WEB_SERVICES request is
 * skipped whatever its event type.
 */
package com.valmeto.ilm.audit.services.impl;

import static examplehost.Fixtures.setValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaspersoft.jasperserver.api.logging.audit.domain.AuditEvent;
import com.jaspersoft.jasperserver.api.logging.context.LoggableEvent;

import examplehost.Repository;
import examplehost.WebAppLoader;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class AuditTest {

  private static JdbcTemplate repository;

  @BeforeClass
  public static void repository() throws Exception {
    WebAppLoader.enter("jasper");
    Repository.reset();
    repository = new JdbcTemplate(Repository.dataSource());
  }

  @AfterClass
  public static void cleanRepository() throws Exception {
    Repository.reset();
  }

  @Before
  public void noAuditRows() throws Exception {
    // Detail rows go first; each holds the HEADER_ID of a header row, as the level-two test
    // checks.
    Repository.update("DELETE FROM AM_AUDIT_DETAIL");
    Repository.update("DELETE FROM AM_AUDIT_HEADER");
  }

  private static LoggableEvent event(String eventType, String requestType) {
    // Every event is by pat with resource type ReportUnit; the header's OBJECT column takes that
    // resource type and ACTION takes the request type.
    return new AuditEvent("pat", new Date(), eventType, "ReportUnit", requestType);
  }

  private static void save(LoggableEvent... events) {
    new ILMAuditServiceImpl().saveEvents(Arrays.asList(events));
  }

  private static List<String> actions() {
    // Sorting by ACTION makes the list comparable whatever order the rows were written in.
    return repository.queryForList("SELECT ACTION FROM AM_AUDIT_HEADER ORDER BY ACTION", String.class);
  }

  @Test
  public void levelTwoWritesReportEventsAndNotLogins() throws Exception {
    setValue("AUDIT_LEVEL", "2");
    save(event("runReport", "REPORT_EXECUTION"), event("login", "SESSION"));
    // queryForMap fails unless exactly one row exists, so this also proves the login event wrote
    // no header.
    Map<String, Object> header = repository.queryForMap("SELECT * FROM AM_AUDIT_HEADER");
    assertEquals("pat", header.get("USERNAME"));
    assertEquals("ILM Reports", header.get("REPOSITORY"));
    assertEquals("ILM Reports", header.get("SOURCE_REPOSITORY"));
    assertEquals("ReportUnit", header.get("OBJECT"));
    assertEquals("REPORT_EXECUTION", header.get("ACTION"));
    assertEquals("Data Discovery", header.get("COMPONENT"));
    Map<String, Object> detail = repository.queryForMap("SELECT * FROM AM_AUDIT_DETAIL");
    assertEquals(header.get("HEADER_ID"), detail.get("HEADER_ID"));
    String message = (String) detail.get("MESSAGE");
    assertTrue(message, message.startsWith("Username : pat ; Event Type : runReport ;"));
  }

  @Test
  public void levelThreeWritesLoginsAndLogoutsOnly() throws Exception {
    setValue("AUDIT_LEVEL", "3");
    save(event("login", "LOGIN"), event("runReport", "REPORT_EXECUTION"), event("logout", "LOGOUT"));
    // LOGIN sorts before LOGOUT; REPORT_EXECUTION is absent at level 3.
    assertEquals(Arrays.asList("LOGIN", "LOGOUT"), actions());
    assertEquals(2, (int) repository.queryForObject("SELECT COUNT(*) FROM AM_AUDIT_DETAIL", Integer.class));
  }

  @Test
  public void webServicesRequestsAreSkippedAndTheRestWritten() throws Exception {
    setValue("AUDIT_LEVEL", "2");
    save(event("runReport", "WEB_SERVICES"), event("saveResource", "WEB_SERVICES"), event("runReport", "RUN"));
    assertEquals(Arrays.asList("RUN"), actions());
  }
}
