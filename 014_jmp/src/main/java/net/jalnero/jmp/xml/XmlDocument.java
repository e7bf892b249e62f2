/*
 * Document node that is both the root and the factory of a tree of these Xml node classes. Most
 * create methods pass this document to the new node, and the ones that take a name run it through
 * checkName first. insertBefore accepts at most one element child and records it as the document
 * element. Fragments, node import, adoption or renaming, and a DOMConfiguration are refused with
 * NOT_SUPPORTED_ERR.
 */
package net.jalnero.jmp.xml;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * Document node: the factory for the nodes of its tree. Names are checked against the XML name
 * rules while error checking is on.
 */
public class XmlDocument extends XmlNode implements Document {

	/**
	 * Shared by getErrorChecking and the strict-error-checking getter and setter; when false,
	 * checkName lets any name through.
	 */
	private boolean errorChecking = true;
	/**
	 * Only the exact string "1.1" switches checkName to XML 1.1 name rules; every other value,
	 * including one set through setXmlVersion, is checked as 1.0.
	 */
	private String xmlVersion = "1.0";
	private boolean xmlStandalone;
	private String documentURI;
	private DocumentType doctype;
	private XmlElement documentElement;

	public XmlDocument(ASMC context) {
		super(context);
	}

	public XmlDocument() {
		// The cast picks the XmlNode(XmlDocument) constructor, since a bare null would also match
		// the ASMC one; ownerDocument() is overridden to return this instead.
		super((XmlDocument) null);
	}

	@Override
	public short getNodeType() {
		return Node.DOCUMENT_NODE;
	}

	@Override
	public String getNodeName() {
		return "#document";
	}

	@Override
	public String getNodeValue() {
		return null;
	}

	@Override
	public Document getOwnerDocument() {
		// By DOM rules a document has no owner, so this is null; code inside this DOM uses
		// ownerDocument(), which returns this.
		return null;
	}

	@Override
	public XmlNode ownerDocument() {
		return this;
	}

	@Override
	public boolean getErrorChecking() {
		return errorChecking;
	}

	@Override
	public Node insertBefore(Node newChild, Node refChild) throws DOMException {
		// A second element is refused with HIERARCHY_REQUEST_ERR before the inherited insertion
		// runs; non-element children pass straight through.
		if (newChild instanceof Element) {
			if (documentElement != null) {
				throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "document has an element already");
			}
			documentElement = (XmlElement) newChild;
		}
		return super.insertBefore(newChild, refChild);
	}

	private void checkName(String name) {
		// A name that isXMLName rejects throws INVALID_CHARACTER_ERR; with error checking off, no
		// name is checked at all.
		if (errorChecking && !isXMLName(name, "1.1".equals(xmlVersion))) {
			throw new DOMException(DOMException.INVALID_CHARACTER_ERR, "invalid XML name: " + name);
		}
	}

	@Override
	public DocumentType getDoctype() {
		return doctype;
	}

	/**
	 * This and setDocumentElement are package-private, for XmlDOMImplementation.createDocument to
	 * wire up the doctype and root element.
	 */
	void setDoctype(DocumentType doctype) {
		this.doctype = doctype;
	}

	void setDocumentElement(XmlElement documentElement) {
		this.documentElement = documentElement;
	}

	@Override
	public DOMImplementation getImplementation() {
		// A new implementation object on each call; it holds no state, so any instance answers the
		// same way.
		return new XmlDOMImplementation();
	}

	@Override
	public Element getDocumentElement() {
		return documentElement;
	}

	@Override
	public Element createElement(String tagName) throws DOMException {
		checkName(tagName);
		return new XmlElement(this, null, tagName);
	}

	@Override
	public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException {
		checkName(qualifiedName);
		return new XmlElement(this, namespaceURI, qualifiedName);
	}

	@Override
	public Attr createAttribute(String name) throws DOMException {
		checkName(name);
		return new XmlAttr(this, name);
	}

	@Override
	public Attr createAttributeNS(String namespaceURI, String qualifiedName) throws DOMException {
		checkName(qualifiedName);
		return new XmlAttrNS(this, namespaceURI, qualifiedName);
	}

	/**
	 * Character data is not name-checked, unlike element, attribute, target and entity names.
	 */
	@Override
	public Text createTextNode(String data) {
		return new XmlText(this, data);
	}

	@Override
	public Comment createComment(String data) {
		return new XmlComment(this, data);
	}

	@Override
	public CDATASection createCDATASection(String data) throws DOMException {
		return new XmlCDATASection(this, data);
	}

	@Override
	public ProcessingInstruction createProcessingInstruction(String target, String data) throws DOMException {
		checkName(target);
		return new XmlProcessingInstruction(this, target, data);
	}

	@Override
	public DocumentFragment createDocumentFragment() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "document fragments are not supported");
	}

	@Override
	public EntityReference createEntityReference(String name) throws DOMException {
		checkName(name);
		return new XmlEntityReference(null, this, name);
	}

	@Override
	public NodeList getElementsByTagName(String tagname) {
		// A null namespace makes the search compare node names and ignore namespaces; see
		// XmlElement.collect.
		return getElementsByTagNameNS(null, tagname);
	}

	@Override
	public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
		return XmlElement.elementsByTagNameNS(this, namespaceURI, localName);
	}

	@Override
	public Element getElementById(String elementId) {
		// no attribute is declared an ID in this DOM
		return null;
	}

	@Override
	public Node importNode(Node importedNode, boolean deep) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "importNode is not supported");
	}

	@Override
	public Node adoptNode(Node source) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "adoptNode is not supported");
	}

	@Override
	public Node renameNode(Node n, String namespaceURI, String qualifiedName) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "renameNode is not supported");
	}

	@Override
	public String getInputEncoding() {
		return null;
	}

	@Override
	public String getXmlEncoding() {
		return null;
	}

	@Override
	public boolean getXmlStandalone() {
		return xmlStandalone;
	}

	@Override
	public void setXmlStandalone(boolean xmlStandalone) throws DOMException {
		this.xmlStandalone = xmlStandalone;
	}

	@Override
	public String getXmlVersion() {
		return xmlVersion;
	}

	@Override
	public void setXmlVersion(String xmlVersion) throws DOMException {
		this.xmlVersion = xmlVersion;
	}

	@Override
	public boolean getStrictErrorChecking() {
		return errorChecking;
	}

	@Override
	public void setStrictErrorChecking(boolean strictErrorChecking) {
		errorChecking = strictErrorChecking;
	}

	@Override
	public String getDocumentURI() {
		return documentURI;
	}

	@Override
	public void setDocumentURI(String documentURI) {
		this.documentURI = documentURI;
	}

	@Override
	public DOMConfiguration getDomConfig() {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "DOM configuration is not supported");
	}

	@Override
	public void normalizeDocument() {
		// Delegates to the inherited normalize(); no DOMConfiguration is consulted.
		normalize();
	}
}
