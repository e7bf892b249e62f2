/*
 * Extends the string attribute model so that its default value and its type name can be checked
 * against SimpleDynamicEnum constant sets. When the value constants are null,
 * setDefaultValue(String) and isValid accept any string; once they are set, only members pass. The
 * type constants play the same role for setTypeName. Set the constants before the values, because
 * values stored earlier are not rechecked when constants arrive later.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;

public class DynamicStringAttributeModel extends StringAttributeModel {

	protected String typeName;
	protected SimpleDynamicEnum typeDynEnumConstants;
	protected SimpleDynamicEnum valueDynEnumConstants;

	/**
	 * Resolves the ordinal to its constant id through the value constants; it fails when no value
	 * constants exist or when the ordinal maps to null.
	 */
	public void setDefaultValue(int ordinal)
			throws ServiceDefinitionValidationException {

		if (valueDynEnumConstants == null) {
			throw new ServiceDefinitionValidationException(
					"DynamicEnum for values not found");
		}
		String enumConstantId = valueDynEnumConstants.getEnumId(ordinal);
		if (enumConstantId != null) {
			this.value = enumConstantId;
		} else {
			throw new ServiceDefinitionValidationException(
					"invalid DynamicEnum constant ordinal " + ordinal);
		}
	}

	public void setDefaultValue(String defaultValue)
			throws ServiceDefinitionValidationException {
		if (valueDynEnumConstants == null) {
			// no constants known yet, accept the value as is
			this.value = defaultValue;
		} else {
			if (valueDynEnumConstants.contains(defaultValue)) {
				this.value = defaultValue;
			} else {
				throw new ServiceDefinitionValidationException(
						"invalid DynamicEnum constant id/name" + defaultValue);
			}
		}
	}

	public SimpleDynamicEnum getValueDynEnumConstants() {
		return valueDynEnumConstants;
	}

	public void setValueDynEnumConstants(SimpleDynamicEnum constants) {
		this.valueDynEnumConstants = constants;
	}

	public SimpleDynamicEnum getTypeDynEnumConstants() {
		return typeDynEnumConstants;
	}

	public void setTypeDynEnumConstants(SimpleDynamicEnum constants) {
		this.typeDynEnumConstants = constants;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String name)
			throws ServiceDefinitionValidationException {
		if (typeDynEnumConstants != null) {
			if (typeDynEnumConstants.contains(name)) {
				this.typeName = name;
			} else {
				throw new ServiceDefinitionValidationException("Wrong type "
						+ name);
			}
		} else {
			// no constants known yet, store the name as is
			this.typeName = name;
		}
	}

	/**
	 * Anything but a String is rejected with an exception; a String passes when no value constants
	 * are set or when they contain it, and otherwise gives false.
	 */
	@Override
	public boolean isValid(Object candidate)
			throws ServiceDefinitionValidationException {
		if (!(candidate instanceof String)) {
			throw new ServiceDefinitionValidationException(
					"The parameter's type is not String -- type: "
							+ candidate.getClass());
		}
		if (this.valueDynEnumConstants == null) {
			return true;
		}

		if (this.valueDynEnumConstants.contains((String) candidate)) {
			return true;
		}
		return false;
	}

	/**
	 * The constant sets are copied last, so setDefaultValue and setTypeName run while the copy's
	 * sets are still null and accept the values unchecked; any
	 * ServiceDefinitionValidationException raised while copying is rethrown as
	 * CloneNotSupportedException with the same message.
	 */
	public DynamicStringAttributeModel clone()
			throws CloneNotSupportedException {
		DynamicStringAttributeModel c = new DynamicStringAttributeModel();
		try {
			c.setDefaultValue(this.getDefaultValue());
			c.setType(this.getType());
			c.setTypeEnumSet(this.getTypeEnumSet());
			c.setValueEnumSet(this.getValueEnumSet());
			c.setEditable(this.isEditable());
			c.setVisible(this.isVisible());
			c.setDynamic(this.isDynamic());
			c.setDataSourceType(this.getDataSourceType());
			c.setLabel(this.getLabel());
			c.setSubName(this.getSubName());
			c.setXpath(this.getXpath());
			c.setCategory(this.getCategory());
			c.setTypeName(this.getTypeName());
			c.setTypeDynEnumConstants(this.getTypeDynEnumConstants());
			c.setValueDynEnumConstants(this.getValueDynEnumConstants());
		} catch (ServiceDefinitionValidationException e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
		return c;
	}
}
