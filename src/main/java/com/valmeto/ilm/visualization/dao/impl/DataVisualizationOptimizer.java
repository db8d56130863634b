package com.valmeto.ilm.visualization.dao.impl;

import java.util.List;

import toolkit.db.queryoptimization.Optimizer;

/**
 * This class contains details about the any changes (optimization) to be made
 * to the query string (pased in the below setter method)
 * 
 */
public class DataVisualizationOptimizer implements Optimizer {

	int i = 0;
	/**
	 * getOptimizedSqlString returns null until setQueryString is called. cancelMessage starts
	 * empty rather than null.
	 */
	String queryString = null;
	List columnInfos = null;
	boolean shouldBeCanceled = false;
	String cancelMessage = "";

	public void setShouldBeCanceled(boolean shouldBeCanceled) {
		this.shouldBeCanceled = shouldBeCanceled;
	}

	public void setCancelMessage(String cancelMessage) {
		this.cancelMessage = cancelMessage;
	}

	public void setColumnInfos(List columnInfos) {
		this.columnInfos = columnInfos;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public String getCancelMessage() {
		return cancelMessage;
	}

	public List getColumnInfos() {
		return columnInfos;
	}

	public String getOptimizedSqlString() {
		return queryString;
	}

	public boolean shouldBeCanceled() {
		return shouldBeCanceled;
	}

}
