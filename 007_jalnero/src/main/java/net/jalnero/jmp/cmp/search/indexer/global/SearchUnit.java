/*
 * Pairs one document with its data source, table set, SQL text and data handler. It accumulates
 * pending changes in two maps, updateVars and deleteVars, each keyed first by table and then by an
 * inner key mapping to a list of values. Calls to addUpdateVar and addDeleteVar merge new entries
 * into the maps, and cleanUpdateVars and cleanDeleteVars empty them, so a caller adds changes,
 * reads them through the getters, then clears them.
 */
package net.jalnero.jmp.cmp.search.indexer.global;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchUnit implements Serializable {
    private static final long serialVersionUID = 1818498954705627579L;

    private String mysqlDs;
    
    private Set<String> tables = new HashSet<String>();

    private String sql;

    private String datahandler;

    private SearchDocumentInfo doc;

    public String getMysqlDs() {
        return mysqlDs;
    }

    public void setMysqlDs(String mysqlDs) {
        this.mysqlDs = mysqlDs;
    }

    public Set<String> getTables() {
        return tables;
    }

    public void setTables(Set<String> tables) {
        this.tables = tables;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getDatahandler() {
        return datahandler;
    }

    public void setDatahandler(String datahandler) {
        this.datahandler = datahandler;
    }

    public SearchDocumentInfo getDoc() {
        return doc;
    }

    public void setDoc(SearchDocumentInfo doc) {
        this.doc = doc;
    }
    
    /**
     * Table key to inner key to value list; it starts empty and grows only through addUpdateVar or
     * a setter.
     */
    private Map<String, Map<String, List<Object>>> updateVars = new HashMap<String, Map<String, List<Object>>>();
    
    public Map<String, Map<String, List<Object>>> getUpdateVars() {
        return updateVars;
    }
    
    public void setUpdateVars(Map<String, Map<String, List<Object>>> vars) {
        this.updateVars = vars;
    }
    
    public void cleanUpdateVars() {
        updateVars.clear();
    }
    
    /**
     * Ignores a null or empty map. A new table stores the given map itself, not a copy. For an
     * existing table each key's values are appended, for example {k:[1]} plus {k:[2], j:[3]} gives
     * {k:[1,2], j:[3]}. Appending needs the stored lists to be modifiable, and it changes lists
     * the caller passed in earlier.
     */
    public void addUpdateVar(String table, Map<String, List<Object>> map) {
        if (map != null && !map.isEmpty()) {
            if (updateVars.containsKey(table)) {
                Map<String, List<Object>> existedvar = updateVars.get(table);
                for (String key : map.keySet()) {
                    if (existedvar.containsKey(key)) {
                        existedvar.get(key).addAll(map.get(key));
                    }
                    else {
                        // A new key stores the caller's list by reference, so later merges append
                        // to that same list.
                        existedvar.put(key, map.get(key));
                    }
                }
            }
            else {
                updateVars.put(table, map);
            }
        }
    }
    
    /**
     * Same table, inner key and value-list layout as updateVars, filled only by addDeleteVar or
     * setDeleteVars.
     */
    private Map<String, Map<String, List<Object>>> deleteVars = new HashMap<String, Map<String, List<Object>>>();

    /**
     * Merges exactly as addUpdateVar does, with the same reference sharing and the same need for
     * modifiable lists, but into deleteVars.
     */
    public void addDeleteVar(String table, Map<String, List<Object>> map) {
        if (map != null && !map.isEmpty()) {
            if (deleteVars.containsKey(table)) {
                Map<String, List<Object>> existedvar = deleteVars.get(table);
                for (String key : map.keySet()) {
                    if (existedvar.containsKey(key)) {
                        existedvar.get(key).addAll(map.get(key));
                    }
                    else {
                        existedvar.put(key, map.get(key));
                    }
                }
            }
            else {
                deleteVars.put(table, map);
            }
        }
    }
    
    public Map<String, Map<String, List<Object>>> getDeleteVars() {
        return deleteVars;
    }
    
    public void setDeleteVars(Map<String, Map<String, List<Object>>> deleteVars) {
        this.deleteVars = deleteVars;
    }
    
    /**
     * Empties the map in place, so any reference a caller obtained from getDeleteVars is emptied
     * too.
     */
    public void cleanDeleteVars() {
        deleteVars.clear();
    }
}
