/*
 * Holds one group record, its numeric id, name, owning device id, type and object id, with no
 * logic.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;
import net.jalnero.jmp.AbstractManagedObject;

/**
 * A group of top-of-rack devices on a device; type 0 or 1 as the node type.
 */
public class TorGroup extends AbstractManagedObject implements Serializable {
    private int id;
    private String name;
    private int deviceId;
    /**
     * A plain int; no check limits it to 0 or 1, and an unset type reads 0.
     */
    private int type;
    /**
     * Backing field for getMOID and setMOID.
     */
    private String moid;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getDeviceId() { return deviceId; }
    public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getMOID() { return moid; }
    public void setMOID(String moid) { this.moid = moid; }
}
