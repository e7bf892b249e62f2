/*
 * Feeds schema data to a SolrJ SolrServer set with setSolrServer, indexing everything or a single
 * schema.
 */
package net.jalnero.jmp.cmp.search.indexer.schema;

import net.jalnero.jmp.cmp.schema.SchemaIdentifier;

import org.apache.solr.client.solrj.SolrServer;

public interface SchemaIndexerDataProvider {
    
    void startIndexing();
    void startIndexing(SchemaIdentifier schemaId);
    
    void setSolrServer (SolrServer solrServer);
}
