package net.jalnero.jmp.cmp.search.dbtracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Table information
 */
public class TableInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private static final Logger logger = Logger.getLogger(TableInfo.class);

    /** Data source name */
    private String dsName;

    /** True for a secondary-table, false for a primary-table. Secondary table 
     * will have this property set to true. Primary table is the default.*/
    private boolean isSecondary = false;

    /** indicates if the table referring to an association table that links to 
     * the primary table */
    private boolean isAssociationTable = false;

    /** table name */
    private String tableName;

    /** 
     * The key column names, they should be a sub collection of columns defined
     * in the SearchObjectInfo structure, otherwise it cannot be used. 
     */
    private String[] keyColumnNames = {"id"}; //default table key column name

    /** The fully qualified Java entity bean class name */
    private String entityClassName;

    /**
     * Foreign key info for secondary tables, mapping foreign key to foreign
     * table name.
     */
    private Map<String, String> foreignKeyInfos;

    /** A number used to specify a unique table, this is needed to handle multiple 
     * tracked records in a single table */ 
    private int tableId;
    
    private boolean taggable;
    
    private boolean rbac;

    private boolean indexChild;
    
    public TableInfo() { }
    
    /**
     * Registers a foreign key only when both the foreign table and key are given; otherwise the
     * map stays empty.
     */
    public TableInfo(int tableId, String dsName, String tableName, 
            String entityClassName, boolean isSecondary, String foreignTableName,
            String foreignKey,boolean taggable,boolean rbac, boolean indexChild) {
        super();
        
        this.tableId = tableId;
        this.dsName = dsName;
        this.tableName = tableName;
        this.entityClassName = entityClassName;
        this.isSecondary = isSecondary;
        this.taggable = taggable;
        this.rbac = rbac;
        this.indexChild = indexChild;
        
        foreignKeyInfos = new Hashtable<String, String>();
        
        if (foreignTableName != null && foreignKey != null) {
            foreignKeyInfos.put(foreignKey, foreignTableName);
        }
    }

    /**
     * Keyed by data source and table id, for example "ds1.7", so one table tracked under two ids
     * yields two names.
     */
    public String uniqueName() {
        StringBuffer buf = new StringBuffer(dsName);
        buf.append('.').append(tableId);
        
        return buf.toString();
    }
    
    /**
     * Data source and table name, for example "ds1.device"; unlike uniqueName it ignores the table
     * id.
     */
    public String fullName() {
        StringBuffer buf = new StringBuffer(dsName);
        buf.append('.').append(tableName);
        
        return buf.toString();
    }
    
    /**
     * Get all associated foreign keys.
     * @return
     */
    public List<String> getForeignKeys() {
        ArrayList<String> retval = new ArrayList<String>();
        
        if (foreignKeyInfos != null) {
            retval.addAll(foreignKeyInfos.keySet());
        }
        
        Collections.sort(retval);
        
        return retval;
    }
    
    public String getForeignTable(String foreignKey) {
        return foreignKeyInfos.get(foreignKey);
    }
    
    /**
     * Equality needs id, data source and table name to match; throws NullPointerException if
     * dsName or tableName is null on this side.
     */
    @Override
    public boolean equals(Object obj) {
        boolean retval = false;
        
        if (obj != null && obj instanceof TableInfo) {
            TableInfo rhs = (TableInfo) obj;
            
            if (this.tableId == rhs.tableId &&
                    this.dsName.equals(rhs.dsName) &&
                    this.tableName.equals(rhs.tableName)) {
                retval = true;
            }
        }
        
        return retval;
    }
    
    /**
     * Uses id and data source only, so it stays consistent with equals, which also compares those.
     */
    @Override
    public int hashCode() {
        return uniqueName().hashCode();
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer("tableId: ");
        
        buf.append(tableId);
        buf.append(", dsName: ");
        buf.append(dsName == null ? "unknown" : dsName);
        buf.append(", tableName: ");
        buf.append(tableName == null ? "unknown" : tableName);
        buf.append(", isSecondary: ").append(isSecondary);

        return buf.toString();
    }
    
    /**
     * Logs every problem found rather than stopping at the first, and returns false if any exists.
     */
    public boolean isValid() {
        boolean retval = true;
        
        if (dsName == null || tableName == null) {
            logger.error("Found null dsName or tableName");
            retval = false;
        }
        
        // A secondary table must know how it joins to its primary table.
        if (this.isSecondary && (foreignKeyInfos == null || foreignKeyInfos.size() == 0)) {
            logger.error("No foreign key found in secondary table: " +
                    this.toString());
            retval = false;
        }
        
        return retval;
    }
    
    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getDsName() {
        return dsName;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getEntityClassName() {
        return entityClassName;
    }

    public void setEntityClassName(String entityClassName) {
        this.entityClassName = entityClassName;
    }

    public boolean isSecondary() {
        return isSecondary;
    }

    public void setSecondary(boolean isSecondary) {
        this.isSecondary = isSecondary;
    }

    public boolean isAssociationTable() {
        return isAssociationTable;
    }
    
    public void setAssociationTable(boolean isAssociationTable) {
        this.isAssociationTable = isAssociationTable;
    }
    
    public String[] getKeyColumnNames() {
        return keyColumnNames;
    }

    public void setKeyColumnNames(String[] keyColumnNames) {
        this.keyColumnNames = keyColumnNames;
    }

    public boolean isTaggable() {
        return taggable;
    }

    public void setTaggable(boolean taggable) {
        this.taggable = taggable;
    }

	public boolean isRbac() {
		return rbac;
	}

	public void setRbac(boolean rbac) {
		this.rbac = rbac;
	}

    public boolean isIndexChild() {
        return indexChild;
    }

    public void setIndexChild(boolean indexChild) {
        this.indexChild = indexChild;
    }
}
