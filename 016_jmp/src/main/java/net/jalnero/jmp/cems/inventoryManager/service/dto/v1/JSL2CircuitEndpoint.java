/*
 * Binds an l2circuit-endpoint element: a uri attribute, the id and name inherited from
 * JSCommonResourceInfo as child elements, and the neighbor list. JSCommonResourceInfo has no root
 * element of its own, so its fields appear inside this one.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * The L2 circuit endpoint of a managed element and its neighbors. The neighbors wrapper is left
 * out while the list is null.
 */
@XmlRootElement(name = "l2circuit-endpoint")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSL2CircuitEndpoint extends JSCommonResourceInfo {

	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;

	/**
	 * Each neighbor is one l2neighbor element inside l2neighbors; an empty list still yields an
	 * empty wrapper.
	 */
	@XmlElementWrapper(name = "l2neighbors")
	@XmlElement(name = "l2neighbor", required = false)
	private List<JSL2CircuitNeighbor> l2CircuitNeighbors;

	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }

	public List<JSL2CircuitNeighbor> getL2CircuitNeighbors() { return l2CircuitNeighbors; }
	public void setL2CircuitNeighbors(List<JSL2CircuitNeighbor> l2CircuitNeighbors) { this.l2CircuitNeighbors = l2CircuitNeighbors; }
}
