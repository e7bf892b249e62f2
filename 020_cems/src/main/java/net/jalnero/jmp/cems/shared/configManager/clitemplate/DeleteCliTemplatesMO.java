/*
 * Carries one list of untyped objects through a getter and setter; the field stays null until set.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate;

import java.util.List;

public class DeleteCliTemplatesMO {
	    
	private List <Object> cliTemplates;
	
	public DeleteCliTemplatesMO()
	{
	}
	
	public List<Object> getCliTemplates() {
		return cliTemplates;
	}

	public void setCliTemplates(List<Object> cliTemplates) {
		this.cliTemplates = cliTemplates;
	}

}
