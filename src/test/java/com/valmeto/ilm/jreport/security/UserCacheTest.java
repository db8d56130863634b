package com.valmeto.ilm.jreport.security;

import static examplehost.Fixtures.REALM;
import static examplehost.Fixtures.addUser;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import examplehost.Repository;
import examplehost.WebAppLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The user cache, from its first load (so in a JVM of its own). */
public class UserCacheTest {

  @BeforeClass
  public static void repository() throws Exception {
    WebAppLoader.enter("visualization");
    Repository.reset();
    addUser(1, "pat", 1);
  }

  @AfterClass
  public static void cleanRepository() throws Exception {
    Repository.reset();
  }

  @Test
  public void failedUserQueryIsNotCached() throws Exception {
    VisualizationAuthenticationProvider authentication = new VisualizationAuthenticationProvider();
    Repository.update("ALTER TABLE AM_PRODUCT_USER_ROLES RENAME TO ROLES_AWAY");
    try {
      assertFalse(authentication.isValidUser(REALM, "pat", "any"));
    } finally {
      Repository.update("ALTER TABLE ROLES_AWAY RENAME TO AM_PRODUCT_USER_ROLES");
    }
    assertTrue(authentication.isValidUser(REALM, "pat", "any"));
  }
}
