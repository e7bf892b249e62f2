/*
 * Sets each user document's assigned domain ids and short domain names. It runs one query per user
 * on a single pooled connection, which is closed in finally. The domain names come from
 * DomainCache, cut to the part after the last slash. The first id returned also becomes the
 * document's domainid.
 */
package net.jalnero.jmp.cmp.search.datahandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.document.UserSolrDocument;
import net.jalnero.jmp.cmp.search.indexer.global.SearchUnit;
import net.jalnero.jmp.cmp.system.utils.SQLUtils;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;

import org.apache.log4j.Logger;

public class UserAssignedDomainPlugin implements  DataHandlePlugin{
	private static final Logger logger = Logger.getLogger(UserAssignedDomainPlugin.class);

	@Override
	public Collection<AbstractSolrDocument> handleSolrDocuments(Collection<AbstractSolrDocument> solrDocs, SearchUnit su) {
		// Looks up the domain ids linked to one user id.
		final String getAllAssignedDomainIdsSql = "select domains_id from USER_DomainEntity where users_id = ?";

		Connection conn = null;
		try {
			conn = SQLUtils.openDbConnection("MySqlDS");
			if (conn != null) {
				for (AbstractSolrDocument doc : solrDocs) {
					List<Integer> assignedDomainIds = new ArrayList<Integer>();
					List<String> assignedDomainNames = new ArrayList<String>();
					// A new statement is prepared per document, so n users cost n queries; each
					// statement and result set is closed before the next document.
					PreparedStatement stmt = conn.prepareStatement(getAllAssignedDomainIdsSql);
					stmt.setString(1, doc.getRecId());
					ResultSet resultSet = stmt.executeQuery();
					while (resultSet.next()) {
						int domainId = resultSet.getInt("domains_id");
						assignedDomainIds.add(domainId);
						// Ids and names are added in step, so index i in both lists refers to the
						// same domain.
						assignedDomainNames.add(getDomainName(domainId));
					}
					resultSet.close();
					stmt.close();
					// The first row returned decides domainid; a user with no rows keeps the
					// existing domainid but still gets empty lists.
					if (!assignedDomainIds.isEmpty()) {
						((UserSolrDocument) doc).setDomainid(String.valueOf(assignedDomainIds.get(0)));
					}
					((UserSolrDocument)doc).setAssignedDomains(assignedDomainIds);
					((UserSolrDocument)doc).setAssignedDomainName(assignedDomainNames);
				}
			}
		} catch (Exception e) {
			// Documents after the failing one are left unprocessed; the collection is still
			// returned.
			e.printStackTrace();
			return solrDocs;
		} finally {
			if (conn != null) {
				SQLUtils.closeDbConnection(conn);
			}
		}
		return solrDocs;
	}
	
	private String getDomainName(int id) {
		String name = DomainCache.getName(id);
		// A name like "Global/Sales/East" gives "East", while a name without a slash, or one whose
		// only slash is at position 0, is returned unchanged.
		return name.indexOf("/") > 0 ? name.substring(name.lastIndexOf("/") + 1, name.length()) : name;
	}
}
