package net.jalnero.jmp.cmp.search.dbtracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

/**
 * A collection of database changes, grouped by table
 */
public class DbChanges implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Unique table name to map of record id to change.
     */
    private final Map<String,Map<Integer, ChangeInfo>> changes;
    
    /**
     * The last change timestamp in milliseconds.
     */
    private long latestChangeTimestamp;
    
    public DbChanges() {
        latestChangeTimestamp = 0;
        // Hashtable keeps single map operations synchronized; a sequence such as get-then-put in
        // addChange is not atomic.
        changes = new Hashtable<String, Map<Integer, ChangeInfo>>();
    }
    
    /**
     * Counts records across all tables; a record counts once since later changes replace earlier
     * ones.
     */
    public long size() {
        long retval = 0;
        
        for (Map<Integer, ChangeInfo> changeList : changes.values()) {
             retval += changeList.size();              
        }
        
        return retval; 
    }
    
    public long getLatestChangeTimestamp() {
        return latestChangeTimestamp;
    }

    /**
     * Construct a fully qualified unique table name
     * @param dsName
     * @param tableName
     * @return
     */
    public static String constructUniqueTableName(String dsName, 
            String tableName) {
        // For example, data source "ds1" and table "device" give "ds1.device".
        return dsName + "." + tableName;
    }
    
    public final Collection<String> getChangedTables() {
        return changes.keySet();
    }
    
    /**
     * Return changes for a certain table.
     * @param tableName
     * @return an empty collection if no changes are recorded for the table
     */
    public Collection<ChangeInfo> getTableChanges(String dsName, String tableName) {
        String tableUniqueName = constructUniqueTableName(dsName, tableName);
        return getTableChanges(tableUniqueName);
    }

    /**
     * Returns the live values view when the table is present, so changes made later through
     * addChange show through it.
     */
    public Collection<ChangeInfo> getTableChanges(String tableUniqueName) {
        Collection<ChangeInfo> retval = new ArrayList<ChangeInfo>();
        Map<Integer, ChangeInfo> tableChanges = changes.get(tableUniqueName);
        
        if (tableChanges != null) {
            // An empty list is returned only when the table has no entry.
            retval = tableChanges.values();
        }
        
        return retval;
    }
    
    /**
     * Add a change information. If a table and record combination has multiple
     * changes, only the latest change is maintained.
     * @param dsName
     * @param tableName
     * @param change
     */
    public void addChange(String dsName, String tableName, ChangeInfo change) {
        String uniqueName = constructUniqueTableName(dsName, tableName);
        addChange(uniqueName, change);
    }
    
    /**
     * A change with an equal timestamp replaces the stored one, so the most recently added wins
     * ties.
     */
    public void addChange(String uniqueTableName, ChangeInfo change) {
        Map<Integer, ChangeInfo> tableChanges = changes.get(uniqueTableName);
        
        if (tableChanges == null) {
            tableChanges = new Hashtable<Integer, ChangeInfo>();
            changes.put(uniqueTableName, tableChanges);
        }
        
        ChangeInfo foundChange = tableChanges.get(change.getRecordId());
        
        // If a table and record combination has multiple changes, only the 
        // latest one is maintained.
        if (foundChange == null||
                (foundChange.getLastUpdateTime().after(change.getLastUpdateTime())==false)) {
            tableChanges.put(change.getRecordId(), change);
            
            // Only accepted changes move the latest timestamp forward; it never moves back.
            long ts = change.getLastUpdateTime().getTime();
            
            if (ts > latestChangeTimestamp) {
                latestChangeTimestamp = ts;
            }
        }
    }
    
    /**
     * Add all changes together into the current list
     * @param dbChanges
     */
    public void addAll(DbChanges dbChanges) {
        // Merged record by record, so per-record timestamp precedence applies to the merged set
        // too.
        Collection<String> changedTables = dbChanges.getChangedTables();
        
        for (String table : changedTables) {
            Collection<ChangeInfo> changes = dbChanges.getTableChanges(table);
            
            for (ChangeInfo change : changes) {
                addChange(table, change);
            }
        }
    }
    
    /**
     * Remove all changes.
     */
    public void clear() {
        // Leaves latestChangeTimestamp as it was.
        changes.clear();
    }
}
