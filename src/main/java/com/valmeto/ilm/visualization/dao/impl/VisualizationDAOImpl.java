/*
 * Reads repository attribute values with a Spring JdbcTemplate over the injected DataSource; both
 * interface getters go through getAttributeValue, passing their argument as the attribute name.
 * REP_ID is bound to homePlatformId, which nothing in this class assigns, so it holds the int
 * default 0.
 */
package com.valmeto.ilm.visualization.dao.impl;

import com.valmeto.ilm.visualization.dao.VisualizationDAO;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;

public class VisualizationDAOImpl implements VisualizationDAO{
	
	private static final Log logger = LogFactory
			.getLog(VisualizationDAOImpl.class);

	/** The home platform id. */
	private int homePlatformId;

	private DataSource dataSource;

	/**
	 * Must be called before either getter, since each lookup builds a JdbcTemplate on this
	 * DataSource.
	 */
	public void setDataSource(DataSource ds) {
		dataSource = ds;
	}

	@Override
	public String getJreportKey(String pattName) {
		return getAttributeValue(pattName);
	}

	@Override
	public String getJreportUser(String pattName) {
		return getAttributeValue(pattName);
	}

	/*
	 * Reads the named attribute's value for REP_ID homePlatformId, or its default value where that
	 * repository has no value.
	 */
	private String getAttributeValue(String attrName) {
		JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
		// The left join keeps the attribute row when the repository has no value, and COALESCE
		// then returns DEFAULT_VALUE; an unknown attribute name gives no row, and queryForObject
		// throws instead of returning null.
		return jdbcTemplate.queryForObject(
				"SELECT COALESCE(B.ATTR_VALUE, A.DEFAULT_VALUE) FROM AM_DATA_REP_ATTR A LEFT OUTER JOIN AM_DATA_REP_ATTR_VALUES B"
						+ " ON A.ATTR_ID = B.ATTR_ID AND B.REP_ID = ? WHERE A.ATTR_NAME = ?",
				String.class, homePlatformId, attrName);
	}
}
