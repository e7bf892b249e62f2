/*
 * A CommonResourceInfo subtype that adds no fields or behaviour.
 */
package net.jalnero.jmp.cems.inventory;

public class DeviceFabricMemberInterface extends CommonResourceInfo {

	public DeviceFabricMemberInterface() {
        super();
    }
}
