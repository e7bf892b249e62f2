/*
 * Holds a report definition for JAXB binding and notification on a database-change topic. It
 * carries name, creator, creation time and description, plus its report types and a design.
 * Getters annotated Sortable and Filterable map to entity attribute names that paged queries sort
 * and filter on. The audit text is built lazily from toString.
 */
package net.jalnero.jmp.cmp.reportManager;

import java.io.Serializable;
import java.sql.Date;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

/**
 * Field access means JAXB binds the fields, so derived getters such as getCreatedTimeString are
 * not written as XML elements.
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
@XmlRootElement(name = "reportDefinition")
@XmlType(name = "ReportDefintionMOType")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReportDefinitionMO extends AbstractManagedObject implements Serializable {

    protected int id;
    protected String moid;
    protected String name;
    protected String createdBy;
    /**
     * Milliseconds since the epoch; zero or less is treated as unset by getCreatedTimeString.
     */
    protected long createdTime;
    protected String description;

    protected Collection<ReportTypeMO> reportTypes;
    /**
     * Paired with ReportDesignMO.defMO, which points back here; each side is set separately.
     */
    protected ReportDesignMO designMO;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The entity attribute name given here is what sorting and filtering on this property use.
     */
    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Sortable(entityAttrName = "createdBy")
    @Filterable(entityAttrName = "createdBy")
    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Filterable(entityAttrName = "createdTime")
    @Sortable(entityAttrName = "createdTime")
    public long getCreatedTime() {
        return this.createdTime;
    }

    public void setCreatedTime(long timestamp) {
        createdTime = timestamp;
    }

    /**
     * Returns null unless createdTime is positive; for example 0 gives null, while a positive
     * millisecond value gives the matching java.sql.Date. It maps to the same createdTime
     * attribute as getCreatedTime.
     */
    @Filterable(entityAttrName = "createdTime")
    @Sortable(entityAttrName = "createdTime")
    public Date getCreatedTimeString() {
        if (createdTime > 0) {
            return new Date(createdTime);
        }
        return null;
    }

    @Filterable(entityAttrName = "description")
    @Sortable(entityAttrName = "description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Collection<ReportTypeMO> getReportTypes() {
        return reportTypes;
    }

    public void setReportTypes(Collection<ReportTypeMO> l) {
        this.reportTypes = l;
    }

    public String getMOID() {
        return moid;
    }

    public void setMOID(String s) {
        moid = s;
    }

    /**
     * Caches toString on first call, so later changes to name or createdBy do not change audit
     * text already built.
     */
    public String getAuditDetail() {
        if (this.auditDetail == null)
            auditDetail = this.toString();
        return this.auditDetail;
    }

    public void setAuditDetail(String s) {
        auditDetail = s;
    }

    /**
     * No separator sits between the parts: name Weekly and creator admin give "Report Definition
     * ID: WeeklyCreated By: admin".
     */
    public String toString() {
        return "Report Definition ID: " + name + "Created By: " + createdBy;
    }

    public ReportDesignMO getDesignMO() {
        return designMO;
    }

    public void setDesignMO(ReportDesignMO designMO) {
        this.designMO = designMO;
    }

    /**
     * Returns the same name field as getName, with the same sort and filter mapping.
     */
    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")
    public String getObjectName() {
        return name;
    }
}
