package net.jalnero.jmp.cdcm.templateManager.ui.model.provision;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * A VLAN offered to a port profile: its id (0 when it has none), name and whether it is tagged.
 * A VLAN named "error" carries a validation message in errMessage instead.
 */
public class VlanTO extends AbstractManagedObject {

    /**
     * A primitive int cannot be null, so 0 stands for a VLAN with no id.
     */
    private int id;
    private String name;
    /**
     * This defaults to false, so a VLAN counts as untagged unless it is set.
     */
    private boolean tagged;
    private String errMessage;
    private String moid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTagged() {
        return tagged;
    }

    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }
}
