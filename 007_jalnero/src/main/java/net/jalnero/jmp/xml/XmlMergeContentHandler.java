/*
 * Merges SAX events into a DOM document, keeping a stack of open nodes whose top is the parent of
 * the next element. Merging <a><b>x</b></a> into <a><b>y</b><c/></a> gives <a><b>x</b><c/></a>.
 * Only the first child with the same name is matched, so repeated input siblings collapse into
 * one. The document is kept across parses, so a reused handler merges into its earlier result.
 */
package net.jalnero.jmp.xml;

import java.util.Stack;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Merges parsed XML into a DOM document: an element that already stands under the current node
 * with the same name is reused (its attributes and text are overwritten), any other is created.
 */
public class XmlMergeContentHandler extends DefaultHandler {

	protected Document doc;
	protected Stack nodes;
	protected StringBuffer buffer;

	public XmlMergeContentHandler() {
	}

	public XmlMergeContentHandler(Document doc) {
		this.doc = doc;
	}

	@Override
	public void startDocument() throws SAXException {
		// With no document given, a fresh one is made so the stack always starts from a node.
		if (doc == null) {
			doc = new XmlDOMImplementation().createDocument(null, null, null);
		}
		nodes = new Stack();
		nodes.push(doc);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		buffer = new StringBuffer();
		Node parent = (Node) nodes.peek();
		Element elem = null;
		// Elements are matched on their qualified name, so the same element under another prefix
		// becomes a new element.
		for (Node n = parent.getFirstChild(); n != null && elem == null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && qName.equals(n.getNodeName())) {
				elem = (Element) n;
			}
		}
		if (elem == null) {
			elem = uri != null && uri.length() > 0 ? doc.createElementNS(uri, qName) : doc.createElement(qName);
			parent.appendChild(elem);
		}
		// Input attributes overwrite ones of the same name, and other attributes already on the
		// element stay.
		for (int i = 0; i < attributes.getLength(); i++) {
			elem.setAttribute(attributes.getQName(i), attributes.getValue(i));
		}
		nodes.push(elem);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The buffer is reset at each start tag and cleared here, so only the text of an element
		// with no child elements is merged. Whitespace-only text keeps the existing text.
		String text = buffer == null ? "" : buffer.toString().trim();
		buffer = null;
		Element elem = (Element) nodes.pop();
		if (text.length() > 0) {
			for (Node n = elem.getFirstChild(); n != null; ) {
				Node next = n.getNextSibling();
				// Only TEXT_NODE children are replaced, and CDATA sections stay.
				if (n.getNodeType() == Node.TEXT_NODE) {
					elem.removeChild(n);
				}
				n = next;
			}
			elem.appendChild(doc.createTextNode(text));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text that follows a child's end tag is dropped.
		if (buffer != null) {
			buffer.append(ch, start, length);
		}
	}
}
