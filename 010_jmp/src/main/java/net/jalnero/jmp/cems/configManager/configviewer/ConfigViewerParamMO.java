/*
 * Carries one parameter of a configuration view between the manager bean and its callers.
 * ConfigViewerManagerBean fills it from a ConfigViewerParamEntity, and createConfigViewer copies
 * it back into a new entity. Its identity is the MOID string rather than a numeric id. The view
 * type it holds comes from the owning view, not from the parameter row.
 */
package net.jalnero.jmp.cems.configManager.configviewer;

import java.io.Serializable;
import net.jalnero.jmp.AbstractManagedObject;

/**
 * One parameter (column) of a configuration viewer.
 */
public class ConfigViewerParamMO extends AbstractManagedObject implements Serializable {
    /**
     * The MOID has the form ConfigViewerParamEntity.CLASSNAME + ":" + id, so id 12 gives that
     * class name followed by ":12". getConfigViewParam finds a parameter by comparing this string.
     */
    private String moid;

    public String getMOID() { return moid; }
    public void setMOID(String moid) { this.moid = moid; }

    private String variable;
    private String columnName;
    private String displayName;
    /**
     * order is the display position, read from paramOrder; createConfigViewer numbers zero or
     * negative values 1, 2, … in list order. executionOrder is the key that
     * getConfigViewParamsByExecOrder sorts by.
     */
    private int order;
    private int executionOrder;
    private ConfigViewerTypeEnum configViewerType;
    private String configuredValueXpath;
    private String localScriptName;
    /**
     * The flags are Boolean wrappers copied as-is from the entity and may be null. Using an
     * is-getter's result as a primitive boolean then throws NullPointerException.
     */
    private Boolean customized;
    private Boolean editable;
    private Boolean indexColumn;
    private Boolean scriptDependant;

    public String getVariable() { return variable; }
    public void setVariable(String variable) { this.variable = variable; }
    public String getColumnName() { return columnName; }
    public void setColumnName(String columnName) { this.columnName = columnName; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public int getExecutionOrder() { return executionOrder; }
    public void setExecutionOrder(int executionOrder) { this.executionOrder = executionOrder; }
    public ConfigViewerTypeEnum getConfigViewerType() { return configViewerType; }
    public void setConfigViewerType(ConfigViewerTypeEnum configViewerType) { this.configViewerType = configViewerType; }
    public String getConfiguredValueXpath() { return configuredValueXpath; }
    public void setConfiguredValueXpath(String configuredValueXpath) { this.configuredValueXpath = configuredValueXpath; }
    public String getLocalScriptName() { return localScriptName; }
    public void setLocalScriptName(String localScriptName) { this.localScriptName = localScriptName; }
    public Boolean isCustomized() { return customized; }
    public void setCustomized(Boolean customized) { this.customized = customized; }
    public Boolean isEditable() { return editable; }
    public void setEditable(Boolean editable) { this.editable = editable; }
    public Boolean isIndexColumn() { return indexColumn; }
    public void setIndexColumn(Boolean indexColumn) { this.indexColumn = indexColumn; }
    public Boolean isScriptDependant() { return scriptDependant; }
    public void setScriptDependant(Boolean scriptDependant) { this.scriptDependant = scriptDependant; }
}
