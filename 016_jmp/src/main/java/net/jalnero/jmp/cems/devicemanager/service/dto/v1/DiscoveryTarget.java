/*
 * Abstract JAXB root for discovery targets. It holds the shared exclude flag, and its abstract
 * toString makes each subclass describe itself.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * Base class for discovery target.
 *
 */
@XmlRootElement(name = "discoveryTarget")
@XmlAccessorType (XmlAccessType.FIELD)
public abstract class DiscoveryTarget implements Serializable 
{

	// Primitive, so it is always written; it stays false until set.
	@XmlElement(name="exclude")
    private  boolean exclude = false;

	public boolean isExclude() {
		return exclude;
	}

	public void setExclude(boolean exclude) {
		this.exclude = exclude;
	}

	public abstract String toString();
	
}
