/*
 * DOM DocumentType node backed by an ASMC context; its name is stored as the node name, and its
 * public and system IDs come from the five-argument constructor. It owns three XmlNamedNodeMaps,
 * for entities, notations and elements, each created with this node as owner. The maps follow the
 * node when its owner document changes or the node is cloned.
 */
package net.jalnero.jmp.xml;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XmlDocumentType extends XmlNode implements DocumentType {

	protected XmlNamedNodeMap entities;
	protected XmlNamedNodeMap notations;
	protected XmlNamedNodeMap elements;
	protected String publicID;
	protected String systemID;
	protected String internalSubset;
	
	public XmlDocumentType(ASMC context) {
		super(context);
	}
	
	/**
	 * The Document argument is cast to XmlDocument, so a Document from another DOM implementation
	 * fails with ClassCastException. Only this constructor and the one chaining to it create the
	 * three maps that setOwnerDocument and cloneNode dereference.
	 */
	public XmlDocumentType(ASMC context, Document doc, String name) {
		super(context, (XmlDocument) doc);
		setNodeName(name);
		entities = new XmlNamedNodeMap(this);
		notations = new XmlNamedNodeMap(this);
		elements = new XmlNamedNodeMap(this);
	}

	public XmlDocumentType(ASMC context, Document ownerDocument, String qualifiedName, String publicId, String systemId) {
		this(context, ownerDocument, qualifiedName);
		publicID = publicId;
		systemID = systemId;
	}
	
	@Override
	public String getInternalSubset() {
		return internalSubset;
	}

	@Override
	public String getName() {
		return getNodeName();
	}

	@Override
	public String getPublicId() {
		return publicID;
	}

	@Override
	public String getSystemId() {
		return systemID;
	}

	@Override
	public NamedNodeMap getEntities() {
		return entities;
	}

	@Override
	public NamedNodeMap getNotations() {
		return notations;
	}
	
	@Override
	public void setOwnerDocument(XmlDocument doc) {
		super.setOwnerDocument(doc);
		entities.setOwnerDocument(doc);
		notations.setOwnerDocument(doc);
		elements.setOwnerDocument(doc);
	}
	
	@Override
	public short getNodeType() {
		return Node.DOCUMENT_TYPE_NODE;
	}
	
	@Override
	public Node cloneNode(boolean deep) {  
	    XmlDocumentType newnode = (XmlDocumentType) super.cloneNode(deep);
	    newnode.entities = entities.cloneMap(newnode);
	    newnode.notations = notations.cloneMap(newnode);
	    newnode.elements = elements.cloneMap(newnode);
	    return newnode;
	}
}
