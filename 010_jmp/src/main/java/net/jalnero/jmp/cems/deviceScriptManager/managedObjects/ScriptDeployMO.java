/*
 * Gathers the inputs of a script deploy: a collection of DeployScript details, the target devices
 * as DeviceDO objects, a context string, a tag list string, a selected CSV file name, selected tag
 * names and a moid. Each field has a plain get/set pair, with no checks and no links between
 * fields.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

public class ScriptDeployMO extends AbstractManagedObject implements
                Serializable {

    private Collection<DeployScript> scriptdetails;
    /**
     * Holds DeviceDO objects, not numeric ids, and is read and written through getDeviceIDs and
     * setDeviceIDs.
     */
    private List<DeviceDO> deviceID;

    public List<DeviceDO> getDeviceIDs() {
        return deviceID;
    }

    public void setDeviceIDs(List<DeviceDO> deviceID) {
        this.deviceID = deviceID;
    }

    private String context;

    private String moid = null;

    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * A single string that is kept apart from the selectedTagName list; nothing here derives one
     * from the other.
     */
    private String associatedTagList = null;

    public String getAssociatedTagList() {
        return associatedTagList;
    }

    public void setAssociatedTagList(String associatedTagList) {
        this.associatedTagList = associatedTagList;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    private String selectedCSVFileName;
    private List<String> selectedTagName;

    public String getSelectedCSVFileName() {
        return selectedCSVFileName;
    }

    public void setSelectedCSVFileName(String selectedCSVFileName) {
        this.selectedCSVFileName = selectedCSVFileName;
    }

    public List<String> getSelectedTagName() {
        return selectedTagName;
    }

    public void setSelectedTagName(List<String> selectedTagName) {
        this.selectedTagName = selectedTagName;
    }

    public Collection<DeployScript> getScriptdetails() {
        return scriptdetails;
    }

    public void setScriptdetails(Collection<DeployScript> scriptdetails) {
        this.scriptdetails = scriptdetails;
    }
}
