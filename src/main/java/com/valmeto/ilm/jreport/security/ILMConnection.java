/*
 * Reads JDBC settings from a properties file beside the web app, decrypting the stored password
 * with PBEWithMD5AndDES, and answers user, role, authorized-table and full-name lookups against
 * the database. User and role rows are cached in one static ILMUserList, whose lifetime in minutes
 * comes from the USER_CACHE setting. The synchronized lookups reload that list through
 * queryUserList when it is missing or older than its span. Connection settings load lazily on the
 * first getConnection call, and every query opens and closes its own connection.
 */
package com.valmeto.ilm.jreport.security;

import com.valmeto.ilm.visualization.bean.ILMUserRoleBean;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.Provider;
import java.security.Security;
import java.security.spec.KeySpec;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.apache.commons.codec.binary.Base64;

public class ILMConnection {

  /**
   * Connection settings stay null until init fills them; getConnection re-runs init while any of
   * the four is still null.
   */
  private static String username = null;
  private static String password = null;
  private static String jdbcURL = null;
  private static String driver = null;
  
  private static void log(String msg) {
    System.out.println(msg);
  }
  
  /**
   * Builds the properties path from where META-INF was found. The path is cut before the first
   * "/visualization/" segment, WEB-INF/amhome.properties is appended, %20 becomes a space and the
   * file: prefix is dropped. For example, file:/srv/app/visualization/WEB-INF/lib/a.jar!/META-INF
   * gives /srv/app/WEB-INF/amhome.properties. If the segment is absent, split returns the whole
   * path unchanged.
   */
  private static void init() {
    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    String contextPath = classLoader.getResource("META-INF").getPath();
    String visualizationPath = "visualization";
    String resourcePath = contextPath.split("/"+visualizationPath+"/")[0];
    resourcePath = resourcePath+"/WEB-INF/amhome.properties";
    resourcePath = resourcePath.replace("%20"," ");
    resourcePath = resourcePath.replace("file:","");
    InputStream inputStream = null;
    try {
      inputStream = new FileInputStream(resourcePath);
    } catch (Exception e) {
      e.printStackTrace();
    }
    Properties properties = new Properties();
    try {
      properties.load(inputStream);
      inputStream.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    driver = properties.getProperty("amhome.connection.driver_class");
    username = properties.getProperty("amhome.connection.username");
    password = properties.getProperty("amhome.connection.password");
    jdbcURL = properties.getProperty("amhome.connection.url");
    // The stored password is expected to be Base64 text of the encrypted bytes; if decrypt throws,
    // password keeps the raw property value.
    try {
      password=decrypt(password);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
  
  /**
   * Cipher settings used by decrypt: the algorithm name, the charset for the salt and the PBE
   * iteration count.
   */
  private static String algorithm = "PBEWithMD5AndDES";
  private static String CHARACTER_SET_UTF8 = "UTF8";
  private static int ENCRYPTING_ITERATION_COUNT = 10;
  /**
   * The PBE password is read once at class load from a JVM system property, with a built-in
   * default when that property is unset.
   */
  private static String pbeKey = System.getProperty("informia.pbeKey", "PBE_KEY_PLACEHOLDER");
  
  /**
   * Shared user cache, replaced as a whole on each reload and read only through the synchronized
   * static methods that call queryUserList.
   */
  private static ILMUserList users = null;

  /**
   * The left outer join keeps each USER_CACHE attribute row even with no stored value for REP_ID
   * 0, and VALUE is then null; DEFAULT_VALUE is read alongside it.
   */
  private static final String sqlGetSettings = 
      "SELECT DISTINCT A.ATTR_ID, A.ATTR_NAME NAME, A.ATTR_PROMPT, A.ATTR_DATA_TYPE, A.DEFAULT_VALUE, A.ATTR_DISPLAY_ELEMENT, B.ATTR_VALUE VALUE FROM AM_DATA_REP_ATTR A LEFT OUTER JOIN "+ 
      "(SELECT ATTR_ID, ATTR_VALUE FROM AM_DATA_REP_ATTR_VALUES WHERE REP_ID = 0) B on (A.ATTR_ID = B.ATTR_ID) WHERE A.ATTR_NAME IN ('USER_CACHE') "+
      "ORDER BY A.ATTR_ID";
  
  private static final String JR_SECURITY_TIMESPAN = "USER_CACHE";
  
  private static final String ILM_DV_SETTINGS_NAME = "NAME";
  private static final String ILM_DV_SETTINGS_VALUE = "VALUE";
  private static final String ILM_DV_SETTINGS_DEFVALUE = "DEFAULT_VALUE";
  
  /**
   * Settings keyed by attribute name, rebuilt from scratch by each loadConfigSettings call.
   */
  private static HashMap<String,SettingVal> hmSettings = null;
  
  /**
   * Reloads the cache first if needed; a failed reload gives false rather than an exception.
   */
  public static synchronized boolean isAdminExist(String realmName, String uName) {
    if(!queryUserList(realmName)) return false;
    if(users == null) return false;
    return users.isAdminExist(uName);
  }
  
  /**
   * Not synchronized itself, but getUserByName takes the class lock.
   */
  public static boolean isUserExist(String realmName, String uName) {
    return getUserByName(realmName, uName) != null;
  }
  
  /**
   * Returns the cached ILMUser object itself, not a copy; a later reload builds new objects and
   * does not touch ones already handed out.
   */
  public static synchronized ILMUser getUserByName(String realmName, String uName) {
    if(!queryUserList(realmName)) return null;
    if(users == null) return null;
    return users.getUserByName(uName);
  }
  
  /**
   * The copy lets a caller iterate after the lock is released while a reload swaps users.
   */
  private static synchronized ILMUserList queryUserListAndMakeCopy(String realmName) {
    if(!queryUserList(realmName)) return null;
    if(users == null) return null;
    ILMUserList usersRes = new ILMUserList();
    users.copyTo(usersRes);
    return usersRes;
  }
  
  // load if is not loaded or time interval expired or timestamp is old
  private static boolean queryUserList(String realmName) {
    boolean bLoadRequired = false;
    // On the first call users starts as an empty list. If the query then throws, users stays that
    // empty list with time stamp 0, so the next call sees it as old and retries.
    if(users == null) {
      users = new ILMUserList();
      bLoadRequired = true;
    }
    if(!bLoadRequired) {
      if(users.isTimeStampOld()) {
        bLoadRequired = true;
      }
    }
    if(bLoadRequired) {
      try {
        users = queryUserAndRoles(realmName);
        // The time stamp is set before the span is read, so the new span applies to this load;
        // with no USER_CACHE row the list keeps its 5-minute default.
        users.setTimeStamp();
        // load refresh interval from AM_Settings table
        loadConfigSettings();

        // Example: USER_CACHE 10 gives 10 × 60 × 1000 = 600000 ms. A value that does not parse as
        // an int throws into the catch below, and the call returns false even though users was
        // already replaced.
        SettingVal val = hmSettings.get(JR_SECURITY_TIMESPAN);
        if(val!=null) {
          long lVal = Integer.parseInt(val.getValue());
          lVal *= 60; // convert minutes into seconds
          lVal *= 1000; // convert seconds into milliseconds
          users.setTimeSpan(lVal);
        } else {
          log(String.format("Couldn't get '%s' value.", JR_SECURITY_TIMESPAN));
        }
      }catch(Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    return true;
  }
  
  /**
   * An SQLException is printed and thrown on, so a failed query leaves no list to be cached.
   */
  private static ILMUserList queryUserAndRoles(String realmName) throws Exception {
    String sQuery = ILMUserList.getQueryToLoad();
    // The connection is closed in finally whether or not the query succeeds.
    Connection ilmConnection = getConnection();
    ILMUserList users = new ILMUserList();
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      pstmt = ilmConnection.prepareStatement(sQuery);
      rs = pstmt.executeQuery();
      users.load(rs);
    } catch (SQLException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if(pstmt!=null) {
          pstmt.close();
        }
        if(rs!=null) {
          rs.close();
        }
        closeConnection(ilmConnection);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    return users;
  }

  // load timeout value for list of users from ILM
  private static synchronized boolean loadConfigSettings() {
    Connection ilmConnection = null;
    try {
      ilmConnection = getConnection();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    // The map is replaced before querying, so a failed query leaves it empty or partly filled
    // rather than holding the old settings.
    hmSettings = new HashMap<String,SettingVal>();
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      pstmt = ilmConnection.prepareStatement(sqlGetSettings);
      rs = pstmt.executeQuery();
      while( rs.next() ){
        String name = rs.getString(ILM_DV_SETTINGS_NAME);
        String val = rs.getString(ILM_DV_SETTINGS_VALUE);
        String valDefault = rs.getString(ILM_DV_SETTINGS_DEFVALUE);
        // Keyed by the NAME column; a repeated name keeps the last row read.
        hmSettings.put(name, new SettingVal(name,val,valDefault));
      }
    } catch (SQLException e) {
      e.printStackTrace();
      return false;
    } finally {
      try {
        if(pstmt!=null) {
          pstmt.close();
        }
        if(rs!=null) {
          rs.close();
        }
        closeConnection(ilmConnection);
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    return true;
  }
  
  /**
   * init runs only while one of the four settings is missing, under the class lock, so no caller
   * sees them half set. Every call opens a new connection, and the caller must close it.
   */
  private static synchronized Connection getConnection() throws Exception {
    if(driver == null || jdbcURL == null || username == null || password == null) {
      init();
    }
    // Loads the driver class so DriverManager can match it to the URL.
    Class.forName(driver);
    Connection conn = DriverManager.getConnection(jdbcURL, username, password);
    return conn;
  }
  
  private static void closeConnection(Connection conn) throws Exception {
    if(conn!=null) conn.close();
  }
  
  /**
   * Fixed salt; it must equal the salt used when the password was encrypted.
   */
  private static byte[] getSalt() throws Exception {
      return "CHANGEME".getBytes(CHARACTER_SET_UTF8);
  }

  /**
   * Base64-decodes the input, derives a key from pbeKey and decrypts with the fixed salt and 10
   * iterations. The bytes become a String in the platform default charset, and a wrong key or
   * damaged input makes doFinal throw.
   */
  public static String decrypt(String encodedEncryptedDataString)
      throws Exception {
    assert (encodedEncryptedDataString != null);
    Provider jceProvider = getProvider();
    // addProvider adds nothing when a provider of the same name is already installed, so repeated
    // calls do not stack providers.
    Security.addProvider(jceProvider);
    PBEParameterSpec params = new PBEParameterSpec(getSalt(), ENCRYPTING_ITERATION_COUNT);
    KeySpec keySpec = new PBEKeySpec(pbeKey.toCharArray());
    SecretKey key = SecretKeyFactory.getInstance(algorithm, jceProvider.getName()).generateSecret(keySpec);
    Cipher decryptCipher = Cipher.getInstance(algorithm, jceProvider.getName());
    decryptCipher.init(Cipher.DECRYPT_MODE, key, params);
    byte[] encryptedDataStringBytes = Base64.decodeBase64(encodedEncryptedDataString);
    byte[] dataStringBytes = decryptCipher.doFinal(encryptedDataStringBytes);
    String recoveredDataString = new String(dataStringBytes);
    return recoveredDataString;
  }

  /**
   * Returns the first installed provider offering any service named PBEWithMD5AndDES, ignoring
   * case. Otherwise it loads SunJCE by reflection and throws a plain Exception if that class is
   * absent.
   */
  private static Provider getProvider() throws Exception {
      Provider[] jceProviders = Security.getProviders();
      if (null != jceProviders && jceProviders.length > 0) {
          for (Provider provider : jceProviders) {
              Set<java.security.Provider.Service> services = provider.getServices();
              for (java.security.Provider.Service service : services) {
                  if (algorithm.equalsIgnoreCase(service.getAlgorithm())) {
                      return provider;
                  }
              }
          }
      }
      try {
          return (Provider) Class.forName("com.sun.crypto.provider.SunJCE").newInstance();
      } catch (ClassNotFoundException e) {
          throw new Exception("No Security Provider available implemeting PBEWithMD5AndDES encryption Algorithm");
      }
  }
  // loads the roles of the given user
  public static List<ILMUserRoleBean> getUserRoles(String userName) throws Exception {
	  String sQuery = ILMUserList.getUserRoleQueryToLoad();
	    Connection ilmConnection = getConnection();
	    ILMUserList users = new ILMUserList();
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
	    // Stays null if the query throws SQLException, and null is then returned; errors opening
	    // the connection propagate instead.
	    List<ILMUserRoleBean> roles = null;
	    try {
	      pstmt = ilmConnection.prepareStatement(sQuery);
	      // The name is upper-cased to match UPPER(u.user_name) in the query, so the lookup
	      // ignores case.
	      pstmt.setString(1, userName.toUpperCase());
	      rs = pstmt.executeQuery();
	      roles = users.loadUserRoles(rs);
	    } catch (SQLException e) {
	      e.printStackTrace();
	    } finally {
	      try {
	        if(pstmt!=null) {
	          pstmt.close();
	        }
	        if(rs!=null) {
	          rs.close();
	        }
	        closeConnection(ilmConnection);
	      } catch (SQLException e) {
	        e.printStackTrace();
	      }
	    }
	    return roles;
  }
  // loads the tables the given roles are authorized for
  public static List<String> getAuthorizedTables(String roleIds) throws Exception {
		  // role ids are put into the query text, so only digits, commas and whitespace are accepted
		  if (roleIds != null && !roleIds.matches("[0-9,\\s]*")) {
		    return new ArrayList<String>();
		  }
		  Connection ilmConnection = getConnection();
		  String sQuery = ILMUserList.getAuthorizedTablesQuery();
		  // The ROLE_LIST token becomes the id text; for example "3,7" gives ROLE_ID IN (3,7).
		  sQuery=sQuery.replace("ROLE_LIST",roleIds);
		    PreparedStatement pstmt = null;
		    ResultSet rs = null;
		    // Starts empty, so a query error returns an empty list rather than throwing.
		    List<String> authorizedTables = new ArrayList<String>();
		    try {
		      pstmt = ilmConnection.prepareStatement(sQuery);
		      rs = pstmt.executeQuery();
		      while(rs.next()){
		    	  String tableName = rs.getString("META_TABLE_NAME");
		    	  authorizedTables.add(tableName);
		      }
		    } catch (SQLException e) {
		      e.printStackTrace();
		    } finally {
		      try {
		        if(pstmt!=null) {
		          pstmt.close();
		        }
		        if(rs!=null) {
		          rs.close();
		        }
		        closeConnection(ilmConnection);
		      } catch (SQLException e) {
		        e.printStackTrace();
		      }
		    }
		    return authorizedTables;
	}
  // fetches the full name of the given user
  public static String getUserFullName(String userName) throws Exception{
	  String sQuery = ILMUserList.getUserFullNameQuery();
	    Connection ilmConnection = getConnection();
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
	    String userFullName = null;
	    try {
	      pstmt = ilmConnection.prepareStatement(sQuery);
	      pstmt.setString(1, userName.toUpperCase());
	      rs = pstmt.executeQuery();
	      // If several rows match, the last one read wins; no row or a query error gives null.
	      while(rs.next()){
	    	  userFullName = rs.getString("full_Name");
	      }
	    } catch (SQLException e) {
	      e.printStackTrace();
	    } finally {
	      try {
	        if(pstmt!=null) {
	          pstmt.close();
	        }
	        if(rs!=null) {
	          rs.close();
	        }
	        closeConnection(ilmConnection);
	      } catch (SQLException e) {
	        e.printStackTrace();
	      }
	    }
	    return userFullName;  
  }
}
