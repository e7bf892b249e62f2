package net.jalnero.jmp.cmp.search.annotation;

/**
 * This defines listener of database changes for a certain search object. By
 * listening on database changes, source data of a search object can be 
 * re-fetched based on embedded SQL.
 */
public @interface DbChangeListener {
    /**
     * Tables to be tracked for changes. 
     * @return
     */
    public DbTable[] trackedDbTables();
    
    /**
     * SQL for fetching the actual search object data. It might start with
     * SELECT, or it can start with a WHERE clause.
     * @return
     */
    public String dataFetchSql();
}
