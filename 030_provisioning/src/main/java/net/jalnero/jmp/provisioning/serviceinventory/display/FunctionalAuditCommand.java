/*
 * Records one audit command for display. Its name, description and status are fixed at
 * construction, a message can be set later, and result attributes are added one at a time into a
 * name-to-value map.
 */
package net.jalnero.jmp.provisioning.serviceinventory.display;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FunctionalAuditCommand implements Serializable {
	private static final long serialVersionUID = 2446230499418261514L;
	/**
	 * Stays null until the first addCommandAttribute call, so getResults returns null for a
	 * command with no attributes, and otherwise returns this live map.
	 */
	protected Map<String, String> _results;
	protected String _cmdName;
	protected String _description;
	protected String _status;
	protected String _message;
	
	public FunctionalAuditCommand (String cmdName, String description, String status){
		_cmdName = cmdName;
		_description = description;
		_status = status;
	}
	
	public String getDescription() {
		return _description;
	}
	public String getStatus() {
		return _status;
	}
	public  Map<String, String> getResults() {
		return _results;
	}
	public String getCommandName() {
    	return _cmdName;
    }
	
    /**
     * Adding the same name twice keeps only the later value, because put on a HashMap replaces the
     * earlier entry.
     */
    public void addCommandAttribute(String name, String value){
    	if(_results == null){
    		_results = new HashMap<String, String>();
    	}
    	_results.put(name, value);
    }
    
    public void setMessage(String msg){
    	_message = msg;
    }
    
    public String getMessage(){
    	return _message;
    }
}
