/*
 * Holds one name and value pair as a serializable bean; both are free text, start null, and
 * nothing here validates them.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

/**
 * One advanced attribute (name and value) of an unmanaged device.
 */
public class UnmanagedDeviceAttr implements Serializable {

    /**
     * A fixed version id keeps serialization checks independent of the class shape.
     */
    private static final long serialVersionUID = 1L;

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
