/*
 * Holds the metadata shared by concrete attribute models: visibility and editability flags, a data
 * source, optional BigInteger min and max bounds, a list of complex ranges, and descriptive
 * strings such as xpath, label, category and sub-name. Subclasses add the typed default value and
 * isValid. Both constructors create an empty range list, so setComplexRange can append straight
 * away.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAttributeModel 
    implements Serializable, AbstractAttributeModelInterface
{    	
	/**
	 * Starts visible and editable with no data source, so getResourceType needs one set first.
	 */
	public AbstractAttributeModel(){
		super();
		editable = true;
	    visible = true;
	    complexRange = new ArrayList<ComplexRangeType>();
	}

   /**
    * This constructor starts with an empty range list, like the no-argument constructor.
    */
   public AbstractAttributeModel(boolean v, boolean e, DataSourceType rl)
   {
       visible = v;
       editable = e;
       dataSource = rl;
       complexRange = new ArrayList<ComplexRangeType>();
   }    
   
   /**
    * Returns the data source's display string, e.g. "ResourcePool" for RESOURCE_POOL.
    */
   public String getResourceType(){
	   return dataSource.value();
   }

   public DataSourceType getDataSourceType()
   {
	  return dataSource;
   }

   public void setDataSourceType(DataSourceType value)
   {
       dataSource = value;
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

   public int getAttributeType() {
	return -1;
   }

   /**
    * Appends rather than replaces, while the range getters read only the first entry; e.g. (10,
    * 100, 5) stores min 10, max 100 and increment 5 as BigIntegers.
    */
   @Override
   public void setComplexRange(long min, long max, int increment) {
		ComplexRangeType value = new ComplexRangeType(); 
		value.setIncrement(BigInteger.valueOf(increment));
		value.setMaxValue(BigInteger.valueOf(max));
		value.setMinValue(BigInteger.valueOf(min));
		complexRange.add(value);	      

   }

   /**
    * Non-numeric or too-large text throws NumberFormatException before anything is added; ("1",
    * "50", "1") delegates as (1L, 50L, 1).
    */
   public void setComplexRange(String min, String max, String increment) {
	   setComplexRange(Long.valueOf(min).longValue(), Long.valueOf(max).longValue(),Integer.valueOf(increment));
   }
   
   /**
    * False for both a null and an empty list; check it before the range getters, which read index
    * 0 and throw on an empty list.
    */
   public boolean hasComplexRange() {
	if (complexRange == null) return false;
	return (complexRange.size() == 0) ? false : true; 
   }

   public long getComplexRangeMax() {
	return complexRange.get(0).getMaxValue().longValue();
   }

   public long getComplexRangeMin() {
	return complexRange.get(0).getMinValue().longValue();
   }

   public int getComplexRangeIncrement() {
	return complexRange.get(0).getIncrement().intValue();
   }

    public void setEditable(boolean e)
    {
        this.editable = e;
    }

    public boolean  isEditable()
    {
        return editable;
    }

    public void  setMinObject(BigInteger o)
    {
        this.minValue = o;
    }

    public BigInteger  getMinObject()
    {
        return minValue;
    }

    public void  setMaxObject(BigInteger o)
    {
        this.maxValue = o;
    }

    public BigInteger  getMaxObject()
    {
        return maxValue;
    }

    public void setVisible(boolean v)
    {
        visible = v;
    }

    public boolean  isVisible()
    {
        return visible;
    }

    /**
     * True maps to RESOURCE_POOL and false to USER_INPUT, so COMPUTED is reachable only through
     * setDataSourceType or the constructor.
     */
    public void setResourcePool(boolean rl)
    {
        if (rl)
        {
            dataSource = DataSourceType.RESOURCE_POOL;
        } else 
        {
            dataSource = DataSourceType.USER_INPUT;
        }
    }

    /**
     * USER_INPUT, COMPUTED and a null data source all give false.
     */
    public boolean isResourcePool()
    {
        if (dataSource == DataSourceType.RESOURCE_POOL)
        {
            return true;
        }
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
    
    /**
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @param category the category to set
     */
    public void setCategory(String category) {
        this.category = category;
    }
    
    protected boolean visible;

    protected boolean editable;
    
    protected BigInteger minValue;
    
	protected BigInteger maxValue;

	protected List<ComplexRangeType> complexRange;
    
    protected DataSourceType dataSource;

    protected String xpath;
    
    protected boolean isDynamic;

    protected String label;

    protected String category;
    
    protected String subName;
}
