package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One service element of the info document: the service name and the href of its info.
 */
@XmlRootElement(name="service")
@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceInfoMetaData implements Serializable {

	/**
	 * Field access maps these annotations directly; the accessors below are not mapped separately.
	 */
	@XmlAttribute(name="name")
	private String name;
	@XmlAttribute(name="href")
	private String href;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
