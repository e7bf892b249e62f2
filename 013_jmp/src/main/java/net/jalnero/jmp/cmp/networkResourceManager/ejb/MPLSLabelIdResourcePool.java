package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.util.HashMap;
import java.util.Map;

/*
 * The MPLS label ID resource pool class
 *
 */
public class MPLSLabelIdResourcePool extends ResourcePool {

	
	
	private static final long serialVersionUID = -714196907315051001L;
	
	//**************************** Constants ***********************************
	// The default profile name for this type of pool
	public static final Map<String, String>MPLS_LABEL_PROFILE_NAME_MAP =
		new HashMap<String, String>()
		{{
			// The alias "default" resolves to a profile name. Any other alias returns null.
			put("default", "custom-mplslabelid-range");
		}};
	
	/*
	 * Given an string which could be a very specific range hint, look up the profile
	 * name
	 */
	public static String resolveProfileAlias(String aliasString)
	{
            return MPLS_LABEL_PROFILE_NAME_MAP.get(aliasString);
	}
	
	public MPLSLabelIdResourcePool()
	{
           init();
           setSourceProfileName("default");
           getRangeSet().setMinimumValue(0L);
           // The range covers 0 to poolSize - 1. A pool size of 0 or less gives 0 as the maximum.
           long maxVal = (getPoolSize() <= 0) ? 0 : getPoolSize() - 1;
           getRangeSet().setMaximumValue(maxVal);
	}
        
    private void init() {
        this.setInitializationType("STANDARD");
        this.persistentFlag = false;
        this.setId(-1);
        this.setPoolName("");
        this.setResourceType("MPLS_LABEL_IDENTIFIER");
        this.setResourceSubtype("default");
        // The data length from RESOURCE_INIT_DATA is used as a bit count when the pool size is
        // computed.
        this.setResourceValueDataLen(RESOURCE_INIT_DATA.get(ResourcePoolTypes.MPLS_LABEL_IDENTIFIER).intValue());
        this.setFixedPrefixLen(0);
        this.setFixedPrefix(0L);
        // No fixed prefix field
        this.setPoolSize((1L << (getResourceValueDataLen() -
                                             getFixedPrefixLen())));
        this.setDescription("");
        // Block size is the pool size, capped at 16384
        if (getPoolSize() < 16384)
        {
            this.setBlockSize((int) getPoolSize());
        } else{
            // Example: a 20-bit label space gives 1048576 items, so the block size is capped at
            // 16384.
            this.setBlockSize(16384);
        }
        this.setIdentifier(null);
        this.setType(convertString2RPType(this.getResourceType()));
        // The item count is narrowed to int, which is only correct while the pool size stays
        // within the int range.
        this.setNumItems((int) getPoolSize());
    	
    }
    
    /*
    * Constructor for a pool based on the given profile name
    */
   public MPLSLabelIdResourcePool(String profileName)
   {
	   init();
	   setSourceProfileName(profileName);
           getRangeSet().setMinimumValue(0L);
           long maxVal = (getPoolSize() <= 0) ? 0 : getPoolSize() - 1;
           getRangeSet().setMaximumValue(maxVal);
   }

    
    public MPLSLabelIdResourcePool(ResourcePool rpdo)
    {
        // The state comes only from rpdo; init is not called and the range set is not reset here.
        super(rpdo);
        this.setInitializationType("STANDARD");
    }
    
    /*
     * Copy constructor
     */
    public MPLSLabelIdResourcePool(MPLSLabelIdResourcePool mplsrpdo)
    {
    	super (mplsrpdo);
    	
    }
    
    /*
     * Resolve a profile alias to its profile name
     */
    @Override
    public String lookupProfileAlias(String aliasString) {
        return MPLSLabelIdResourcePool.resolveProfileAlias(aliasString);
    }
    
    /*
     * Return the default profile name
     */
    @Override
    public String getDefaultProfileName() 
    {
        return MPLSLabelIdResourcePool.resolveProfileAlias("default");
    }


}
