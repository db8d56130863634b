package com.valmeto.ilm.visualization.dao;

/**
 * DAO interface for Data Visualization.
 */
public interface VisualizationDAO {

	/** The Constant BEAN_NAME. */
	public static final String BEAN_NAME = "visualizationDAO";

	/** The Constant JREPORT_KEY_ATTR. */
	public static final String JREPORT_KEY_ATTR = "JREPORT_KEY_ATTR";

	/** The Constant JREPORT_USER_ATTR. */
	public static final String JREPORT_USER_ATTR = "JREPORT_USER_ATTR";

	/**
	 * pattName is an attribute name such as JREPORT_USER_ATTR. In VisualizationDAOImpl both
	 * methods run the same lookup.
	 */
	public String getJreportUser(String pattName);

	public String getJreportKey(String pattName);
}
