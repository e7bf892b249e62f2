/*
 * Holds the JAXB mapping for a config-editor-info XML document: an app-name element and a
 * config-wizards wrapper of repeated config-wizard elements, each bound to a ConfigWizardNode. The
 * annotations sit on the getters, so JAXB reads and writes through these property accessors.
 */
package net.jalnero.jmp.cmp.configWizard.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="config-editor-info")
public class ConfigWizardInfo {

	private String appName; 
	private List<ConfigWizardNode> configWizardList;
	
	@XmlElement(name="app-name")
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	@XmlElementWrapper(name="config-wizards")
	@XmlElement(name="config-wizard")
	public List<ConfigWizardNode> getConfigWizardList() {
		return configWizardList;
	}
	public void setConfigWizardList(List<ConfigWizardNode> configWizardList) {
		this.configWizardList = configWizardList;
	}
	
}
