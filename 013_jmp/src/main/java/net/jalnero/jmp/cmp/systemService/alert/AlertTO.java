/*
 * Serializable alert record holding an id, name, application, category, text and last-occurrence
 * time, plus a managed-object id kept in its own field. The application, category, text and
 * lastOccurrence getters are marked sortable and filterable on entity attributes of the same
 * names, so paged alert queries can order and filter on those four properties.
 */
package net.jalnero.jmp.cmp.systemService.alert;

import java.io.Serializable;
import java.util.Date;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

/**
 * Alert information; changes are published as notifications on topic/CMPDatabaseChange.
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class AlertTO extends AbstractManagedObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String application;
    private String category;
    private String text;
    private Date lastOccurrence;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Sortable(entityAttrName = "application")
    @Filterable(entityAttrName = "application")
    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    @Sortable(entityAttrName = "category")
    @Filterable(entityAttrName = "category")
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Sortable(entityAttrName = "text")
    @Filterable(entityAttrName = "text")
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Sortable(entityAttrName = "lastOccurrence")
    @Filterable(entityAttrName = "lastOccurrence")
    public Date getLastOccurrence() {
        return lastOccurrence;
    }

    /**
     * Calls Date.toString, so lastOccurrence must be set first, or this throws
     * NullPointerException.
     */
    public String getLastOccurrenceReadable() {
        return this.lastOccurrence.toString();
    }

    public void setLastOccurrence(Date lastOccurrence) {
        this.lastOccurrence = lastOccurrence;
    }
    
    
    /**
     * Stays null until one of the setMOID overloads runs, and getMOID returns it as it is.
     */
    private String moid = null;
    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * Builds the moid as category, colon, row id; for example, "alert" and 42 give "alert:42".
     */
    public void setMOID(String entityCategory, int entityRowId){
        moid = entityCategory + ":" + entityRowId;
    }
    
    @Override
    public String getMOID() {
        return moid;
    }

}
