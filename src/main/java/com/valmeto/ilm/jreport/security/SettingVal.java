package com.valmeto.ilm.jreport.security;

/**
 * One AM_DATA_REP_ATTR setting: its name, its repository value and its default value.
 */
public class SettingVal {

  private String name;
  private String value;
  private String defaultValue;

  public SettingVal(String name, String value, String defaultValue) {
    this.name = name;
    this.value = value;
    this.defaultValue = defaultValue;
  }

  /**
   * The value, or the default value where the value is null.
   */
  public String getValue() {
    // An empty string counts as a value, so "" is returned rather than the default.
    return value != null ? value : defaultValue;
  }
}
