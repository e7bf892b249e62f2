/*
 * Describes one searchable object type: its names and classes, the data handler, search fields and
 * search units, and flags for owners, children, tagging and RBAC. SearchIndexSpec keeps these in
 * its parsedDoc map, filters them by the hasOwnner and hasRBAC flags, and merges their fixed
 * fields. Every getter returns the live field, not a copy, so callers that change a returned set
 * or map change this object. Members marked @XmlTransient are left out of JAXB binding and must be
 * filled in by code.
 */
package net.jalnero.jmp.cmp.search.indexer.global;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlTransient;

public class SearchDocumentInfo implements Serializable {

    private static final long serialVersionUID = 393773300683813995L;

    private String objType;
    
    private String displayName;
    
    private String moClass;
    
    private String entityClass; 
    
    private SearchJumpInfo jumpInfo;
    
    private String dataHandler;
    
    private String docClass;
    
    private String vtl;
    
    /**
     * Read by SearchIndexSpec.getDocsBy and getDocWithOwnner to select documents that have owners.
     */
    private boolean hasOwnner;
    
    private boolean hasChild;
    
    private boolean hasTagging;
    
    /**
     * SearchIndexSpec.getDocsBy compares this flag with its enablePl argument.
     */
    private boolean hasRBAC;
    
    /**
     * Starts empty rather than null, so callers can add to it without a null check unless a setter
     * replaces it with null.
     */
    private Set<String> ownnerType = new HashSet<String>();
    
    /**
     * A LinkedHashSet keeps insertion order, but SearchIndexSpec.getFixedFields merges these sets
     * into a HashSet, so that order is lost there.
     */
    private Set<String> fixedFields = new LinkedHashSet<String>();
    
    private Set<String> hiddenFields = new HashSet<String>();

    public String getObjType() {
        return objType;
    }

    /**
     * The parameter name differs from the field, but the value is stored as objType.
     */
    public void setObjType(String docCls) {
        this.objType = docCls;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMoClass() {
        return moClass;
    }

    public void setMoClass(String moClass) {
        this.moClass = moClass;
    }

    public String getEntityClass() {
        return entityClass;
    }

    public void setEntityClass(String entityClass) {
        this.entityClass = entityClass;
    }

    public String getDataHandler() {
        return dataHandler;
    }

    public void setDataHandler(String dataHandler) {
        this.dataHandler = dataHandler;
    }
    
    private Map<String, SearchField> searchFields = new HashMap<String, SearchField>();

    @XmlTransient
    public Map<String, SearchField> getSearchFields() {
        return searchFields;
    }

    public void setSearchFields(Map<String, SearchField> searchFields) {
        this.searchFields = searchFields;
    }
    
    /**
     * Each SearchUnit can point back to this object through its doc field, so the two may
     * reference each other.
     */
    private Map<String, SearchUnit> searchUnit = new HashMap<String, SearchUnit>();
    
    @XmlTransient
    public Map<String, SearchUnit> getSearchUnit() {
        return searchUnit;
    }

    public void setSearchUnit(Map<String, SearchUnit> searchUnit) {
        this.searchUnit = searchUnit;
    }

    @XmlTransient
    public Set<String> getOwnnerType() {
        return ownnerType;
    }

    public void setOwnnerType(Set<String> ownnerType) {
        this.ownnerType = ownnerType;
    }

    @XmlTransient
    public String getDocClass() {
        return docClass;
    }

    public void setDocClass(String docClass) {
        this.docClass = docClass;
    }

    @XmlTransient
    public boolean isHasOwnner() {
        return hasOwnner;
    }

    public void setHasOwnner(boolean hasOwnner) {
        this.hasOwnner = hasOwnner;
    }

    public boolean isHasChild() {
        return hasChild;
    }
    
    @XmlTransient
    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    @XmlTransient
    public SearchJumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(SearchJumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    @XmlTransient
    public String getVtl() {
        return vtl;
    }

    public void setVtl(String vtl) {
        this.vtl = vtl;
    }

    public boolean isHasTagging() {
        return hasTagging;
    }

    public void setHasTagging(boolean hasTagging) {
        this.hasTagging = hasTagging;
    }

    public boolean isHasRBAC() {
        return hasRBAC;
    }

    public void setHasRBAC(boolean hasRBAC) {
        this.hasRBAC = hasRBAC;
    }

    public Set<String> getFixedFields() {
        return fixedFields;
    }

    public void setFixedFields(Set<String> fixedFields) {
        this.fixedFields = fixedFields;
    }

    public Set<String> getHiddenFields() {
        return hiddenFields;
    }

    public void setHiddenFields(Set<String> hiddenFields) {
        this.hiddenFields = hiddenFields;
    }
}
