/*
 * Carries a multilayer subnetwork as the XML element multilayer-subnetwork, built on the common
 * resource fields of JSCommonResourceInfo. Under FIELD access JAXB reads and writes the private
 * fields directly, and the accessors store and return the same references.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "multilayer-subnetwork")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSMultiLayerSubnetwork extends JSCommonResourceInfo {

	/**
	 * Written as an XML attribute rather than a child element, and marked by the project's HATEOAS
	 * annotation with an empty uri value.
	 */
	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;

	/**
	 * Each list sits inside its own wrapper element: a null collection leaves the wrapper out,
	 * while an empty one writes an empty wrapper.
	 */
	@XmlElementWrapper(name = "managed-elements")
	@XmlElement(name = "managed-element", required = false)
	private Collection<JSManagedElement> managedElements;

	/**
	 * Serialized under the names tcps and tcp, even though the field is named tps.
	 */
	@XmlElementWrapper(name = "tcps")
	@XmlElement(name = "tcp", required = false)
	private Collection<JSTerminationPoint> tps;

	@XmlElementWrapper(name = "topological-links")
	@XmlElement(name = "topological-link", required = false)
	private Collection<JSTopologicalLink> topoLinks;

	public JSMultiLayerSubnetwork() {
	}
	
	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public Collection<JSManagedElement> getManagedElements() {
		return managedElements;
	}

	public void setManagedElements(Collection<JSManagedElement> managedElements) {
		this.managedElements = managedElements;
	}

	public Collection<JSTerminationPoint> getTps() {
		return tps;
	}

	public void setTps(Collection<JSTerminationPoint> tps) {
		this.tps = tps;
	}

	public Collection<JSTopologicalLink> getTopoLinks() {
		return topoLinks;
	}

	public void setTopoLinks(Collection<JSTopologicalLink> topoLinks) {
		this.topoLinks = topoLinks;
	}
}
