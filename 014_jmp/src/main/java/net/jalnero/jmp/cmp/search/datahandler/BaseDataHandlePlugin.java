/*
 * First step of the Solr document chain. It extends the search unit's base SQL with IN conditions
 * built from the unit's update variables. DataFetcher then runs that SQL against the unit's data
 * source, creating one instance of the unit's document class per row. Each document is stamped
 * with the object type and a uuid derived from its record id. A non-null input collection is
 * refused because this step creates documents rather than transforming them.
 */
package net.jalnero.jmp.cmp.search.datahandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.indexer.global.SearchUnit;
import net.jalnero.jmp.exception.JMPRuntimeException;

public class BaseDataHandlePlugin implements DataHandlePlugin {

	@Override
	public Collection<AbstractSolrDocument> handleSolrDocuments(Collection<AbstractSolrDocument> solrDocs, SearchUnit su) {
		// Any earlier output would be discarded here, so a non-null collection means the plugin
		// was placed after another step.
		if (solrDocs != null) {
			throw new JMPRuntimeException("BaseDataHandlerPlugin must run at first, so parameter solrDocs should be null.");
		}
		
		String sql = buildIndexQuery(su);
		Class<? extends AbstractSolrDocument> solrDocClass = getSolrDocumentClass(su);
		Collection<AbstractSolrDocument> docs = generateSolrDocumentsByNativeQuery(solrDocClass, sql, su.getMysqlDs());
		// DataFetcher returns null when the query fails, and that null is passed back unchanged.
		if (docs != null) {
			fillDefaultValue(docs, su);
		}
		return docs;
	}


	/**
	 * Fill object type and uuid for solr doc by default.
	 *
	 */
	private Collection<AbstractSolrDocument> fillDefaultValue(Collection<AbstractSolrDocument> solrDocs, SearchUnit su) {
		String objectType = su.getDoc().getObjType();
		for (AbstractSolrDocument doc : solrDocs) {
			doc.setObjectType(objectType);
			doc.setUuid(AbstractSolrDocument.createUuid(objectType, doc.getRecId()));
		}
		return solrDocs;
	}

	private Collection<AbstractSolrDocument> generateSolrDocumentsByNativeQuery(Class<? extends AbstractSolrDocument> solrDoc, String sql, String mysqlDs) {
		DataFetcher dataFecther = new DataFetcher(mysqlDs);
		return dataFecther.generateSolrDocuments(solrDoc, sql);
	}

	private Class<? extends AbstractSolrDocument> getSolrDocumentClass(SearchUnit su) {
		String className = su.getDoc().getDocClass();
		try {
			return (Class<? extends AbstractSolrDocument>) Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new JMPRuntimeException(e);
		}
	}

	/**
	 * Build index query based on changed entity
	 * 
	 */
	protected String buildIndexQuery(SearchUnit su) {
		StringBuffer sb = new StringBuffer(su.getSql());

		List<String> conds = new ArrayList<String>();
		if (su.getUpdateVars() != null) {
			for (String table : su.getUpdateVars().keySet()) {
				Map<String, List<Object>> columns = (Map) su.getUpdateVars().get(table);
				if (columns != null && !columns.isEmpty()) {
					for (String column : columns.keySet()) {
						if (columns.get(column) != null && !columns.get(column).isEmpty()) {
							conds.add(table + "." + column + " in (" + buildIn(columns.get(column)) + ")");
						}
					}
				}
			}
		}

		// Tables or columns with null or empty value lists add no condition; if none remain, the
		// base SQL is returned unchanged.
		if (!conds.isEmpty()) {
			int count = conds.size();
			int idx = 0;
			for (idx = 0; idx < count; idx++) {
				if (idx == 0) {
					// The joiner is chosen by a plain substring search for lowercase "where"
					// anywhere in the base SQL, and all conditions are OR-ed inside one
					// parenthesis, e.g. base "select * from t" with t.id [1,2] and t.name ["a"]
					// gives "select * from t where ( t.id in (1,2) or t.name in ('a'))".
					if (sb.indexOf("where") == -1) {
						sb.append(" where (");
					} else {
						sb.append(" and (");
					}
				}
				sb.append(" ").append(conds.get(idx));

				if (idx != count - 1) {
					sb.append(" or");
				} else {
					sb.append(")");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Return something like n1,n2,n3 (values quoted and escaped when the first one is a string)
	 */
	private String buildIn(List<Object> list) {
		StringBuffer sb = new StringBuffer();

		int count = list.size();
		boolean needquo = false;
		for (int idx = 0; idx < count; idx++) {
			Object o = list.get(idx);
			// Only the first element decides quoting: if it is a String, every value is quoted
			// with backslashes and single quotes doubled, so ["o'k"] becomes 'o''k'; otherwise
			// values are appended unquoted via toString.
			if (idx == 0 && o instanceof String) {
				needquo = true;
			}

			if (needquo) {
				sb.append('\'');
				sb.append(String.valueOf(o).replace("\\", "\\\\").replace("'", "''"));
				sb.append('\'');
			} else {
				sb.append(o);
			}

			if (idx != count - 1) {
				sb.append(',');
			}
		}
		return sb.toString();
	}

}
