package net.jalnero.jmp.xml;

/**
 * Attribute node with a namespace URI; the local name is the part of the qualified name after
 * the prefix.
 */
public class XmlAttrNS extends XmlAttr {

	private String namespaceURI;

	public XmlAttrNS(XmlDocument ownerDoc, String namespaceURI, String qualifiedName) {
		super(ownerDoc, qualifiedName);
		this.namespaceURI = namespaceURI;
	}

	@Override
	public String getNamespaceURI() {
		return namespaceURI;
	}

	@Override
	public String getLocalName() {
		// With no colon indexOf gives -1, so the whole name is the local name: "xlink:href" gives
		// "href", "id" gives "id".
		return name.substring(name.indexOf(':') + 1);
	}

	@Override
	public String getPrefix() {
		int i = name.indexOf(':');
		// No colon means no prefix.
		return i < 0 ? null : name.substring(0, i);
	}
}
