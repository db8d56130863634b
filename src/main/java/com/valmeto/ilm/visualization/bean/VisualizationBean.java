package com.valmeto.ilm.visualization.bean;

import java.util.List;

import jet.api.CatalogAPI;
import jet.api.Designer;

/**
 * Defines a bean for JReport connectivity details.
 */
public class VisualizationBean {

	/** The jreport user id. */
	private String jreportUserId;

	/** The jreport key. */
	private String jreportKey;

	/** The catlog path. */
	private String catlogPath;

	/** The rep id. */
	private int repId;

	/** The repo name. */
	private String repoName;

	/** The pfvid. */
	private int pfvid;

	/** The pfv name. */
	private String pfvName;

	/** The catalog name. */
	private String catalogName;

	/** The catalog conn url. */
	private String catalogConnURL;

	/** The catalog conn driver. */
	private String catalogConnDriver;

	/** Indicates to use the ODBC to JDBC bridge driver. */
	private boolean useODBCJDBCBridgeDriver;

	/** The catalog conn name. */
	private String catalogConnName;

	/** The catalog conn desc. */
	private String catalogConnDesc;

	/** The catalog conn user id. */
	private String catalogConnUserID;

	/** The catlog created. */
	private boolean catlogCreated;

	/** The jserver. */
	private String jserver;

	/** The juser. */
	private String juser;

	/** The jpassword. */
	private String jpassword;

	/** The jproxy host. */
	private String jproxyHost;

	/** The jproxy port. */
	private String jproxyPort;

	/** The j node name. */
	private String jNodeName;

	/** The catalog conn password. */
	private String catalogConnPassword;

	/** The catalog schema name. */
	private String catalogSchemaName;

	/** The catalog datasource. */
	private String catalogDatasource;

	/** The catalog table name. */
	private String catalogTableName;

	/** The catalog table mapping name. */
	private String catalogTableMappingName;

	/** The entity table list. */
	private List<String> entityTableList;

	/**
	 * These hold the references they are given. The bean neither opens nor closes the catalog or
	 * designer.
	 */
	private CatalogAPI catalog;
	private Designer designer;

	/**
	 * repoName and repId are set separately, and nothing here keeps them consistent with each
	 * other.
	 */
	public String getRepoName() {
		return repoName;
	}

	public void setRepoName(String repoName) {
		this.repoName = repoName;
	}

	/**
	 * pfvid stays 0 until set, so an unset value cannot be told apart from an id of 0.
	 */
	public int getPfvid() {
		return pfvid;
	}

	public void setPfvid(int pfvid) {
		this.pfvid = pfvid;
	}

	public String getPfvName() {
		return pfvName;
	}

	public void setPfvName(String pfvName) {
		this.pfvName = pfvName;
	}

	/**
	 * The same list instance is stored and returned, so a caller's changes to it are seen through
	 * the bean.
	 */
	public List<String> getEntityTableList() {
		return entityTableList;
	}

	public void setEntityTableList(List<String> entityTableList) {
		this.entityTableList = entityTableList;
	}

	/**
	 * With the lower-case j, bean introspection sees the property as "jNodeName". Renaming the
	 * getter to getJNodeName would make the property "JNodeName".
	 */
	public String getjNodeName() {
		return jNodeName;
	}

	public void setjNodeName(String jNodeName) {
		this.jNodeName = jNodeName;
	}

	public String getJserver() {
		return jserver;
	}

	public void setJserver(String jserver) {
		this.jserver = jserver;
	}

	public String getJuser() {
		return juser;
	}

	public void setJuser(String juser) {
		this.juser = juser;
	}

	/**
	 * The value is stored and returned exactly as set, and no encoding is applied here.
	 */
	public String getJpassword() {
		return jpassword;
	}

	public void setJpassword(String jpassword) {
		this.jpassword = jpassword;
	}

	public String getJproxyHost() {
		return jproxyHost;
	}

	public void setJproxyHost(String jproxyHost) {
		this.jproxyHost = jproxyHost;
	}

	/**
	 * The port is kept as text and never parsed here, so any string is accepted.
	 */
	public String getJproxyPort() {
		return jproxyPort;
	}

	public void setJproxyPort(String jproxyPort) {
		this.jproxyPort = jproxyPort;
	}

	/**
	 * This is false until setCatlogCreated(true) is called.
	 */
	public boolean isCatlogCreated() {
		return catlogCreated;
	}

	public void setCatlogCreated(boolean catlogCreated) {
		this.catlogCreated = catlogCreated;
	}

	/**
	 * Gets the designer.
	 *
	 * @return the designer
	 */
	public Designer getDesigner() {
		return designer;
	}

	/**
	 * Sets the designer.
	 *
	 * @param designer
	 *            the designer to set
	 */
	public void setDesigner(Designer designer) {
		this.designer = designer;
	}

	/**
	 * Gets the catalog schema name.
	 *
	 * @return the catalogSchemaName
	 */
	public String getCatalogSchemaName() {
		return catalogSchemaName;
	}

	/**
	 * Sets the catalog schema name.
	 *
	 * @param catalogSchemaName
	 *            the catalogSchemaName to set
	 */
	public void setCatalogSchemaName(String catalogSchemaName) {
		this.catalogSchemaName = catalogSchemaName;
	}

	/**
	 * Gets the catalog datasource.
	 *
	 * @return the catalogDatasource
	 */
	public String getCatalogDatasource() {
		return catalogDatasource;
	}

