/*
 * Holds at most one data command and one control command from a functional audit. Commands are
 * created through the static factories, which attach the new command to the given result and
 * return it so the caller can add attributes. Calling a factory again replaces the command in that
 * slot.
 */
package net.jalnero.jmp.provisioning.serviceinventory.display;

import java.io.Serializable;

public class FunctionalAuditResult implements Serializable {

	private static final long serialVersionUID = -7309554747413572853L;
	private FunctionalAuditDataCommand _dataCommand;
	private FunctionalAuditControlCommand _ctlCommand;
	
	public static FunctionalAuditCommand createDataCommand (String cmdName, String description, String status, FunctionalAuditResult fresult){
		FunctionalAuditCommand acmd = new FunctionalAuditDataCommand(cmdName, description, status);
		fresult.setDataCommand(acmd);
		return acmd;
	}
	private void setDataCommand(FunctionalAuditCommand acmd) {
		// Class.cast cannot fail here, because this private setter's only caller,
		// createDataCommand, passes a FunctionalAuditDataCommand.
		_dataCommand  = (FunctionalAuditDataCommand.class.cast(acmd));		
	}
	
	public static FunctionalAuditCommand createControlCommand (String cmdName, String description, String status, FunctionalAuditResult fresult){
		FunctionalAuditCommand acmd = new FunctionalAuditControlCommand(cmdName, description, status);
		fresult.setControlCommand(acmd);
		return acmd;
	}
	
	private void setControlCommand(FunctionalAuditCommand acmd) {
		// Likewise safe to cast, since createControlCommand is the only caller and always passes a
		// FunctionalAuditControlCommand.
		_ctlCommand  = (FunctionalAuditControlCommand.class.cast(acmd));		
	}
	
	public FunctionalAuditCommand getDataCommand () {
		return _dataCommand;
	}
	
	public FunctionalAuditCommand getControlCommand () {
		return _ctlCommand;
	}

}
