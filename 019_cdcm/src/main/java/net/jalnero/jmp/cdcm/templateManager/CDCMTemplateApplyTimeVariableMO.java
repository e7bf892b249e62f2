package net.jalnero.jmp.cdcm.templateManager;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * A variable of a port profile whose value is given when the profile is applied to a port.
 */
public class CDCMTemplateApplyTimeVariableMO extends AbstractManagedObject {

    private int id;
    private String name;
    private String moid;

    public int getId() {
	return id;
    }

    public void setId(int id) {
	this.id = id;
    }

    /**
     * This returns this class's own field, so a name held by AbstractManagedObject is not used.
     */
    @Override
    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getMOID() {
	return moid;
    }

    public void setMOID(String moid) {
	this.moid = moid;
    }
}
