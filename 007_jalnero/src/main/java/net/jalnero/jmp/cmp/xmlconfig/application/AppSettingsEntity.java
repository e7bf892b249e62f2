/*
 * One row per application settings record, which toInfo turns into the AppSettingsInfo that
 * callers see.
 */
package net.jalnero.jmp.cmp.xmlconfig.application;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;

import net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum;

/** Stored settings of one application: its committed settings xml and the draft being edited. */
@Entity
public class AppSettingsEntity
{
    /**
     * A MOID is this prefix followed by the id, e.g. id 12 gives the prefix plus "12"; byMoid
     * strips the prefix to find the row.
     */
    static final String MOID_PREFIX = "net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsEntity:";

    @Id @GeneratedValue int id;
    /**
     * Unique and non-null, so a lookup by application name matches at most one row.
     */
    @Column(unique = true, nullable = false) String appName;
    String description;
    String schemaId;
    int version;
    long lastUpdateTime;
    @Lob String configData;
    @Lob String draftData;

    AppSettingsInfo toInfo()
    {
        AppSettingsInfo info = new AppSettingsInfo();
        info.setId(id);
        info.setMOID(MOID_PREFIX + id);
        info.setName(appName);
        info.setAppName(appName);
        info.setDescription(description);
        info.setSchemaId(schemaId);
        info.setVersion(version);
        info.setCurrentVersion(version);
        info.setLastUpdateTime(lastUpdateTime);
        info.setConfigType(XmlConfigEnum.APP_SETTINGS);
        return info;
    }
}
