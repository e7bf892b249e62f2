/*
 * Security zone held as a system-specific collection and served by ZoneManager. Its FQDN pairs the
 * hosting device's ID with the zone name, the same zone names that SecurityServicePolicy keys are
 * built from.
 */
package net.jalnero.jmp.cems.resourceModel;

import net.jalnero.jmp.cems.resourceModel.annotation.KeyDef;
import net.jalnero.jmp.cems.resourceModel.annotation.ResourceEJBManagerName;

@ResourceEJBManagerName(name="ZoneManager")
public class Zone extends SystemSpecificCollection {
	private static final long serialVersionUID = 21L;

    public static FQDN constructFQDN(
            @KeyDef("SystemFromZone/instanceID") int deviceId,
            @KeyDef("elementName")String zoneName) {        
        FQDN fQdn = new FQDN();
        fQdn.setResourceClassName(Zone.class.getName());
        fQdn.set(ResModelConstants.DEVICE_ID, Integer.toString(deviceId));
        fQdn.set(ResModelConstants.ZONE_NAME, zoneName);        
        return fQdn;
    }
}
