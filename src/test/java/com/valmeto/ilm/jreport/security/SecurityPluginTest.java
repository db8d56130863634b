/*
 * Exercises the authentication, authorization and user providers against a reset repository
 * holding three users: pat with role 1, val with role 2 and nora with only the added role 3. The
 * tests show role 1 acting as report admin and role 2 as report viewer, while a user with neither
 * role, or with no user row, is refused. Each test gets fresh provider instances, since JUnit
 * builds a new test object per test method.
 */
package com.valmeto.ilm.jreport.security;

import static examplehost.Fixtures.REALM;
import static examplehost.Fixtures.addUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import examplehost.Repository;
import examplehost.WebAppLoader;
import jet.server.api.Permissions;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Log in, resource permissions, privileges and user properties, on the repository stand-in. */
public class SecurityPluginTest {

  private final VisualizationAuthenticationProvider authentication = new VisualizationAuthenticationProvider();
  private final VisualizationAuthorizationProvider authorization = new VisualizationAuthorizationProvider();

  @BeforeClass
  public static void repository() throws Exception {
    WebAppLoader.enter("visualization");
    Repository.reset();
    // Roles 1 and 2 are already present after the reset; only role 3 is added.
    Repository.update("INSERT INTO AM_ROLES (ROLE_ID, ROLE_NAME) VALUES (3, 'ARCHIVE_USER')");
    addUser(1, "pat", 1);
    addUser(2, "val", 2);
    addUser(3, "nora", 3);
  }

  @AfterClass
  public static void cleanRepository() throws Exception {
    Repository.reset();
  }

  @Test
  public void reportAdminIsValidAdminAndMayWrite() {
    // The password string is arbitrary; validity here follows the user's roles.
    assertTrue(authentication.isValidUser(REALM, "pat", "any"));
    // Upper-case PAT still matches the stored pat.
    assertTrue(authentication.isAdminUser(REALM, "PAT"));
    // The 0 is the resource version number.
    assertTrue(authorization.isPermissionOk(REALM, "pat", "/reports/a.cls", 0, Permissions.P_WRITE));
    assertTrue(authorization.checkPrivilege(REALM, "pat", "jrs.privilege_deploy_report"));
  }

  @Test
  public void reportViewerIsValidAndMayOnlyRead() {
    assertTrue(authentication.isValidUser(REALM, "val", "any"));
    assertFalse(authentication.isAdminUser(REALM, "val"));
    assertTrue(authorization.isPermissionOk(REALM, "val", "/reports/a.cls", 0, Permissions.P_READ));
    assertFalse(authorization.isPermissionOk(REALM, "val", "/reports/a.cls", 0, Permissions.P_WRITE));
    assertFalse(authorization.checkPrivilege(REALM, "val", "jrs.privilege_deploy_report"));
    assertTrue(authorization.checkPrivilege(REALM, "val", "jrs.privilege_schedule_report"));
  }

  @Test
  public void userWithoutReportRoleIsNotValid() {
    // nora holds only ARCHIVE_USER and nobody has no AM_USERS row; both are refused.
    assertFalse(authentication.isValidUser(REALM, "nora", "any"));
    assertFalse(authorization.isPermissionOk(REALM, "nora", "/reports/a.cls", 0, Permissions.P_READ));
    assertFalse(authentication.isValidUser(REALM, "nobody", "any"));
  }

  @Test
  public void everyUserGetsPublishPrivilege() throws Exception {
    // The property holds Boolean true, which assertEquals compares by equals, so a String "true"
    // would not match.
    assertEquals(true, new ILMUserProvider().getUserProperties(REALM, "val").get("jrs.privilege_publish_report"));
  }
}
