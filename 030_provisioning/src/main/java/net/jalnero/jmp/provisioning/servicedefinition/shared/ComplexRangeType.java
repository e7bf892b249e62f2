/*
 * Serializable holder for one range of min, max and increment, all as BigInteger;
 * AbstractAttributeModel fills it through setComplexRange and reads only the first stored
 * instance.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import java.io.Serializable;
import java.math.BigInteger;

public class ComplexRangeType implements Serializable {

	protected BigInteger minValue;
	protected BigInteger maxValue;
	protected BigInteger increment;

	public BigInteger getMinValue() {
		return minValue;
	}

	public void setMinValue(BigInteger value) {
		this.minValue = value;
	}

	public BigInteger getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(BigInteger value) {
		this.maxValue = value;
	}

	public BigInteger getIncrement() {
		return increment;
	}

	public void setIncrement(BigInteger value) {
		this.increment = value;
	}
}
