package net.jalnero.jmp.cmp.search.datahandler;

import java.util.Collection;

import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.indexer.global.SearchUnit;

/**
 * This class provides an extensible interface for data scrubbing before a solr
 * document is created and ingested.
 */
public interface DataHandler {
    
    /**
     * Create a search document from a JMP object to be indexed. If a Collection
     * of docs will be generated, the first one is considered the parent document.
     * The number of documents created during a search is very small, so, it is 
     * not a performance concern to use List or Set instead of array.
     * @param searchUnit
     * @return a Collection of documents
     */
    public Collection<AbstractSolrDocument> createSearchDocument(SearchUnit searchUnit);
}
