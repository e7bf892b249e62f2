/*
 * Abstract base naming its command get_interfaces; subclasses supply execute and isImplemented,
 * and the adapter list stays null unless it is set.
 */
package net.jalnero.jmp.cmp.deviceDriver.command;

import java.util.List;

import net.jalnero.jmp.cmp.deviceDriver.inventory.PTPAdapter;

public abstract class GetInterfacesCmd extends Command {

    List<PTPAdapter> interfaces;


    public List<PTPAdapter> getInterfaces() {
        return interfaces;
    }

    public void setInterfaces(List<PTPAdapter> interfaces) {
        this.interfaces = interfaces;
    }

    public GetInterfacesCmd() {
        super(CommandConstants.GET_INTERFACES);
    }
}
