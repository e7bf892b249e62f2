/*
 * Describes the parameters of one configlet version, with one row per variable, keyed by
 * templateId and configletVersion in the same way as CliConfigurationPageEntity. Each row carries
 * display text, two ordering numbers, several text columns of values, a type, a scope and a
 * read-only flag. GET_BY_TEMPLATE_VERSION loads one version's parameters,
 * GET_TEMPLATE_IDS_BY_SCOPE finds templates by parameter scope, and DELETE_BY_TEMPLATE removes all
 * parameters of one template.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.configManager.clitemplate.CliParamTypeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigletParamScopeEnum;
import net.jalnero.jmp.metadata.OptimisticEntity;

/** One parameter of one version of a configlet. */
@Entity
@Table(name = "CliTemplateParam")
@NamedQueries({
        // GET_BY_TEMPLATE_VERSION sorts by paramOrder only, so two parameters that share a
        // paramOrder come back in no set order, and executionOrder plays no part in any query
        // here. GET_TEMPLATE_IDS_BY_SCOPE does not filter by version, so a template is returned if
        // any of its versions has a parameter in one of the given scopes, and distinct lists each
        // id once. DELETE_BY_TEMPLATE is a bulk delete across all versions and needs executeUpdate
        // inside a transaction.
        @NamedQuery(name = CliTemplateParamEntity.GET_BY_TEMPLATE_VERSION, query = "SELECT p FROM CliTemplateParamEntity p where p.templateId = :templateId and p.configletVersion = :version order by p.paramOrder"),
        @NamedQuery(name = CliTemplateParamEntity.GET_TEMPLATE_IDS_BY_SCOPE, query = "SELECT distinct p.templateId FROM CliTemplateParamEntity p where p.configletParamScope in (:scopes)"),
        @NamedQuery(name = CliTemplateParamEntity.DELETE_BY_TEMPLATE, query = "DELETE FROM CliTemplateParamEntity p where p.templateId = :templateId") })
public class CliTemplateParamEntity extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    public static final String CLASSNAME = "net.jalnero.jmp.cems.configManager.clitemplate.jpa.CliTemplateParamEntity";
    public static final String GET_BY_TEMPLATE_VERSION = CLASSNAME + ".getByTemplateVersion";
    public static final String GET_TEMPLATE_IDS_BY_SCOPE = CLASSNAME + ".getTemplateIdsByScope";
    public static final String DELETE_BY_TEMPLATE = CLASSNAME + ".deleteByTemplate";

    // Same keys as CliConfigurationPageEntity, so a version's parameters and pages belong together
    // when both templateId and configletVersion are equal.
    private int templateId;
    private String configletVersion;
    private String variable;
    private String displayName;
    // These text columns are declared 2500 characters wide for schema generation; how longer
    // values are treated is up to the database.
    @Column(length = 2500)
    private String description;
    private int paramOrder;
    private int executionOrder;
    private String regexpvalue;
    @Column(length = 2500)
    private String configuredValueXpath;
    @Column(length = 2500)
    private String defaultValue;
    @Column(length = 2500)
    private String selectionValuesXpath;
    @Column(length = 2500)
    private String selectionValues;
    // Both enums are stored by constant name, so renaming a constant of either one leaves existing
    // rows unreadable.
    @Enumerated(EnumType.STRING)
    private CliParamTypeEnum paramType;
    @Enumerated(EnumType.STRING)
    private ConfigletParamScopeEnum configletParamScope;
    // False until set.
    private boolean readOnly;

    public int getTemplateId() { return templateId; }
    public void setTemplateId(int templateId) { this.templateId = templateId; }
    public String getConfigletVersion() { return configletVersion; }
    public void setConfigletVersion(String configletVersion) { this.configletVersion = configletVersion; }
    public String getVariable() { return variable; }
    public void setVariable(String variable) { this.variable = variable; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getParamOrder() { return paramOrder; }
    public void setParamOrder(int paramOrder) { this.paramOrder = paramOrder; }
    public int getExecutionOrder() { return executionOrder; }
    public void setExecutionOrder(int executionOrder) { this.executionOrder = executionOrder; }
    public String getRegexpvalue() { return regexpvalue; }
    public void setRegexpvalue(String regexpvalue) { this.regexpvalue = regexpvalue; }
    public String getConfiguredValueXpath() { return configuredValueXpath; }
    public void setConfiguredValueXpath(String configuredValueXpath) { this.configuredValueXpath = configuredValueXpath; }
    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
    public String getSelectionValuesXpath() { return selectionValuesXpath; }
    public void setSelectionValuesXpath(String selectionValuesXpath) { this.selectionValuesXpath = selectionValuesXpath; }
    public String getSelectionValues() { return selectionValues; }
    public void setSelectionValues(String selectionValues) { this.selectionValues = selectionValues; }
    public CliParamTypeEnum getParamType() { return paramType; }
    public void setParamType(CliParamTypeEnum paramType) { this.paramType = paramType; }
    public ConfigletParamScopeEnum getConfigletParamScope() { return configletParamScope; }
    public void setConfigletParamScope(ConfigletParamScopeEnum configletParamScope) { this.configletParamScope = configletParamScope; }
    public boolean isReadOnly() { return readOnly; }
    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
}
