/*
 * Holds a script bundle's name, description, creator, timestamps, id and an ordered list of
 * ScriptBundleUIMO entries for screen display and audit text, and is tagged by @JmpNotification
 * with the topic/CMPDatabaseChange destination. Passing a non-null list to setScriptMOs also sets
 * scriptsCount from the list's size. Both getLevel2Desc and getAuditDetail read that count. The
 * @Sortable and @Filterable annotations on some getters tie those UI properties to
 * ScriptBundleEntity attributes.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

/*
 * This class is associated with the ScriptBundleEntity class
 * This class maps the  JPA Entity to CEMS-UI MO object. 
 * 
 */

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ScriptBundleMO extends AbstractManagedObject implements
                Serializable {

    private String bundleName = null;
    private String bundleDescription = null;
    /**
     * setScriptsCount writes this count without touching scriptMOs, and setScriptMOs overwrites
     * it, so whichever setter runs last decides the value.
     */
    private int scriptsCount = 0;

    /**
     * Builds an HTML fragment with white text from getScriptsCount, for example a count of 3 gives
     * "<span style='color: white;'></br> Scripts: 3</span></br>".
     */
    public String getLevel2Desc() {
        return "<span style='color: white;'></br> Scripts: "
                 + getScriptsCount() + "</span></br>";
    }

    public int getScriptsCount() {
        return scriptsCount;
    }

    public void setScriptsCount(int scriptsCount) {
        this.scriptsCount = scriptsCount;
    }

    private List<ScriptBundleUIMO> scriptMOs;

    public List<ScriptBundleUIMO> getScriptMOs() {
        return scriptMOs;
    }

    /**
     * The size is read once, here: a 4-element list sets the count to 4, and later changes to that
     * list do not change the count; a null list leaves the previous count in place.
     */
    public void setScriptMOs(List<ScriptBundleUIMO> scriptMOs) {
        this.scriptMOs = scriptMOs;
        if (scriptMOs != null)
            this.scriptsCount = scriptMOs.size();

    }

    private String createdBy;

    /* Known time or created time */
    private Timestamp createTime = null;

    /* Last update time */
    private Timestamp lastUpdateTime = null;

    /* Create time in String format for the rendering on the screen */
    private String createTimeString;

    private int id;
    /**
     * Base image file name that getImageName extends with query text on every call.
     */
    private String imageName = "cems_deviceScriptManagerWeb_script_bundle.png";

    /**
     * Sorting and filtering on this property go to ScriptBundleEntity.bundleName, the same
     * attribute that getObjectName uses.
     */
    @Sortable(entityClassName = "ScriptBundleEntity", entityAttrName = "bundleName")
    @Filterable(entityClassName = "ScriptBundleEntity", entityAttrName = "bundleName")
    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getBundleDescription() {
        return bundleDescription;
    }

    public void setBundleDescription(String bundleDescription) {
        this.bundleDescription = bundleDescription;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Sortable(entityClassName = "ScriptBundleEntity", entityAttrName = "createTime")
    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    @Sortable(entityClassName = "ScriptBundleEntity", entityAttrName = "lastUpdateTime")
    public Timestamp getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Timestamp lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    private String moid = null;

    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * Appends the moid and the current time in milliseconds, so two calls seldom return the same
     * text, for example moid "m1" at 1000 ms gives
     * "cems_deviceScriptManagerWeb_script_bundle.png&moid=m1&ts=1000"; a null moid is written as
     * "null" by string concatenation.
     */
    public String getImageName() {
        return imageName + "&moid=" + getMOID() + "&ts="
                 + System.currentTimeMillis();
    }

    /**
     * Returns the same bundleName field as getBundleName and getObjectName.
     */
    public String getName() {
        return bundleName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Sortable(entityClassName = "ScriptBundleEntity", entityAttrName = "bundleName")
    @Filterable(entityClassName = "ScriptBundleEntity", entityAttrName = "bundleName")
    public String getObjectName() {
        return this.bundleName;
    }

    /**
     * Concatenation writes a null name or description as "null"; the count and the script entries
     * appear only when scriptMOs is non-null, each entry added through ScriptBundleUIMO.toString
     * after a comma with no space, for example "Script Bundle Name : B, Script Bundle Description
     * : D, Scripts Count : 1,Script Name : s   Selected Version : 1".
     */
    public String getAuditDetail() {
        String auditDetail = "Script Bundle Name : " + this.getBundleName()
                 + ", Script Bundle Description : " + this.bundleDescription;
        if (scriptMOs != null) {
            // Prints the stored scriptsCount, not scriptMOs.size(), so the count can differ from
            // the number of entries listed after it.
            auditDetail += ", Scripts Count : " + this.scriptsCount;
            Iterator<ScriptBundleUIMO> i = scriptMOs.iterator();
            while (i.hasNext()) {
                ScriptBundleUIMO type = i.next();
                auditDetail += "," + type.toString();
            }
        }
        return auditDetail;
    }
}
