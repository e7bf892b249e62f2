/*
 * Serializable holder for one stepped range with a BigInteger minimum, maximum and increment.
 * AbstractAttributeModel.setComplexRange fills it, and the model's range getters read it back.
 */
package net.jalnero.jmp.qos.common;

import java.io.Serializable;
import java.math.BigInteger;

public class ComplexRangeType implements Serializable{
    /**
     * All three fields start null. The model's getters call longValue or intValue on them, so a
     * range built any other way needs all three set.
     */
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
