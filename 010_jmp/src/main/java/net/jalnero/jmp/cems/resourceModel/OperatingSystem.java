/*
 * Operating system element whose FQDN is keyed only by its name under OS_NAME, with no device ID
 * key.
 */
package net.jalnero.jmp.cems.resourceModel;

import net.jalnero.jmp.cems.resourceModel.annotation.KeyDef;

public class OperatingSystem extends LogicalElement {
	private static final long serialVersionUID = 330114690402765595L;

    public static FQDN constructFQDN(@KeyDef("elementName") String osName) {
        FQDN fQdn = new FQDN();
        fQdn.setResourceClassName(OperatingSystem.class.getName());
        fQdn.set(ResModelConstants.OS_NAME, osName);        
        return fQdn;
    }	      

}