	/**
	 * Sets the catalog datasource.
	 *
	 * @param catalogDatasource
	 *            the catalogDatasource to set
	 */
	public void setCatalogDatasource(String catalogDatasource) {
		this.catalogDatasource = catalogDatasource;
	}

	/**
	 * Gets the catalog table name.
	 *
	 * @return the catalogTableName
	 */
	public String getCatalogTableName() {
		return catalogTableName;
	}

	/**
	 * Sets the catalog table name.
	 *
	 * @param catalogTableName
	 *            the catalogTableName to set
	 */
	public void setCatalogTableName(String catalogTableName) {
		this.catalogTableName = catalogTableName;
	}

	/**
	 * Gets the catalog table mapping name.
	 *
	 * @return the catalogTableMappingName
	 */
	public String getCatalogTableMappingName() {
		return catalogTableMappingName;
	}

	/**
	 * Sets the catalog table mapping name.
	 *
	 * @param catalogTableMappingName
	 *            the catalogTableMappingName to set
	 */
	public void setCatalogTableMappingName(String catalogTableMappingName) {
		this.catalogTableMappingName = catalogTableMappingName;
	}

	public CatalogAPI getCatalog() {
		return catalog;
	}

	public void setCatalog(CatalogAPI catalog) {
		this.catalog = catalog;
	}

	public String getJreportUserId() {
		return jreportUserId;
	}

	/**
	 * Sets the jreport user id.
	 *
	 * @param jreportUserId
	 *            the jreportUserId to set
	 */
	public void setJreportUserId(String jreportUserId) {
		this.jreportUserId = jreportUserId;
	}

	public String getJreportKey() {
		return jreportKey;
	}

	/**
	 * Sets the jreport key.
	 *
	 * @param jreportKey
	 *            the jreportKey to set
	 */
	public void setJreportKey(String jreportKey) {
		this.jreportKey = jreportKey;
	}

	public String getCatlogPath() {
		return catlogPath;
	}

	/**
	 * Sets the catlog path.
	 *
	 * @param catlogPath
	 *            the catlogPath to set
	 */
	public void setCatlogPath(String catlogPath) {
		this.catlogPath = catlogPath;
	}

	public String getCatalogName() {
		return catalogName;
	}

	/**
	 * Sets the catalog name.
	 *
	 * @param catalogName
	 *            the catalogName to set
	 */
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getCatalogConnURL() {
		return catalogConnURL;
	}

	/**
	 * Sets the catalog conn url.
	 *
	 * @param catalogConnURL
	 *            the catalogConnURL to set
	 */
	public void setCatalogConnURL(String catalogConnURL) {
		this.catalogConnURL = catalogConnURL;
	}

	public String getCatalogConnDriver() {
		return catalogConnDriver;
	}

	/**
	 * Sets the catalog conn driver.
	 *
	 * @param catalogConnDriver
	 *            the catalogConnDriver to set
	 */
	public void setCatalogConnDriver(String catalogConnDriver) {
		this.catalogConnDriver = catalogConnDriver;
	}

	/**
	 * This is false unless set, so the driver given by catalogConnDriver is the default.
	 */
	public boolean isUseODBCJDBCBridgeDriver() {
		return useODBCJDBCBridgeDriver;
	}

	/**
	 * Sets the use odbc jdbc bridge driver.
	 *
	 * @param useODBCJDBCBridgeDriver
	 *            the useODBCJDBCBridgeDriver to set
	 */
	public void setUseODBCJDBCBridgeDriver(boolean useODBCJDBCBridgeDriver) {
		this.useODBCJDBCBridgeDriver = useODBCJDBCBridgeDriver;
	}

	public String getCatalogConnName() {
		return catalogConnName;
	}

	/**
	 * Sets the catalog conn name.
	 *
	 * @param catalogConnName
	 *            the catalogConnName to set
	 */
	public void setCatalogConnName(String catalogConnName) {
		this.catalogConnName = catalogConnName;
	}

	public String getCatalogConnDesc() {
		return catalogConnDesc;
	}

	/**
	 * Sets the catalog conn desc.
	 *
	 * @param catalogConnDesc
	 *            the catalogConnDesc to set
	 */
	public void setCatalogConnDesc(String catalogConnDesc) {
		this.catalogConnDesc = catalogConnDesc;
	}

	public String getCatalogConnUserID() {
		return catalogConnUserID;
	}

	/**
	 * Sets the catalog conn user id.
	 *
	 * @param catalogConnUserID
	 *            the catalogConnUserID to set
	 */
	public void setCatalogConnUserID(String catalogConnUserID) {
		this.catalogConnUserID = catalogConnUserID;
	}

	/**
	 * The value is stored and returned exactly as set, and no encoding is applied here.
	 */
	public String getCatalogConnPassword() {
		return catalogConnPassword;
	}

	/**
	 * Sets the catalog conn password.
	 *
	 * @param catalogConnPassword
	 *            the catalogConnPassword to set
	 */
	public void setCatalogConnPassword(String catalogConnPassword) {
		this.catalogConnPassword = catalogConnPassword;
	}

	/**
	 * repId stays 0 until set, so an unset value cannot be told apart from an id of 0.
	 */
	public int getRepId() {
		return repId;
	}

	/**
	 * Sets the rep id.
	 *
	 * @param repId
	 *            the repId to set
	 */
	public void setRepId(int repId) {
		this.repId = repId;
	}

}
