/*
 * A serializable managed object describing one parameter of a configlet version, which configletId
 * and configletVersion identify together; the parameter carries its own int id and a separate MOID
 * string. Type and scope are each held twice, as an enum and as a string, and the value is held
 * both as one string and as a list. Every field has its own setter, so nothing keeps two forms of
 * the same data in step. No serialVersionUID is declared, so the JVM derives one from the class's
 * shape, and adding or removing a field makes earlier serialized forms unreadable.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.cems.configManager.clitemplate.nbiManagedObject.ConfigletParamMOForNBI;
import net.jalnero.jmp.AbstractManagedObject;

/**
 * One parameter of a CLI configlet version.
 */
public class CliTemplateAdvanceConfigMO extends AbstractManagedObject implements Serializable {
    /**
     * The MOID is held apart from the int id. Its accessors use the getMOID/setMOID spelling, so
     * bean introspection reports a property named MOID rather than moid.
     */
    private String moid;

    public String getMOID() { return moid; }
    public void setMOID(String moid) { this.moid = moid; }

    /**
     * The int fields default to 0, so an unset id or configletId reads as 0 and cannot be told
     * apart from a real 0.
     */
    private int id;
    private int configletId;
    private String configletVersion;
    private String variable;
    private String displayName;
    private String description;
    /**
     * These are two separate orderings stored side by side; setting one does not change the other.
     */
    private int order;
    private int executionOrder;
    /**
     * The value is kept as plain text; nothing in this class compiles or checks it.
     */
    private String regexpvalue;
    /**
     * Both xpath fields are stored exactly as given. selectionValues and selectionValuesXpath are
     * likewise independent of each other.
     */
    private String configuredValueXpath;
    private String defaultValue;
    private String selectionValuesXpath;
    private String selectionValues;
    /**
     * paramType and paramTypeString are set separately, so a caller that changes one must also set
     * the other if both are read.
     */
    private CliParamTypeEnum paramType;
    private String paramTypeString;
    /**
     * The scope enum and its string form are set separately, just as the type is.
     */
    private ConfigletParamScopeEnum configletParamScope;
    private String configletParamScopeString;
    /**
     * paramValue and paramValues are independent, so setting the list leaves the single value
     * unchanged. The list is stored by reference and must be a serializable list implementation
     * for the object to serialize.
     */
    private String paramValue;
    private List<String> paramValues;
    /**
     * Both flags default to false, and their getters follow the isX naming.
     */
    private boolean readOnly;
    private boolean imported;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getConfigletId() { return configletId; }
    public void setConfigletId(int configletId) { this.configletId = configletId; }
    public String getConfigletVersion() { return configletVersion; }
    public void setConfigletVersion(String configletVersion) { this.configletVersion = configletVersion; }
    public String getVariable() { return variable; }
    public void setVariable(String variable) { this.variable = variable; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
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
    public String getParamTypeString() { return paramTypeString; }
    public void setParamTypeString(String paramTypeString) { this.paramTypeString = paramTypeString; }
    public ConfigletParamScopeEnum getConfigletParamScope() { return configletParamScope; }
    public void setConfigletParamScope(ConfigletParamScopeEnum configletParamScope) { this.configletParamScope = configletParamScope; }
    public String getConfigletParamScopeString() { return configletParamScopeString; }
    public void setConfigletParamScopeString(String configletParamScopeString) { this.configletParamScopeString = configletParamScopeString; }
    public String getParamValue() { return paramValue; }
    public void setParamValue(String paramValue) { this.paramValue = paramValue; }
    public List<String> getParamValues() { return paramValues; }
    public void setParamValues(List<String> paramValues) { this.paramValues = paramValues; }
    public boolean isReadOnly() { return readOnly; }
    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
    public boolean isImported() { return imported; }
    public void setImported(boolean imported) { this.imported = imported; }

    /** The parameters this one's xpaths depend on, as the REST API lists them. */
    private List<ConfigletParamMOForNBI> dependentParameterList;

    /**
     * The dependent parameter list is stored and returned by reference, without copying.
     */
    public List<ConfigletParamMOForNBI> getDependentParameterList() { return dependentParameterList; }
    public void setDependentParameterList(List<ConfigletParamMOForNBI> dependentParameterList) { this.dependentParameterList = dependentParameterList; }
}
