/*
 * Serializable holder pairing a DmiSchemaInfo with an action string through plain getters and
 * setters. Neither value is checked, so either may be null, and serialization succeeds only if the
 * DmiSchemaInfo held is itself serializable.
 */
package net.jalnero.jmp.cmp.schema;

import java.io.Serializable;

public class DmiPublishSchema implements Serializable {
    DmiSchemaInfo dmiSchemaInfo;
    String action;

    public DmiSchemaInfo getDmiSchemaInfo() {
        return dmiSchemaInfo;
    }

    public void setDmiSchemaInfo(DmiSchemaInfo dmiSchemaInfo) {
        this.dmiSchemaInfo = dmiSchemaInfo;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
