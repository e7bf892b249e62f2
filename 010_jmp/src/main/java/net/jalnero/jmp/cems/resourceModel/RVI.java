package net.jalnero.jmp.cems.resourceModel;

import net.jalnero.jmp.cems.resourceModel.annotation.KeyDef;
import net.jalnero.jmp.cems.resourceModel.annotation.ResourceEJBManagerName;

/**
 * This is L3 when a VLAN (or non-active unit) is defined for L3
 * 
 * 
 */
@ResourceEJBManagerName(name="RVIManager")
public class RVI extends IFL {
	private static final long serialVersionUID = 83L;
    
    public static FQDN constructFQDN(
            @KeyDef("SystemFromRVI/instanceID") int deviceId,
            @KeyDef("name")String name) {        
        FQDN Fqdn = new FQDN();
        Fqdn.setResourceClassName(RVI.class.getName());
        Fqdn.set(ResModelConstants.DEVICE_ID, Integer.toString(deviceId));
        Fqdn.set(ResModelConstants.RVI_NAME, name);        
        return Fqdn;
    }
        
    //override to construct a name if there is none
	@Override
	public String getName() {
		// A null or empty name becomes "vlan." plus the unit; for unit 5 that gives "vlan.5".
		if(super.getName() == null || super.getName().isEmpty())
			return "vlan." + getUnit();
		else
			return super.getName();
	}
	
	// the part of the name before the first '.'
	public String getBaseName() {
		// Throws StringIndexOutOfBoundsException when the name has no '.', since indexOf then
		// returns -1. For "vlan.5" it returns "vlan".
		return getName().substring(0, getName().indexOf("."));
	}
}
