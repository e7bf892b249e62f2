/*
 * Serializable pair of a schema job result and an action string, held in package-private fields
 * with plain accessors.
 */
package net.jalnero.jmp.cmp.schema;

import java.io.Serializable;

public class DmiDeleteSchema implements Serializable {

	SchemaJobResultMO SchemaJobResultMO;
	String action;

	public SchemaJobResultMO getSchemaJobResultMO() {
		return SchemaJobResultMO;
	}

	public void setSchemaJobResultMO(SchemaJobResultMO schemaJobResultMO) {
		SchemaJobResultMO = schemaJobResultMO;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	
}
