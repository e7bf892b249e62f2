/*
 * Binds one indexer element of the search spec XML, covering name, mysql-ds and a list of doc-info
 * entries, and carries the state built from it. The transient maps hold parsed documents by key,
 * index fields, tracked tables and per-table string sets. The query helpers scan parsedDoc to
 * select documents by flags, to list owned object types and to merge fixed fields. Each result is
 * a new collection built on every call, so changing it leaves this spec as it was.
 */
package net.jalnero.jmp.cmp.search.indexer.global;

import java.io.Serializable;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.cmp.search.dbtracker.TableInfo;

@XmlType 
public class SearchIndexSpec implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String mysqlDs;
    private Collection<DocSpec> docinfo;
    private String appName;
    /**
     * Defaults to true and is not bound from XML, so a spec counts as enabled until code clears
     * it.
     */
    private boolean status = true;
    
    /**
     * Both stay null until set in code; neither is read from XML.
     */
    private String searchSchema = null;
    private String searchConfig = null;
    
    private Time lastIndexTime = null;

    @XmlAttribute(name="name", required=true)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @XmlAttribute(name="mysql-ds", required=true)
    public String getMysqlDs() {
        return mysqlDs;
    }

    public void setMysqlDs(String mysqlDs) {
        this.mysqlDs = mysqlDs;
    }

    @XmlElement(name="doc-info")
    public Collection<DocSpec> getDocinfo() {
        return docinfo;
    }

    public void setDocinfo(Collection<DocSpec> docinfo) {
        this.docinfo = docinfo;
    }

    @XmlTransient
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
    
    /**
     * Values are the documents the helper methods below scan. A setter call with null is tolerated
     * by those methods through their null checks.
     */
    private Map<String, SearchDocumentInfo> parsedDoc = new HashMap<String, SearchDocumentInfo>();
    
    @XmlTransient
    public Map<String, SearchDocumentInfo> getParsedDoc() {
        return parsedDoc;
    }

    public void setParsedDoc(Map<String, SearchDocumentInfo> parsedDoc) {
        this.parsedDoc = parsedDoc;
    }
    
    private Map<String, SearchField> indexField = new HashMap<String, SearchField>();
    
    @XmlTransient
    public Map<String, SearchField> getIndexField() {
        return indexField;
    }

    public void setIndexField(Map<String, SearchField> indexField) {
        this.indexField = indexField;
    }

    @XmlTransient
    public String getSearchSchema() {
        return searchSchema;
    }

    public void setSearchSchema(String searchSchema) {
        this.searchSchema = searchSchema;
    }

    @XmlTransient
    public String getSearchConfig() {
        return searchConfig;
    }

    public void setSearchConfig(String searchConfig) {
        this.searchConfig = searchConfig;
    }
    
    /**
     * Only the keys are read here, by getDBTablesToTrackChanges; the value sets are not used in
     * this class.
     */
    private Map<String, Set<String>> dbtable = new HashMap<String, Set<String>>();

    @XmlTransient
    public Map<String, Set<String>> getDbtable() {
        return dbtable;
    }

    public void setDbtable(Map<String, Set<String>> dbtable) {
        this.dbtable = dbtable;
    }
    
    private Map<String, TableInfo> trackTables = new HashMap<String, TableInfo>();

    @XmlTransient
    public Map<String, TableInfo> getTrackTables() {
        return trackTables;
    }

    public void setTrackTables(Map<String, TableInfo> trackTables) {
        this.trackTables = trackTables;
    }

    @XmlTransient
    public Time getLastIndexTime() {
        return lastIndexTime;
    }

    public void setLastIndexTime(Time lastIndexTime) {
        this.lastIndexTime = lastIndexTime;
    }
    
    /**
     * Builds a fresh list for each table key in dbtable, each holding only "id". For example, with
     * tables a and b the result is {a:[id], b:[id]}. An empty dbtable gives an empty map, and a
     * null dbtable would throw a NullPointerException.
     */
    @XmlTransient
    public Map<String, List<String>> getDBTablesToTrackChanges() {
        Map<String, List<String>> ret = new HashMap<String, List<String>>();
        for (String table : dbtable.keySet()) {
            List<String> list = new ArrayList<String>();
            list.add("id");
            ret.put(table, list);
        }
        return ret;
    }

    /**
     * A null argument turns that filter off, so getDocsBy(null, null) returns every document.
     * getDocsBy(true, null) keeps only documents whose isHasOwnner() is true. getDocsBy(true,
     * false) also requires isHasRBAC() to be false.
     */
    public Set<SearchDocumentInfo> getDocsBy(Boolean hasOwnner, Boolean enablePl) {
        Set<SearchDocumentInfo> ret = new HashSet<SearchDocumentInfo>();
        
        if (parsedDoc != null) {
            for (SearchDocumentInfo doc : parsedDoc.values()) {
                boolean condition = true;
                
                // Passes when the filter is off or the flag matches; the else branch clears
                // condition so the document is dropped.
                if ((hasOwnner != null && hasOwnner.booleanValue() == doc.isHasOwnner()) || hasOwnner == null) {
                    // do nothing
                }
                else {
                    condition &= false;
                }
                
                if ((enablePl != null && enablePl.booleanValue() == doc.isHasRBAC()) || enablePl == null) {
                    // do nothing
                }
                else {
                    // Once condition is false it stays false, so the two filters are ANDed.
                    condition &= false; 
                }
                
                // The result is a HashSet, so its order is not stable and duplicates collapse by
                // SearchDocumentInfo equality.
                if (condition) {
                    ret.add(doc);
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Collects objType from each document with hasOwnner set; a null parsedDoc gives an empty set.
     */
    public Set<String> getDocWithOwnner() {
        Set<String> ret= new HashSet<String>();
        if (parsedDoc != null) {
            for (SearchDocumentInfo doc : parsedDoc.values()) {
                if (doc.isHasOwnner()) {
                    ret.add(doc.getObjType());
                }
            }
        }
        return ret;
    }
    
    /**
     * Unions every document's fixed fields into one unordered set. For example, [x,y] and [y,z]
     * give {x,y,z}. A document whose fixed-field set is null would throw here.
     */
    public Set<String> getFixedFields() {
        Set<String> ret= new HashSet<String>();
        if (parsedDoc != null) {
            for (SearchDocumentInfo doc : parsedDoc.values()) {
                if (!doc.getFixedFields().isEmpty()) {
                    ret.addAll(doc.getFixedFields());
                }
            }
        }
        return ret;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
