/*
 * Serializable bean describing one mashup parameter: an id, a type tag, an untyped value, and
 * schema and description text; setters store values with no checks.
 */
package net.jalnero.jmp.cems.mashup;

import java.io.Serializable;

public class GenericMashupParm implements Serializable{
	public enum GenericMashupParmType{INT, STRING, LINK, DATE, BYTES, CUSTOM};
	
	private int parmId;
	private GenericMashupParmType parmType;
	/**
	 * Separate free-text type name; nothing here ties it to parmType or requires it when the type
	 * is CUSTOM.
	 */
	private String parmTypeCustom;
	/**
	 * Held as Object, so readers cast it themselves; no check matches it to parmType.
	 */
	private Object parmValue;
	private String parmSchema;
	private String parmDescription;

	public int getParmId() {
		return parmId;
	}

	public void setParmId(int parmId) {
		this.parmId = parmId;
	}
	
	public GenericMashupParmType getParmType() {
		return parmType;
	}

	public void setParmType(GenericMashupParmType parmType) {
		this.parmType = parmType;
	}

	public String getParmTypeCustom() {
		return parmTypeCustom;
	}

	public void setParmTypeCustom(String parmTypeCustom) {
		this.parmTypeCustom = parmTypeCustom;
	}

	public Object getParmValue() {
		return parmValue;
	}

	public void setParmValue(Object parmValue) {
		this.parmValue = parmValue;
	}
	
	public String getParmSchema() {
		return parmSchema;
	}

	public void setParmSchema(String parmSchema) {
		this.parmSchema = parmSchema;
	}

	public String getParmDescription() {
		return parmDescription;
	}

	public void setParmDescription(String parmDescription) {
		this.parmDescription = parmDescription;
	}

	

	
}
