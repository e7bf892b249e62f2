/*
 * One migration step read from XML, dispatched by its type. An SQL miglet streams a script found
 * under the EAR URL and runs it statement by statement on the given data source. An EJB miglet
 * looks up a bean by name and hands it the argument list, and a POJO miglet only throws. Errors on
 * the SQL path are logged, not thrown.
 */
package net.jalnero.jmp.cmp.system.migration;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

import net.jalnero.jmp.cmp.appUpgrade.MigrationInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.SQLUtils;

import org.apache.log4j.Logger;

public class Miglet
{
	public enum Type {
		SQL("sql"),
		EJB("ejb"),
		POJO("pojo");
		
		private String type;
		
		private Type( String type ) {
			this.type = type;
		}
		
		public String toString() {
			return type;
		}
	}
	
	private static final Logger logger = Logger.getLogger(Miglet.class);
	
	/**
	 * Ends one SQL statement in a script unless the character just before it is the escape
	 * character.
	 */
	private static final char SQL_CMD_DELIMITER = '#';
	private static final char SQL_ESCAPE_CHAR = '\\';
	
	private Type   type;
	private String sqlScriptPath;
	private String ejbName;
	private String javaClassName;
	private Collection<MigletArgument> args;
	
	/**
	 * type must be set beforehand; a null type throws NullPointerException, and POJO fails with a
	 * RuntimeException.
	 */
	public void execute(URL earUrl, String dsName) {
		if ( type.equals(Type.SQL) ) {
			executeSQLScript(earUrl, dsName);
		}
		else if ( type.equals(Type.EJB) ) {
			executeEJBMigrator();
		}
		else if ( type.equals(Type.POJO) ) {
			throw new RuntimeException("Not supported yet");
		}
	}
	
	private void executeSQLScript(URL earUrl, String dsName) {
		if ( sqlScriptPath != null ) {
			Connection conn = null;
			
			try {
				String path = sqlScriptPath;
				InputStream is = null;
				try {
					is = (new URL( earUrl.toString() + "/" + path)).openStream();
				} catch ( FileNotFoundException ex )
				{
					// Reported below as a missing file
				}
				// A missing script arrives here as a null stream; the RuntimeException is caught
				// below and only logged, so the caller carries on.
				if ( is == null ) {
					throw new RuntimeException("Could not open file: " + path);
				}
				conn = SQLUtils.openDbConnection(dsName);
				
				boolean isEscaped = false;
				int     c;
				StringBuffer sql;
				
				do {
					sql = new StringBuffer();
					// Read the first character of the next statement
					c = is.read();
						
					// Example: the script a\#b#c runs a\#b and then c. The backslash stays in the
					// text and only shields the next character, and a trailing # makes one more
					// pass that sends an empty string.
					while ( c != -1 && (isEscaped || SQL_CMD_DELIMITER != c) ) {
						sql.append((char)c);
						// The flag lasts for exactly one character, so two backslashes escape each
						// other and a following # still ends the statement.
						isEscaped = isEscaped ? false : SQL_ESCAPE_CHAR == c;
						
						c = is.read();
					}
					
					SQLUtils.executeSql(conn, sql.toString());
				} while (c != -1);
				
			} catch ( Exception ex ) {
				logger.error("Failed to execute SQL script: "+sqlScriptPath,ex);
			} finally {
				if ( conn != null ) {
					SQLUtils.closeDbConnection(conn);
				}
			}
		}
	}
	
	public void executeEJBMigrator() {
		// A missing bean is only logged, so migrateDataAccordingToSpec goes on with the next
		// miglet.
		MigrationInterface migrator = (MigrationInterface) JxServiceLocator.lookup(ejbName);
		if ( migrator == null ) {
			logger.error(new StringBuilder().append("CANNOT MIGRATE! NO SUCH BEAN ").append(ejbName).toString());
		}
		else {
			migrator.migrate(args);
		}
	}
	
	@XmlAttribute
	public Type getType() {
		return type;
	}
	public void setType(Type type) {
		this.type = type;
	}
	
	@XmlAttribute(name="sql-script-path")
	public String getSqlScriptPath() {
		return sqlScriptPath;
	}
	public void setSqlScriptPath(String sqlScriptPath) {
		this.sqlScriptPath = sqlScriptPath;
	}
	
	@XmlAttribute(name="ejb-name")
	public String getEjbName() {
		return ejbName;
	}
	public void setEjbName(String ejbName) {
		this.ejbName = ejbName;
	}
	
	@XmlAttribute(name="pojo-class")
	public String getJavaClassName() {
		return javaClassName;
	}
	public void setJavaClassName(String javaClassName) {
		this.javaClassName = javaClassName;
	}
	
	@XmlElementWrapper(name="all-args")
	@XmlElement(name="arg")
	public Collection<MigletArgument> getArgs() {
		return args;
	}
	public void setArgs(Collection<MigletArgument> args) {
		this.args = args;
	}
}
