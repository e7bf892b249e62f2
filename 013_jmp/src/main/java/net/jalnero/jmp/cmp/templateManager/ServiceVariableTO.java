/*
 * Extends the variable transfer object with a service name, a decommission flag and an XPath
 * string; TemplateTO keeps collections of these and searches them by name.
 */
package net.jalnero.jmp.cmp.templateManager;

@Deprecated
public class ServiceVariableTO extends VariableTO{

	String service;
	boolean decommission;
	String xPath;
	
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}
	public boolean isDecommission() {
		return decommission;
	}
	public void setDecommission(boolean decommission) {
		this.decommission = decommission;
	}
	public String getXPath() {
		return xPath;
	}
	public void setXPath(String path) {
		xPath = path;
	}				
	
}
