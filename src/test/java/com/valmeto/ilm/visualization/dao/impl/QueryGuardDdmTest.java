/*
 * Reuses QueryGuardTest's repository and optimize helper with DDM security on, where an allowed
 * query gains a trailing SQL comment holding the user's encrypted full name and roles.
 */
package com.valmeto.ilm.visualization.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valmeto.ilm.jreport.security.StringEncryptor;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import toolkit.db.queryoptimization.Optimizer;

/** The query guard with DDM security on (read when the class loads, so in a JVM of its own). */
public class QueryGuardDdmTest {

  @BeforeClass
  public static void repository() throws Exception {
    // Set before the shared setup runs; the test below shows the padded value still switches the
    // security on.
    System.setProperty("informia.enableDDMSecurity", " y ");
    QueryGuardTest.repository();
  }

  @AfterClass
  public static void cleanRepository() throws Exception {
    QueryGuardTest.cleanRepository();
  }

  @Test
  public void queryEndsWithCommentOfEncryptedFullNameAndRoles() throws Exception {
    Optimizer optimizer = QueryGuardTest.optimize("pat", "SELECT * FROM orders");
    assertFalse(optimizer.shouldBeCanceled());
    String[] sql = optimizer.getOptimizedSqlString().split("--");
    assertEquals("SELECT * FROM orders", sql[0]);
    String[] userInfo = StringEncryptor.decrypt(sql[1]).split(",");
    assertEquals("Pat Smith", userInfo[0]);
    // Compared as sets, so the roles' order in the comment does not matter.
    assertEquals(new HashSet<String>(Arrays.asList("REPORT_VIEWER", "ARCHIVE_USER")),
        new HashSet<String>(Arrays.asList(userInfo).subList(1, userInfo.length)));
  }
}
