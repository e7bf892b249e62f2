/*
 * Integer-valued attribute model: a default value plus optional bounds held as BigInteger in the
 * parent's maxValue and minValue fields. isValid checks those bounds inclusively, and clone copies
 * them together with the parent's settings.
 */
package net.jalnero.jmp.qos.common;

import java.math.BigInteger;

public class IntegerAttributeModel extends AbstractAttributeModel {

    Integer value; // default value
    @Override
    public Integer getDefaultValue() {

        return value;
    }

    public void setDefaultValue(Integer v) {
        value = v;
    }

    /**
     * Returns null when no upper bound was set; otherwise the stored BigInteger is narrowed to
     * int.
     */
    public Integer getMax(){
        return maxValue == null? null :
    	 maxValue.intValue();
    }

    /**
     * The argument is unboxed, so passing null throws NullPointerException instead of clearing the
     * bound.
     */
    public void setMax(Integer max){
        maxValue = BigInteger.valueOf(max.intValue());
    }

    public Integer getMin(){
    	return minValue == null? null :
   	 minValue.intValue();
    }
    public void setMin(Integer min){
        minValue = BigInteger.valueOf(min.intValue());
    }
    public void setRange(Integer min, Integer max){
        maxValue = BigInteger.valueOf(max.intValue());
        minValue = BigInteger.valueOf(min.intValue());
    }
    /**
     * Input that is not an Integer throws; otherwise both bounds are inclusive. With min 1 and max
     * 10, the value 10 passes, 11 and 0 fail, and an unset bound is skipped.
     */
    @Override
    public boolean isValid(Object v) throws QoSValidationException {

        if (!(v instanceof Integer)) throw new QoSValidationException("The parameter has the wrong type " + v.getClass());
        Integer vv = (Integer) v;
        Integer max = getMax();
        if (max != null && max.intValue() < vv.intValue()) {
				return false;
			}

        Integer min = getMin();
        if (min != null && min.intValue() > vv.intValue()) {
				return false;
			}
        return true;
    }
    @Override
    public IntegerAttributeModel clone(){

        IntegerAttributeModel clone = new IntegerAttributeModel();

        clone.setDefaultValue(getDefaultValue());
        clone.setEditable(isEditable());
        clone.setVisible(isVisible());
        clone.setDynamic(isDynamic());
        // The bounds are copied directly, since setMax and setMin unbox their argument.
        clone.maxValue = maxValue;
        clone.minValue = minValue;
        clone.setDataSourceType(getDataSourceType());
        clone.setLabel(getLabel());
        clone.setSubName(getSubName());
        clone.setXpath(getXpath());
        clone.setCategory(getCategory());
        return clone;

    }

}
