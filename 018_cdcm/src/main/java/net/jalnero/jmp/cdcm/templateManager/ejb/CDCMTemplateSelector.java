package net.jalnero.jmp.cdcm.templateManager.ejb;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of the template selector XML, read with field access, so the fields, not the getters, are
 * bound.
 */
@XmlRootElement(name = "cdcmTemplateSelector")
@XmlAccessorType(XmlAccessType.FIELD)

public class CDCMTemplateSelector {

	String name;

	@XmlElement(name = "templates")
	public Collection<CDCMDeviceTemplate> templates;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the CDCMDeviceTemplates
	 */
	public Collection<CDCMDeviceTemplate> getTemplates() {
		return templates;
	}

	/**
	 * @param templates
	 *            the CDCMDeviceTemplates to set
	 */
	public void setTemplates(Collection<CDCMDeviceTemplate> templates) {
		this.templates = templates;
	}

}
