/*
 * Text node reported as a CDATA section; all data handling is inherited from XmlText, and only the
 * node type and fixed name differ.
 */
package net.jalnero.jmp.xml;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Node;

public class XmlCDATASection extends XmlText implements CDATASection {

	public XmlCDATASection(ASMC context) {
		super(context);
	}

	public XmlCDATASection(XmlDocument ownerNode, String data) {
		super(ownerNode, data);
	}

	@Override
	public short getNodeType() {
		return Node.CDATA_SECTION_NODE;
	}

	@Override
	public String getNodeName() {
		return "#cdata-section";
	}
}
