/*
 * Metadata record for one XML config managed object, holding its identity, config type, schema id,
 * audit fields, OS version, version number and free-form Properties metadata. It extends
 * AbstractManagedObject, supplying the MOID and level-2 description from its own fields. It
 * carries a JmpNotification annotation naming the topic/CMPDatabaseChange destination. The
 * @Sortable getters tie list columns to attributes of XmlConfigEntity so paging can sort on them.
 * The protected copy constructor lets subclasses build a new info from an existing one.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;
import java.util.Properties;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination="topic/CMPDatabaseChange")
public class XmlConfigInfo extends AbstractManagedObject implements Serializable {

    private static final long serialVersionUID = -2905282378326134305L;
    
    private String moid;
    private String name;
    private XmlConfigEnum configType;
    private String description;
    private String schemaId;
    private String lastUpdatedBy;
    private long lastUpdateTime;
    /**
     * A separate string form of lastUpdateTime that serves as the sortable column.
     * setLastUpdateTime does not change it, so the two can disagree unless both are set.
     */
    private String lastUpdateTimeString; // for sorting
    private String osVersion;
    /**
     * Starts as an empty Properties rather than null, so getMetadata(name) works on a new
     * instance. setMetadata(Properties) can later replace it, including with null.
     */
    private Properties metadata = new Properties();
    private int version;
    
    public XmlConfigInfo() {
    }
    
    /**
     * Copies every field except lastUpdateTimeString, which stays null in the copy. Metadata
     * entries are copied into this object's own Properties, so later entry changes on either
     * object do not affect the other. from.getMetadata() must not be null, or putAll throws.
     */
    protected XmlConfigInfo(XmlConfigInfo from) {
        this.moid = from.moid;
        this.name = from.name;
        this.description = from.description;
        this.schemaId = from.schemaId;
        this.lastUpdatedBy = from.lastUpdatedBy;
        this.lastUpdateTime = from.lastUpdateTime;
        this.configType = from.configType;
        this.metadata.putAll(from.getMetadata());
        this.osVersion = from.osVersion;
        this.version = from.version;
    }
    
    /**
     * Looks up a single key and returns null when the key is missing. Properties.getProperty also
     * checks any default properties.
     */
    public String getMetadata(String name) {
        return metadata.getProperty(name);
    }
    
    /**
     * setProperty goes through Hashtable.put, so a null name or value throws NullPointerException.
     */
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

    /**
     * Uses the config's description as the managed object's level-2 description.
     */
    @Override
    public String getLevel2Desc() {
        return this.description;
    }
    
    

    @Override
    @Sortable(entityClassName="net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName="runningConfig.name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Sortable(entityClassName="net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName="runningConfig.description")
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    @Sortable(entityClassName="net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName="runningConfig.modifiedBy")
    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }
    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
    
    @Sortable(entityClassName="net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName="runningConfig.modifiedTime")
    public String getLastUpdateTimeString() {
        return lastUpdateTimeString;
    }
    
    public void setLastUpdateTimeString(String timeString) {
        this.lastUpdateTimeString = timeString;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
    
    public String getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public Properties getMetadata() {
        return metadata;
    }

    public void setMetadata(Properties metadata) {
        this.metadata = metadata;
    }
    
    public XmlConfigEnum getConfigType() {
        return configType;
    }

    public void setConfigType(XmlConfigEnum configType) {
        this.configType = configType;
    }
    
    /**
     * Always returns null, while the annotation still offers the entity's deviceFamily metadata
     * entry as a sort key.
     */
    @Sortable(entityClassName="net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName="runningConfig.allMetadata", entityMetaPropName="deviceFamily")
    public String getDeviceFamily()  {
        return null;
    }
    /**
     * Sorting uses the schemaOSVersion entry in the entity's metadata, but the returned value
     * comes from the osVersion field.
     */
    @Sortable(entityClassName="net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", entityAttrName="runningConfig.allMetadata", entityMetaPropName="schemaOSVersion")
    public String getOsVersion()  {
        return osVersion;
    }
    
    public void setOsVersion(String osVer) {
        this.osVersion = osVer;
    }


    /**
     * Returns 0 when the version was never set.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
