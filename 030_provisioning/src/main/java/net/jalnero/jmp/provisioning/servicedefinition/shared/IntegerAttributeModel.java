/*
 * Integer-valued attribute model whose optional min and max bounds, kept as BigInteger in the base
 * class, drive validation.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import java.math.BigInteger;

import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;

public class IntegerAttributeModel extends AbstractAttributeModel {

	public IntegerAttributeModel() {
	}

	public IntegerAttributeModel(int value) {
		this.value = value;

	}

	public IntegerAttributeModel(boolean v, boolean e, DataSourceType rl) {
		super(v, e, rl);
	}


	Integer value;

	@Override
	public Integer getDefaultValue() {
		return value;
	}

	public void setDefaultValue(Integer defaultValue) {
		value = defaultValue;
	}

	/**
	 * Returns null when no bound is set; intValue truncates a bound wider than int, though bounds
	 * set through setMax, setMin or setRange fit.
	 */
	public Integer getMax() {
		return (maxValue == null) ? null : maxValue.intValue();
	}

	/**
	 * Unboxes its argument, so a null max throws NullPointerException, which is why clone copies
	 * only the bounds that are set.
	 */
	public void setMax(Integer max) {
		maxValue = BigInteger.valueOf(max);
	}

	public Integer getMin() {
		return (minValue == null) ? null : minValue.intValue();
	}

	public void setMin(Integer min) {
		minValue = BigInteger.valueOf(min);
	}

	public void setRange(Integer min, Integer max) {
		maxValue = BigInteger.valueOf(max);
		minValue = BigInteger.valueOf(min);
	}

	/**
	 * Bounds are inclusive: with min 1 and max 10, the values 1 and 10 pass and 0 and 11 give
	 * false; a missing bound is not checked, and a non-Integer candidate throws.
	 */
	@Override
	public boolean isValid(Object candidate)
			throws ServiceDefinitionValidationException {
		if (!(candidate instanceof Integer)) {
			throw new ServiceDefinitionValidationException(
					"The parameter has the wrong type " + candidate.getClass());
		}
		Integer candidateInt = (Integer) candidate;
		Integer max = getMax();
		if ((max != null) && (max < candidateInt)) {
			return false;
		}
		Integer min = getMin();
		if ((min != null) && (min > candidateInt)) {
			return false;
		}

		return true;
	}

	/**
	 * Copies the default, flags, set bounds and metadata, but not complex ranges.
	 */
	public IntegerAttributeModel clone() {
		IntegerAttributeModel c = new IntegerAttributeModel();
		c.setDefaultValue(this.getDefaultValue());
		c.setEditable(this.isEditable());
		c.setVisible(this.isVisible());
		c.setDynamic(this.isDynamic());
		if (this.getMax() != null) {
			c.setMax(this.getMax());
		}
		if (this.getMin() != null) {
			c.setMin(this.getMin());
		}
		c.setDataSourceType(this.getDataSourceType());
		c.setLabel(this.getLabel());
		c.setSubName(this.getSubName());
		c.setXpath(this.getXpath());
		c.setCategory(this.getCategory());

		return c;
	}

}
