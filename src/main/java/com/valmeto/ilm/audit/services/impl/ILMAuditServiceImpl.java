/*
 * Receives batches of logged events through the AuditService interface and writes the selected
 * ones to the audit header and detail tables through ILMAuditDAOImpl. A static initializer loads
 * JDBC settings from an amhome.properties file and PBE-decrypts the stored password once, when the
 * class loads. saveEvents passes a non-empty list to create, which applies those settings to one
 * shared static data source. For each event, create drops web-service requests, asks
 * checkAuditLevel whether the current system audit level covers the event type, and inserts it if
 * so. The remaining AuditService methods do nothing or return null or 0.
 */
package com.valmeto.ilm.audit.services.impl;

import com.valmeto.ilm.audit.dao.ILMAuditDAO;
import com.valmeto.ilm.audit.dao.impl.ILMAuditDAOImpl;
import com.jaspersoft.jasperserver.api.logging.audit.domain.AuditEvent;
import com.jaspersoft.jasperserver.api.logging.context.LoggableEvent;
import com.jaspersoft.ji.logging.audit.service.AuditService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.Provider;
import java.security.Security;
import java.security.spec.KeySpec;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

import org.apache.commons.codec.binary.Base64;

public class ILMAuditServiceImpl implements AuditService {
	private static String username;
	private static String password;
	private static String jdbcURL;
	private static String driver;
	/**
	 * A single static data source is shared by all instances; create rewrites its settings on
	 * every batch, and DriverManagerDataSource opens a fresh connection for each request.
	 */
	private static DriverManagerDataSource dataSource = new DriverManagerDataSource();

	private int maxAuditEventAgeToArchive = 0;
	private int maxAuditEventAge = 0;
	
	/**
	 * Request type that marks web-service calls; create skips events carrying it.
	 */
	private static String WEB_SERVICES = "WEB_SERVICES";
	/**
	 * Event type names that checkAuditLevel compares against AuditEvent.getEventType().
	 */
	private static String E_LOGIN="login";
	private static String E_LOGOUT = "logout";
	private static String E_RUN_REPORT="runReport";
	private static String E_SCHEDULE_REPORT= "scheduleReport";
	private static String E_UPDATE_SCHEDULE= "updateReportScheduling";
	private static String E_DELETE_SCHEDULE="deleteReportScheduling";
	private static String E_ADHOC_EDIT="adHocEditing";
	private static String E_RESOURCE_CREATE="saveResource";
	private static String E_RESOURCE_UPDATE="updateResource";
	private static String E_RESOURCE_DELETE="deleteResource";
	
	private static String E_FOLDER_CREATE="createFolder";
	private static String E_FOLDER_UPDATE="updateFolder";
	private static String E_FOLDER_DELETE="deleteFolder";
	
	/**
	 * This is the algorithm used for encrypting passwords
	 */

