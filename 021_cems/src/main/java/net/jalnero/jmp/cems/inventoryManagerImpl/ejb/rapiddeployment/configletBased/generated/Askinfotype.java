/*
 * JAXB binding for askinfotype, holding a single host-name element bound to hostName through field
 * access.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "askinfotype", propOrder={"hostName"})
public class Askinfotype {
	// Not marked required, so an absent host-name leaves hostName null.
	@XmlElement(name = "host-name")
	protected String hostName;
	
	public String getHostName() {
		return hostName;
	}

	public void setHostName(String value) {
		this.hostName =  value;
	}	
}
