/*
 * Holds the outcome of one functional audit command: its name, description, status, message,
 * command type and an optional list of name and value attributes. Callers fill it through the
 * setters and addFunctionalAttribute. getFunctionalAuditEntity then copies everything into a new
 * FACmdResultEntity, turning each attribute into an FACmdResultAttributeEntity.
 */
package net.jalnero.jmp.provisioning.service.activation.shared.fa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.provisioning.jpa.services.FACmdResultAttributeEntity;
import net.jalnero.jmp.provisioning.jpa.services.FACmdResultEntity;
import net.jalnero.jmp.provisioning.service.functional.audit.FACmdTypes;
import net.jalnero.jmp.provisioning.service.functional.audit.FAStatus;

public class FunctionalAuditCommandResult {

	private String cmdName;
	private String description;
	private FAStatus status;
	private String msg;
	private FACmdTypes cmdType;
	/**
	 * Stays null until the first addFunctionalAttribute call, so "no attributes" shows as null
	 * rather than as an empty list.
	 */
	private List<FunctionalAuditCommandResultAttribute> _functionalAttributes;

	public String getCmdName() {
		return cmdName;
	}

	public void setCmdName(String cname) {
		cmdName = cname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public FAStatus getStatus() {
		return status;
	}

	public void setStatus(FAStatus st) {
		status = st;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public FACmdTypes getCmdType() {
		return cmdType;
	}

	public void setCmdType(FACmdTypes ct) {
		cmdType = ct;
	}

	/**
	 * Returns the held list itself, or null when no attribute has been added.
	 */
	public List<FunctionalAuditCommandResultAttribute> getFunctionalCommandResultAttributes() {
		return _functionalAttributes;
	}

	/**
	 * Creates the list on first use, then appends in call order; repeated names are kept as
	 * separate entries.
	 */
	public void addFunctionalAttribute(String name, String value) {
		if (_functionalAttributes == null)
			_functionalAttributes = new ArrayList<FunctionalAuditCommandResultAttribute>();
		getFunctionalCommandResultAttributes().add(
				FunctionalAuditCommandResultAttribute.create(name, value));
	}

	/**
	 * Each call builds a new entity, so later changes to this object do not reach entities built
	 * earlier.
	 */
	public FACmdResultEntity getFunctionalAuditEntity() {
		FACmdResultEntity fentity = new FACmdResultEntity();
		fentity.setCmdName(this.getCmdName());
		fentity.setDescription(this.getDescription());
		fentity.setStatus(this.getStatus());
		fentity.setMsg(this.getMsg());
		fentity.setCmdType(this.getCmdType());

		// When no attribute was ever added, setAttributes is not called, and the entity keeps
		// whatever attribute value it was created with.
		if (this.getFunctionalCommandResultAttributes() != null) {
			Collection<FACmdResultAttributeEntity> coll = new ArrayList<FACmdResultAttributeEntity>();
			for (FunctionalAuditCommandResultAttribute fe : this
					.getFunctionalCommandResultAttributes()) {
				FACmdResultAttributeEntity fattr = new FACmdResultAttributeEntity();
				fattr.setName(fe.getName());
				fattr.setValue(fe.getValue());
				coll.add(fattr);
			}
			fentity.setAttributes(coll);
		}

		return fentity;
	}

}
