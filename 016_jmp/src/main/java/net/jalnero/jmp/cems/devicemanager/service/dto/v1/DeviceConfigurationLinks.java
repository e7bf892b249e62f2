/*
 * Groups the configuration links of one device as the JAXB element "configurations". Because the
 * access type is NONE, only annotated fields are marshalled.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOASMethod;
import net.jalnero.jmp.interceptors.hateoas.HATEOASMethodObject;

@XmlRootElement(name = "configurations")
@XmlAccessorType (XmlAccessType.NONE)
public class DeviceConfigurationLinks
{
	// Has no JAXB annotation, so under NONE access it is never written to or read from XML; it is
	// reachable only through its accessors.
	private Integer id;

	// The expanded and raw link members carry templated hrefs on the digit-only device id and have
	// no accessors in this class.
	@XmlElement(name="expanded-configuration")
	@HATEOASMethod(href="/devices/{id :[0-9]+}/configurations/expanded", description="expanded configuration")
	private HATEOASMethodObject flatConfiguration;
	
	@XmlElement(name="raw-configuration")
	@HATEOASMethod(href="/devices/{id :[0-9]+}/configurations/raw", description="raw configuration")
	private HATEOASMethodObject unflatConfiguration;
	
	@XmlAttribute (name="href")
	private String link;


	public Integer getId() {
		return id;
	}


	public void setId(Integer id) {
		this.id = id;
	}


	public String getLink() {
		return link;
	}


	public void setLink(String link) {
		this.link = link;
	}	

	
}
