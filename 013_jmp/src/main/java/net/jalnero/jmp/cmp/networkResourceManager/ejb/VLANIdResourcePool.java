package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.util.HashMap;
import java.util.Map;

/**
 * A VLAN ID pool that is not persisted, covering the 4096 values 0-4095 in a single block.
 */
public class VLANIdResourcePool extends ResourcePool {

	private static final long serialVersionUID = 8968629101774008549L;
	
	public static final Map<String,String> VLAN_PROFILE_NAME_MAP =
			new HashMap<String,String>() {{
				put("default","maximum-vlanid-range");
			}};
	
	/**
	 * Only the alias "default" is known; any other alias resolves to null.
	 */
	public static String resolveProfileAlias( String aliasString ) {
		return VLAN_PROFILE_NAME_MAP.get(aliasString);
	}

	public VLANIdResourcePool() {
		setInitializationType("STANDARD"); // This should be taken from a profile, not in-class constants.
		this.persistentFlag = false;
		
		setId(-1);
		setPoolName("");
		setResourceType("VLAN_IDENTIFIER");
		setResourceSubtype("default");
		setResourceValueDataLen(RESOURCE_INIT_DATA.get(ResourcePoolTypes.VLAN_IDENTIFIER).intValue());
		setFixedPrefixLen(0);
		setFixedPrefix(0l);
		setPoolSize(4096l);
		setDescription("");
		// The block size equals the pool size, so the whole pool forms one block.
		setBlockSize((int) getPoolSize());
		setSourceProfileName("default");

		// Auto-gen as many of the fields as possible
		getRangeSet().setMinimumValue(0l);
		// Allow for any 0-size pool.
		long maxVal = ( getPoolSize() <= 0 ? 0 : getPoolSize()-1);
		getRangeSet().setMaximumValue(maxVal);
		setIdentifier(null);
		
		setType(convertString2RPType(getResourceType()));
		setNumItems((int) getPoolSize());
	}
	
	public VLANIdResourcePool (String profileName) {
		setInitializationType("STANDARD"); // This should be taken from a profile, not in-class constants.
		this.persistentFlag = false;
		
		setId(-1);
		setPoolName("");
		setResourceType("VLAN_IDENTIFIER");
		setResourceSubtype("default");
		setResourceValueDataLen(RESOURCE_INIT_DATA.get(ResourcePoolTypes.VLAN_IDENTIFIER).intValue());
		setFixedPrefixLen(0);
		setFixedPrefix(0l);
		setPoolSize(4096l);
		setDescription("");
		setBlockSize((int) getPoolSize());
		// Apart from the source profile name, this must stay in step with the no-argument
		// constructor.
		setSourceProfileName(profileName);

		// Auto-gen as many of the fields as possible
		getRangeSet().setMinimumValue(0l);
		// Allow for any 0-size pool.
		long maxVal = ( getPoolSize() <= 0 ? 0 : getPoolSize()-1);
		getRangeSet().setMaximumValue(maxVal);
		setIdentifier(null);
		
		setType(convertString2RPType(getResourceType()));
		setNumItems((int) getPoolSize());
	}	
	
	/**
	 * Copies the given pool and then overrides only its initialization type.
	 */
	public VLANIdResourcePool (ResourcePool rpdo) {
		super(rpdo);
		setInitializationType("STANDARD"); // This should be taken from a profile, not in-class constants.
		
	}
	
	public VLANIdResourcePool(VLANIdResourcePool vlanrpdo) {
		super(vlanrpdo);
	}
	
	@Override
	public String lookupProfileAlias (String aliasString) {
		return resolveProfileAlias (aliasString);
	}
	
	@Override
	public String getDefaultProfileName() {
		return resolveProfileAlias ("default");
	}

}
