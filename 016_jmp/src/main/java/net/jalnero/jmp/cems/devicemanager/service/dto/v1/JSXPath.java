package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * Request body that narrows a configuration read: the text of the xpath element is a bracketed
 * list of quoted XPath expressions, for example
 * <xpath>["/interfaces/interface/logical-unit/name != \"we e\""]</xpath>.
 */
@XmlRootElement(name = "xpath")
@XmlAccessorType (XmlAccessType.FIELD)
public class JSXPath
{
	// The whole element text lands here unparsed, brackets and quotes included. A class using
	// XmlValue can add attributes but no child elements.
	@XmlValue
	private String xpath;

	public String getXpath() { return xpath; }
	public void setXpath(String xpath) { this.xpath = xpath; }
}
