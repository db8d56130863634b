package com.valmeto.ilm.visualization.dao.impl;

import com.valmeto.ilm.visualization.dao.VisualizationDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VisualizationDAOImpl implements VisualizationDAO{
	
	private static final Log logger = LogFactory
			.getLog(VisualizationDAOImpl.class);

	/** The home platform id. */
	private int homePlatformId;

	@Override
	public String getJreportKey(String pattName) {
		return null;
	}

	@Override
	public String getJreportUser(String pattName) {
		return null;
	}
}
