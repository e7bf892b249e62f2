package net.jalnero.jmp.cmp.search.global;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.cmp.search.indexer.global.SearchIndexSpec;

public interface SearchServerInterface {
    /**
     * The name under which the implementation is registered and looked up as a bean.
     */
    public static final String BEAN_NAME="CoreGlobalSearchServiceManager";


    public boolean isSearchIndexEnabled();

    /**
     * enable search index.
     */
    public void enableIndex();

    /**
     * disable search index.
     */
    public void disableIndex();

    /**
     * Start the search core based on this spec.
     * @param spec
     */
    public boolean startSearchCore(SearchIndexSpec spec);

    /**
     * The two overloads locate the engine either by its spec or by indexer name; both may throw.
     */
    public SearchEngine getSearchCore(SearchIndexSpec spec) throws Exception;

    public SearchEngine getSearchCore(String indexerName) throws Exception;

    /**
     * Get all registered Indexers in search engine
     */
    public Collection<String> getAllIndexerName() throws Exception;

    /**
     * Reindex a particular index...
     * @param indexerName
     */
    public void reindex(String indexerName);

    /**
     * Mark finished reindex for a indexer.
     * @param indexerName
     */
    public void finishedReindex(String indexerName);

    /**
     * Is this index has reindexed successfully? or it just started.
     * @param indexerName
     */
    public boolean isReindex(String indexerName);

    /**
     * Return list of indexer name to caller application.
     * @param application
     * @return a list of indexer name belong to this application.
     */
    public List<String> getIndexerNameByApp(String application);


}
