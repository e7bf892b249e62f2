/*
 * Attribute model whose value is a Boolean default; it accepts any value on validation and copies
 * its inherited settings into a fresh instance when cloned.
 */
package net.jalnero.jmp.qos.common;

public class BooleanAttributeModel extends AbstractAttributeModel {
	
	/**
	 * Null until setDefaultValue is called.
	 */
	Boolean value;
	
	public BooleanAttributeModel () {} 
	
	public Boolean getDefaultValue() {
		return value;
	}

	public void setDefaultValue(Boolean value) {
		this.value = value;
	}
	
	/**
	 * Accepts every input, null included, and never throws.
	 */
	public boolean isValid(Object v) throws QoSValidationException {
		return true;
	}
	
	@Override
    public BooleanAttributeModel clone() {
        BooleanAttributeModel clone = new BooleanAttributeModel();
        clone.setDefaultValue(this.getDefaultValue());
        clone.setEditable(this.isEditable());
        clone.setVisible(this.isVisible());
        clone.setDynamic(this.isDynamic());
        clone.setDataSourceType(this.getDataSourceType());
        clone.setLabel(this.getLabel());
        clone.setSubName(this.getSubName());
        clone.setXpath(this.getXpath());
        clone.setCategory(this.getCategory());

        return clone;
    }

}
