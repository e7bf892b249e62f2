/*
 * Identifies an interface device by its system's device id plus its element name: constructFQDN(7,
 * name) yields deviceId=7 and ifdName=name under IFD's class name, and IFD(int) sets the instance
 * id directly.
 */
package net.jalnero.jmp.cems.resourceModel;

import net.jalnero.jmp.cems.resourceModel.annotation.KeyDef;
import net.jalnero.jmp.cems.resourceModel.annotation.ResourceEJBManagerName;

@ResourceEJBManagerName(name = "IFDManager")
public class IFD extends Interface {
	private static final long serialVersionUID = 82;

    /**
     * Construct a FQDN from the input parameters for an InterfaceDevice
     */
	public static FQDN constructFQDN(@KeyDef("SystemFromIFD/instanceID") int deviceId, @KeyDef("elementName") String ifdElementName) {
		FQDN fqdn = new FQDN();

		fqdn.setResourceClassName(IFD.class.getName());
                fqdn.set("deviceId", Integer.toString(deviceId));
                fqdn.set("ifdName", ifdElementName);

		return fqdn;
	}

	public IFD(int id) {
		super();
		this.setInstanceID(id);
	}

	public IFD() {
		super();
	}

}
