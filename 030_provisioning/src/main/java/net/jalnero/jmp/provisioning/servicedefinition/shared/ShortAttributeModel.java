/*
 * Attribute model for short values: holds a default value and optional inclusive min and max
 * bounds kept in the inherited BigInteger fields, converted back to Short on read. isValid throws
 * for input that is not a Short and returns false for values outside the bounds that are set.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import java.math.BigInteger;

import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;

public class ShortAttributeModel extends AbstractAttributeModel {

	Short value;
	
	@Override
	public Short getDefaultValue() {
		return this.value;
	}
	
	public void setDefaultValue(Short v) {
		this.value = v;
	}
	
	public Short getMax() {
		// Bounds set through the Short setters fit in 16 bits, so shortValue returns them
		// unchanged.
		return (this.maxValue == null)?null: maxValue.shortValue() ;
	}

	public void setMax(Short max) {
		this.maxValue = BigInteger.valueOf(max.shortValue());
	}
	
	public Short getMin() {
		return (this.minValue == null)?null: minValue.shortValue();
	}
	
	public void setMin(Short min) {
		this.minValue = BigInteger.valueOf(min.shortValue());
	}
	
	public void setRange(Short min, Short max) {
		this.maxValue = BigInteger.valueOf(max.shortValue());
		this.minValue = BigInteger.valueOf(min.shortValue());
	}

	@Override
	public boolean isValid(Object v)
			throws ServiceDefinitionValidationException {
		if (!(v instanceof Short))
			throw new ServiceDefinitionValidationException("The parameter has the wrong type "+ v.getClass());
		
		Short vv = (Short)v;
		Short tmp;
		
		tmp = this.getMax();
		if (tmp != null && tmp < vv) 
			return false;
		
		tmp = this.getMin();
		if (tmp != null && tmp > vv)
			return false;
		return true;
	}
	
	
}
