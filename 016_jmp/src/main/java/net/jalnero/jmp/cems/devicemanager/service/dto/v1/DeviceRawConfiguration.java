/*
 * Binds a raw-configuration element with a required uri attribute and the id and configuration as
 * child elements, read and written straight from the fields.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.CDATA;
import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * The raw configuration of a device, as committed on the device.
 */
@XmlRootElement(name = "raw-configuration")
@XmlAccessorType (XmlAccessType.FIELD)
public class DeviceRawConfiguration
{
	@XmlAttribute(name = "uri", required = true)
	@HATEOAS(uri = "")
	private String uri;

	// Boxed, so a missing id element leaves it null rather than 0; required only affects a
	// generated schema.
	@XmlElement(required = true)
	private Integer id;

	// The configuration text, whole or narrowed by an XPath.
	@XmlElement(required = false)
	@CDATA
	private String configuration;

	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }

	public String getConfiguration() { return configuration; }
	public void setConfiguration(String configuration) { this.configuration = configuration; }
}