	private static String algorithm = "PBEWithMD5AndDES";
	private static String CHARACTER_SET_UTF8 = "UTF8";
	private static int ENCRYPTING_ITERATION_COUNT = 10;
	/**
	 * Passphrase for deriving the decryption key; it comes from the informia.pbeKey system
	 * property and otherwise falls back to the built-in default.
	 */
	private static String pbeKey=System.getProperty("informia.pbeKey", "PBE_KEY_PLACEHOLDER");

	
	static {
		ClassLoader classLoader = Thread.currentThread()
				.getContextClassLoader();
		// The path is cut at the first "/<jasper.path>/" segment. For example,
		// "/srv/app/jasper/WEB-INF/classes/" with the default "jasper" gives
		// "/srv/app/WEB-INF/amhome.properties".
		String contextPath = classLoader.getResource("").getPath();
		String jasperPath = System.getProperty("jasper.path");
		if (jasperPath == null) {
			jasperPath = "jasper";
		}
		String resourcePath = contextPath.split("/" + jasperPath + "/")[0]
				+ "/WEB-INF/amhome.properties";
		// getResource returns spaces URL-encoded as %20, which FileInputStream would not match on
		// disk.
		resourcePath = resourcePath.replace("%20", " ");
		InputStream is = null;
		try {
			is = new FileInputStream(resourcePath);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Properties properties = new Properties();
		try {
			properties.load(is);
			is.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}
		driver = properties.getProperty("amhome.connection.driver_class");
		username = properties.getProperty("amhome.connection.username");
		password = properties.getProperty("amhome.connection.password");
		jdbcURL = properties.getProperty("amhome.connection.url");

		try{
			// The stored password is Base64 text of PBE ciphertext; if decryption throws, the
			// trace is printed and password keeps the stored text.
			password = decrypt(password);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private static void create(List<LoggableEvent> logEvents) {
		
		// The DAO holds this same object, so the settings applied just below reach it even though
		// it is created first.
		ILMAuditDAO ilmAudit = new ILMAuditDAOImpl(dataSource);

		dataSource.setDriverClassName(driver);
		dataSource.setUrl(jdbcURL);
		dataSource.setUsername(username);
		dataSource.setPassword(password);
		ilmAudit.setDataSource(dataSource);
		

		for (Iterator<LoggableEvent> it = logEvents.iterator(); it.hasNext();) {
			// Every entry is cast to AuditEvent, so any other LoggableEvent type stops the loop
			// with a ClassCastException.
			AuditEvent auditEvent = (AuditEvent) it.next();
			String usr = auditEvent.getUsername();
			Date msgDate = auditEvent.getEventDate();
			Timestamp msgTimestamp = new Timestamp(msgDate.getTime());
			String eventType = auditEvent.getEventType();
			String object = auditEvent.getResourceType();
			String action = auditEvent.getRequestType();
			String component = "Data Discovery";
			
			// web service requests are not audited
			if(WEB_SERVICES.equals(auditEvent.getRequestType())){
				continue;
			}
			
			// The audit level is queried from the database again for each event, so a level change
			// takes effect in the middle of a batch.
			boolean auditThisAction = checkAuditLevel(auditEvent);

			if (auditThisAction) {
				String dbType = "";
				// The match is case-sensitive on the driver class name; for example, a name
				// containing "db2" maps to "DB2_Adapter", which selects the NEXTVAL FOR inserts in
				// the DAO.
				if (driver.contains("oracle")) {
					dbType = "Oracle";
				} else if (driver.contains("sqlserver")) {
					dbType = "SQLServer";
				} else if (driver.contains("db2")) {
					dbType = "DB2_Adapter";
				}
				ilmAudit.insertAuditRecord(username, usr, dbType, msgTimestamp, eventType, object,
						action, component);
			}
		}
	}
	
	/**
	 * Level 2 audits folder and resource create, update and delete, report runs, schedule changes
	 * and ad hoc editing, and level 3 audits only login and logout. Levels 0, 1 and any other
	 * value audit nothing, so at level 3 a "runReport" event returns false.
	 */
	private static boolean checkAuditLevel(AuditEvent auditEvent){
		ILMAuditDAOImpl auditDao= new ILMAuditDAOImpl(dataSource);
		int sysAuditlevel=auditDao.getSysAuditLevel();
		String eventType = auditEvent.getEventType();
		boolean auditMsg=false;
		
		switch (sysAuditlevel) {
		case 0:auditMsg = false; break;
		case 1:auditMsg = false;break;
		case 2: {
			// Non-short-circuit | evaluates every equals call; that only costs time, because
			// equals has no side effects.
			if (	(  	E_FOLDER_CREATE.equals(eventType) 		|
					   E_FOLDER_DELETE.equals(eventType)  	|
					   E_FOLDER_UPDATE.equals(eventType)   	|
					   E_RESOURCE_CREATE.equals(eventType)    | 
					   E_RESOURCE_DELETE.equals(eventType)	|	
					   E_RESOURCE_UPDATE.equals(eventType)	|	
					   E_RUN_REPORT.equals(eventType)		|	
					   E_SCHEDULE_REPORT.equals(eventType)	|
					   E_UPDATE_SCHEDULE.equals(eventType)	|
					   E_DELETE_SCHEDULE.equals(eventType) 	|
					   E_ADHOC_EDIT.equals(eventType) 
					)){
					auditMsg = true;
			}else{
				auditMsg = false;
			}
			break;
		}
		case 3:	{
			if(E_LOGIN.equals(eventType)||E_LOGOUT.equals(eventType)){
				auditMsg = true;
			}else{
				auditMsg = false;
			}	
			break;
		}
		default: auditMsg = false;
		}
		return auditMsg;
	}

	public void saveEvents(List<LoggableEvent> logEvents) {
		// A null or empty batch returns before the data source is configured or any connection is
		// opened.
		if(logEvents!=null && !logEvents.isEmpty()){
			create(logEvents);
		}		
	}

	/**
	 * Single events are not written; only saveEvents reaches the database.
	 */
	public void saveEvent(LoggableEvent logEvent) {}
	
	public void archiveAuditEvents() {}

	public List<AuditEvent> getAllAuditEvents(int arg0, int arg1, boolean arg2) {	return null;}

	public int getAuditEventCount(boolean arg0) {
		
		return 0;
	}

	public void purgeAuditEvents() {}

	public void saveAuditEvent(AuditEvent arg0, boolean arg1) {}

	public void setMaxAuditEventAge(int arg0) {}

	public void setMaxAuditEventAgeToArchive(int arg0) {}
    
	/**
	 * Get Salt String as a byte array
	 * 
	 * @return byte array of salt string
	 * @throws Exception
	 */
	private static byte[] getSalt() throws Exception {
		// PBEWithMD5AndDES takes an 8-byte salt, and it must match the salt used when the password
		// was encrypted.
		return ("CHANGEME").getBytes(CHARACTER_SET_UTF8);
	}
	/**
	 * Decrypt a given data string
	 * 
	 * @param encodedEncryptedDataString
	 * @return Decrypted data String
	 * @throws Exception
	 */
	public static String decrypt(String encodedEncryptedDataString)
			throws Exception{
		assert (encodedEncryptedDataString != null);
		
		Provider jceProvider = getProvider();
		// addProvider does nothing when a provider with the same name is already installed, so
		// repeated calls are harmless.
		Security.addProvider(jceProvider);
		// Salt and iteration count must equal those used at encryption time, or doFinal fails or
		// returns wrong bytes.
		PBEParameterSpec params = new PBEParameterSpec(getSalt(),ENCRYPTING_ITERATION_COUNT);
		KeySpec keySpec = new PBEKeySpec(pbeKey.toCharArray());
		SecretKey key = SecretKeyFactory.getInstance(algorithm,jceProvider.getName()).generateSecret(keySpec);
		Cipher decryptCipher = Cipher.getInstance(algorithm,jceProvider.getName());
		decryptCipher.init(Cipher.DECRYPT_MODE, key, params);
		byte[] encryptedDataStringBytes = Base64.decodeBase64(encodedEncryptedDataString);
		byte[] dataStringBytes = decryptCipher.doFinal(encryptedDataStringBytes);
		// The plaintext bytes are decoded with the platform default charset.
		String recoveredDataString = new String(dataStringBytes);
		return recoveredDataString;
	}
	
	/**
	 * Returns Provider that supports PBEWithMD5AndDES algorithm
	 * 
	 * @return Provider
	 * @throws Exception
	 */
	private static Provider getProvider() throws Exception {

		// Returns the first installed provider that offers any service named PBEWithMD5AndDES,
		// compared without regard to case.
		Provider[] jceProviders = Security.getProviders();
		if (jceProviders != null && jceProviders.length > 0) {
			for (Provider provider : jceProviders) {
				Set<Provider.Service> services = provider.getServices();
				for (Provider.Service service : services) {
					if (algorithm.equalsIgnoreCase(service.getAlgorithm())) {
						return provider;
					}
				}
			}
		}

		// Security Provider Not Found as yet, so try to install the known
		// provider for PBEWithMD5AndDES algorithm
		try {
			// When no installed provider matches, SunJCE is created by reflection; only
			// ClassNotFoundException is rewrapped, and other reflection failures propagate as
			// thrown.
			return (Provider) Class.forName("com.sun.crypto.provider.SunJCE").newInstance();
		} catch (ClassNotFoundException e1) {
			throw new Exception("No Security Provider available implemeting PBEWithMD5AndDES encryption Algorithm");

		}
	}
	
}
