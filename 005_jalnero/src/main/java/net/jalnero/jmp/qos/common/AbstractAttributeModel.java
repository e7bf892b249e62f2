/*
 * Holds the shared settings of a QoS attribute description: whether it is visible and editable,
 * BigInteger bounds, where its value comes from, an XPath, a label, a category and a list of
 * stepped ranges. Each setComplexRange call appends a range, but the range getters read only the
 * first entry, so callers check hasComplexRange before using them. The data source can be set
 * directly or through the boolean setResourcePool. getResourceType and isResourcePool read it
 * back. Subclasses such as the boolean model add a default value and copy these settings when they
 * are cloned.
 */
package net.jalnero.jmp.qos.common;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.space.qos.interfaces.AbstractAttributeModelInterface;

public abstract class AbstractAttributeModel implements Serializable,
                             AbstractAttributeModelInterface{
	protected boolean visible;  
	/**
	 * Starts true, as visible does once the constructor runs, so a new model is shown and editable
	 * until told otherwise.
	 */
	protected boolean editable = true;
    protected BigInteger minValue;
	protected BigInteger maxValue;
	/**
	 * Stepped ranges in the order they were added; setComplexRange only appends and never replaces
	 * an entry.
	 */
	protected List<ComplexRangeType> complexRange; 
    protected DataSourceType dataSource;
    protected String xpath;
    protected boolean isDynamic;
    protected String label;
    protected String category;
    protected String subName;
    
    public AbstractAttributeModel () { 
    	visible = true;
    	// Created here so hasComplexRange and setComplexRange never see a null list.
    	complexRange = new ArrayList<ComplexRangeType>();
    }
    
    /**
     * Returns the data source's XML string, for example ResourcePool for RESOURCE_POOL. dataSource
     * starts null, so this throws NullPointerException until a source is set.
     */
    public String getResourceType() {
        return dataSource.value();
    }
    
    public DataSourceType getDataSourceType() {
        return dataSource;
    }

    public void setDataSourceType(DataSourceType dataSource) {
        this.dataSource = dataSource;
    }

    
    public boolean isDynamic() {
        return isDynamic;
    }
    
    public void setDynamic(boolean dynamic) {
        isDynamic = dynamic;
    }
    
	public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    /**
     * Returns -1 in this base model, which carries no attribute type of its own.
     */
    public int getAttributeType(){
		return -1;
	}
	
	/**
	 * Appends one range with each value widened to BigInteger. For example, (0, 100, 5) adds min
	 * 0, max 100 and increment 5 after any earlier ranges.
	 */
	public void setComplexRange(long min, long max, int increment) { 
    	ComplexRangeType range = new ComplexRangeType();
    	range.setIncrement(BigInteger.valueOf(increment));
    	range.setMaxValue(BigInteger.valueOf(max));
    	range.setMinValue(BigInteger.valueOf(min));
    	this.complexRange.add(range);
    }
	
	/**
	 * Parses the text with Long.valueOf and Integer.valueOf, so "0", "100", "5" behaves like the
	 * numeric form. Non-numeric text throws NumberFormatException before anything is added.
	 */
	public void setComplexRange(String min, String max, String increment) { 
		setComplexRange(Long.valueOf(min), 
						Long.valueOf(max), 
						Integer.valueOf(increment)
				       );
    }
    
	public boolean hasComplexRange() { 
    	if (complexRange.size() == 0) 
    		return false;
    	else 
    		return true;
    }
    
	/**
	 * Reads only the first range. With an empty list, get(0) throws IndexOutOfBoundsException, so
	 * check hasComplexRange first; the same holds for the min and increment getters below.
	 */
	public long getComplexRangeMax() {
    	return complexRange.get(0).getMaxValue().longValue();
    }
    
	public long  getComplexRangeMin() {
    	return complexRange.get(0).getMinValue().longValue();
    }
    
    public int  getComplexRangeIncrement() {
    	return complexRange.get(0).getIncrement().intValue();
    }
    
    public void setEditable (boolean editable) { 
    	this.editable = editable;
    }
    
    public boolean isEditable() { 
    	return editable; 
    }
    
    public void setMinObject (BigInteger min) { 
    	minValue = min;
    }
    
    public BigInteger getMinObject () { 
    	return minValue;
    }

    public void setMaxObject (BigInteger max) { 
    	maxValue = max;
    }
    
    public BigInteger getMaxObject () { 
    	return maxValue;
    }
    
    public void setVisible (boolean visible) {
    	 this.visible = visible; 
    }
    
    public boolean isVisible(){
    	 return visible; 
    }
    
    /**
     * true maps to RESOURCE_POOL and false to USER_INPUT; COMPUTED can be set only through
     * setDataSourceType.
     */
    public void setResourcePool (boolean rl) {
        if (rl)
            this.dataSource = DataSourceType.RESOURCE_POOL;
        else
            this.dataSource = DataSourceType.USER_INPUT;
    }
    
    /**
     * Returns false for USER_INPUT, for COMPUTED and for a source that has not been set.
     */
    public boolean isResourcePool () { 
        if (this.dataSource == DataSourceType.RESOURCE_POOL)
            return true;
        else
            return false;
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public String getLabel() {
        return label;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
