/*
 * Comment node whose data is either the given string or, over an ASMC node, that node's name.
 */
package net.jalnero.jmp.xml;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

import org.w3c.dom.Comment;
import org.w3c.dom.Node;

public class XmlComment extends XmlCharacterData implements Comment {

	public XmlComment(ASMC context) {
		super(context);
		// Read once at construction, so later changes to the ASMC node's name are not seen here.
		data = context.getName();
	}

	public XmlComment(XmlDocument ownerNode, String data) {
		super(ownerNode, data);
	}

	@Override
	public short getNodeType() {
		return Node.COMMENT_NODE;
	}

	@Override
	public String getNodeName() {
		return "#comment";
	}

	@Override
	public String getNodeValue() {
		return data;
	}
}
