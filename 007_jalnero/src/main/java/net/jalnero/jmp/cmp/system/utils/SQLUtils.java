/*
 * Static JDBC helpers that get a connection from a JBoss JNDI datasource by name, run SQL text
 * through plain Statements, read the database server clock and build IN-clause text from value
 * lists. Callers own what they receive: connections go back through closeDbConnection, and the
 * Statement behind a returned ResultSet stays open until the caller closes it through
 * rs.getStatement().
 */
package net.jalnero.jmp.cmp.system.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class SQLUtils {
	private static final Logger logger = Logger.getLogger(SQLUtils.class);

	// ======================================================================
	// C R U D O P E R A T I O N S
	// ======================================================================
	public static java.sql.Connection openDbConnection(String dsName) throws Exception {

		java.sql.Connection retval = null;

		try {
			Properties p = new Properties();
			p.put(Context.INITIAL_CONTEXT_FACTORY, "org.jboss.as.naming.InitialContextFactory");
			InitialContext ctx = new InitialContext(p);
			// The datasource name is appended to the java:jboss/datasources/ prefix; a naming
			// failure is not caught here and propagates as thrown, while a SQLException is wrapped
			// with the name.
			DataSource ds = (DataSource) ctx.lookup("java:jboss/datasources/" + dsName);
			retval = ds.getConnection();
		} catch (java.sql.SQLException ex) {
			throw new Exception("Failed to open jdbc connection: " + dsName, ex);
		}

		return retval;
	}

	/**
	 * Expects a non-null connection; a SQLException from close is logged and not rethrown.
	 */
	public static void closeDbConnection(Connection conn) {

		try {
			conn.close();
		} catch (SQLException ex) {
			logger.error("Failed to close JDBC connection", ex);
		}
	}

	/**
	 * Runs the statements in array order and closes the Statement of each earlier result before
	 * the next runs, so only the last ResultSet stays open. Returns null for a null or empty
	 * array, or when the last SQL produces no result set.
	 */
	public static ResultSet executeSqls(java.sql.Connection conn, String[] sqls) throws SQLException {
		ResultSet rs = null;

		if (sqls != null) {
			for (String sql : sqls) {
				if (rs != null)
					rs.getStatement().close();
				rs = executeSql(conn, sql);
			}
		}
		return rs;

	}

	public static ResultSet executeSql(java.sql.Connection conn, String sql) throws SQLException {
		// A fetch size of 0 tells the JDBC driver to ignore the hint and use its own default.
		return executeSql(conn, sql, 0);
	}

	public static ResultSet executeSql(java.sql.Connection conn, String sql, int fetchSize) throws SQLException {

		// Null or blank SQL returns null without touching the connection.
		if (sql == null) {
			logger.debug("Null sql");
			return null;
		}

		sql = sql.trim();
		if (sql.length() == 0) {
			logger.debug("Empty sql");
			return null;
		}

		ResultSet rs = null;
		java.sql.Statement statement = null;
		try {
			statement = conn.createStatement();
			statement.setFetchSize(fetchSize);

			// NOTE - using execute() instead of executeQuery(), as
			// "create table"...
			// does not return a ResultSet.
			statement.execute(sql);
			// The statement is left open when a ResultSet is returned; the caller closes it
			// through rs.getStatement().
			rs = statement.getResultSet();

		} catch (Exception ex) {
			// An error whose message contains "Duplicate key name" is logged at debug level and
			// null is returned; every other failure becomes a SQLException carrying the SQL text.
			if (ex.getMessage() != null && ex.getMessage().indexOf("Duplicate key name") >= 0)
			{
				// ignore duplicate key name errors
				logger.debug("SQL: " + sql, ex);
			}
			else
				throw new SQLException("Failed on SQL:\n" + sql, ex);
		} finally {
			// The Statement is closed only when no ResultSet was produced (update counts, DDL or a
			// swallowed error); otherwise it must stay open to back the returned rows.
			if (statement != null && rs == null) {
				try {
					statement.close();
				} catch (SQLException ex) {
					logger.error("Database error: " + ex.getMessage());
				}
			}
		}

		return rs;
	}

	/**
	 * Returns 0 when the connection, the query or the read fails (errors are logged), or when the
	 * hibernate_sequences table has no row, because the query reads one row from it.
	 */
	public static long getDbServerTimeInSeconds(String dsName) {

		long retval = 0;
		java.sql.Connection conn = null;
		try {
			conn = openDbConnection(dsName);

			PreparedStatement query = conn.prepareStatement("select sysdate() from hibernate_sequences LIMIT 1");

			ResultSet rs = query.executeQuery();
			if (rs != null && rs.next()) {
				Timestamp sysdate = rs.getTimestamp(1);
				if (sysdate != null)
					retval = sysdate.getTime();
			}

		} catch (Exception ex) {
			logger.error("SQL Error encountered!", ex);
		} finally {
			// we need to close the DB connection
			if (conn != null) {
				try {
					closeDbConnection(conn);
				} catch (Exception ex) {
					logger.error("Unable to close DB connection: " + dsName);
				}
			}

		}

		// Return in seconds
		return (retval / 1000);
	}

	/**
	 * Values are appended unquoted, so they must already be valid SQL literals such as numbers.
	 */
	public static String buildSqlForInClause(String fieldName, List<String> valueList) {
        return buildSqlForInClause(fieldName, valueList, true);
	}
    /**
     * Null and blank values are skipped, and the remaining values are copied untrimmed. Every 100
     * values close one IN list and open another joined by OR. For example, 250 values give " (f IN
     * ( v1,...,v100 ) OR f IN ( v101,...,v200 ) OR f IN ( v201,...,v250 )) ". A list with no
     * usable values gives an empty IN ( ) group. valueList must not be null.
     */
    private static String buildSqlForInClause(String fieldName, List<String> valueList, boolean isInt) {
        final int SQL_IN_LIST_LIMIT = 100;
        final String DELIMITER_EMPTY = "";
        final String DELIMITER_SINGLE_QUOTE = "'";
        String delimiter;
        if(isInt) {
            delimiter = DELIMITER_EMPTY;
        } else {
            delimiter = DELIMITER_SINGLE_QUOTE;
        }
        StringBuffer sbSQL = new StringBuffer();
        sbSQL.append(" (" + fieldName +" IN ( ");
        // count only the values that are actually appended
        int len = 0;
        for (String value : valueList) {
            if(value != null && value.trim().length() > 0){
                len++;
            }
        }
        int i = 1;
        for (String value : valueList) {
            if(value != null && value.trim().length() > 0){
                sbSQL.append(delimiter).append(value).append(delimiter);
                // No comma is added after the last value or after a value that ends a 100-item
                // group; in that case the OR clause below supplies the separation.
                if(i != len && !((i % SQL_IN_LIST_LIMIT) == 0)) {
                    sbSQL.append(",");
                }
                if (((i % SQL_IN_LIST_LIMIT) == 0) && i != len) {
                    sbSQL.append(" ) OR ").append(fieldName).append(" IN ( ");
                }
                i++;
            }
        }
        sbSQL.append(" )) ");
        return sbSQL.toString();
    }
}
