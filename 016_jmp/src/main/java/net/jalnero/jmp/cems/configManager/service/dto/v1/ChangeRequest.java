/*
 * Carries one configuration change request as XML: id, uri and href travel as attributes of
 * change-request, while name, description, target device id and the configuration text travel as
 * child elements named after their fields. Field access means JAXB reads and writes the private
 * fields directly, so the getters and setters serve Java callers only.
 */
package net.jalnero.jmp.cems.configManager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.CDATA;
import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * A configuration change request: the configuration XML to push to one device, with its name and
 * description. Its id is bound as the attribute key.
 */
@XmlRootElement(name = "change-request")
@XmlAccessorType(XmlAccessType.FIELD)
public class ChangeRequest {

	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;

	@XmlAttribute(name = "href")
	private String link;

	/**
	 * Boxed Integer, so an unset id stays null and the key attribute is then left out of the
	 * output instead of being written as 0.
	 */
	@XmlAttribute(name = "key")
	private Integer id;

	@XmlElement(required = false)
	private String name;

	@XmlElement(required = false)
	private String description;

	/**
	 * The required flag only marks the element as mandatory in a generated schema; without schema
	 * validation an unmarshalled request that lacks it still arrives with deviceId null.
	 */
	@XmlElement(required = true)
	private Integer deviceId;

	@XmlElement(required = true)
	@CDATA
	private String xmlData;

	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }

	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }

	public Integer getDeviceId() { return deviceId; }
	public void setDeviceId(Integer deviceId) { this.deviceId = deviceId; }

	public String getXmlData() { return xmlData; }
	public void setXmlData(String xmlData) { this.xmlData = xmlData; }
}
