/*
 * Checks ILMUserList in two ways: load fed an H2 result set of USER_NAME and ROLE_NAME rows, and
 * ILMConnection.isUserExist backed by a user list that the USER_CACHE setting keeps for a number
 * of minutes.
 */
package com.valmeto.ilm.jreport.security;

import static examplehost.Fixtures.REALM;
import static examplehost.Fixtures.addUser;
import static examplehost.Fixtures.setValue;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import examplehost.Repository;
import examplehost.WebAppLoader;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.AfterClass;
import org.junit.Test;

public class ILMUserListTest {

  @AfterClass
  public static void cleanRepository() throws Exception {
    Repository.reset();
  }

  @Test
  public void loadGathersOneUsersRowsIntoOneUserWithAllItsRoles() throws Exception {
    ILMUserList list = new ILMUserList();
    // An unnamed in-memory H2 database serves only to build the VALUES result set.
    Connection connection = DriverManager.getConnection("jdbc:h2:mem:");
    try {
      list.load(connection.createStatement().executeQuery("SELECT * FROM (VALUES ('pat', 'REPORT_ADMIN'),"
          + " ('val', 'REPORT_VIEWER'), ('pat', 'REPORT_VIEWER')) T(USER_NAME, ROLE_NAME)"));
    } finally {
      connection.close();
    }
    // pat's two rows merge into one user with roles in row order, so two users result.
    assertEquals(2, list.getLst().size());
    assertArrayEquals(new String[] { "REPORT_ADMIN", "REPORT_VIEWER" }, list.getUserByName("pat").getRoles());
    assertTrue(list.isAdminExist("pat"));
    assertFalse(list.isAdminExist("val"));
  }

  @Test
  public void userCacheMinutesAreTheListsTimeSpan() throws Exception {
    WebAppLoader.enter("visualization");
    Repository.reset();
    addUser(1, "pat", 1);
    // a failed read is not kept for USER_CACHE (5) minutes
    Repository.update("ALTER TABLE AM_PRODUCT_USER_ROLES RENAME TO ROLES_AWAY");
    try {
      assertFalse(ILMConnection.isUserExist(REALM, "pat"));
    } finally {
      Repository.update("ALTER TABLE ROLES_AWAY RENAME TO AM_PRODUCT_USER_ROLES");
    }
    // With zero minutes the next check rereads the list and finds pat.
    setValue("USER_CACHE", "0");
    assertTrue(ILMConnection.isUserExist(REALM, "pat"));

    // older than 0 minutes: read again, now for 10 minutes
    addUser(2, "val", 2);
    setValue("USER_CACHE", "10");
    // The sleep makes the list read under USER_CACHE 0 older than its zero minutes, so the next
    // check rereads it and the new list takes the current 10.
    Thread.sleep(5);
    assertTrue(ILMConnection.isUserExist(REALM, "val"));

    addUser(3, "kim", 2);
    // kim was added after the ten-minute list was read, so the kept list lacks kim.
    assertFalse(ILMConnection.isUserExist(REALM, "kim"));
  }
}
