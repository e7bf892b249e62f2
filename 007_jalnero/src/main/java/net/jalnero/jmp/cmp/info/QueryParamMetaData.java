package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

/**
 * A query parameter of a REST method: its name, data type and whether it is required.
 */
public class QueryParamMetaData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String type;
	/**
	 * A primitive, so it is false unless set.
	 */
	private boolean required;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
