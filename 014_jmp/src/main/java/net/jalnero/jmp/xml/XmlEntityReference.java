/*
 * Entity reference node that keeps its name in its own field and reports it from getNodeName; the
 * context-only constructor leaves that name null.
 */
package net.jalnero.jmp.xml;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

import org.w3c.dom.EntityReference;

public class XmlEntityReference extends XmlNode implements EntityReference {
	
	private String name;
	
	public XmlEntityReference(ASMC context, XmlDocument ownerNode, String name) {
		super(context, ownerNode);
		this.name = name;
	}

	public XmlEntityReference(ASMC context) {
		super(context);
	}
	
	@Override
	public short getNodeType() {
		return ENTITY_REFERENCE_NODE;
	}
	
	@Override
	public String getNodeName() {
		return name;
	}
}
