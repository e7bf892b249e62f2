/*
 * Attribute model for long values: keeps a default value plus optional inclusive min and max
 * bounds, stored in the inherited BigInteger fields and read back as Long. isValid accepts a Long
 * only when it lies within whichever bounds are set.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import java.math.BigInteger;

import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;

public class LongAttributeModel extends AbstractAttributeModel{

	Long value;
	
	@Override
	public Long getDefaultValue() {
		return this.value;
	}
	
	public void setDefaultValue(Long v) {
		this.value = v;
	}
	
	
	public Long getMax() {
		return (maxValue == null)? null: maxValue.longValue();
	}

	public void setMax(Long max) {
		this.maxValue = BigInteger.valueOf(max);
	}
	
	public Long getMin() {
		return (minValue == null)? null: minValue.longValue();
	}
	
	public void setMin(Long min) {
		this.minValue = BigInteger.valueOf(min);
	}
	
	public void setRange(Long min, Long max) {
		this.maxValue = BigInteger.valueOf(max);
		this.minValue = BigInteger.valueOf(min);
	}

	@Override
	public boolean isValid(Object v)
			throws ServiceDefinitionValidationException {
		if (!(v instanceof Long))
			throw new ServiceDefinitionValidationException("The parameter has the wrong type "+ v.getClass());
		
		Long vv = (Long)v;
		Long tmp;
		
		tmp = this.getMax();
		// Bounds are inclusive: with min 10 and max 20, the value 20 passes, 21 fails here, and 9
		// fails at the min check below.
		if (tmp != null && tmp < vv) 
			return false;
		
		tmp = this.getMin();
		if (tmp != null && tmp > vv)
			return false;
		return true;
	}
	
}
