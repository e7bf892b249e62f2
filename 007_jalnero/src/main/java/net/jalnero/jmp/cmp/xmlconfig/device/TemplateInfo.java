package net.jalnero.jmp.cmp.xmlconfig.device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;

/**
 * The TemplateInfo holds information about a managed XML configuration
 */

public class TemplateInfo extends XmlConfigInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The configuration
	 */
	private String xmlConfig;

	/**
	 * This field shadows any config type kept by the superclass; the overrides below read and
	 * write only this field.
	 */
	private XmlConfigEnum configType;

	/**
	 * Package-private and lazily created, so classes in the package can still see null through the
	 * field.
	 */
	Collection<String> xmlConfigData;

	/**
	 * Default Constructor
	 */
	public TemplateInfo() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param xmlConfigInfo
	 *            an XmlConfigInfo to copy properties from
	 */
	public TemplateInfo(XmlConfigInfo xmlConfigInfo) {
		// Only the superclass properties are copied; xmlConfig, configType and xmlConfigData start
		// empty.
		super(xmlConfigInfo);
	}

	/**
	 * @return the xmlConfig
	 */
	public String getXmlConfig() {
		return xmlConfig;
	}

	/**
	 * @param xmlConfig
	 *            the xmlConfig to set
	 */
	public void setXmlConfig(String xmlConfig) {
		this.xmlConfig = xmlConfig;
	}

	/**
	 * @return the configType
	 */
	@Override
	public XmlConfigEnum getConfigType() {
		return configType;
	}

	/**
	 * @param configType
	 *            the configType to set
	 */
	@Override
	public void setConfigType(XmlConfigEnum configType) {
		this.configType = configType;
	}

	/**
	 * Never returns null: a null collection is replaced with an empty ArrayList, which is then
	 * kept and returned.
	 */
	public Collection<String> getXmlConfigData() {
		if (xmlConfigData == null)
			xmlConfigData = new ArrayList<String>();
		return xmlConfigData;
	}

	/**
	 * A null passed here is replaced with a fresh list on the next getter call.
	 */
	public void setXmlConfigData(Collection<String> xmlConfigData) {
		this.xmlConfigData = xmlConfigData;
	}
}
