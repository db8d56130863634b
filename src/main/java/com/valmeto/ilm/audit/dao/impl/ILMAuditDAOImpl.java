/*
 * Writes one audit event as a header row plus one detail row that points back to it, over whatever
 * DataSource was last set. The dbType string picks the SQL dialect for the two inserts. The
 * header's generated HEADER_ID is read back through a KeyHolder before the detail insert, so the
 * two inserts must run in that order. A second query reads the system-wide audit level that
 * callers use to decide whether to audit at all.
 */
package com.valmeto.ilm.audit.dao.impl;

import com.valmeto.ilm.audit.dao.ILMAuditDAO;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

import javax.sql.DataSource;

import org.springframework.jdbc.core.ArgumentPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

public class ILMAuditDAOImpl implements ILMAuditDAO {

	private DataSource dataSource;
	
	
	public ILMAuditDAOImpl(DataSource ds) {
		dataSource = ds;
	}

	public void setDataSource(DataSource ds) {
		dataSource = ds;
	}

	/*
	 * Inserts an entry into the audit header and detail tables.
	 */
	public void insertAuditRecord(String username, String usr,
			String dbType, Timestamp msgDate, String eventType, String object,
			String action, String component) {
		// A new JdbcTemplate is built on each call, so a data source swapped in through
		// setDataSource takes effect on the next insert.
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		String repo = "ILM Reports";
		String seqQuery1 = "";
		String seqQuery2 = "";
	
		if (dbType.equalsIgnoreCase("Oracle")) {
			seqQuery1 = "INSERT INTO AM_AUDIT_HEADER(HEADER_ID,USERNAME,MESSAGE_DATE,REPOSITORY,OBJECT,COMPONENT,SOURCE_REPOSITORY,ACTION) VALUES(AM_AUDIT_HEADER_S.nextval,?,?,?,?,?,?,?)";
			seqQuery2 = "INSERT INTO AM_AUDIT_DETAIL(DETAIL_ID,HEADER_ID,MESSAGE) VALUES(AM_AUDIT_DETAIL_S.nextval,?,?)";
		} else if (dbType.equalsIgnoreCase("SQLServer")) {
			// HEADER_ID and DETAIL_ID are left out of the column lists here, so the database has
			// to supply them itself.
			seqQuery1 = "INSERT INTO AM_AUDIT_HEADER(USERNAME,MESSAGE_DATE,REPOSITORY,OBJECT,COMPONENT,SOURCE_REPOSITORY,ACTION) VALUES(?,?,?,?,?,?,?)";
			seqQuery2 = "INSERT INTO AM_AUDIT_DETAIL(HEADER_ID,MESSAGE) VALUES(?,?)";
		} else if (dbType.equalsIgnoreCase("DB2_Adapter")) {
			seqQuery1 = "INSERT INTO AM_AUDIT_HEADER(HEADER_ID,USERNAME,MESSAGE_DATE,REPOSITORY,OBJECT,COMPONENT,SOURCE_REPOSITORY,ACTION) VALUES(NEXTVAL FOR AM_AUDIT_HEADER_S,?,?,?,?,?,?,?)";
			seqQuery2 = "INSERT INTO AM_AUDIT_DETAIL(DETAIL_ID,HEADER_ID,MESSAGE) VALUES(NEXTVAL FOR AM_AUDIT_DETAIL_S,?,?)";
		}
		// Clears sub-second precision on the caller's Timestamp in place, so the header and the
		// detail message hold the same whole second.
		msgDate.setNanos(0);
		final String headerInsert = seqQuery1;
		// Values follow the placeholder order of the header insert; repo fills both REPOSITORY and
		// SOURCE_REPOSITORY.
		final Object[] headerArgs = new Object[] {usr, msgDate, repo, object, component, repo, action};
		KeyHolder headerKey = new GeneratedKeyHolder();
		// The detail row takes the HEADER_ID that the database generated for this insert.
		jdbcTemplate.update(con -> {
			// Naming HEADER_ID as the generated-key column makes the driver return that value into
			// headerKey, whichever dialect created it.
			PreparedStatement ps = con.prepareStatement(headerInsert, new String[] {"HEADER_ID"});
			new ArgumentPreparedStatementSetter(headerArgs).setValues(ps);
			return ps;
		}, headerKey);
		// The returned key is a Number and is narrowed to int here.
		Integer headerID = headerKey.getKey().intValue();
		// With nanos cleared, Timestamp.toString ends in ".0", so a message reads like "Username :
		// u1 ; Event Type : login ;  Date and Time : <date> <time>.0".
		String message = "Username : " + usr + " ; Event Type : " + eventType
				+ " ;  Date and Time : " + msgDate;
		jdbcTemplate.update(seqQuery2, new Object[] {headerID, message});

	}


	public DataSource getDataSource() {
		return dataSource;
	}

	

	public int getSysAuditLevel() {
		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		// COALESCE falls back to DEFAULT_VALUE when no ATTR_VALUE is set, and REP_ID = 0 selects
		// the system-level row; queryForInt expects exactly one row with one numeric column.
		String seqQuery1="SELECT COALESCE(ATTR_VALUE,DEFAULT_VALUE)"
						+"FROM AM_DATA_REP_ATTR A, AM_DATA_REP_ATTR_VALUES B WHERE A.ATTR_ID = B.ATTR_ID AND B.REP_ID = 0 AND A.ATTR_NAME='AUDIT_LEVEL'";
		int sysAuditLevel = jdbcTemplate.queryForInt(seqQuery1);
		return sysAuditLevel;
	}

	
}
