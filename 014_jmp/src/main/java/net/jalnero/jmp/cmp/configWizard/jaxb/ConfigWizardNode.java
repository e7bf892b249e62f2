/*
 * A JAXB binding for one wizard entry. The @XmlElement names on the getters tie each hyphenated
 * child element to a getter and setter pair, which JAXB uses to fill the fields when it reads the
 * file.
 */
package net.jalnero.jmp.cmp.configWizard.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * One "config-wizard" entry of a config-wizard-info file: the wizard's category, names, UI class
 * and EJB, and the device families it serves.
 */
public class ConfigWizardNode {

	/**
	 * A child element missing from the entry leaves its field null.
	 */
	private String categoryName;
	private String displayName;
	private String description;
	private String jsClassName;
	private String jsPath;
	private String ejbName;
	private List<String> deviceFamily;

	@XmlElement(name="category-name")
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	@XmlElement(name="display-name")
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@XmlElement(name="description")
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	@XmlElement(name="js-class-name")
	public String getJsClassName() {
		return jsClassName;
	}
	public void setJsClassName(String jsClassName) {
		this.jsClassName = jsClassName;
	}

	@XmlElement(name="js-path")
	public String getJsPath() {
		return jsPath;
	}
	public void setJsPath(String jsPath) {
		this.jsPath = jsPath;
	}

	@XmlElement(name="ejb-name")
	public String getEjbName() {
		return ejbName;
	}
	public void setEjbName(String ejbName) {
		this.ejbName = ejbName;
	}

	/**
	 * Each repeated device-family element becomes one list entry, in document order, so one wizard
	 * can serve several families.
	 */
	@XmlElement(name="device-family")
	public List<String> getDeviceFamily() {
		return deviceFamily;
	}
	public void setDeviceFamily(List<String> deviceFamily) {
		this.deviceFamily = deviceFamily;
	}
}
