/*
 * Wraps one managed element's physical termination points under ptps, the same root name
 * AllPhysicalTerminationPoints uses, but entries here are JSPhysicalTerminationPoint. Each entry
 * is a ptp element with no wrapper; uri and size are attributes.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * XML list of the physical termination points of one managed element.
 */
@XmlRootElement(name = "ptps")
@XmlAccessorType(XmlAccessType.FIELD)
public class PhysicalTerminationPoints {

	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;

	/**
	 * Null leaves the size attribute out; it is not derived from ptps.
	 */
	@XmlAttribute(name = "size")
	private Integer size;

	@HATEOAS(uri = "/{id:[0-9]+}")
	@XmlElement(name = "ptp", required = false)
	private Collection<JSPhysicalTerminationPoint> ptps;

	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }

	public Integer getSize() { return size; }
	public void setSize(Integer size) { this.size = size; }

	public Collection<JSPhysicalTerminationPoint> getPtps() { return ptps; }
	public void setPtps(Collection<JSPhysicalTerminationPoint> ptps) { this.ptps = ptps; }
}
