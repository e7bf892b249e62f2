/*
 * Processing instruction whose target and data come from the given strings or, over an ASMC node,
 * from its attribute and name, both read once at construction.
 */
package net.jalnero.jmp.xml;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * Processing instruction; over an ASMC node the target is the attribute name and the data the
 * node's name.
 */
public class XmlProcessingInstruction extends XmlNode implements ProcessingInstruction {

	private String target;
	private String data;

	public XmlProcessingInstruction(ASMC context) {
		super(context);
		target = context.getAttribute();
		data = context.getName();
	}

	public XmlProcessingInstruction(XmlDocument ownerDoc, String target, String data) {
		super(ownerDoc);
		this.target = target;
		this.data = data;
	}

	@Override
	public short getNodeType() {
		return Node.PROCESSING_INSTRUCTION_NODE;
	}

	@Override
	public String getNodeName() {
		// Node name and target are the same value; the target is fixed after construction, and
		// only the data changes, through setData.
		return target;
	}

	@Override
	public String getNodeValue() {
		return data;
	}

	@Override
	public String getTarget() {
		return target;
	}

	@Override
	public String getData() {
		return data;
	}

	@Override
	public void setData(String data) throws DOMException {
		this.data = data;
	}
}
