/*
 * Binds a routing-options element: a uri attribute, the inherited id and name, and the autonomous
 * system number.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * Routing options of a managed element: its autonomous system number.
 */
@XmlRootElement(name = "routing-options")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSRoutingOptions extends JSCommonResourceInfo {

	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;

	/**
	 * The required flag has no effect on output here: as a primitive int the value is always
	 * written, as 0 when never set, so an unset number and AS 0 look the same.
	 */
	@XmlElement(required = false)
	private int autonomousSystem;

	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }

	public int getAutonomousSystem() { return autonomousSystem; }
	public void setAutonomousSystem(int autonomousSystem) { this.autonomousSystem = autonomousSystem; }
}
