/*
 * JAXB binding for autovalidationtype, which carries os-version and then platform in that order,
 * both marked required. Field access means JAXB reads the fields directly, not the accessors.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autovalidationtype", propOrder={"osVersion", "platform"})
public class Autovalidationtype {
	
	// The XML name os-version comes from this annotation, while platform takes its field name as
	// its element name.
	@XmlElement(name = "os-version",required = true)
	protected String osVersion;
	@XmlElement(required = true)
	protected String platform;	
	
	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String value) {
		this.osVersion = value;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String value) {
		this.platform = value;
	}	
}
