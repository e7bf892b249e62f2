/*
 * Attribute model with a Boolean default; isValid accepts any candidate, including null and
 * non-Boolean values.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;

public class BooleanAttributeModel extends AbstractAttributeModel {
	Boolean value;

	@Override
	public Boolean getDefaultValue() {
		return value;
	}

	public void setDefaultValue(Boolean defaultValue) {
		value = defaultValue;
	}

	@Override
	public boolean isValid(Object candidate)
			throws ServiceDefinitionValidationException {
		return true;
	}

	/**
	 * Copies the default and the shared metadata field by field through the setters; min and max
	 * bounds and complex ranges are not copied, so the copy starts with none.
	 */
	public BooleanAttributeModel clone() {
		BooleanAttributeModel c = new BooleanAttributeModel();
		c.setDefaultValue(this.getDefaultValue());
		c.setEditable(this.isEditable());
		c.setVisible(this.isVisible());
		c.setDynamic(this.isDynamic());
		c.setDataSourceType(this.getDataSourceType());
		c.setLabel(this.getLabel());
		c.setSubName(this.getSubName());
		c.setXpath(this.getXpath());
		c.setCategory(this.getCategory());

		return c;
	}

}
