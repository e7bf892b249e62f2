package net.jalnero.jmp.cmp.xmlconfig.device;

import java.io.Serializable;
import java.util.HashSet;

import net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum;

/***
 * 
 * this class provides XML based details for Quick Template
 * 
 * 
 */
public class TemplateDetails implements Serializable {
    /**
     * Serializable carrier for one template: its identity, schema, device family, OS version and
     * XML/CLI data.
     */
    private String moid;
    private String name;
    private XmlConfigEnum configType;
    private String versionChunkData;
    private String schemaId;
    private String deviceFamily;
    private String osVersion;
    private String xmlDeviceData;
    private String cliDeviceData;
    /**
     * Defaults to 0 until setCurrentVersion runs, so 0 cannot be told apart from unset.
     */
    private int currentversion;

    // used to store the list of device list with template and version applied.
    private HashSet<DeviceTemplateInfo> deviceTemplateData;

    /**
     * The device set is created here, so getDeviceTemplateData is non-null unless a caller later
     * passes null to the setter.
     */
    public TemplateDetails() {
        deviceTemplateData = new HashSet<DeviceTemplateInfo>();
    }

    /**
     *
     * @return an MOID
     */
    public String getMOID() {
        return moid;
    }

    /**
     *
     * @param moid
     *            an MOID
     */
    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     *
     * @return an xml config name
     */
    public String getName() {
        return name;
    }

    /**
     * Set the XML config name
     *
     * @param name
     *            an xml config name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return the config type
     */
    public XmlConfigEnum getConfigType() {
        return configType;
    }

    /**
     *
     * @param configType
     *            the config type
     */
    public void setConfigType(XmlConfigEnum configType) {
        this.configType = configType;
    }

    /**
     * 
     * @return the current version
     */

    public int getCurrentVersion() {
        return currentversion;
    }

    public void setCurrentVersion(int _currentVersion) {
        currentversion = _currentVersion;
    }

    /**
     * 
     * @return version
     */

    public String getVersionChunk() {
        return versionChunkData;
    }

    /**
     * 
     * @param version chunk details
     */

    public void setVersionChunk(String _dvPublished) {
        versionChunkData = _dvPublished;
    }

    /**
     * Returns the live set, not a copy; adding or removing entries changes this object's state
     * directly.
     */
    public HashSet<DeviceTemplateInfo> getDeviceTemplateData() {
        return deviceTemplateData;
    }

    /**
     * Replaces the set by reference, and null is accepted, after which the getter returns null.
     */
    public void setDeviceTemplateData(HashSet<DeviceTemplateInfo> _devTempData) {
        deviceTemplateData = _devTempData;
    }

    /**
     * 
     * @return the schema ID associated with the config
     */

    public String getSchemaId() {
        return schemaId;
    }

    /**
     * 
     * @param schema
     *            ID associated with the config
     */

    public void setSchemaId(String _schema) {
        schemaId = _schema;
    }

    /**
     * 
     * @return the device family associated with the config
     */

    public String getDeviceFamily() {
        return deviceFamily;
    }

    /**
     * 
     * @param device
     *            family associated with the config
     */

    public void setDeviceFamily(String _family) {
        deviceFamily = _family;
    }

    /**
     * 
     * @return the OS version associated with the config
     */

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * 
     * @param os
     *            version associated with the config
     */

    public void setOsVersion(String _os) {
        osVersion = _os;
    }

    /**
     * 
     * @return device xml config
     */

    public String getXmlDeviceData() {
        return xmlDeviceData;
    }

    /**
     * 
     * @param device
     *            xml config
     */

    public void setXmlDeviceData(String _xmlstr) {
        xmlDeviceData = _xmlstr;
    }

    /**
     * 
     * @return device cli config
     */

    public String getCliDeviceData() {
        return cliDeviceData;
    }

    /**
     * 
     * @param device
     *            cli config
     */

    public void setCliDeviceData(String _clistr) {
        cliDeviceData = _clistr;
    }
}
