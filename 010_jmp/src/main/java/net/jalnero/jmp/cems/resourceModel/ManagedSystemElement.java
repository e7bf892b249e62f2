/*
 * Adds operational status, health state and name strings to ManagedElement. The name is exposed as
 * an XML attribute through the JAXB annotation on its getter, and getElementName falls back to
 * that name.
 */
package net.jalnero.jmp.cems.resourceModel;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Don't confuse this with Computer System. 
 * Adds status, health state and name to the generic ManagedElement.
 *
 */
public abstract class ManagedSystemElement extends ManagedElement{

	private static final long serialVersionUID = 21L;
	private String operationalStatus;
	private String healthState;
	private String name;

	public String getOperationalStatus() {
		return operationalStatus;
	}

	public void setOperationalStatus(String operationalStatus) {
		this.operationalStatus = operationalStatus;
	}

	public String getHealthState() {
		return healthState;
	}

	public void setHealthState(String healthState) {
		this.healthState = healthState;
	}
	
	@XmlAttribute
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
    public String getElementName() {
    	// An element name set on the parent wins. The name field is used only when the parent
    	// returns null, so an empty parent name is returned as it is.
    	if(super.getElementName() == null) return getName();    		
    	else return super.getElementName(); 
    }
	
}
