/*
 * Runs one SQL query on a named data source and turns the result rows into Solr documents of a
 * given class through ResultSetProcessor. Any exception is logged and yields null instead of
 * propagating. The statement and connection are closed in finally, which under JDBC also closes
 * the result set.
 */
package net.jalnero.jmp.cmp.search.datahandler;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;

import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.system.utils.SQLUtils;

import org.jboss.logging.Logger;

public class DataFetcher {

	private static final Logger logger = Logger.getLogger(DataFetcher.class);

	private String mysqlDs;

	public DataFetcher(String mysqlDs) {
		this.mysqlDs = mysqlDs;
	}

	public Collection<AbstractSolrDocument> generateSolrDocuments(Class<? extends AbstractSolrDocument> solrDoc, String sql) {
		ResultSetProcessor processor = new ResultSetProcessor(solrDoc);
		return generateSolrDocuments(processor, sql);
	}

	private Collection<AbstractSolrDocument> generateSolrDocuments(ResultSetProcessor processor, String sql) {
		Connection conn = null;
		Statement stat = null;
		Collection<AbstractSolrDocument> c = null;
		try {
			conn = getConnection();
			stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(sql);
			c = processor.handleResultSet(rs);
		} catch (Exception e) {
			String errMsg = "Failed to generate SolrDocuments from native query";
			logger.error(errMsg, e);
		} finally {
			if (stat != null) {
				try {
					stat.close();
				} catch (SQLException e) {
					logger.error("Failed to close Statement", e);
				}
			}
			if (conn != null) {
				SQLUtils.closeDbConnection(conn);
			}
		}
		return c;
	}

	private Connection getConnection() throws Exception  {
		return SQLUtils.openDbConnection(mysqlDs);
	}
}
