/*
 * Interface pairing two calls on a SearchQuery: executeRequest produces a Solr QueryResponse, and
 * updateResults takes that response together with a SearchResponse.
 */
package net.jalnero.jmp.cmp.search.query;

import net.jalnero.jmp.cmp.search.global.SearchQuery;
import net.jalnero.jmp.cmp.search.global.SearchResponse;

import org.apache.solr.client.solrj.response.QueryResponse;

public interface SearchTaskHandler {

    QueryResponse executeRequest(SearchQuery query, QueryResponse response) throws Exception;

    void updateResults(SearchQuery query, QueryResponse response, SearchResponse sr);

}
