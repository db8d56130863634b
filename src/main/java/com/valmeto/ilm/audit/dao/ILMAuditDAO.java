/*
 * Declares the audit write contract: a settable DataSource and one call that records a single
 * audit event.
 */
package com.valmeto.ilm.audit.dao;

import java.sql.Timestamp;

import javax.sql.DataSource;

public interface ILMAuditDAO {

	public void setDataSource(DataSource ds);

	public void insertAuditRecord(String username, String usr,
			String dbType, Timestamp msgDate, String eventType, String object,
			String action, String component);
	
	
}
