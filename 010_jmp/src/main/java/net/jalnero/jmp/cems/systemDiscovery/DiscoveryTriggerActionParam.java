package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;

/**
 * A named parameter of the actions a discovery triggers on the devices it manages.
 */
public class DiscoveryTriggerActionParam implements Serializable {
    private int id;
    /**
     * parameter is the name. The value goes in parameterValue when it is text and in
     * parameterObject otherwise.
     */
    private String parameter;
    private String parameterValue;
    // a value that is no string, e.g. the schedule context the discovery was started with
    private Serializable parameterObject;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getParameter() { return parameter; }
    public void setParameter(String parameter) { this.parameter = parameter; }
    public String getParameterValue() { return parameterValue; }
    public void setParameterValue(String parameterValue) { this.parameterValue = parameterValue; }
    /**
     * Typed Serializable because the whole param is serialized together with this object.
     */
    public Serializable getParameterObject() { return parameterObject; }
    public void setParameterObject(Serializable parameterObject) { this.parameterObject = parameterObject; }
}
