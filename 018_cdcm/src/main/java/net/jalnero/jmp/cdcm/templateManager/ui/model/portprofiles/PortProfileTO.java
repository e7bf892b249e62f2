/*
 * Describes a port profile by name, numeric id and template type string, plus a moid identifier on
 * a managed-object base.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.portprofiles;

import net.jalnero.jmp.AbstractManagedObject;

public class PortProfileTO extends AbstractManagedObject{

	private String name;

	private int id;

	private String portTemplateType;

	public void setName(String name) {
		this.name = name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPortTemplateType(String portTemplateType) {
		this.portTemplateType = portTemplateType;
	}

	/**
	 * Overrides the inherited getName, so code holding the base type reads this class's own name
	 * field.
	 */
	@Override
	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public String getPortTemplateType() {
		return portTemplateType;
	}

	private String moid;
	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return moid;
	}
}
