package net.jalnero.jmp.cmp.schema.perspective;

import java.io.Serializable;

/**
 * Summary of a registered schema perspective: its name and the schema that owns it.
 */
public class DmiSchemaPerspectiveShortInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * The id of the owning schema. Neither field has a setter, so both are fixed at construction.
	 */
	private String ownerSchemaId;

	public DmiSchemaPerspectiveShortInfo(String name, String ownerSchemaId) {
		this.name = name;
		this.ownerSchemaId = ownerSchemaId;
	}

	public String getName() {
		return name;
	}

	public String getOwnerSchemaId() {
		return ownerSchemaId;
	}
}
