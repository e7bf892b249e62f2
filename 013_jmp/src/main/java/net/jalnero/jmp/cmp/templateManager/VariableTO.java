package net.jalnero.jmp.cmp.templateManager;

import java.io.Serializable;

/**
 * A variable of a template, found by its name.
 */
public class VariableTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The name the variable is found by within its template.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
