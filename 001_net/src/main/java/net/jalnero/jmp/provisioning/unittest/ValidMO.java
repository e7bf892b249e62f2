/*
 * Test managed object whose lengthCheck field, read and written through getVal/setVal, carries a
 * Hibernate Validator length constraint. The MOID and mapped-ID accessors return null, and setMOID
 * ignores its input.
 */
package net.jalnero.jmp.provisioning.unittest;

import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.hibernate.validator.Length;

public class ValidMO extends AbstractManagedObject {
	/**
	 * Accepts lengths 10 to 24.
	 */
	@Length(min=10,max=24,message="Invalid Length for validationTest")
	String lengthCheck;

	public String getMOID() {
		return null;
	}

	public void setMOID(String moid) {
	}

	public Collection<UniqueExternalID> getMappedEntityID() {
		return null;
	}

	public String getVal() {
		return lengthCheck;
	}
	public void setVal(String s) {
		this.lengthCheck=s;
	}
	

}
