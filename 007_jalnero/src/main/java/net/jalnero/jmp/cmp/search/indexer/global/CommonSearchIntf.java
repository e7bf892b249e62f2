/*
 * Declares a serializable search entry point with a paged query, facet results for a query string
 * and object type, a global enabled check, and reindexing of one object type. SEARCH_BEAN_NAME
 * holds the bean name string.
 */
package net.jalnero.jmp.cmp.search.indexer.global;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.search.global.FacetResult;
import net.jalnero.jmp.cmp.search.global.SearchResponse;

public interface CommonSearchIntf extends Serializable {
    
    public static final String SEARCH_BEAN_NAME = "search.AppSearchManageEJB";
    
    public SearchResponse query(int p, int limit, String aQuery, String objType, ApiContext apiCtx);
    
    public List<FacetResult> getFacetResults(String aQuery, String objType, ApiContext apiCtx);
    
    public boolean isGlobalSearchEnabled();
    
    public void reindex(String objType);
}
