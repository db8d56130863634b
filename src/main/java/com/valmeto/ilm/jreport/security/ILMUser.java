package com.valmeto.ilm.jreport.security;

/**
 * An ILM user with its report roles. Gson fills it from the JSON in the sign-on id parameter.
 */
public class ILMUser {

  /**
   * Null wherever the JSON has no such field, since Gson leaves absent fields unset.
   */
  private String userName;
  private String password;
  private String[] roles;

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String[] getRoles() {
    return roles;
  }

  public void setRoles(String[] roles) {
    this.roles = roles;
  }
}
