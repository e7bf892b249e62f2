package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.util.HashMap;
import java.util.Map;

/**
 * A virtual circuit ID pool that is not persisted; its value range is the whole non-negative long
 * range, handed out in blocks of 16384.
 */
public class VCIdResourcePool extends ResourcePool {

	private static final long serialVersionUID = 1270900583267299877L;
	
	public static final Map<String,String> VCID_PROFILE_NAME_MAP =
			new HashMap<String,String>() {{
				put("default","standard-reserved-vcid-range");
			}};
	
	/**
	 * Only the alias "default" is known; any other alias resolves to null.
	 */
	public static String resolveProfileAlias( String aliasString ) {
		return VCID_PROFILE_NAME_MAP.get(aliasString);
	}

	public VCIdResourcePool() {
		setInitializationType("STANDARD"); // This should be taken from a profile, not in-class constants.
		this.persistentFlag = false;
		
		setId(-1);
		setPoolName("");
		setResourceType("VIRTUAL_CIRCUIT_IDENTIFIER");
		setResourceSubtype("default");
		setResourceValueDataLen(RESOURCE_INIT_DATA.get(ResourcePoolTypes.VIRTUAL_CIRCUIT_IDENTIFIER).intValue());
		setFixedPrefixLen(0);
		setFixedPrefix(0l);
		// The pool size is Long.MAX_VALUE, so the int cast when setting the item count below
		// yields -1.
		setPoolSize(Long.MAX_VALUE);
		setDescription("");
		setBlockSize(16384);
		setSourceProfileName("default");

		// Auto-gen as many of the fields as possible
		getRangeSet().setMinimumValue(0l);
		// Allow for any 0-size pool.
		long maxVal = ( getPoolSize() <= 0 ? 0 : getPoolSize()-1);
		getRangeSet().setMaximumValue(maxVal);
		// The shared lines here must match the String constructor, which differs only in the
		// source profile name.
		setIdentifier(null);
		
		setType(convertString2RPType(getResourceType()));
		setNumItems((int) getPoolSize());
	}
	
	public VCIdResourcePool (String profileName) {
		setInitializationType("STANDARD"); // This should be taken from a profile, not in-class constants.
		this.persistentFlag = false;
		
		setId(-1);
		setPoolName("");
		setResourceType("VIRTUAL_CIRCUIT_IDENTIFIER");
		setResourceSubtype("default");
		setResourceValueDataLen(RESOURCE_INIT_DATA.get(ResourcePoolTypes.VIRTUAL_CIRCUIT_IDENTIFIER).intValue());
		setFixedPrefixLen(0);
		setFixedPrefix(0l);
		setPoolSize(Long.MAX_VALUE);
		setDescription("");
		setBlockSize(16384);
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
	public VCIdResourcePool (ResourcePool rpdo) {
		super(rpdo);
		setInitializationType("STANDARD"); // This should be taken from a profile, not in-class constants.
		
	}
	
	public VCIdResourcePool(VCIdResourcePool vcrpdo) {
		super(vcrpdo);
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
