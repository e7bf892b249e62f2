/*
 * Wraps a page of devices under a devices root: the list's uri and size attributes, then one
 * device element per entry with no wrapper element. The uri template on the list restricts id to
 * digits, and totalSize is independent of how many devices the collection holds.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * Paged list of devices; the size attribute is set by the caller.
 */
@XmlRootElement(name = "devices")
@XmlAccessorType(XmlAccessType.FIELD)
public class Devices {

	@XmlAttribute(name = "uri", required = true)
	@HATEOAS(uri = "")
	private String uri;

	/**
	 * Null leaves the size attribute out.
	 */
	@XmlAttribute(name = "size")
	private Integer totalSize;

	// Each device's uri is filled in from its id.
	@HATEOAS(uri = "/{id:[0-9]+}")
	@XmlElement(name = "device")
	private Collection<Device> devices;

	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }

	public Integer getTotalSize() { return totalSize; }
	public void setTotalSize(Integer totalSize) { this.totalSize = totalSize; }

	public Collection<Device> getDevices() { return devices; }
	public void setDevices(Collection<Device> devices) { this.devices = devices; }
}
