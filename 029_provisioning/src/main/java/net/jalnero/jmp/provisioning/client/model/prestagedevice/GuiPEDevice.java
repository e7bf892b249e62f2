/*
 * Copies the name, loopback address, MeID and management address of a PEDevice into a subclass
 * used for display. getUNI and getServices return fixed labels.
 */
package net.jalnero.jmp.provisioning.client.model.prestagedevice;

import net.jalnero.jmp.provisioning.networkinventory.PEDevice;

public class GuiPEDevice extends PEDevice {
    public String getUNI() {
        return "UNI";
    }

    public String getServices() {
        return "Services";
    }

    public GuiPEDevice(PEDevice dev) {
        super();
        this.setName(dev.getName());
        this.setLoopbackAddress(dev.getLoopbackAddress());
        this.setMeID(dev.getMeID());
        this.setManagementAddress(dev.getManagementAddress());
    }

    /**
     * Returns the copy typed as the base PEDevice.
     */
    public static PEDevice createGuiPEDevice(PEDevice dev) {
        return new GuiPEDevice(dev);
    }
}
