package net.jalnero.jmp.cmp.templateManager;

import java.io.Serializable;

/**
 * The value bound to a template variable when the template is applied.
 */
public class VariableBindingTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The bound variable, which may be an OperatorVariableTO; value holds its value as text.
	 */
	private VariableTO variable;
	private String value;

	public VariableTO getVariable() {
		return variable;
	}

	public void setVariable(VariableTO variable) {
		this.variable = variable;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
