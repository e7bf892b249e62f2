package net.jalnero.jmp.cmp.deviceDriver;

import java.io.Serializable;

/**
 * One login or connect attribute of a driver (user name, password, telnet port ...).
 */
public class DriverAttrNode implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields are null until set. The class is Serializable, so nodes can be passed by value
     * to remote callers.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
