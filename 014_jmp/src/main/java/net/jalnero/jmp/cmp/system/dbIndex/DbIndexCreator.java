/*
 * Reads an application's index XML and applies it to databases. jaxbParse loads the resource into
 * an AppIndex, and createDbIndex walks its data sources and tables. getIndexCreationSql turns each
 * TableIndex into SQL strings, which SQLUtils executes over one connection per data source. A
 * missing resource means nothing is done, and failures are logged rather than thrown.
 */
package net.jalnero.jmp.cmp.system.dbIndex;

import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.utils.SQLUtils;

import org.apache.log4j.Logger;

public class DbIndexCreator
{
	private static final Logger logger = Logger.getLogger(DbIndexCreator.class);
	
	private static DbIndexCreator instance = null;
	
	private DbIndexCreator() {
		
	}
	
	/**
	 * Lazily creates the single shared instance on the first call and returns that same object
	 * afterwards.
	 */
	public static DbIndexCreator instance() {
		if ( instance == null ) {
			instance = new DbIndexCreator();
		}
		return instance;
	}
	
	public void createDbIndex(AppInitContext ctx) {
		Connection conn;
		
		// Any exception, from parsing or from SQL, stops all remaining data sources and tables and
		// is only logged, so callers never see a failure.
		try {
			AppIndex app = jaxbParse(ctx);
			
			if ( app != null ) {
				Collection<DSIndex>  dsList = app.getDsIndex();
				
				if ( dsList != null ) {
					for ( DSIndex entry: dsList ) {
						conn = SQLUtils.openDbConnection(entry.getDsName());
						
						Collection<TableIndex>  tableIndices = entry.getTableIndices();
						if ( tableIndices != null ) {
							for ( TableIndex tableIndex : tableIndices ) {
								Collection<String> sqls = getIndexCreationSql(tableIndex);
								for ( String sql : sqls ) {
									SQLUtils.executeSql(conn, sql);
								}
							}
						}
						
						conn.close();
					}
				}
			}
			
		} catch ( Exception ex ) {
			logger.error("Error creating index ...",ex);
		}
	}
	
	/**
	 * Builds statements in execution order: for a transient table, a delete of all rows comes
	 * first, then one create index per IndexDef. For example, transient table users with column
	 * name, length 20 and order DESC gives delete from users, then create index idx_name on users
	 * (name(20) DESC).
	 */
	private Collection<String> getIndexCreationSql(TableIndex tableIndex) throws Exception {
		ArrayList<String> retval  = new ArrayList<String>();
		String tableName = tableIndex.getTableName();
		
		if ( tableIndex.getTransient() ) {
			retval.add("delete from "+ tableName);
		}
		
		Collection<IndexDef> indexDefs = tableIndex.getIndexDefs();
		
		if ( indexDefs != null ) {
			for ( IndexDef indexDef : indexDefs ) {
				StringBuffer buf = new StringBuffer();
				buf.append("create index idx_"+indexDef.getColumnName())
				   .append(" on ").append(tableName)
				   .append(" (").append(indexDef.getColumnName());
				
				if ( indexDef.getLength() > 0 ) {
					buf.append("(").append(indexDef.getLength()).append(")");
				}
				
				if ( indexDef.getOrder() != null ) {
					buf.append(" ").append(indexDef.getOrder());
				}
				
				buf.append(")");
				
				retval.add(buf.toString());
			}
		}
		
		return retval;
	}
	
	private AppIndex jaxbParse(AppInitContext ctx) throws Exception {
		// For app short name shop this resolves /dbIndex/shop-db-index.xml; a null stream means
		// there is no index file, so null is returned and createDbIndex does nothing.
		String       fileName = "/dbIndex/"+ctx.getAppShortName()+"-db-index.xml";
		
		AppIndex     retval = null;
		
		try {
			InputStream is = ctx.getResourceAsStream(fileName);
			if (is == null) {
				return null;
			}
			JAXBContext jaxbCtx = JAXBContext.newInstance(AppIndex.class);
			Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
			retval = (AppIndex) unmarshaller.unmarshal(is);
		} catch ( JAXBException ex ) {
			throw new Exception("Failed to parse: "+ fileName, ex);
		}
		
		return retval;
	}
}
