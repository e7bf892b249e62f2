/*
 * Carries an XML and a CLI rendering of a configuration, as returned by getPreviewConfigData; both
 * stay null until set.
 */
package net.jalnero.jmp.cems.configManager.configWizard;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ViewConfigChangeTabBean implements Serializable {
	private String	xml;
	private String	cli;

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public String getCli() {
		return cli;
	}

	public void setCli(String cli) {
		this.cli = cli;
	}
}
