/*
 * A chain step: takes the Solr documents built so far and the search unit, and returns the
 * documents passed on.
 */
package net.jalnero.jmp.cmp.search.datahandler;

import java.util.Collection;

import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.indexer.global.SearchUnit;

public interface DataHandlePlugin {

	public Collection<AbstractSolrDocument> handleSolrDocuments(Collection<AbstractSolrDocument> solrDocs, SearchUnit su);
}
