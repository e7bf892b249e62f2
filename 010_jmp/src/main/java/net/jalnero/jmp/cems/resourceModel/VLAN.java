/*
 * VLAN resource served by VLANManager and identified by device ID and VLAN name. Its numeric VLAN
 * ID supplies a fallback name.
 */
package net.jalnero.jmp.cems.resourceModel;

import net.jalnero.jmp.cems.resourceModel.annotation.KeyDef;
import net.jalnero.jmp.cems.resourceModel.annotation.ResourceEJBManagerName;

@ResourceEJBManagerName(name="VLANManager")
public class VLAN extends L2ForwardingInstance {
	
	private static final long serialVersionUID = 1L;

    private int vlanID;    
    
    public static FQDN constructFQDN(
            @KeyDef("SystemFromVLAN/instanceID") int deviceId,
            @KeyDef("elementName")String vlanName) {
        FQDN fQdn = new FQDN();
        fQdn.setResourceClassName(VLAN.class.getName());
        fQdn.set(ResModelConstants.DEVICE_ID, Integer.toString(deviceId));
        fQdn.set(ResModelConstants.VLAN_NAME, vlanName);        
        return fQdn;
    }
    
    public VLAN() {
        super();
    }

    /**
     * The implicit no-argument superclass constructor runs first, and then the instance ID is set
     * through the setter.
     */
    public VLAN(int id) {
        setInstanceID(id);
    }

    public int getVlanID() {
		return vlanID;
	}
    
    public void setVlanID(int vlanID) {
		this.vlanID = vlanID;
	}
    
    @Override
    public String getName() {
        // Only a null name is replaced, so VLAN ID 100 gives vlan100, while an empty name is
        // returned as it is.
        if(super.getName() == null)
            return "vlan" + getVlanID();
        else
            return super.getName();
    }

}
