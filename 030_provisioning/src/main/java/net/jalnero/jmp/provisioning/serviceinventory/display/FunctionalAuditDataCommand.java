/*
 * Marks an audit command as a data command. It adds no state, and FunctionalAuditResult stores it
 * in its data slot.
 */
package net.jalnero.jmp.provisioning.serviceinventory.display;

import java.io.Serializable;

public class FunctionalAuditDataCommand extends FunctionalAuditCommand implements Serializable {
	private static final long serialVersionUID = 6221230849472089139L;

	public FunctionalAuditDataCommand (String cmdName, String description, String status){
		super(cmdName, description, status);
	}
}
