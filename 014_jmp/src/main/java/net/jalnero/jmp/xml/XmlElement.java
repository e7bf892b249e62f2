/*
 * DOM element node that either wraps an ASMC node or is built by XmlDocument with its own tag and
 * namespace. Its attributes live in an XmlNamedNodeMap created for each element: the plain-name
 * methods match attributes by node name, and the NS methods by local name and namespace URI.
 * setAttribute updates an existing attribute node in place, while setAttributeNS always builds a
 * new XmlAttrNS that replaces any match. The static elementsByTagNameNS walk is shared with
 * XmlDocument, so both searches behave the same way.
 */
package net.jalnero.jmp.xml;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

/**
 * Element node. Over an ASMC node the tag is the ASMC attribute name; elements built through
 * XmlDocument carry their own tag. Attributes are kept in a named node map.
 */
public class XmlElement extends XmlNode implements Element {

	protected String tagName;
	protected String namespaceURI;
	/**
	 * The map is created with this element as owner, so its NOT_FOUND_ERR messages name this
	 * element.
	 */
	private XmlNamedNodeMap attributes = new XmlNamedNodeMap(this);

	public XmlElement(ASMC context) {
		super(context);
	}

	public XmlElement(XmlDocument ownerDoc, String namespaceURI, String tagName) {
		super(ownerDoc);
		this.namespaceURI = namespaceURI;
		this.tagName = tagName;
	}

	@Override
	public short getNodeType() {
		return Node.ELEMENT_NODE;
	}

	@Override
	public String getNodeName() {
		return getTagName();
	}

	@Override
	public String getNodeValue() {
		return null;
	}

	@Override
	public String getNamespaceURI() {
		return namespaceURI;
	}

	@Override
	public String getTagName() {
		if (tagName == null && getASMCNode() != null) {
			// Over an ASMC node with no own tag, the tag is the name of the ASMC node's attr; an
			// own tag always wins.
			return getASMCNode().getAttr().getName();
		}
		return tagName;
	}

	@Override
	public NamedNodeMap getAttributes() {
		return attributes;
	}

	@Override
	public boolean hasAttributes() {
		return attributes.getLength() > 0;
	}

