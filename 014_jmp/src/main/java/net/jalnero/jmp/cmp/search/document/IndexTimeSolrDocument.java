package net.jalnero.jmp.cmp.search.document;

import org.apache.solr.client.solrj.beans.Field;

/**
 * Solr bean carrying one indexed long, indextime, on top of the shared document fields.
 */
public class IndexTimeSolrDocument extends AbstractSolrDocument{
	@Field
	long indextime;

	public long getIndextime() {
		return indextime;
	}

	public void setIndextime(long indextime) {
		this.indextime = indextime;
	}
}
