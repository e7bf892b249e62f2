/*
 * Marks an audit command as a control command. It adds no state, and FunctionalAuditResult stores
 * it in its control slot.
 */
package net.jalnero.jmp.provisioning.serviceinventory.display;

import java.io.Serializable;

public class FunctionalAuditControlCommand extends FunctionalAuditCommand implements Serializable{
	private static final long serialVersionUID = -6199671316304001109L;

	public FunctionalAuditControlCommand(String cmdName, String description, String status) {
		super(cmdName, description, status);
	}
}
