/*
 * Keeps the header of each CLI configlet: its name, category, context, device family, description,
 * audit fields, latest version label and two enum settings. Its id is the templateId that
 * CliConfigurationPageEntity and CliTemplateParamEntity rows refer to, but no relation is mapped,
 * so the named queries here touch only header rows. Lookups go by name, by context, by device
 * family, or by a set of ids within one family.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigletDefaultDataEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO.CliExecTypeEnum;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * A CLI configlet: its header; the pages and parameters of each version are in
 * CliConfigurationPageEntity and CliTemplateParamEntity.
 */
@Entity
@ManagedObject("net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO")
@Table(name = "CliConfigurationTemplate")
@NamedQueries({
        // DELETE_BY_ID is a bulk delete: it needs executeUpdate inside a transaction, skips entity
        // callbacks and cascades, and leaves already-loaded instances stale in the persistence
        // context. It also leaves the template's pages and parameters in place unless their
        // DELETE_BY_TEMPLATE queries are run as well. GET_BY_IDS_AND_FAMILY binds a collection to
        // :ids and also requires an exact deviceFamily match, so a template with id 5 in another
        // family is left out even when 5 is in the list.
        @NamedQuery(name = CliConfigurationTemplateEntity.DELETE_BY_ID, query = "DELETE FROM CliConfigurationTemplateEntity x where x.id = :id"),
        @NamedQuery(name = CliConfigurationTemplateEntity.GET_ALL, query = "SELECT t FROM CliConfigurationTemplateEntity t"),
        @NamedQuery(name = CliConfigurationTemplateEntity.GET_BY_NAME, query = "SELECT t FROM CliConfigurationTemplateEntity t where t.name = :name"),
        @NamedQuery(name = CliConfigurationTemplateEntity.GET_BY_CONTEXT, query = "SELECT t FROM CliConfigurationTemplateEntity t where t.context = :context"),
        @NamedQuery(name = CliConfigurationTemplateEntity.GET_BY_IDS_AND_FAMILY, query = "SELECT t FROM CliConfigurationTemplateEntity t where t.id in (:ids) and t.deviceFamily = :deviceFamily"),
        @NamedQuery(name = CliConfigurationTemplateEntity.GET_BY_FAMILY, query = "SELECT t FROM CliConfigurationTemplateEntity t where t.deviceFamily = :deviceFamily") })
public class CliConfigurationTemplateEntity extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    // Every query name below is built from this literal, so it must be kept in step with the
    // class's real name by hand.
    public static final String CLASSNAME = "net.jalnero.jmp.cems.configManager.clitemplate.jpa.CliConfigurationTemplateEntity";
    public static final String GET_ALL = CLASSNAME + ".getAll";
    public static final String DELETE_BY_ID = CLASSNAME + ".deleteById";
    public static final String GET_BY_NAME = CLASSNAME + ".getByName";
    public static final String GET_BY_CONTEXT = CLASSNAME + ".getByContext";
    public static final String GET_BY_IDS_AND_FAMILY = CLASSNAME + ".getByIdsAndFamily";
    public static final String GET_BY_FAMILY = CLASSNAME + ".getByFamily";

    // With the unique constraint in the schema, inserting a second template with the same name
    // fails, and GET_BY_NAME yields at most one row.
    @Column(unique = true)
    private String name;
    private String category;
    private String context;
    // Matched exactly by GET_BY_FAMILY and GET_BY_IDS_AND_FAMILY. No named query here uses
    // deviceFamilySeries.
    private String deviceFamily;
    private String deviceFamilySeries;
    @Column(length = 2500)
    private String description;
    // Plain long values with no unit fixed here; both are 0 until set.
    private long createTime;
    private long lastUpdateTime;
    private String lastModifiedBy;
    // Held as text, like the configletVersion strings that select one version of the pages and
    // parameters.
    private String latestVersion;
    // Both enums are stored by constant name, so renaming a constant of CliExecTypeEnum or
    // CliConfigletDefaultDataEnum leaves older rows unreadable, while adding or reordering
    // constants is harmless.
    @Enumerated(EnumType.STRING)
    private CliExecTypeEnum cliExecType;
    @Enumerated(EnumType.STRING)
    private CliConfigletDefaultDataEnum defaultData;
    // The only boxed number in the class, so unlike the primitive fields it can be null, and
    // callers that unbox it must handle that case.
    private Integer referenceNumber;
    // Four independent flags, each false until set.
    private boolean preparameters;
    private boolean preconfiguration;
    private boolean postparameters;
    private boolean postConfiguration;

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
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getLastUpdateTime() { return lastUpdateTime; }
    public void setLastUpdateTime(long lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
    public String getLastModifiedBy() { return lastModifiedBy; }
    public void setLastModifiedBy(String lastModifiedBy) { this.lastModifiedBy = lastModifiedBy; }
    public String getLatestVersion() { return latestVersion; }
    public void setLatestVersion(String latestVersion) { this.latestVersion = latestVersion; }
    public CliExecTypeEnum getCliExecType() { return cliExecType; }
    public void setCliExecType(CliExecTypeEnum cliExecType) { this.cliExecType = cliExecType; }
    public CliConfigletDefaultDataEnum getDefaultData() { return defaultData; }
    public void setDefaultData(CliConfigletDefaultDataEnum defaultData) { this.defaultData = defaultData; }
    public Integer getReferenceNumber() { return referenceNumber; }
    public void setReferenceNumber(Integer referenceNumber) { this.referenceNumber = referenceNumber; }
    public boolean isPreparameters() { return preparameters; }
    public void setPreparameters(boolean preparameters) { this.preparameters = preparameters; }
    public boolean isPreconfiguration() { return preconfiguration; }
    public void setPreconfiguration(boolean preconfiguration) { this.preconfiguration = preconfiguration; }
    public boolean isPostparameters() { return postparameters; }
    public void setPostparameters(boolean postparameters) { this.postparameters = postparameters; }
    public boolean isPostConfiguration() { return postConfiguration; }
    public void setPostConfiguration(boolean postConfiguration) { this.postConfiguration = postConfiguration; }
}