	/** The text of the element: its own text children, then those of its child elements. */
	@Override
	public String getTextContent() throws DOMException {
		StringBuilder sb = new StringBuilder();
		// Comments and processing instructions are skipped and element children recurse, so
		// <a>x<b>y</b>z</a> gives "xyz".
		for (Node n = getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				// XmlText and XmlCDATASection both extend XmlCharacterData, so the cast holds for
				// text nodes of this DOM.
				sb.append(((XmlCharacterData) n).getData());
			} else if (n.getNodeType() == Node.ELEMENT_NODE) {
				sb.append(n.getTextContent());
			}
		}
		return sb.toString();
	}

	@Override
	public String getAttribute(String name) {
		Attr a = getAttributeNode(name);
		// A missing attribute gives the empty string rather than null, as the DOM getAttribute
		// contract requires.
		return a == null ? "" : a.getValue();
	}

	@Override
	public void setAttribute(String name, String value) throws DOMException {
		// An existing node is updated in place, and a new one is put into the map before its value
		// is set.
		XmlAttr a = (XmlAttr) getAttributeNode(name);
		if (a == null) {
			a = new XmlAttr((XmlDocument) ownerDocument(), name);
			setAttributeNode(a);
		}
		a.setValue(value);
	}

	@Override
	public void removeAttribute(String name) throws DOMException {
		// Checked first because removeNamedItem throws NOT_FOUND_ERR for an absent name, while
		// removeAttribute must quietly do nothing.
		if (attributes.getNamedItem(name) != null) {
			attributes.removeNamedItem(name);
		}
	}

	@Override
	public Attr getAttributeNode(String name) {
		return (Attr) attributes.getNamedItem(name);
	}

	@Override
	public Attr setAttributeNode(Attr newAttr) throws DOMException {
		((XmlAttr) newAttr).ownerElement = this;
		// Returns the attribute it replaced under the same node name, or null when the name was
		// new.
		return (Attr) attributes.setNamedItem(newAttr);
	}

	@Override
	public Attr removeAttributeNode(Attr oldAttr) throws DOMException {
		// Looks the attribute up by its name, not by identity; an absent name throws NOT_FOUND_ERR
		// from the map.
		return (Attr) attributes.removeNamedItem(oldAttr.getName());
	}

	@Override
	public NodeList getElementsByTagName(String name) {
		return getElementsByTagNameNS(null, name);
	}

	@Override
	public String getAttributeNS(String namespaceURI, String localName) throws DOMException {
		Attr a = getAttributeNodeNS(namespaceURI, localName);
		return a == null ? "" : a.getValue();
	}

	@Override
	public void setAttributeNS(String namespaceURI, String qualifiedName, String value) throws DOMException {
		// A new node on each call; the map replaces any attribute with the same namespace and
		// local name.
		XmlAttrNS a = new XmlAttrNS((XmlDocument) ownerDocument(), namespaceURI, qualifiedName);
		a.setValue(value);
		setAttributeNodeNS(a);
	}

	@Override
	public void removeAttributeNS(String namespaceURI, String localName) throws DOMException {
		if (attributes.getNamedItemNS(namespaceURI, localName) != null) {
			attributes.removeNamedItemNS(namespaceURI, localName);
		}
	}

	@Override
	public Attr getAttributeNodeNS(String namespaceURI, String localName) throws DOMException {
		return (Attr) attributes.getNamedItemNS(namespaceURI, localName);
	}

	@Override
	public Attr setAttributeNodeNS(Attr newAttr) throws DOMException {
		((XmlAttr) newAttr).ownerElement = this;
		return (Attr) attributes.setNamedItemNS(newAttr);
	}

	/** Descendant elements in document order; "*" matches every name, a null namespace any. */
	@Override
	public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
		return elementsByTagNameNS(this, namespaceURI, localName);
	}

	static NodeList elementsByTagNameNS(Node root, String namespaceURI, String localName) {
		// The list is filled once here, so the returned NodeList is a snapshot that does not
		// follow later tree changes.
		final List<Node> found = new ArrayList<Node>();
		collect(root, namespaceURI, localName, found);
		return new NodeList() {
			public Node item(int index) {
				// Out-of-range indexes give null instead of throwing, as NodeList.item requires.
				return index >= 0 && index < found.size() ? found.get(index) : null;
			}
			public int getLength() {
				return found.size();
			}
		};
	}

	private static void collect(Node parent, String ns, String name, List<Node> found) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				// With a namespace given, the local name is compared where the node has one;
				// otherwise the node name is, so getElementsByTagName("p:x") matches a prefixed
				// tag.
				String nName = ns != null && n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
				// Example: ns "*" with name "item" matches every element named item in any
				// namespace, while a null ns ignores namespaces entirely.
				if (("*".equals(name) || name.equals(nName))
						&& (ns == null || "*".equals(ns) || ns.equals(n.getNamespaceURI()))) {
					found.add(n);
				}
				// Recursion goes under every element, matched or not, and runs after the add, so
				// each parent precedes its descendants in document order.
				collect(n, ns, name, found);
			}
		}
	}

	@Override
	public boolean hasAttribute(String name) {
		return attributes.getNamedItem(name) != null;
	}

	@Override
	public boolean hasAttributeNS(String namespaceURI, String localName) throws DOMException {
		return attributes.getNamedItemNS(namespaceURI, localName) != null;
	}

	@Override
	public TypeInfo getSchemaTypeInfo() {
		return null;
	}

	@Override
	public void setIdAttribute(String name, boolean isId) throws DOMException {
		// All three ID setters throw, in line with XmlDocument.getElementById always returning
		// null.
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "ID attributes are not supported");
	}

	@Override
	public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "ID attributes are not supported");
	}

	@Override
	public void setIdAttributeNode(Attr idAttr, boolean isId) throws DOMException {
		throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "ID attributes are not supported");
	}
}
