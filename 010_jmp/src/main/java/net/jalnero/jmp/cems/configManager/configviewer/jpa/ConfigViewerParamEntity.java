/*
 * Maps each row of the ConfigViewerParam table to one parameter of a view. It is tied to its
 * ConfigViewerEntity only through the plain viewerId number, with no JPA relationship. Reads for a
 * viewer come back sorted by paramOrder. Removing the viewer entity does not cascade here, so its
 * params are removed with the separate bulk delete.
 */
package net.jalnero.jmp.cems.configManager.configviewer.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/** A parameter (form field or grid column) of a configuration view. */
@Entity
@Table(name = "ConfigViewerParam")
@NamedQueries({
        // Ascending paramOrder alone decides the order; executionOrder plays no part in this
        // query.
        @NamedQuery(name = ConfigViewerParamEntity.GET_BY_VIEWER, query = "SELECT p FROM ConfigViewerParamEntity p where p.viewerId = :viewerId order by p.paramOrder"),
        @NamedQuery(name = ConfigViewerParamEntity.GET_BY_SCRIPTS, query = "SELECT p FROM ConfigViewerParamEntity p where p.localScriptName in (:scriptNames)"),
        @NamedQuery(name = ConfigViewerParamEntity.DELETE_BY_VIEWER, query = "DELETE FROM ConfigViewerParamEntity p where p.viewerId = :viewerId") })
public class ConfigViewerParamEntity extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    public static final String CLASSNAME = "net.jalnero.jmp.cems.configManager.configviewer.jpa.ConfigViewerParamEntity";
    public static final String GET_BY_VIEWER = CLASSNAME + ".getByViewer";
    public static final String GET_BY_SCRIPTS = CLASSNAME + ".getByScripts";
    public static final String DELETE_BY_VIEWER = CLASSNAME + ".deleteByViewer";

    // Id of the owning ConfigViewerEntity; nothing in this mapping checks that such a viewer
    // exists.
    private int viewerId;
    private String variable;
    private String columnName;
    private String displayName;
    // Position among the viewer's params, used by GET_BY_VIEWER for sorting.
    private int paramOrder;
    private int executionOrder;
    // Up to 2500 characters.
    @Column(length = 2500)
    private String configuredValueXpath;
    private String localScriptName;
    // These flags are Boolean objects and can be null, in which case unboxing one into a boolean
    // throws NullPointerException.
    private Boolean customized;
    private Boolean editable;
    private Boolean indexColumn;
    private Boolean scriptDependant;

    public int getViewerId() { return viewerId; }
    public void setViewerId(int viewerId) { this.viewerId = viewerId; }
    public String getVariable() { return variable; }
    public void setVariable(String variable) { this.variable = variable; }
    public String getColumnName() { return columnName; }
    public void setColumnName(String columnName) { this.columnName = columnName; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public int getParamOrder() { return paramOrder; }
    public void setParamOrder(int paramOrder) { this.paramOrder = paramOrder; }
    public int getExecutionOrder() { return executionOrder; }
    public void setExecutionOrder(int executionOrder) { this.executionOrder = executionOrder; }
    public String getConfiguredValueXpath() { return configuredValueXpath; }
    public void setConfiguredValueXpath(String configuredValueXpath) { this.configuredValueXpath = configuredValueXpath; }
    public String getLocalScriptName() { return localScriptName; }
    public void setLocalScriptName(String localScriptName) { this.localScriptName = localScriptName; }
    public Boolean getCustomized() { return customized; }
    public void setCustomized(Boolean customized) { this.customized = customized; }
    public Boolean getEditable() { return editable; }
    public void setEditable(Boolean editable) { this.editable = editable; }
    public Boolean getIndexColumn() { return indexColumn; }
    public void setIndexColumn(Boolean indexColumn) { this.indexColumn = indexColumn; }
    public Boolean getScriptDependant() { return scriptDependant; }
    public void setScriptDependant(Boolean scriptDependant) { this.scriptDependant = scriptDependant; }
}
