/*
 * Holds MPLS settings, each with a default: import after sync, config push, order description
 * push, a start and end VCID range, and whether non-editable fields show. Its MOID is a plain
 * string passed whole or built from a category and row id, as in ApplicationSettingTO. Unlike that
 * class, it has no notification annotation, audit text or name override.
 */
package net.jalnero.jmp.cmp.systemService.application;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

public class MPLSSettingTO extends AbstractManagedObject implements
        Serializable {
    /**
     * This has no setter, so it stays 6, one for each setting field below.
     */
    private int totalEntries = 6;
    private Boolean importAfterSync = false;
    private Boolean pushConfig = false;
    private Boolean pushOrderDescription = false;
    /**
     * The defaults span 50000 to 60000; the setters accept any values and do not check that start
     * stays at or below end.
     */
    private int startVCID = 50000;
    private int endVCID = 60000;
    private Boolean showNonEditableFields = false;

    private String moid = null;
    private UniqueExternalID uuid;

    public int getTotalEntries() {
        return totalEntries;
    }

    public Boolean getImportAfterSync() {
        return importAfterSync;
    }

    public void setImportAfterSync(Boolean autoImport) {
        importAfterSync = autoImport;
    }

    public Boolean getPushConfig() {
        return pushConfig;
    }

    public void setPushConfig(Boolean autoPush) {
        pushConfig = autoPush;
    }
    
    public Boolean getPushOrderDescription() {
        return pushOrderDescription;
    }

    public void setPushOrderDescription(Boolean autoPush) {
        pushOrderDescription = autoPush;
    }

    public int getStartVCID() {
        return startVCID;
    }

    public void setStartVCID(int startVCID) {
        this.startVCID = startVCID;
    }
    
    public int getEndVCID() {
        return endVCID;
    }

    public void setEndVCID(int endVCID) {
        this.endVCID = endVCID;
    }

    public Boolean getShowNonEditableFields() {
        return showNonEditableFields;
    }

    public void setShowNonEditableFields(Boolean snef) {
        showNonEditableFields = snef;
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * Composes "category:rowId"; for example ("mpls", 3) becomes "mpls:3".
     */
    public void setMOID(String category, int rowId) {
        this.moid = category + ":" + rowId;
    }
    
    @Override
    public String getMOID() {
        return moid;
    }

    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }
}
