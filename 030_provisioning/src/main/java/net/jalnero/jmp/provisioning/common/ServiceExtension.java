package net.jalnero.jmp.provisioning.common;

/**
 * ServiceExtension - user-defined extension data for a ServiceDefinition,
 * tagged with an extension type.
 */

@SuppressWarnings("serial")
public class ServiceExtension extends ManagedSystemObject {
	
	private static final long serialVersionUID = -2538775064562398619L;
	
	private String extType;
	
	public void setExtensionType(String extType){
		 this.extType = extType;	
	}
	
	public String getExtensionType(){
		return this.extType;
	}
}
