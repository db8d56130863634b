/*
 * Checks that updateLogSettings copies a DEBUG level of the ILM log4j logger onto the report
 * server's Engine and DHTML trace levels but leaves them unchanged for TRACE, and that
 * visualizationInstalled reads a y or N system property.
 */
package com.valmeto.ilm.jreport.utils;

import static examplehost.ExampleHost.reportServerTraceLevels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

public class VisualizationUtilTest {

  private static Map<String, String> traceLevelsAfterUpdate(Level ilmLevel) throws Exception {
    Logger ilmLogger = Logger.getLogger("ILM");
    ilmLogger.setLevel(ilmLevel);
    VisualizationUtil.updateLogSettings(ilmLogger);
    return reportServerTraceLevels();
  }

  @Test
  public void debugLoggerSetsEngineAndDhtmlToDebug() throws Exception {
    Map<String, String> levels = traceLevelsAfterUpdate(Level.DEBUG);
    assertEquals("DEBUG", levels.get("Engine"));
    assertEquals("DEBUG", levels.get("DHTML"));
  }

  @Test
  public void traceLoggerLeavesThemAsTheyWere() throws Exception {
    // A first update at WARN sets a known starting level, so the TRACE call is seen to change
    // nothing.
    traceLevelsAfterUpdate(Level.WARN);
    Map<String, String> levels = traceLevelsAfterUpdate(Level.TRACE);
    assertEquals("WARN", levels.get("Engine"));
    assertEquals("WARN", levels.get("DHTML"));
  }

  @Test
  public void installedWhenThePropertySaysY() {
    // An unset property counts as not installed; lower-case y is accepted.
    System.clearProperty("informia.data_visualization_installed");
    assertFalse(VisualizationUtil.visualizationInstalled());
    System.setProperty("informia.data_visualization_installed", "y");
    assertTrue(VisualizationUtil.visualizationInstalled());
    System.setProperty("informia.data_visualization_installed", "N");
    assertFalse(VisualizationUtil.visualizationInstalled());
  }
}
