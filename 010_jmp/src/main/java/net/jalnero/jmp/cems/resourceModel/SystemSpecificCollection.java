package net.jalnero.jmp.cems.resourceModel;

/**
 * This class extends Collection and is the super class for the objects that are
 * saved on a router: firewall filters, commit histories...
 * 
 * 
 */
public class SystemSpecificCollection extends Collection {
	private static final long serialVersionUID = 7895107338970853684L;

}
