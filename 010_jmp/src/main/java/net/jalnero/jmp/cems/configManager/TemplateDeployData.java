/*
 * Holds the inputs for deploying a template: template and schema ids, device family, template
 * body, CSV data and creating user, each set and read through plain accessors. Per-device values
 * are kept in a map from device id to a Map. That map is created by the first
 * addDeviceSpecificByID call, and isAnyDeviceSpecificData reports whether it exists and has
 * entries.
 */
package net.jalnero.jmp.cems.configManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TemplateDeployData  implements Serializable {

    private String templateId;
    private String templateSchemaID;
    private String deviceFamily;
    private String templateData;
    private String csvData;
    private String createUser;

    public TemplateDeployData() {
    }  
  
    public void setTemplateId(String id) {
        this.templateId = id;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public void setTemplateSchemaID(String id) {
        this.templateSchemaID = id;
    }

    public String getemplateSchemaID() {
        return this.templateSchemaID;
    }

    public void setDeviceFamily(String df) {
        this.deviceFamily = df;
    }

    public String getDeviceFamily() {
        return this.deviceFamily;
    }
    public void setTemplateData(String td) {
        this.templateData = td;
    }

    public String templateData() {
        return this.templateData;
    }
  
    public void setCsvData(String data) {
        this.csvData = data;
    }

    public String getCsvData() {
        return this.csvData;
    }
    public void setCreateUser(String user) {
        this.createUser = user;
    }

    public String getCreateUser() {
        return this.createUser;
    }
    public byte[] toData() {
        return null ;
    }
    //
    // Device specific data for the template, keyed by device id.
    //
    private HashMap<Integer, Map> deviceSpecificData = null;
    /**
     * Creates the map on first use; adding the same device id again replaces that device's earlier
     * map.
     */
    public void addDeviceSpecificByID(int deviceid, Map dsData) {
        if (deviceSpecificData == null) deviceSpecificData = new HashMap<>();
        deviceSpecificData.put(deviceid, dsData);
    }
    /**
     * Returns false both when nothing was ever added and when the map exists but is empty.
     */
    public boolean isAnyDeviceSpecificData() {
        if (deviceSpecificData == null) return false;
        if (deviceSpecificData.size() == 0) return false;
        return true;
    }
    /**
     * Returns null for an id with no entry. The map must already exist, so add an entry or check
     * isAnyDeviceSpecificData first.
     */
    public Map getDeviceSpecificByID(int deviceid) {
        return deviceSpecificData.get(deviceid);
    }
}
