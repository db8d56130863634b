/*
 * Shows that the DAO takes a setting's REP_ID 0 value where one exists and otherwise its default,
 * ignoring values stored for other repositories.
 */
package com.valmeto.ilm.visualization.dao.impl;

import static org.junit.Assert.assertEquals;

import com.valmeto.ilm.visualization.dao.VisualizationDAO;

import examplehost.Repository;

import org.junit.AfterClass;
import org.junit.Test;

public class VisualizationDAOImplTest {

  @AfterClass
  public static void cleanRepository() throws Exception {
    Repository.reset();
  }

  private static void addValue(String attrName, int repId, String value) throws Exception {
    // The setting id is looked up by name, so an unknown name inserts no row.
    Repository.update("INSERT INTO AM_DATA_REP_ATTR_VALUES (ATTR_ID, REP_ID, ATTR_VALUE)"
        + " SELECT ATTR_ID, ?, ? FROM AM_DATA_REP_ATTR WHERE ATTR_NAME = ?", repId, value, attrName);
  }

  @Test
  public void repositoryZeroValueWinsOverTheDefaultValue() throws Exception {
    Repository.reset();
    addValue(VisualizationDAO.JREPORT_USER_ATTR, 0, "reports");
    addValue(VisualizationDAO.JREPORT_KEY_ATTR, 1, "another repository's key");
    VisualizationDAOImpl dao = new VisualizationDAOImpl();
    dao.setDataSource(Repository.dataSource());
    assertEquals("reports", dao.getJreportUser(VisualizationDAO.JREPORT_USER_ATTR));
    // Only REP_ID 1 has a key value, so the default comes back.
    assertEquals("changeit", dao.getJreportKey(VisualizationDAO.JREPORT_KEY_ATTR));
  }
}
