/*
 * Defines the contract for attribute models: a typed default value, a validity check that may
 * throw ServiceDefinitionValidationException, data-source and resource-pool access, min and max
 * bounds, complex ranges, and display metadata. AbstractAttributeModel supplies all of it except
 * getDefaultValue and isValid, which concrete models implement.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import java.math.BigInteger;

import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;

/**
 * generalization of each type of attribute (as opposed to attribute values in a service instance)
 * 
 */
public interface AbstractAttributeModelInterface {


	public String getResourceType();

	public DataSourceType getDataSourceType();

	public void setDataSourceType(DataSourceType value);

	/**
	 * Returns the default value of this attribute.
	 */
	public abstract Object getDefaultValue();


	public boolean isDynamic();

	public void setDynamic(boolean dynamic);

	public String getSubName();

	public void setSubName(String subName);

	/**
	 * Checks whether the given value satisfies the constraints of this model.
	 */
	public abstract boolean isValid(Object value)
			throws ServiceDefinitionValidationException;

	public int getAttributeType();

	/**
	 * AbstractAttributeModel's range getters read the first stored range and fail when none
	 * exists, so check hasComplexRange before reading them.
	 */
	public abstract void setComplexRange(long min, long max, int increment);

	public abstract boolean hasComplexRange();

	public abstract long getComplexRangeMax();

	public abstract long getComplexRangeMin();

	public abstract int getComplexRangeIncrement();

	public abstract void setEditable(boolean e);

	public abstract boolean isEditable();

	public abstract void setMinObject(BigInteger o);

	public abstract BigInteger getMinObject();

	public abstract void setMaxObject(BigInteger o);

	public abstract BigInteger getMaxObject();

	public abstract void setVisible(boolean v);

	public abstract boolean isVisible();

	/**
	 * A boolean shortcut over the data source: true selects the resource pool, false selects user
	 * input.
	 */
	public abstract void setResourcePool(boolean rl);

	public abstract boolean isResourcePool();

	public abstract String getXpath();

	public abstract void setXpath(String xpath);

	public abstract String getLabel();

	public abstract void setLabel(String label);

	public abstract String getCategory();

	public abstract void setCategory(String category);

}
