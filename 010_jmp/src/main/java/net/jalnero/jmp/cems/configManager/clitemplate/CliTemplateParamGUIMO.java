/*
 * A serializable managed object holding one configlet parameter together with the device it is
 * shown for, so the same parameter appears once per device row. It keeps an int id, a string
 * paramId and a MOID string side by side, and it holds the type and scope in several forms that
 * are each set independently. No serialVersionUID is declared, so changing the fields changes the
 * one the JVM derives.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

import java.io.Serializable;
import java.util.List;
import net.jalnero.jmp.AbstractManagedObject;

/**
 * One CLI configlet parameter as the screens show it.
 */
public class CliTemplateParamGUIMO extends AbstractManagedObject implements Serializable {
    /**
     * The MOID accessors use the getMOID/setMOID spelling, so bean introspection reports a
     * property named MOID.
     */
    private String moid;

    public String getMOID() { return moid; }
    public void setMOID(String moid) { this.moid = moid; }

    /**
     * The id is an int that defaults to 0, while paramId is a string; setting one does not set the
     * other.
     */
    private int id;
    private String paramId;
    private String variable;
    /**
     * This object holds a single xpath string, where the version parameter object keeps separate
     * xpaths for the configured value and for the selection values.
     */
    private String xpath;
    private String displayName;
    private String description;
    private int order;
    private int executionOrder;
    private String regexpvalue;
    private CliParamTypeEnum paramType;
    private String paramTypeString;
    /**
     * Scope is held three ways, as the enum, as its string form and as parameterScope; each has
     * its own setter and none is derived from another.
     */
    private ConfigletParamScopeEnum configletParamScope;
    private String configletParamScopeString;
    private String parameterScope;
    /**
     * The single value and the value list are independent fields.
     */
    private String paramValue;
    private List<String> paramValues;
    /**
     * This flag is named readonly, so its accessors are isReadonly/setReadonly and the bean
     * property is readonly, not readOnly as in the version parameter object.
     */
    private boolean readonly;
    /**
     * The device fields are plain strings, deviceId included, so a caller must convert a numeric
     * device id itself.
     */
    private String device;
    private String deviceId;
    private String deviceIp;
    private String entityName;
    private String attributeColumn0;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getParamId() { return paramId; }
    public void setParamId(String paramId) { this.paramId = paramId; }
    public String getVariable() { return variable; }
    public void setVariable(String variable) { this.variable = variable; }
    public String getXpath() { return xpath; }
    public void setXpath(String xpath) { this.xpath = xpath; }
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
    public CliParamTypeEnum getParamType() { return paramType; }
    public void setParamType(CliParamTypeEnum paramType) { this.paramType = paramType; }
    public String getParamTypeString() { return paramTypeString; }
    public void setParamTypeString(String paramTypeString) { this.paramTypeString = paramTypeString; }
    public ConfigletParamScopeEnum getConfigletParamScope() { return configletParamScope; }
    public void setConfigletParamScope(ConfigletParamScopeEnum configletParamScope) { this.configletParamScope = configletParamScope; }
    public String getConfigletParamScopeString() { return configletParamScopeString; }
    public void setConfigletParamScopeString(String configletParamScopeString) { this.configletParamScopeString = configletParamScopeString; }
    public String getParameterScope() { return parameterScope; }
    public void setParameterScope(String parameterScope) { this.parameterScope = parameterScope; }
    public String getParamValue() { return paramValue; }
    public void setParamValue(String paramValue) { this.paramValue = paramValue; }
    public List<String> getParamValues() { return paramValues; }
    public void setParamValues(List<String> paramValues) { this.paramValues = paramValues; }
    public boolean isReadonly() { return readonly; }
    public void setReadonly(boolean readonly) { this.readonly = readonly; }
    public String getDevice() { return device; }
    public void setDevice(String device) { this.device = device; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceIp() { return deviceIp; }
    public void setDeviceIp(String deviceIp) { this.deviceIp = deviceIp; }
    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public String getAttributeColumn0() { return attributeColumn0; }
    public void setAttributeColumn0(String attributeColumn0) { this.attributeColumn0 = attributeColumn0; }
}
