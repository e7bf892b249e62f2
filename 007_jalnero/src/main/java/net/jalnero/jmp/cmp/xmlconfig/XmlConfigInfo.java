/*
 * Holds one stored XML configuration as a managed object: identity, type, description, version
 * numbers, schema, last editor and time, checksum, and a Properties bag of metadata. The lifecycle
 * state is not a field of its own. It lives in that metadata under the "state" key, and getState,
 * setState and getDisplayState all read or write through it. The annotated getters tie each
 * property to an entity attribute, which paging uses to sort and filter. The protected copy
 * constructor gives a duplicate that shares the fields but has its own metadata.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;
import java.util.Properties;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

/**
 * Run-time representation of config info
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class XmlConfigInfo extends AbstractManagedObject implements Serializable {

    private static final long serialVersionUID = -2905282378326134305L;
    /**
     * These three values are the states stored under METADATA_STATE; getDisplayState turns each
     * into a label for display.
     */
    public static final String STATE_ENABLED = "enabled";
    public static final String STATE_DISABLED = "disabled";
    public static final String STATE_NEED_REVIEW = "need-review";
    public static final String METADATA_STATE = "state";

    /**
     * Primary key
     */
    private int id;

    /**
     * Managed object's MOID
     */
    private String moid;

    /**
     * Name of this config
     */
    private String name;

    private XmlConfigEnum configType;

    /**
     * Short description of the config
     */
    private String description;

    /**
     * version number
     */
    private int currentVersion;

    /**
     * The schema ID of this configuration
     */
    private String schemaId;

    /**
     * The most recent user to modify the config
     */
    private String lastUpdatedBy;

    /**
     * The most recent epoch time of modification
     */
    private long lastUpdateTime;

    /**
     * A MD5 checksum of the configuration's content
     */
    private byte[] md5;

    /**
     * Metadata about this config
     */
    private Properties metadata = new Properties();

    /**
     * The last edited date and time in formatted string.
     */
    private String lastUpdateTimeString;
    
    private String osVersion;
    private int version;
    
    private boolean hasVariables;

    public XmlConfigInfo() {
    }

    /**
     * Copies field by field. The md5 array reference is shared with the source, but the metadata
     * entries go into this instance's own Properties, so changing one copy's metadata leaves the
     * other alone. domainId and domainName are inherited fields.
     */
    protected XmlConfigInfo(XmlConfigInfo from) {
        this.id = from.id;
        this.moid = from.moid;
        this.name = from.name;
        this.description = from.description;
        this.schemaId = from.schemaId;
        this.lastUpdatedBy = from.lastUpdatedBy;
        this.lastUpdateTime = from.lastUpdateTime;
        this.md5 = from.md5;
        this.configType = from.configType;
        this.metadata.putAll(from.getMetadata());
        osVersion = from.osVersion;
        version = from.version;
        currentVersion = from.currentVersion;
        domainId = from.domainId;
        domainName = from.domainName;
        hasVariables = from.hasVariables;
    }

    @Filterable(entityClassName = "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName = "id")
    @Sortable(entityClassName = "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName = "id")
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns null when the key is absent; getState relies on this to fall back to STATE_ENABLED.
     */
    public String getMetadata(String name) {
        return metadata.getProperty(name);
    }

    public void setMetadata(String name, String value) {
        metadata.setProperty(name, value);
    }

    @Override
    public String getMOID() {
        return this.moid;
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    @Override
    public String getLevel2Desc() {
        return this.description;
    }

    /**
     * Returns the same name as getName, with the same sort and filter mapping.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName = "runningConfig.name")
    @Filterable(entityClassName = "XmlConfigEntity", entityAttrName = "runningConfig.name")
    public String getObjectName() {
        return this.name;
    }

    @Override
    @Sortable(entityClassName = "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName = "runningConfig.name")
    @Filterable(entityClassName = "XmlConfigEntity", entityAttrName = "runningConfig.name")
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName = "runningConfig.description")
    @Filterable(entityClassName = "XmlConfigEntity", entityAttrName = "runningConfig.description")
    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName = "runningConfig.modifiedBy")
    @Filterable(entityClassName = "XmlConfigEntity", entityAttrName = "runningConfig.modifiedBy")
    public String getLastUpdatedBy() {
        return this.lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName = "currentVersion")
    @Filterable(entityClassName = "XmlConfigEntity", entityAttrName = "currentVersion")
    public int getCurrentVersion() {
        return currentVersion;
    }

    /**
     * With no "state" entry the config counts as enabled, so a new instance reports STATE_ENABLED
     * without anything being set.
     */
    public String getState() {
        String result = getMetadata(METADATA_STATE);
        if (null == result) {
            return STATE_ENABLED;
        } else {
            return result;
        }
    }

    /**
     * Null, empty or whitespace-only input is ignored. This setter can't remove a stored state,
     * and any other non-blank string is stored as given.
     */
    public void setState(String state) {
        if (state != null && state.trim().length() > 0) {
            setMetadata(METADATA_STATE, state);
        }
    }

    /**
     * Only need-review and disabled have labels of their own. Every other value shows as
     * "Enabled", including the default and any unknown text: a stored "archived" displays as
     * "Enabled".
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName = "runningConfig.allMetadata", entityMetaPropName = "state")
    public String getDisplayState() {
        String internalState = getState();

        if (STATE_NEED_REVIEW.equals(internalState)) {
            return "Needs review";
        }
        else if (STATE_DISABLED.equals(internalState)) {
            return "Disabled";
        }
        else {
            return "Enabled";
        }
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName = "runningConfig.modifiedTime")
    @Filterable(entityClassName = "XmlConfigEntity", entityAttrName = "runningConfig.modifiedTime")
    public String getLastUpdateTimeString() {
        return this.lastUpdateTimeString;
    }

    public void setLastUpdateTimeString(String timeString) {
        this.lastUpdateTimeString = timeString;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public byte[] getMd5() {
        return md5;
    }

    public void setMd5(byte[] md5) {
        this.md5 = md5;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    /**
     * Returns the live Properties object, not a copy, so entries put through it change this
     * config's state and metadata directly.
     */
    public Properties getMetadata() {
        return metadata;
    }

    /**
     * Replaces the whole metadata object, so any earlier state entry is dropped unless the new
     * Properties holds one. Later getState calls read from the new object.
     */
    public void setMetadata(Properties metadata) {
        this.metadata = metadata;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName = "type")
    @Filterable(entityClassName = "XmlConfigEntity", entityAttrName = "type")
    public XmlConfigEnum getConfigType() {
        return configType;
    }

    public void setConfigType(XmlConfigEnum configType) {
        this.configType = configType;
    }
    
    /**
     * Always returns null. The annotation maps sorting to the "deviceFamily" metadata property of
     * the entity.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName = "runningConfig.allMetadata", entityMetaPropName = "deviceFamily")
    public String getDeviceFamily() {
    	return null;
    }

    /**
     * Sorting maps to the "schemaOSVersion" metadata property of the entity, but the value comes
     * from the osVersion field.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName = "runningConfig.allMetadata", entityMetaPropName = "schemaOSVersion")
    public String getOsVersion() {
        return osVersion;
    }
    
    public void setOsVersion(String osVer) {
        osVersion =  osVer;
    }
    
    
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean hasVariables() {
	return this.hasVariables;
    }

    public void setHasVariables(boolean flag) {
	this.hasVariables = flag;
    }

    /**
     * Returns the same osVersion value as getOsVersion, without the sort mapping.
     */
    public String getOsVersionField() {
    	return osVersion;
    }
}
