/*
 * Regroups a DbChanges by update time truncated to whole seconds, with one DbChanges per second.
 * The constructor puts each change into its second's bucket under the same unique table name and
 * records each new second once. iterator(fetchSize) sorts those seconds, and the iterator then
 * merges whole buckets in ascending order until a batch reaches fetchSize. A batch never splits a
 * second, so it can go past fetchSize.
 */
package net.jalnero.jmp.cmp.search.dbtracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.exception.JMPRuntimeException;

/**
 * A wrapper around a collection of tracked DB changes. Changes are organized by
 * second time stamps. That is, they are grouped by change timestamps with a
 * resolution of a second.
 */
public class TrackedChanges implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private Map<Long, DbChanges> timestampToDbChangeMap;
    private List<Long> timestamps;
    
    public TrackedChanges(DbChanges dbChanges) {
        timestampToDbChangeMap = new HashMap<Long, DbChanges>();
        timestamps = new ArrayList<Long>();
        
        Collection<String> changedTables = dbChanges.getChangedTables();
        
        for (String table : changedTables) {
            Collection<ChangeInfo> tableChanges = dbChanges.getTableChanges(table);
            
            for (ChangeInfo change : tableChanges) {
                // Integer division drops milliseconds, so 1500 ms and 1999 ms both fall in second
                // 1, while 2000 ms falls in second 2.
                long time = change.getLastUpdateTime().getTime() / 1000;
                DbChanges changes = timestampToDbChangeMap.get(time); 
                
                if (changes == null) {
                    changes = new DbChanges();
                    timestampToDbChangeMap.put(time, changes);
                    // A second is listed only when its bucket is first created, so timestamps
                    // holds no duplicates.
                    timestamps.add(time);
                }
                
                changes.addChange(table, change);
            }
        }
    }
    
    public int size() {
        int retval = 0;
        
        for (DbChanges dbChanges : timestampToDbChangeMap.values()) {
            retval += dbChanges.size();
        }
        
        return retval;
    }
    
    public Iterator<DbChanges> iterator(int fetchSize) {
        // Sorting happens in place because the insertion order follows map iteration; this makes
        // batches come out oldest first.
        Collections.sort(timestamps);
        return new MyIterator(this, fetchSize);
    }
    
    /**
     * Reads the outer object's map and sorted list directly, and keeps only its cursor position
     * into that list.
     */
    private static class MyIterator implements Iterator<DbChanges> {
        private TrackedChanges changes;
        private int fetchSize;
        
        private int cursor;
        
        public MyIterator(TrackedChanges changes, int fetchSize) {
            this.changes = changes;
            this.fetchSize = fetchSize;
            this.cursor = 0;
        }
        
        @Override
        public boolean hasNext() {
            return cursor < changes.timestamps.size();
        }
        
        @Override
        public DbChanges next() {
            DbChanges retval = new DbChanges();
            
            // Size is checked before each bucket is added, so with fetchSize 10 and buckets of 6
            // and 7 changes the batch holds 13.
            while (retval.size() < fetchSize && hasNext()) {
                // addAll goes through addChange, so a record that changed in several merged
                // seconds keeps only its latest change.
                retval.addAll(changes.timestampToDbChangeMap.get(changes.timestamps.get(cursor++)));
            }
            
            return retval;
        }

        @Override
        public void remove() {
            throw new JMPRuntimeException("This is readonly iterator!");
        }
    }
}
