package net.jalnero.jmp.provisioning.servicedefinition.shared;

import java.util.EnumSet;

import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;

public class StringAttributeModel extends AbstractAttributeModel {

	String value;

	EnumSet valueEnum;
	
	EnumSet typeEnum;
	
	Enum type;
	
	public StringAttributeModel() {
		super();
	}
	
	public StringAttributeModel(String v) {
		super();
		this.value = v;
	}
	
	public StringAttributeModel(boolean visible, boolean editable,
			DataSourceType ds) {
		super(visible, editable, ds);
	}

	@Override
	public String getDefaultValue() {
		return this.value;
	}
	
	//check if the value is part of the valueEnum. If yes set, else throw exception
	public void setDefaultValue(String v) throws ServiceDefinitionValidationException {
		
		// A null valueEnum accepts any string; otherwise v must match the string form of one
		// constant.
		if (valueEnum != null) {
			boolean enumFound = false;
			for (Object o: this.valueEnum) {
				if (o.toString().equals(v)) {
					enumFound = true;
					break;
				}
				
			}
			if (enumFound) {
				this.value=v;
			} else {
				throw new ServiceDefinitionValidationException("invalid String "+v);
			}
		}
		else {
			//if valueEnum is not set, we allow the value
			this.value = v;
		}
	}
	
	//check if the value is part of the valueEnum. If yes set, else throw exception
	public void setDefaultValue(Enum v) throws ServiceDefinitionValidationException {
			// With no valueEnum any enum is accepted, and it is stored as its string form.
			if (this.valueEnum == null) {
				this.value=v.toString();
			}
			else if (this.valueEnum.contains(v)) {
				this.value=v.toString();
			} else {
				throw new ServiceDefinitionValidationException("invalid Enum"+v);
			}
	}
	
	
	public EnumSet getValueEnumSet() {
		return this.valueEnum;
	}
	
	public void setValueEnumSet(EnumSet e) {
		this.valueEnum = e;
	}
	
	public EnumSet getTypeEnumSet() {
		return this.typeEnum;
	}
	
	public void setTypeEnumSet(EnumSet e) {
		this.typeEnum = e;
	}
	
	public Enum getType() {
		return this.type;
	}
	
	/**
	 * The typeEnum can be null. In this case, any type is ok.
	 * If types are specified, then the given type needs to be part of it to be
	 * set. 
	 * @param t
	 * @throws ServiceDefinitionValidationException
	 */
	public void setType(Enum t) throws ServiceDefinitionValidationException {
		// With no typeEnum any type is accepted.
		if (this.typeEnum != null) {
			if (this.typeEnum.contains(t)) {
				this.type = t;
			} else {
				throw new ServiceDefinitionValidationException("Wrong type "+t);
			}
		} else {
			this.type=t;
		}
	}

	@Override
	public boolean isValid(Object v)
			throws ServiceDefinitionValidationException {
		// A non-String argument throws instead of returning false.
		if (!(v instanceof String))
			throw new ServiceDefinitionValidationException("The parameter has the wrong type "+ v.getClass());
	
		if (valueEnum == null) {
			return true;
		}
		// the enum set holds enum constants, so compare by their string form
		for (Object o: this.valueEnum) {
			if (o.toString().equals(v)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public StringAttributeModel clone() throws CloneNotSupportedException {
		// The default value is set before the value enum set, so the copy never fails the value
		// check. The enum sets are shared with the original, not copied.
		StringAttributeModel clone = new StringAttributeModel();
		try {
			clone.setDefaultValue(this.getDefaultValue());
			clone.setType(this.getType());
			clone.setTypeEnumSet(this.getTypeEnumSet());
			clone.setValueEnumSet(this.getValueEnumSet());
			clone.setEditable(this.isEditable());
			clone.setVisible(this.isVisible());
			clone.setDynamic(this.isDynamic());
			clone.setDataSourceType(this.getDataSourceType());
			clone.setLabel(this.getLabel());
			clone.setSubName(this.getSubName());
			clone.setXpath(this.getXpath());
			clone.setCategory(this.getCategory());
			
		} catch (ServiceDefinitionValidationException e) {			
			// A validation error while copying is reported as CloneNotSupportedException.
			throw new CloneNotSupportedException(e.getMessage());
		}
		return clone;
	}
	
	
}
