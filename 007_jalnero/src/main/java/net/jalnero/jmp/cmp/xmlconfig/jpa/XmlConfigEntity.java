package net.jalnero.jmp.cmp.xmlconfig.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;

import net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;

/**
 * A stored xml configuration (configuration template, quick template, service template): its name, type, device
 * family and schema version, and its configuration xml, whose "$(name)" texts are the template's variables. Its MOID
 * is this class's name, a colon and the row id.
 */
@Entity
public class XmlConfigEntity {

    /**
     * The MOID is the fully qualified class name, a colon and the id; id 42 gives
     * "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity:42".
     */
    public static final String MOID_PREFIX = XmlConfigEntity.class.getName() + ":";

    /**
     * Assigned by the persistence provider; until then it is 0, and the MOID ends in ":0".
     */
    @Id @GeneratedValue private int id;
    @Column(nullable = false) private String name;
    private String description;
    private XmlConfigEnum configType;
    private String deviceFamily;
    private String osVersion;
    private String schemaId;
    private int version;
    private String lastUpdatedBy;
    private long lastUpdateTime;
    /**
     * Large object column, so the configuration xml is not held to an ordinary column length.
     */
    @Lob private String configData;

    public int getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getConfigData() { return configData; }
    public void setConfigData(String configData) { this.configData = configData; }

    public ConfigTemplateInfo toTemplateInfo() {
        ConfigTemplateInfo info = new ConfigTemplateInfo();
        info.setId(id);
        info.setMOID(MOID_PREFIX + id);
        info.setName(name);
        info.setDescription(description);
        info.setConfigType(configType);
        // Device family and OS version become metadata only when set, so an unset value leaves its
        // key absent.
        if (deviceFamily != null) {
            info.setMetadata(ConfigTemplateInfo.METADATA_DEVICE_FAMILY, deviceFamily);
        }
        if (osVersion != null) {
            info.setMetadata(ConfigTemplateInfo.METADATA_SCHEMA_OS_VERSION, osVersion);
        }
        info.setSchemaId(schemaId);
        info.setVersion(version);
        // Both version fields carry the one stored version.
        info.setCurrentVersion(version);
        info.setLastUpdatedBy(lastUpdatedBy);
        info.setLastUpdateTime(lastUpdateTime);
        return info;
    }
}
