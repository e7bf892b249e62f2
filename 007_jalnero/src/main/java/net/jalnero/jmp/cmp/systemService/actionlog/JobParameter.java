package net.jalnero.jmp.cmp.systemService.actionlog;

import java.io.Serializable;

/**
 * One parameter of a logged action: its type as shown ("Device(s)", "Tag", ...) and its value.
 */
public class JobParameter implements Serializable {

	private static final long serialVersionUID = 1L;
	private String parameterType;
	private String value;

	public String getParameterType() {
		return parameterType;
	}

	public void setParameterType(String parameterType) {
		this.parameterType = parameterType;
	}

	/**
	 * Same as setParameterType.
	 */
	public void setType(String type) {
		// This writes the same field as setParameterType, so whichever setter is called last wins.
		this.parameterType = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
