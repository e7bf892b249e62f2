/*
 * Declares the contract for a QoS attribute model: resource and data source types, a default
 * value, a validation check, and numeric bounds in two forms (a long max/min/increment range and
 * BigInteger min/max objects). It also covers display and lookup properties such as editable,
 * visible, resource pool, xpath, label and category.
 */
package net.jalnero.space.qos.interfaces;

import java.math.BigInteger;

import net.jalnero.jmp.qos.common.DataSourceType;
import net.jalnero.jmp.qos.common.QoSValidationException;

public interface AbstractAttributeModelInterface {


    public String getResourceType();

    public DataSourceType getDataSourceType();

    public void setDataSourceType(DataSourceType dataSourceType);

    public Object getDefaultValue();

    public boolean isDynamic();

    public void setDynamic(boolean dynamic);

    public String getSubName();

    public void setSubName(String subName);

    /**
     * Declared to throw QoSValidationException, so a caller has to handle both a false result and
     * an exception.
     */
    public abstract boolean isValid(Object value) throws QoSValidationException;

    public int getAttributeType();

    /**
     * Takes max first, then min, then increment; swapping the first two arguments still compiles
     * because both are long.
     */
    public void setComplexRange(long max, long min, int increment);

    public boolean hasComplexRange();

    public long getComplexRangeMax();

    public long getComplexRangeMin();

    public int getComplexRangeIncrement();

    /*
     * Editable and Hidden
     */
    public void setEditable(boolean editable);

    public boolean isEditable();

    public void setMinObject(BigInteger min);

    public BigInteger getMinObject();

    public void setMaxObject(BigInteger max);

    public BigInteger getMaxObject();

 

    public void setVisible(boolean visible);

    public boolean isVisible();

 

    public void setResourcePool(boolean resourcePool);

    public boolean isResourcePool();

    public String getXpath();

    public void setXpath(String xpath);

 

    String getLabel();

    void setLabel(String label);
    
    public String getCategory();

    public void setCategory(String category);
}
