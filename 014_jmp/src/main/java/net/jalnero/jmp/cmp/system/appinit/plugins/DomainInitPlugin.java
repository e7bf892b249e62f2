/*
 * On deployment on the master node, seeds and maintains domain data. For cmp.ear it creates a
 * locked SYSTEM domain and a locked Global child when no domain tree exists yet, then reinstalls
 * the GET_DOMAIN_FQDN stored procedure. For every application it loads that app's domain delete
 * spec XML into the DomainManager. The plugin chain continues in all cases.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.cmp.system.utils.SQLUtils;
import net.jalnero.jmp.cmp.systemService.domain.DomainConstants;
import net.jalnero.jmp.cmp.systemService.domain.DomainMO;
import net.jalnero.jmp.cmp.systemService.domain.DomainManager;
import net.jalnero.jmp.utils.InputStreamUtil;

public class DomainInitPlugin extends AppInitPluginAdapter {

	@Override
	public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception {
		if(ctx.isMasterNode()){
			DomainManager domainManager = (DomainManager)JxServiceLocator.lookup("cmp.systemService.DomainManagerBean");
			if(ctx.getAppName() != null && ctx.getAppName().equals("cmp.ear")){
				// A null result from getDomain(null) is taken to mean no domain tree has been
				// created yet.
				DomainMO domainTree = domainManager.getDomain(null);
				if(domainTree == null) { //if there is no domain tree
					DomainMO system = createDomain("SYSTEM", DomainConstants.DomainType.SYSTEM, null, true);
					// system is reassigned to the domain that createDomain returns, and that
					// returned object becomes Global's parent.
					system = domainManager.createDomain(system, null);	
					domainManager.createDomain(createDomain("Global", DomainConstants.DomainType.GLOBAL, system, true), null);
				}
				// Runs on every cmp.ear deployment, not only when the tree was just seeded.
				loadProcedure();
			}
			// load domain delete spec
			String fileName = "/domain/"+ctx.getAppShortName()+"-domain-delete-spec.xml";
			// For short name "cmp" the spec path is /domain/cmp-domain-delete-spec.xml. A missing
			// spec only logs a warning.
			try {
				InputStream is = ctx.getResourceAsStream(fileName);
				if (is == null) {
					logger.warn("No delete spec for " + ctx.getAppShortName());
				} else {
					String specXml = new InputStreamUtil(is).toString();
					domainManager.loadDomainDeleteSpec(ctx.getAppShortName(), specXml);
				}
			} catch (Exception ex) {
				// Read or load failures are logged and do not stop the plugin chain.
				logger.error("Failed to parse: "+fileName, ex);
			} 			
		}
		super.onDeployed(ctx, chain);
	}

	private static DomainMO createDomain(String name, DomainConstants.DomainType type, DomainMO parent, Boolean lock) {
		DomainMO domain = new DomainMO();
		domain.setName(name);
		domain.setDomainType(type);
		domain.setChildLock(lock);
		domain.setParent(parent);		
		return domain;
	}	
	
	/**
	 * Drops and then recreates the procedure so that a redeploy replaces any existing definition.
	 * The procedure follows parentDomain_id recursively up to the root, allowing a recursion depth
	 * of 10, and joins names with "/". For example, Global under SYSTEM yields "SYSTEM/Global".
	 * SQL errors are printed and not rethrown.
	 */
	private void loadProcedure() {
	String queryDrop = "DROP PROCEDURE IF EXISTS GET_DOMAIN_FQDN;";
	String createProcedure = " CREATE PROCEDURE GET_DOMAIN_FQDN(IN domainId INT, OUT yname VARCHAR(1024))  BEGIN  DECLARE parentId INT; DECLARE dname VARCHAR(1024); DECLARE domainName VARCHAR(2056) ;  SET max_sp_recursion_depth=10; SELECT name,parentDomain_id INTO domainName,parentId from DomainEntity where id = domainId;  IF (parentId IS NULL) THEN SET yname=domainName;  ELSE  CALL GET_DOMAIN_FQDN(parentId,yname);  SET yname := CONCAT(yname,\"/\",domainName);  END IF; END#";

		Connection con = null;
		Statement stmt = null;
		Statement stmtDrop = null;
		try {
			try {
				// Opens the connection through SQLUtils using the name MySqlDS. If this fails, con
				// stays null and the create step below is skipped.
				con = SQLUtils.openDbConnection("MySqlDS");
				stmtDrop = con.createStatement();
				stmtDrop.execute(queryDrop);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (stmtDrop != null) {
					try {
						stmtDrop.close();
					} catch (SQLException ignore) {
					}
				}
			}

			// no connection could be opened
			if (con == null) {
				return;
			}

			try {
				stmt = con.createStatement();
				stmt.executeUpdate(createProcedure);
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (stmt != null) {
					try {
						stmt.close();
					} catch (SQLException ignore) {
					}
				}
			}
		} finally {
			// The outer finally closes the connection even when the drop or create step fails.
			if (con != null)
				SQLUtils.closeDbConnection(con);
		}
	}
}
