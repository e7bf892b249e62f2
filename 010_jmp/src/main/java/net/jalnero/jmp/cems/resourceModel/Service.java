package net.jalnero.jmp.cems.resourceModel;

/**
 * It is hosted on ComputerSystem (System). A Service is accessed via ServiceAccessPoint (SAP)
 *
 * 
 */
public class Service extends LogicalElement {
	private static final long serialVersionUID = 41L;

	/**
	 * The no-argument constructor leaves the instance ID unset.
	 */
	public Service() { }
	
	public Service(int id) {
		setInstanceID(id);
	}

}
