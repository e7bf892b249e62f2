/*
 * Abstract JAXB root for credentials, written as the element "credential"; declaring toString
 * abstract makes every concrete subclass supply its own text.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * Base class for credential.
 *
 */
@XmlRootElement(name = "credential")
@XmlAccessorType (XmlAccessType.FIELD)
public abstract class Credential implements Serializable {
	public abstract String toString();
}
