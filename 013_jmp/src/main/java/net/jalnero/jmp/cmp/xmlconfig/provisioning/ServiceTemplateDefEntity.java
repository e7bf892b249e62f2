package net.jalnero.jmp.cmp.xmlconfig.provisioning;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;

/**
 * Stored row of one service template definition: its name, description, schema, version, who changed it last and
 * when, its device family and whether it is published.
 */
@Entity
@Table(name = "ServiceTemplateDef")
public class ServiceTemplateDefEntity
{
    /** the MOID of a definition as the provisioning code builds it: this prefix and the row id */
    static final String MOID_PREFIX = "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity:";

    @Id @GeneratedValue int id;
    String name;
    String description;
    String schemaId;
    int currentVersion;
    String lastUpdatedBy;
    long lastUpdateTime;
    String deviceFamily;
    boolean published;

    /**
     * The MOID is MOID_PREFIX plus the row id, so id 7 ends in "XmlConfigEntity:7".
     * ServiceTemplateDefManagerBean.byId reads the id back from the text after the last ':'.
     */
    ServiceTemplateDefInfo toInfo()
    {
        XmlConfigInfo x = new XmlConfigInfo();
        x.setId(id);
        x.setMOID(MOID_PREFIX + id);
        x.setName(name);
        x.setDescription(description);
        x.setConfigType(XmlConfigEnum.SERVICE_TEMPLATE_DEFINITION);
        x.setSchemaId(schemaId);
        x.setCurrentVersion(currentVersion);
        x.setLastUpdatedBy(lastUpdatedBy);
        x.setLastUpdateTime(lastUpdateTime);
        // The deviceFamily metadata entry is added only when a device family is set.
        if (deviceFamily != null)
        {
            x.setMetadata("deviceFamily", deviceFamily);
        }
        ServiceTemplateDefInfo info = new ServiceTemplateDefInfo(x);
        info.setPublished(published);
        return info;
    }
}
