/*
 * Declares the indexing contract: index everything or one schema, drop a model's index, and supply
 * the SolrJ server used.
 */
package net.jalnero.jmp.cmp.search.indexer.schema;

import net.jalnero.jmp.cmp.schema.SchemaIdentifier;

import org.apache.solr.client.solrj.SolrServer;

public interface SchemaIndexerDataProvider {
   public void startIndexing();

   public boolean removeIndexing(String modelName);

   public void startIndexing(SchemaIdentifier schemaIdentifier);

   public void setSolrServer(SolrServer solrServer);

}
