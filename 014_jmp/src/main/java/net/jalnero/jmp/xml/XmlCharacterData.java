/*
 * Abstract base for character-data nodes that wrap an ASMC context and keep their text in the data
 * field, which getData returns. In this class only the constructors assign data.
 */
package net.jalnero.jmp.xml;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;

public abstract class XmlCharacterData extends XmlNode implements CharacterData {
	
	protected String data;
	
	/**
	 * Both constructors that take a context name the node #cdata-section, whatever subclass is
	 * being built.
	 */
	public XmlCharacterData(ASMC context) {
		super(context);
		setNodeName("#cdata-section");
	}

	public XmlCharacterData(ASMC context, XmlDocument  ownerNode) {
		super(context, ownerNode);
		setNodeName("#cdata-section");		
	}
	
	public XmlCharacterData(ASMC context, XmlDocument ownerNode, String data) {
		this(context, ownerNode);
		this.data = data;
	}
	
	/**
	 * This constructor takes no context and does not set a node name here; the name is whatever
	 * the XmlNode(XmlDocument) constructor sets.
	 */
	public XmlCharacterData(XmlDocument ownerNode, String data) {
		super(ownerNode);
		this.data = data;
	}
	
	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public void deleteData(int offset, int count) throws DOMException {
	}

	@Override
	public String getData() throws DOMException {
		return data;
	}

	@Override
	public String substringData(int offset, int count) throws DOMException {
		return null;
	}

	@Override
	public void replaceData(int offset, int count, String arg)
			throws DOMException {
	}

	@Override
	public void insertData(int offset, String arg) throws DOMException {
	}

	@Override
	public void appendData(String arg) throws DOMException {
	}

	@Override
	public void setData(String data) throws DOMException {
	}
}
