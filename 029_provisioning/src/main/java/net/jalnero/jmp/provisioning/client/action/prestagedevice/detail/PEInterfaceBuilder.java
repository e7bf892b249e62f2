/*
 * Keeps PEDeviceUniBuilder's reflective lookup but uses the PEInterfaceUniSummary label, so it
 * reads a different configured access method.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.detail;

public class PEInterfaceBuilder extends PEDeviceUniBuilder {

    @Override
    public String getLabelName() {
        return "PEInterfaceUniSummary";
    }

}
