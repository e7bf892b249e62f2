/*
 * Holds, for one configlet parameter and one device, both the rules used to compute its value
 * (configured and selection xpaths, default, selection values) and the results (the value and the
 * possible values). It is a plain serializable holder. Setters store references as given, and
 * nothing checks that the fields agree with each other.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.nbiManagedObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import net.jalnero.jmp.cems.configManager.clitemplate.CliParamTypeEnum;

/**
 * One parameter of a configlet with the values computed for a device: its xpaths, default, selection values and the values found.
 */
public class ComputeParameterValuesList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The parameter is referenced twice: as a ParamMOForNBI (configlet id, parameter id, name) and
     * by parameterName. Nothing keeps the two names in step.
     */
    private ParamMOForNBI parameter;
    private String parameterName;
    private CliParamTypeEnum parameterType;
    private String parameterValue;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that concrete class.
     */
    private ArrayList<String> possibleValues;
    private String configuredXpath;
    private String selectionXpath;
    private String defaultValue;
    /**
     * Selection values are held as one String, unlike possibleValues; nothing here fixes how the
     * choices are separated inside it.
     */
    private String selectionValues;
    /**
     * Values of other parameters, in the same shape that apply requests use for their parameter
     * list.
     */
    private List<ConfigletParamMOForNBI> dependentValues;

    public ParamMOForNBI getParameter() { return parameter; }
    public void setParameter(ParamMOForNBI parameter) { this.parameter = parameter; }
    public String getParameterName() { return parameterName; }
    public void setParameterName(String parameterName) { this.parameterName = parameterName; }
    public CliParamTypeEnum getParameterType() { return parameterType; }
    public void setParameterType(CliParamTypeEnum parameterType) { this.parameterType = parameterType; }
    public String getParameterValue() { return parameterValue; }
    public void setParameterValue(String parameterValue) { this.parameterValue = parameterValue; }
    public ArrayList<String> getPossibleValues() { return possibleValues; }
    public void setPossibleValues(ArrayList<String> possibleValues) { this.possibleValues = possibleValues; }
    public String getConfiguredXpath() { return configuredXpath; }
    public void setConfiguredXpath(String configuredXpath) { this.configuredXpath = configuredXpath; }
    public String getSelectionXpath() { return selectionXpath; }
    public void setSelectionXpath(String selectionXpath) { this.selectionXpath = selectionXpath; }
    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
    public String getSelectionValues() { return selectionValues; }
    public void setSelectionValues(String selectionValues) { this.selectionValues = selectionValues; }
    public List<ConfigletParamMOForNBI> getDependentValues() { return dependentValues; }
    public void setDependentValues(List<ConfigletParamMOForNBI> dependentValues) { this.dependentValues = dependentValues; }
}
