/*
 * Holds cached users with their roles, plus the SQL texts that ILMConnection runs. load groups
 * user and role rows into one ILMUser per name, matched ignoring case. Each list carries a load
 * time stamp and a time span, and isTimeStampOld compares them against the clock. Role checks
 * match REPORT_ADMIN and REPORT_VIEWER exactly.
 */
package com.valmeto.ilm.jreport.security;

import com.valmeto.ilm.visualization.bean.ILMUserRoleBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ILMUserList {

  private static final String Roles_ReportAdmin = "REPORT_ADMIN";   // Jasper Reports Administrator 
  private static final String Roles_ReportUser =  "REPORT_VIEWER";  // Jasper Reports User

  /**
   * This is a live list: getLst returns it, and copyTo shares its ILMUser objects.
   */
  private List<ILMUser> lst;
  
  /**
   * Only rows for the two report roles are loaded, ordered by user name.
   */
  private static String sQueryUserAndRoles = "select u.user_name user_name, " +
                                          "r.role_name role_name " +
                                   "from am_users u, am_roles r, am_product_user_roles pur " +
                                   "where     pur.user_id=u.user_id " +
                                        "and pur.role_id=r.role_id " +
                                        "and r.role_name in ('" + Roles_ReportAdmin +"', '"+Roles_ReportUser+"') " +
                                   "order by u.user_name";
  
  /**
   * Bind the user name upper-cased, since the comparison is against UPPER(user_name).
   */
  private static String sgetUserRoles = "select  r.role_id role_id,"
  		  		  	  +"r.role_name role_name "
                      +	"from am_users u, am_roles r, am_product_user_roles pur " +
                      "where     pur.user_id=u.user_id " +
                           "and pur.role_id=r.role_id " +
                           "and UPPER(u.user_name) = ?";
  
  private static String sgetUserFullname = "select u.FULL_NAME full_Name "
	  		  	  +"from  am_users u "
              		  +"where UPPER(u.user_name) = ?";
  
  /**
   * ROLE_LIST is a text token that the caller replaces with a comma-separated id list before
   * preparing the statement; the clauses are joined with tabs.
   */
  private static String sgetAuthorizedTablesQuery = "SELECT DISTINCT UPPER(AMT.META_TABLE_NAME) META_TABLE_NAME"
  											+ "\tFROM XA_ENTITIES XE,"
  											+ "\t\tXA_ENTITY_ROLE XER,"
  											+ "\t\tXA_ENTITY_TABLES XET,"
  											+ "\t\tAM_META_TABLES AMT,"
  											+ "\t\tAM_META_SCHEMAS AMS"
  											+ " WHERE XET.META_TABLE_ID=AMT.META_TABLE_ID"
  											+ "\t AND AMT.META_SCHEMA_ID=AMS.META_SCHEMA_ID"
  											+ "\t AND XE.ENTITY_ID=XET.ENTITY_ID"
  											+ "\t AND XET.META_TABLE_ID=AMT.META_TABLE_ID"
  											+ "\t AND XE.ENTITY_ID IN (SELECT ENTITY_ID FROM XA_ENTITY_ROLE WHERE ROLE_ID IN (ROLE_LIST))";

  /**
   * Milliseconds since the epoch at the last load; it is 0 until setTimeStamp runs, so a fresh
   * list counts as old.
   */
  private long timeStamp;
  private long timeSpan = 5 * 60 * 1000; // default is 5 minutes
  
  public ILMUserList() {
    lst = new ArrayList<>();
  }
  
  // copies this list into trgt
  public boolean copyTo(ILMUserList trgt) {
    if(trgt==null) trgt = new ILMUserList();
    // The target gets a new ArrayList holding the same ILMUser objects, plus this list's time
    // stamp; the target keeps its own timeSpan.
    trgt.lst = new ArrayList<>(lst);
    trgt.timeStamp=this.timeStamp;
    return true;
  }
  
  public long getTimeStamp() { return timeStamp; }
  
  public void setTimeStamp() { timeStamp=System.currentTimeMillis(); }
  
  public void setTimeSpan(long ts) { 
    // A negative span clamps to 0, so the list becomes old once a millisecond has passed.
    if(ts < 0) ts=0;
    timeSpan = ts;
  }
  
  /**
   * Example: with a span of 300000 ms and a stamp at t, the list is still fresh at t+300000 and
   * old at t+300001.
   */
  public boolean isTimeStampOld() { return (System.currentTimeMillis() - timeStamp) > timeSpan; }
  
  /**
   * Joins roles with ", ": {A, B} gives "A, B", and no roles gives an empty string.
   */
  public static String rolesToString(ILMUser u) {
    StringBuilder sb = new StringBuilder();
    String [] roles = u.getRoles();
    for(int i=0;i<roles.length;i++) {
      String role = roles[i];
      sb.append(role);
      if(i<(roles.length-1)) sb.append(", ");
    }
    return sb.toString();
  }
  
  /**
   * Exact, case-sensitive match on the role name.
   */
  public static boolean hasReportAdminRole(ILMUser u) {
    for(String role:u.getRoles()) {
      if(role.equals(Roles_ReportAdmin)) return true;
    }
    return false;
  }
  
  public static boolean hasReportUserRole(ILMUser u) {
    for(String role:u.getRoles()) {
      if(role.equals(Roles_ReportUser)) return true;
    }
    return false;
  }
  
  public boolean isAdminExist(String uName) {
    ILMUser u = getUserByName(uName);
    return (u!=null && hasReportAdminRole(u));
  }
  
  public boolean isUserExist(String uName) {
    ILMUser u = getUserByName(uName);
    return (u!=null);
  }
  
  /**
   * Linear scan that returns the first user whose name equals uName ignoring case, or null.
   */
  public ILMUser getUserByName(String uName) {
    for(ILMUser u:lst) {
      if(u.getUserName().equalsIgnoreCase(uName)) return u;
    }
    return null;
  }
  
  public static String getQueryToLoad() { return sQueryUserAndRoles; }

  public static String getUserRoleQueryToLoad() { return sgetUserRoles; }

  public static String getAuthorizedTablesQuery() { return sgetAuthorizedTablesQuery; }
  
  public static String getUserFullNameQuery() { return sgetUserFullname; }

  
  /**
   * Each row adds one role, and a row for an existing name appends to that user's roles. So (u1,
   * REPORT_ADMIN) then (u1, REPORT_VIEWER) yield one user with both roles, while a repeated row
   * adds its role twice. SQL errors propagate; otherwise the result is true.
   */
  public boolean load(ResultSet rs) throws SQLException {
    while (rs.next()) {
      String uName = rs.getString("user_name");
      ILMUser user = getUserByName(uName);
      if(user == null) {
        lst.add(new ILMUser());
        user = lst.get(lst.size()-1);
        user.setUserName(uName);
        user.setRoles(new String[0]);
      }
      String role = rs.getString("role_name");
      // The roles are held as an array, so each row copies it into a list, appends, and stores a
      // new array.
      List<String> roles = new ArrayList<>(Arrays.asList(user.getRoles()));
      roles.add(role);
      user.setRoles(roles.toArray(new String[roles.size()]));
    }
    return true;
  }
  /**
   * Makes one bean per row from role_id and role_name; no rows gives an empty list.
   */
  public List<ILMUserRoleBean> loadUserRoles(ResultSet rs) throws SQLException {
	    
	  List<ILMUserRoleBean> roles = new ArrayList<ILMUserRoleBean>();
    while (rs.next()) {
      int roleId = rs.getInt("role_id");
      String roleName = rs.getString("role_name");
      ILMUserRoleBean iLMUserRoleBean = new ILMUserRoleBean();
      iLMUserRoleBean.setRoleId(roleId);
      iLMUserRoleBean.setRoleName(roleName);
      roles.add(iLMUserRoleBean);
    }
    return roles;
  }
  
  public List<ILMUser> getLst() {
    return lst;
  }

  public void setLst(List<ILMUser> lst) {
    this.lst = lst;
  }
  
  ////////////////////// for tests
  
  public static void main(String [] args) {
    // Times copyTo 100 times on a list of 1000 entries that all refer to one user object.
    ProcTimeMeasure tm = new ProcTimeMeasure();
    ILMUserList lst = new ILMUserList();
    ILMUser user = new ILMUser();
    user.setUserName("Test 1");
    user.setPassword("XXX");
    String [] roles = new String [] { "Role 1", "Role 2", "Role 3", "Role 4", "Role 5", "Role 1", "Role 2", "Role 3", "Role 4", "Role 5"};
    user.setRoles(roles);
    for(int i=0;i<1000;i++) {
      lst.lst.add(user);
    }
    ILMUserList lst2 = new ILMUserList();
    for(int i=0;i<100;i++) {
      tm.start();
      lst.copyTo(lst2);
      tm.stop();
      tm.printDurationMCS("Test");
    }
    
    
  }
}
