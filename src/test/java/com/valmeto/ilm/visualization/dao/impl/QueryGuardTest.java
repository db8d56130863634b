/*
 * Runs DataVisualizationQueryOptimizer on SQL for a user and checks whether it lets the query
 * through unchanged or cancels it with NO_PRIVILEGE. Setup grants tables to roles through entity
 * rows and sets pat's full name for QueryGuardDdmTest, which shares this setup and optimize. With
 * DDM security off, a query naming only granted tables returns as written, while a table not
 * granted, an unknown user, unreadable SQL or an unreadable roles table each cancel it.
 */
package com.valmeto.ilm.visualization.dao.impl;

import static examplehost.Fixtures.addUser;
import static examplehost.Fixtures.grantTable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import examplehost.Repository;
import examplehost.WebAppLoader;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import toolkit.db.queryoptimization.Optimizer;
import toolkit.db.queryoptimization.QueryInfo;

/** The query guard with DDM security off. */
public class QueryGuardTest {

  static final String NO_PRIVILEGE =
      "You do not have the necessary privileges to view this report. Contact your Data Archive administrator.";

  /** pat, a viewer and an archive user, is granted ORDERS; CUSTOMERS is granted to admins only. */
  @BeforeClass
  public static void repository() throws Exception {
    WebAppLoader.enter("visualization");
    Repository.reset();
    Repository.update("INSERT INTO AM_ROLES (ROLE_ID, ROLE_NAME) VALUES (3, 'ARCHIVE_USER')");
    addUser(1, "pat", 2, 3);
    Repository.update("UPDATE AM_USERS SET FULL_NAME = 'Pat Smith' WHERE USER_ID = 1");
    grantTable(1, "orders", 3);
    grantTable(2, "CUSTOMERS", 1);
  }

  @AfterClass
  public static void cleanRepository() throws Exception {
    Repository.reset();
  }

  static Optimizer optimize(String user, String sql) {
    return new DataVisualizationQueryOptimizer().optimizeQuery(new QueryInfo(user, sql, Collections.emptyList()));
  }

  @Test
  public void queryOnGrantedTablesComesBackUnchanged() {
    // Table names match in any case and behind an alias, and the user name PAT matches pat.
    Optimizer optimizer = optimize("PAT", "SELECT o.id FROM Orders o WHERE o.id IN (SELECT id FROM ORDERS)");
    assertFalse(optimizer.shouldBeCanceled());
    assertEquals("SELECT o.id FROM Orders o WHERE o.id IN (SELECT id FROM ORDERS)", optimizer.getOptimizedSqlString());
  }

  @Test
  public void queryNamingTableNotGrantedIsCancelled() {
    // A quoted, schema-qualified CUSTOMERS is still recognised as the table granted only to role
    // 1.
    Optimizer optimizer = optimize("pat", "SELECT * FROM orders o JOIN \"ARCHIVE\".\"CUSTOMERS\" c ON o.id = c.id");
    assertTrue(optimizer.shouldBeCanceled());
    assertEquals(NO_PRIVILEGE, optimizer.getCancelMessage());
    assertTrue(optimize("nobody", "SELECT * FROM orders").shouldBeCanceled());
  }

  @Test
  public void sqlThatCannotBeReadIsCancelled() {
    assertTrue(optimize("pat", "this is not SQL").shouldBeCanceled());
  }

  @Test
  public void queryIsCancelledWhenRolesCannotBeRead() throws Exception {
    // Renaming the roles table makes the role read fail; the finally block restores it for the
    // other tests.
    Repository.update("ALTER TABLE AM_PRODUCT_USER_ROLES RENAME TO ROLES_AWAY");
    try {
      Optimizer optimizer = optimize("pat", "SELECT * FROM orders");
      assertTrue(optimizer.shouldBeCanceled());
      assertEquals(NO_PRIVILEGE, optimizer.getCancelMessage());
    } finally {
      Repository.update("ALTER TABLE ROLES_AWAY RENAME TO AM_PRODUCT_USER_ROLES");
    }
  }
}
