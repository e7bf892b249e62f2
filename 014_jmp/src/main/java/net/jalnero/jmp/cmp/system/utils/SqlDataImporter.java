/*
 * Loads a SQL script from the context class loader, drops comment lines, splits the rest on
 * semicolons and executes each piece on one connection to the datasource.
 */
package net.jalnero.jmp.cmp.system.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Runs the statements of a classpath SQL script (separated by ';', lines starting with "--" are
 * comments) against the named datasource.
 */
public class SqlDataImporter {
	private static final Logger logger = Logger.getLogger(SqlDataImporter.class);

	private final String dataSource;
	private final String sqlResource;

	public SqlDataImporter(String dataSource, String sqlResource) {
		this.dataSource = dataSource;
		this.sqlResource = sqlResource;
	}

	public void importDataToDB() throws Exception {
		InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(sqlResource);
		if (in == null)
			throw new Exception("SQL resource not found: " + sqlResource);
		StringBuilder script = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Only whole lines whose trimmed text starts with "--" are dropped. A trailing
				// "--" after code stays in the statement.
				if (!line.trim().startsWith("--"))
					script.append(line).append('\n');
			}
		} finally {
			reader.close();
		}
		// The script is fully read and its stream closed before the connection opens. Statements
		// run in file order, and the connection is closed even if one throws.
		Connection conn = SQLUtils.openDbConnection(dataSource);
		try {
			for (String sql : script.toString().split(";"))
				SQLUtils.executeSql(conn, sql);
			logger.info("Imported " + sqlResource + " into " + dataSource);
		} finally {
			SQLUtils.closeDbConnection(conn);
		}
	}
}
