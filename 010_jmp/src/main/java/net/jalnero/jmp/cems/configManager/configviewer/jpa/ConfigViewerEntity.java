/*
 * Maps each row of the ConfigViewer table to one configuration view definition and declares the
 * JPQL named queries that callers run by the constant names below. The id used by the delete and
 * id-list queries is not declared here, so it comes from OptimisticEntity, along with whatever
 * versioning that base class maps. Queries are found by name only, so each constant must stay
 * equal to the name in its annotation, and the parameter names in the query strings must match
 * what callers bind.
 */
package net.jalnero.jmp.cems.configManager.configviewer.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigletDefaultDataEnum;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerTypeEnum;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/** A configuration view: how a device's configuration is shown (XML, CLI, form or grid, with its parameters). */
@Entity
@ManagedObject("net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerMO")
@Table(name = "ConfigViewer")
@NamedQueries({
        // Bulk JPQL delete that runs straight against the table, so an instance already loaded in
        // the same persistence context is not updated or detached by it.
        @NamedQuery(name = ConfigViewerEntity.DELETE_BY_ID, query = "DELETE FROM ConfigViewerEntity x where x.id = :id"),
        @NamedQuery(name = ConfigViewerEntity.GET_ALL, query = "SELECT v FROM ConfigViewerEntity v"),
        @NamedQuery(name = ConfigViewerEntity.GET_BY_NAME, query = "SELECT v FROM ConfigViewerEntity v where v.name = :name"),
        @NamedQuery(name = ConfigViewerEntity.GET_BY_TYPE, query = "SELECT v FROM ConfigViewerEntity v where v.configViewerType = :type"),
        @NamedQuery(name = ConfigViewerEntity.GET_USER_DEFINED, query = "SELECT v FROM ConfigViewerEntity v where v.defaultData = :userDefined"),
        @NamedQuery(name = ConfigViewerEntity.GET_BY_FAMILY, query = "SELECT v FROM ConfigViewerEntity v where v.deviceFamilySeries = :series or v.deviceFamily = :series"),
        @NamedQuery(name = ConfigViewerEntity.GET_BY_IDS_AND_FAMILY, query = "SELECT v FROM ConfigViewerEntity v where v.id in (:ids) and (v.deviceFamilySeries = :series or v.deviceFamily = :series)") })
public class ConfigViewerEntity extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    // Prefix of every query name below, which keeps them distinct from other entities' query names
    // in the persistence unit.
    public static final String CLASSNAME = "net.jalnero.jmp.cems.configManager.configviewer.jpa.ConfigViewerEntity";
    public static final String GET_ALL = CLASSNAME + ".getAll";
    public static final String DELETE_BY_ID = CLASSNAME + ".deleteById";
    public static final String GET_BY_NAME = CLASSNAME + ".getByName";
    public static final String GET_BY_TYPE = CLASSNAME + ".getByType";
    public static final String GET_USER_DEFINED = CLASSNAME + ".getUserDefined";
    public static final String GET_BY_FAMILY = CLASSNAME + ".getByFamily";
    public static final String GET_BY_IDS_AND_FAMILY = CLASSNAME + ".getByIdsAndFamily";

    // Unique constraint: persisting a second viewer with an existing name fails when the insert is
    // flushed.
    @Column(unique = true)
    private String name;
    private String category;
    private String context;
    private String deviceFamily;
    private String deviceFamilySeries;
    @Column(length = 2500)
    private String description;
    // Stored as the constant's name, so renaming a ConfigViewerTypeEnum constant stops existing
    // rows from mapping back to it.
    @Enumerated(EnumType.STRING)
    private ConfigViewerTypeEnum configViewerType;
    // Large text column sized for up to 1048576 characters.
    @Lob
    @Column(length = 1048576)
    private String cliViewText;
    private long createTime;
    private long lastUpdateTime;
    private String lastModifiedBy;
    // Also stored by name; GET_USER_DEFINED filters on this field with whichever constant is bound
    // to :userDefined.
    @Enumerated(EnumType.STRING)
    private CliConfigletDefaultDataEnum defaultData;
    private int viewOrder;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getContext() { return context; }
    public void setContext(String context) { this.context = context; }
    public String getDeviceFamily() { return deviceFamily; }
    public void setDeviceFamily(String deviceFamily) { this.deviceFamily = deviceFamily; }
    public String getDeviceFamilySeries() { return deviceFamilySeries; }
    public void setDeviceFamilySeries(String deviceFamilySeries) { this.deviceFamilySeries = deviceFamilySeries; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public ConfigViewerTypeEnum getConfigViewerType() { return configViewerType; }
    public void setConfigViewerType(ConfigViewerTypeEnum configViewerType) { this.configViewerType = configViewerType; }
    public String getCliViewText() { return cliViewText; }
    public void setCliViewText(String cliViewText) { this.cliViewText = cliViewText; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getLastUpdateTime() { return lastUpdateTime; }
    public void setLastUpdateTime(long lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
    public String getLastModifiedBy() { return lastModifiedBy; }
    public void setLastModifiedBy(String lastModifiedBy) { this.lastModifiedBy = lastModifiedBy; }
    public CliConfigletDefaultDataEnum getDefaultData() { return defaultData; }
    public void setDefaultData(CliConfigletDefaultDataEnum defaultData) { this.defaultData = defaultData; }
    public int getViewOrder() { return viewOrder; }
    public void setViewOrder(int viewOrder) { this.viewOrder = viewOrder; }
}
