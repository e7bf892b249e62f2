/*
 * Wraps a collection of SystemDiscoveryResult entries as the discoveryresults document, each
 * written as a discoveryresult element, alongside a size attribute.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "discoveryresults")
@XmlAccessorType(XmlAccessType.FIELD)
public class SystemDiscoveryResults { 

	/**
	 * Stored on its own and null until setSize is called; nothing here ties it to the collection's
	 * element count, so whoever fills the object sets both.
	 */
	@XmlAttribute(name="size", required=true)
	private Integer size;

	@XmlElement(name = "discoveryresult", required = true)
	private Collection<SystemDiscoveryResult> systemDiscoveryResult;

	public Integer getSize(){
		return this.size;
	}

	/**
	 * Takes a primitive int, which autoboxes into the Integer field, so this setter can never
	 * store null.
	 */
	public void setSize(int i){
		this.size = i;
	}

	public Collection<SystemDiscoveryResult> getSystemDiscoveryResult() {
		return this.systemDiscoveryResult;
	}

	public void setSystemDiscoveryResult(
			Collection<SystemDiscoveryResult> systemDiscoveryResult) {
		this.systemDiscoveryResult = systemDiscoveryResult;
	}
}
