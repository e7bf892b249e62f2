package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.metadata.AbstractEntity;
import net.jalnero.jmp.metadata.JpaOperationTypeEnum;

/**
 * Transport object holding info about a managed object, such as its
 * row id, object name and object type.
 */

@XmlRootElement(name = "ManagedObjectInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class ManagedObjectInfo implements Serializable {

    /**
     * No-argument constructor used by XML binding.
     */
    public ManagedObjectInfo() {
    };

    private String objName;
    private String objType;
    private int rowId;
    private String entityCategory;
    protected JpaOperationTypeEnum jpaOperation;
    private int status;
    private String uri;
    private String description;
    private String labelString;
    
    /**
     * @return the rowId
     */
    public int getRowId() {
        return rowId;
    }

    /**
     * @param rowId
     *            the rowId to set
     */
    public void setRowId(final int rowId) {
        this.rowId = rowId;
    }

    /**
     * @return the objName
     */
    public String getObjectName() {
        return objName;
    }

    /**
     * @param objName
     *            the object name to set
     */
    public void setObjectName(final String objName) {
        this.objName = objName;
    }

    /**
     * @return the objType
     */
    public String getObjectType() {
        return objType;
    }

    /**
     * @param objType
     *            the object type to set
     */
    public void setObjectType(final String objType) {
        this.objType = objType;
    }

    /**
     * Derived from category and row id each call, so there is no setter.
     */
    public String getMOID() {
        return AbstractEntity.constructMOID(entityCategory, rowId);
    }

    public String getEntityCategory() {
        return entityCategory;
    }

    public void setEntityCategory(final String entityCategory) {
        this.entityCategory = entityCategory;
    }

    /**
     * Overload, not an override: picked only when the static type is ManagedObjectInfo, and it
     * compares name and type rather than row id; a null objName throws.
     */
    public boolean equals(final ManagedObjectInfo mobj) {
        if (objName.equals(mobj.getObjectName()) && objType.equals(mobj.getObjectType())) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return getRowId() + "," + getObjectName();
    }

    /**
     * Compares "rowId,name" text, so any object whose toString matches counts as equal; a null
     * argument throws; hashCode is derived from the same text.
     */
    @Override
    public boolean equals(final Object obj) {
        final String objStr = obj.toString();
        if (objStr == null) {
            return false;
        }
        return objStr.equals(this.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public JpaOperationTypeEnum getJpaOperation() {
        return jpaOperation;
    }

    public void setJpaOperation(final JpaOperationTypeEnum op) {
        jpaOperation = op;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(final int val) {
        status = val;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String val) {
        uri = val;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String val) {
        description = val;
    }
    public String getLabelsAttached(){
        return labelString;
    }
    public void setLabelsAttached(String labelString){
        this.labelString=labelString;
    }
}
