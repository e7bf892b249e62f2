package net.jalnero.jmp.cmp.search.dbtracker;

import java.util.Collection;

/**
 * Define a DB change tracker.
 */
public interface DbChangeTracker {
    
    /**
     * Enable tracking of DB changes for all tables specified. Initially, only 
     * primary key column is tracked.
     * @param tables A list of tables to be tracked
     * @return true if tracking is successfully enabled for all tables specified
     */
    public boolean startTableTracking(Collection<TableInfo> tables);
    
    /**
     * Stop tracking changes for a list of tables.
     * @param tables A list of tables whose tracked information will be removed
     * @return
     */
    public boolean stopTableTracking(Collection<TableInfo> tables);
    
    /** 
     * Check if tracking of database changes is enabled for a list of tables.
     * @param tables A list of table
     * @return
     */
    public boolean isTrackingEnabled(Collection<TableInfo> tables);
    
    /**
     * Number of tracked table
     * @return
     */
    public int getTrackedTableCount();
    
    
    
    /**
     * Get tracked DB changes within the given time range.
     * @param startTime specify the start time
     * @param endTime specify the end time
     * @return change information
     * @throws Exception
     */
    public TrackedChanges getTrackedChanges(long startTime, long endTime) throws Exception; 
}
