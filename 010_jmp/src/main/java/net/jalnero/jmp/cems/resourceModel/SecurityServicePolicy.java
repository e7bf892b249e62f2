/*
 * Security policy between two zones, served by SecurityPolicyManager, whose name is built from its
 * source and destination zone names. constructName and parseZoneNames reverse each other around
 * the %_% separator, and the FQDN stores the joined name under SECURITY_POLICY_NAME.
 */
package net.jalnero.jmp.cems.resourceModel;

import net.jalnero.jmp.cems.resourceModel.annotation.KeyDef;
import net.jalnero.jmp.cems.resourceModel.annotation.ResourceEJBManagerName;

@ResourceEJBManagerName(name="SecurityPolicyManager")
public class SecurityServicePolicy extends Policy  {
	private static final long serialVersionUID = 21L;
	
	public static FQDN constructFQDN(
	        @KeyDef("SrcZoneFromSecurityPolicy/SystemFromZone/instanceID")int deviceId,
	        @KeyDef("SrcZoneFromSecurityPolicy/elementName")String fromZoneName,
	        @KeyDef("DestZoneFromSecurityPolicy/elementName")String toZoneName) {
	    FQDN fQdn = new FQDN();
	    fQdn.setResourceClassName(SecurityServicePolicy.class.getName());
	    fQdn.set(ResModelConstants.DEVICE_ID, Integer.toString(deviceId));
	    fQdn.set(ResModelConstants.SECURITY_POLICY_NAME, constructName(fromZoneName, toZoneName));             
	    return fQdn;
	}

	public static String constructName(String fromZoneName, String toZoneName) {
	    StringBuilder retval = new StringBuilder();
	    // StringBuilder appends a null zone name as the text null.
	    retval.append(fromZoneName).append("%_%").append(toZoneName);
	    return retval.toString();
	}
	
    public static String[] parseZoneNames(String securityPolicyName){
        // Splits at the first separator, so trust%_%untrust gives trust and untrust, and a
        // from-zone name that itself contains %_% splits early. A name without the separator gives
        // null instead of an array.
        int index = securityPolicyName.indexOf("%_%");
        if (index < 0) return null;
        else return new String[]{securityPolicyName.substring(0, index), securityPolicyName.substring(index + 3)};
    }
}
