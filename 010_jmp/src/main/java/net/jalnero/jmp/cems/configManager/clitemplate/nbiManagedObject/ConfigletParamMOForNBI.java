/*
 * Pairs a parameter value with the parameter it is for, given as a ParamMOForNBI reference or by
 * name. It forms one entry of the apply request's parameter list and of dependentValues.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.nbiManagedObject;

import java.io.Serializable;

/**
 * A parameter value given through the REST API for applying or previewing a configlet.
 */
public class ConfigletParamMOForNBI implements Serializable {
    private static final long serialVersionUID = 1L;

    private ParamMOForNBI parameter;
    private String parameterName;
    private String paramValue;

    public ParamMOForNBI getParameter() { return parameter; }
    public void setParameter(ParamMOForNBI parameter) { this.parameter = parameter; }
    public String getParameterName() { return parameterName; }
    public void setParameterName(String parameterName) { this.parameterName = parameterName; }
    public String getParamValue() { return paramValue; }
    public void setParamValue(String paramValue) { this.paramValue = paramValue; }
}
