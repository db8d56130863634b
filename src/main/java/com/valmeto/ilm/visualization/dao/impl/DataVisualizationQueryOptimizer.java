/*
 * Decides for each report query whether it may run and what SQL text is sent. optimizeQuery joins
 * the user's role ids, asks isAllTableAccessible to parse the query and check every table against
 * the tables authorized for those ids, and cancels with NO_PRIVILEGES when a table fails or any
 * step throws. When the enableDDMSecurity system property, read once at class load, equals "Y"
 * ignoring case, a trailing "--" comment carrying the encrypted full name and role names is added;
 * otherwise the query passes unchanged. Each call returns a new DataVisualizationOptimizer holding
 * either the cancel flag or the SQL and column infos.
 */
package com.valmeto.ilm.visualization.dao.impl;

import com.valmeto.ilm.jreport.security.ILMConnection;
import com.valmeto.ilm.jreport.security.StringEncryptor;
import com.valmeto.ilm.visualization.bean.ILMUserRoleBean;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserManager;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.util.TablesNamesFinder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import toolkit.db.queryoptimization.Optimizer;
import toolkit.db.queryoptimization.QueryInfo;
import toolkit.db.queryoptimization.QueryOptimizer;

/**
 * This class cancels the query when the user has no access to one of its
 * tables and, when DDM security is enabled, appends the encrypted user name
 * and role string as a SQL comment to the query to be fired on the
 * corresponding data source.
 * 
 */
public class DataVisualizationQueryOptimizer implements QueryOptimizer {

	private static final String realmName = "defaultRealm";
	private static final String COMMA = ",";
	private static final String COMMENT = "--";
	private static final String NO_PRIVILEGES = "You do not have the necessary privileges to view this report. Contact your Data Archive administrator.";

	private static final Log logger = LogFactory
			.getLog(DataVisualizationQueryOptimizer.class);

	/**
	 * Stays "N", which leaves the DDM comment off, unless the property is set; the static block
	 * stores the trimmed value.
	 */
	private static String enableDDMSecurity = "N";

	static {
		if (System.getProperty("informia.enableDDMSecurity") != null) {
			enableDDMSecurity = System.getProperty("informia.enableDDMSecurity")
					.trim();
		}
	}

	public Optimizer optimizeQuery(QueryInfo queryInfo) {

		StringBuilder queryString = new StringBuilder();
		StringBuilder userRoleIds = new StringBuilder();
		// Stays false until the first id is written, so no leading comma appears: roles 3 and 7
		// give "3,7".
		boolean addComma = false;
		boolean isAllTableAccessible = false;
		DataVisualizationOptimizer dataVisualizationOptimizer = new DataVisualizationOptimizer();
		try {
			List<ILMUserRoleBean> userRoleBeans = ILMConnection
					.getUserRoles(queryInfo.getUserName());
			for (ILMUserRoleBean userRoleBean : userRoleBeans) {
				if (addComma) {
					userRoleIds.append(COMMA);
				}
				userRoleIds.append(userRoleBean.getRoleId());
				addComma = true;
			}

			isAllTableAccessible = isAllTableAccessible(
					queryInfo.getQueryString(), userRoleIds.toString());
			if (!isAllTableAccessible) {
				dataVisualizationOptimizer.setCancelMessage(NO_PRIVILEGES);
				dataVisualizationOptimizer.setShouldBeCanceled(true);
				return dataVisualizationOptimizer;
			}

			if ((enableDDMSecurity != null)
					&& "Y".equalsIgnoreCase(enableDDMSecurity.trim())) {

				logger.debug("Query String : " + queryInfo.getQueryString());

				StringBuilder userRoles = new StringBuilder();

				queryString.append(queryInfo.getQueryString());

				// The marker follows the query text with no space or newline, e.g. "SELECT * FROM
				// T" becomes "SELECT * FROM T--" plus the encrypted text of "Full
				// Name,ADMIN,VIEWER".
				queryString.append(COMMENT);
				// pass full name as first parameter, followed by all user Roles
				userRoles.append(ILMConnection.getUserFullName(
						queryInfo.getUserName()));

				for (ILMUserRoleBean userRoleBean : userRoleBeans) {

					userRoles.append(COMMA);
					userRoles.append(userRoleBean.getRoleName());
				}

				// encrypt the Role String and append that encrypted UserId

				String encryptedUserInfo = StringEncryptor.encrypt(userRoles
						.toString());

				// A "--" comment ends at a line break, so any newline in the encrypted text is
				// turned into "@"; otherwise the rest would be read as SQL.
				queryString.append(encryptedUserInfo.replaceAll("\n", "@"));

				logger.debug("User Roles :" + userRoles.toString());
			} else {
				queryString.append(queryInfo.getQueryString());
			}

		} catch (Exception e) {

			// Any failure while reading roles, checking tables or encrypting cancels the query
			// rather than running it unchecked.
			e.printStackTrace();
			// the user's roles or the DDM comment could not be had: the query is not run
			dataVisualizationOptimizer.setCancelMessage(NO_PRIVILEGES);
			dataVisualizationOptimizer.setShouldBeCanceled(true);
			return dataVisualizationOptimizer;
		}

		logger.debug("Optimized Query String : " + queryString);
		
		dataVisualizationOptimizer.setQueryString(queryString.toString());
		dataVisualizationOptimizer.setColumnInfos(queryInfo.getColumnInfos());
		return dataVisualizationOptimizer;
	}

	private boolean isAllTableAccessible(String query, String userRolesIds)
			throws Exception {

		List<String> accessibleTableNamesList = ILMConnection
				.getAuthorizedTables(userRolesIds);

		TablesNamesFinder tb = new TablesNamesFinder();
		CCJSqlParserManager parserManager = new CCJSqlParserManager();
		List<String> unAuthorizedTables = new ArrayList<String>();

		try {
			// turn the string into a jsqlparser select object
			Select select = (Select) parserManager.parse(new StringReader(query));
			List<String> tableList = tb.getTableList(select);

			Iterator<String> tableListIt = tableList.iterator();
			String table = null;
			while (tableListIt.hasNext()) {
				table = tableListIt.next();
				// Quotes are removed and only the last dotted part kept: "\"SCH\".\"ORDERS\""
				// becomes SCH.ORDERS, then ORDERS, which is upper-cased for the lookup, so the
				// authorized list must hold upper-case names.
				table = table.replaceAll("\"", "");
				String[] s = table.split("\\.");
				String tableName = s[s.length - 1];
				if (!accessibleTableNamesList.contains(tableName.trim()
						.toUpperCase())) {
					unAuthorizedTables.add(tableName);
				}
			}
		} catch (JSQLParserException e) {
			e.printStackTrace();
			logger.info("Unable to determine the tables used by the query.");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("Unable to determine the tables used by the query.");
			return false;
		}
		// True only when every table was found; a query naming no tables also passes.
		boolean authorizedTables = unAuthorizedTables.isEmpty();

		if (!authorizedTables) {
			logger.info("User does not have access to following tables:");
			for (String unAuthorizedTable : unAuthorizedTables) {
				logger.info(unAuthorizedTable);
			}
		}

		return authorizedTables;
	}

}
