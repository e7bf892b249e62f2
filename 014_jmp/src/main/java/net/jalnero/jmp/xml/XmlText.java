/*
 * Text node holding its own data string, read once from the ASMC node's name when built over one.
 */
package net.jalnero.jmp.xml;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Text node; over an ASMC node the text is the node's name.
 */
public class XmlText extends XmlCharacterData implements Text {

	public XmlText(ASMC context) {
		super(context);
		data = context.getName();
	}

	public XmlText(XmlDocument ownerNode, String data) {
		super(ownerNode, data);
	}

	@Override
	public short getNodeType() {
		return Node.TEXT_NODE;
	}

	@Override
	public String getNodeName() {
		return "#text";
	}

	@Override
	public String getNodeValue() {
		return data;
	}

	@Override
	public String getTextContent() {
		return data;
	}

	@Override
	public Text splitText(int offset) throws DOMException {
		// Example: splitting "abcdef" at 2 keeps "ab" here and returns a new node holding "cdef";
		// an offset equal to the length gives an empty new node.
		if (offset < 0 || offset > data.length()) {
			throw new DOMException(DOMException.INDEX_SIZE_ERR, "offset " + offset);
		}
		XmlText rest = new XmlText((XmlDocument) ownerDocument(), data.substring(offset));
		data = data.substring(0, offset);
		// A detached node still splits; the new node is placed after this one only when there is a
		// parent.
		if (getParentNode() != null) {
			getParentNode().insertBefore(rest, getNextSibling());
		}
		return rest;
	}

	@Override
	public boolean isElementContentWhitespace() {
		// True for empty or whitespace-only data, judged by trim.
		return data.trim().length() == 0;
	}

	@Override
	public String getWholeText() {
		return data;
	}

	@Override
	public Text replaceWholeText(String content) throws DOMException {
		data = content;
		return this;
	}
}
