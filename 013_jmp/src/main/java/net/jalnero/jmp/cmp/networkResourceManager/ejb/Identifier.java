/*
 * Wraps an int identifier with a flag that the first setValue sets; an unset value reads as 0.
 */
package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.io.Serializable;

public class Identifier implements Serializable {
	private static final long serialVersionUID = 5570495994471932425L;

	private boolean initialized = false;
	private int value = 0;

	public Identifier() {
	}

	public Identifier(int value) {
		setValue(value);
	}

	public boolean isInitialized() {
		return initialized;
	}

	public int getValue() {
		if (initialized) {
			return value;
		}
		return 0;
	}

	public void setValue(int value) {
		this.value = value;
		this.initialized = true;
	}

	/**
	 * Overloads rather than overrides Object.equals, and an unset identifier on either side makes
	 * the result false.
	 */
	public boolean equals(Identifier other) {
		if (isInitialized() && other.isInitialized()) {
			return (this.value == other.getValue());
		} else {
			return false;
		}
	}
}
