/*
 * Declares the search service contract. It covers set-up from an application name and data source,
 * string or SearchQuery based queries and facet counts with a search mode, entity id lookups,
 * optionally sorted and limited to given ids, per-type reindexing, and a per-object-type enabled
 * check.
 */
package net.jalnero.jmp.cmp.search.indexer.global;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.search.global.FacetResult;
import net.jalnero.jmp.cmp.search.global.SearchQuery;
import net.jalnero.jmp.cmp.search.global.SearchResponse;

public interface SearchManager {
    
    /**
     * Returns the SearchSpec built for the given application and data source names.
     */
    public SearchSpec initDB(String appName, String mysqlDS);
    
    public SearchResponse query(int p, int limit, String aQuery, String objType, String searchMode, ApiContext apiCtx);
    
    public List<FacetResult> getFacetResults(String aQuery, String objType, String searchMode, ApiContext apiCtx);
    
    public SearchResponse doQuery(SearchQuery aQuery, ApiContext apiCtx);
    
    public List<FacetResult> getFacetCount(SearchQuery aQuery, ApiContext apiCtx);
    
    public Collection<Integer> queryEntityId(String objType, String querystr);

    public Collection<Integer> querySortedEntityIds(String objType, String querystr, String objtypes, String orderby,
            String searchMode, List<Integer> entityIds, ApiContext apiCtx);
    
    public void reindex(String objType);
    
    public boolean isGlobalSearchEnabled( String objType);
}
