package net.jalnero.jmp.cems.resourceModel;

import java.io.Serializable;

/**
 * One configuration parameter of a resource: its name and its value.
 */
public class ConfigParam implements Serializable {
    /**
     * No serialVersionUID is declared, so changing the fields changes the computed one, and older
     * serialized copies then fail to read.
     */
    private String param;
    private String value;

    public String getParam() { return param; }
    public void setParam(String param) { this.param = param; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
