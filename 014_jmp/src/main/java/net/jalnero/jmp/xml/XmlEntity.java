package net.jalnero.jmp.xml;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

import org.w3c.dom.Entity;
import org.w3c.dom.Node;

/**
 * Entity over an ASMC node, named by its attribute; an ASMC node carries no external ids or
 * notation, so those are null.
 */
public class XmlEntity extends XmlNode implements Entity {

	private String name;

	public XmlEntity(ASMC context) {
		super(context);
		// Read once from the ASMC node's attribute; later changes to the node are not seen.
		name = context.getAttribute();
	}

	@Override
	public short getNodeType() {
		return Node.ENTITY_NODE;
	}

	@Override
	public String getNodeName() {
		return name;
	}

	@Override
	public String getPublicId() {
		return null;
	}

	@Override
	public String getSystemId() {
		return null;
	}

	@Override
	public String getNotationName() {
		return null;
	}

	@Override
	public String getInputEncoding() {
		// Encoding and version are not tracked either, so these are always null.
		return null;
	}

	@Override
	public String getXmlEncoding() {
		return null;
	}

	@Override
	public String getXmlVersion() {
		return null;
	}
}
