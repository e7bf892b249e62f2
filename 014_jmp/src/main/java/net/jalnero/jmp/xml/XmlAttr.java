/*
 * DOM attribute node that either wraps an ASMC node or stands alone with a name given by
 * XmlDocument. Name and value fall back to the ASMC node only while the own fields are null, so
 * setting a value hides the ASMC-derived one without touching the ASMC node.
 */
package net.jalnero.jmp.xml;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.TypeInfo;

/**
 * Attribute node. Over an ASMC node the value is the node's name until a value is set.
 */
public class XmlAttr extends XmlNode implements Attr {

	protected String name;
	protected String value;
	protected XmlElement ownerElement;

	public XmlAttr(ASMC context) {
		super(context);
	}

	public XmlAttr(XmlDocument ownerDoc, String name) {
		super(ownerDoc);
		this.name = name;
	}

	@Override
	public short getNodeType() {
		return Node.ATTRIBUTE_NODE;
	}

	@Override
	public String getNodeName() {
		// A name passed at construction wins; otherwise the name is the ASMC node's attribute
		// string.
		return name != null ? name : getASMCNode().getAttribute();
	}

	@Override
	public String getNodeValue() {
		return getValue();
	}

	@Override
	public String getName() {
		return getNodeName();
	}

	@Override
	public boolean getSpecified() {
		return true;
	}

	@Override
	public String getValue() {
		// Example: over an ASMC node named eth0 with no value set, getValue returns eth0; after
		// setValue("x") it returns x, and setValue(null) brings eth0 back.
		if (value == null && getASMCNode() != null) {
			return getASMCNode().getName();
		}
		return value;
	}

	@Override
	public void setValue(String value) throws DOMException {
		this.value = value;
	}

	@Override
	public String getTextContent() {
		return getValue();
	}

	@Override
	public Element getOwnerElement() {
		return ownerElement;
	}

	@Override
	public TypeInfo getSchemaTypeInfo() {
		return null;
	}

	@Override
	public boolean isId() {
		return false;
	}
}
