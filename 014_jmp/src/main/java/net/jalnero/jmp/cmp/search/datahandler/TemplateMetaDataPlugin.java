/*
 * Enriches template documents with metadata rows, and for config templates, also with a deployment
 * status. It uses one pooled connection, opened and then closed in finally. The code builds
 * matching IN-clause placeholder lists for body ids and record ids in one pass. If the first
 * document is a ConfigTemplateSolrDocument, it first counts device associations per template and
 * status. It then loads name/value metadata per body id and maps known names onto document fields.
 * Any exception is printed, and the collection is returned with whatever had already been set.
 */
package net.jalnero.jmp.cmp.search.datahandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.document.ConfigTemplateSolrDocument;
import net.jalnero.jmp.cmp.search.document.TemplateDefSolrDocument;
import net.jalnero.jmp.cmp.search.indexer.global.SearchUnit;
import net.jalnero.jmp.cmp.system.utils.SQLUtils;

import org.apache.log4j.Logger;

public class TemplateMetaDataPlugin implements DataHandlePlugin {
	private static Logger logger = Logger.getLogger(TemplateMetaDataPlugin.class);

	@Override
	public Collection<AbstractSolrDocument> handleSolrDocuments(Collection<AbstractSolrDocument> solrDocs, SearchUnit su) {
		// Prefix only; the placeholder list and closing parenthesis are added before the statement
		// is prepared.
		final String getMetaDataSql = "select name, value, xmlConfigVersion_id from XML_CONFIG_METADATA where xmlConfigVersion_id in (";

		Connection conn = null;
		try {
			conn = SQLUtils.openDbConnection("MySqlDS");
			// With no connection or no documents, nothing is queried and the collection is
			// returned as it was.
			if (conn != null && !solrDocs.isEmpty()) {
				// The class of the first document alone decides whether the deployment-status
				// query runs; that branch casts every document, so it needs the whole batch to be
				// ConfigTemplateSolrDocument.
				Class solrType = solrDocs.iterator().next().getClass();

				// placeholder lists for the IN clauses, with their bound values
				StringBuffer sb = new StringBuffer();
				StringBuffer sbrec = new StringBuffer();
				List<String> bodyIds = new ArrayList<String>();
				List<String> recIds = new ArrayList<String>();

				for (AbstractSolrDocument doc : solrDocs) {

					// A document of neither template type adds a null body id, which keeps bodyIds
					// aligned one-to-one with the placeholders.
					String recId = null;

					if (doc instanceof TemplateDefSolrDocument) {
						recId = ((TemplateDefSolrDocument) doc).getBodyid();
					}
					else if (doc instanceof ConfigTemplateSolrDocument){
						recId = ((ConfigTemplateSolrDocument) doc).getBodyid();
					}
					
					// One "?," per document, so three documents give "?,?,?,"; the trailing comma
					// is cut off by the substring calls when preparing.
					sb.append("?").append(",");
					sbrec.append("?").append(",");
					bodyIds.add(recId);
					recIds.add(doc.getRecId());
				}

				if (sb.length() > 0) {

					if(solrType.equals(ConfigTemplateSolrDocument.class)) {
						final String getDeployStats = "SELECT count(1) as count, templateID, deployStatus from TemplateDeviceAssociation where templateID in (";
						Map<String, Map<String, Integer>> statusMap = new HashMap<String, Map<String, Integer>>();
						// Record ids are bound in the same order as the placeholders; the grouping
						// yields one row per template and status with its count.
						PreparedStatement stmt = conn.prepareStatement(getDeployStats + sbrec.substring(0, sbrec.length() - 1) + ") group by templateID, deployStatus");
						for (int i = 0; i < recIds.size(); i++) {
							stmt.setString(i + 1, recIds.get(i));
						}
						ResultSet resultSet = stmt.executeQuery();

						while (resultSet.next()) {
							int count = resultSet.getInt("count");
							String deployStatus = resultSet.getString("deployStatus");
							String templateID = resultSet.getString("templateID");
							if (!statusMap.containsKey(templateID)) {
								statusMap.put(templateID, new HashMap<String, Integer>());
							}
							// statusMap holds templateID, then deployStatus, then the row count.
							statusMap.get(templateID).put(deployStatus, count);
						}


						for (AbstractSolrDocument doc : solrDocs) {
							ConfigTemplateSolrDocument ctsd = (ConfigTemplateSolrDocument)doc;
							// Default state; a template with no association rows keeps "Created".
							ctsd.setDeployStat("Created");
							if (!statusMap.containsKey(ctsd.getRecId())) {
								continue;
							}
							Map<String, Integer> itemStatusMap = statusMap.get(ctsd.getRecId());
							// The map order is unspecified, but any DEPLOYED entry wins: for
							// {PENDING:2, DEPLOYED:1}, PENDING may first set "Assigned", then
							// DEPLOYED sets "Deployed" and stops the loop. Grouped counts are at
							// least 1, so any other status gives "Assigned".
							for(String key : itemStatusMap.keySet()) {
								if ("DEPLOYED".equals(key)) {
									ctsd.setDeployStat("Deployed");
									break;
								}
								if (itemStatusMap.get(key) > 0) {
									ctsd.setDeployStat("Assigned");
								}
							}
						}
					}

					// Metadata rows are keyed by xmlConfigVersion_id, which is matched against the
					// body ids bound here.
					PreparedStatement stmt = conn.prepareStatement(getMetaDataSql + sb.substring(0, sb.length() - 1) + ")");
					for (int i = 0; i < bodyIds.size(); i++) {
						stmt.setString(i + 1, bodyIds.get(i));
					}
					ResultSet resultSet = stmt.executeQuery();

					// Maps body id, then metadata name, then value; if a name repeats for one id,
					// the last row read wins.
					Map<String, Map<String, String>> metaMap = new HashMap<String, Map<String, String>>();
					while (resultSet.next()) {
						String name = resultSet.getString("name");
						String value = resultSet.getString("value");
						String templateID = resultSet.getString("xmlConfigVersion_id");
						if (!metaMap.containsKey(templateID)) {
							metaMap.put(templateID, new HashMap<String, String>());
						}
						metaMap.get(templateID).put(name, value);
					}

					for (AbstractSolrDocument doc : solrDocs) {
						if (doc instanceof TemplateDefSolrDocument) {
							TemplateDefSolrDocument tdsd = (TemplateDefSolrDocument)doc;
							// A document with no metadata rows keeps its current device family,
							// schema version and state.
							if (!metaMap.containsKey(tdsd.getBodyid())) {
								continue;
							}
							Map<String, String> itemMetaMap = metaMap.get(tdsd.getBodyid());
							for(String name : itemMetaMap.keySet()) {
								String value = itemMetaMap.get(name);
								if ("deviceFamily".equals(name)) {
									((TemplateDefSolrDocument) doc).setDeviceFamily(value);
								}
								else if ("schemaOSVersion".equals(name)) {
									((TemplateDefSolrDocument) doc).setSchemaVersion(value);
								}
								else if ("published".equals(name)) {
									// Only the exact text "true" means published; any other value,
									// including null, gives "Unpublished".
									if ("true".equals(value)) {
										((TemplateDefSolrDocument) doc).setState("Published");
									}
									else {
										((TemplateDefSolrDocument) doc).setState("Unpublished");
									}
								}
							}
						} 
						else if (doc instanceof ConfigTemplateSolrDocument) {
							ConfigTemplateSolrDocument ctsd = (ConfigTemplateSolrDocument)doc;
							if (!metaMap.containsKey(ctsd.getBodyid())) {
								continue;
							}
							Map<String, String> itemMetaMap = metaMap.get(ctsd.getBodyid());
							for(String name : itemMetaMap.keySet()) {
								String value = itemMetaMap.get(name);
								if ("deviceFamily".equals(name)) {
									((ConfigTemplateSolrDocument) doc).setDeviceFamily(value);
								}
								else if ("schemaOSVersion".equals(name)) {
									((ConfigTemplateSolrDocument) doc).setSchemaVersion(value);
								}
								else if ("state".equals(name)) {
									// "need-review" and "disabled" have their own labels; every
									// other value, including null, maps to "Enabled".
									if ("need-review".equals(value)) {
										((ConfigTemplateSolrDocument) doc).setState("Needs review");
									}
									else if ("disabled".equals(value)) {
										((ConfigTemplateSolrDocument) doc).setState("Disabled");
									}
									else {
										((ConfigTemplateSolrDocument) doc).setState("Enabled");
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception stops all remaining work; documents already filled in keep those
			// values, and finally still closes the connection.
			e.printStackTrace();
			return solrDocs;
		} finally {
			// Runs on every path, including the early return from the catch block.
			if (conn != null) {
				SQLUtils.closeDbConnection(conn);
			}
		}

		return solrDocs;
	}
}
