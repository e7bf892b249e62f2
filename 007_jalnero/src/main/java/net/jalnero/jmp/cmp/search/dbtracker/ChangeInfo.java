/*
 * Holds one tracked row change: a table id, a record id, a change type, the last update time, and
 * optional hints. uniqueKey joins the table id and record id, and hashCode is derived from that
 * key.
 */
package net.jalnero.jmp.cmp.search.dbtracker;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Database change information
 */
public class ChangeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int tableId;

    private ChangeType changeType;

    /** The record id in a table */
    private int recordId;
    
    /** The last update time */
    private Timestamp lastUpdateTime;

    private StringBuffer hint;
    
    /**
     * For example, table 3 and record 42 give "3.42".
     */
    public String uniqueKey() {
        StringBuffer buf = new StringBuffer();
        buf.append(tableId).append('.').append(recordId);
        return buf.toString();
    }
    
    public ChangeInfo() {
    }
    
    /**
     * The first hint creates the buffer, and each later hint is added after a comma, so "a" then
     * "b" gives "a,b".
     */
    public void addHint(String hint) {
        if (this.hint == null) {
            this.hint = new StringBuffer(hint);
        } else {
            this.hint.append(',').append(hint);
        }
    }
    
    @Override
    public int hashCode() {
        return uniqueKey().hashCode();
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public ChangeType getChangeType() {
        return changeType;
    }

    public void setChangeType(ChangeType changeType) {
        this.changeType = changeType;
    }

    public Timestamp getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Timestamp lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * @see #hint
     */
    public String getHint() {
        // Needs at least one earlier addHint call, because the buffer is only created there.
        return this.hint.toString();
    }
}
