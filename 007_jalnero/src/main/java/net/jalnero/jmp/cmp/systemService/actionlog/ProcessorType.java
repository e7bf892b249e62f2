package net.jalnero.jmp.cmp.systemService.actionlog;

/**
 * 
 *	Indicates the type of processor bean used for processing action parameters.
 *
 */
public enum ProcessorType {
	/**
	 * The only constant, so every processor bean is looked up as an EJB service name.
	 */
	EJB //service name corresponding to EJB
}
