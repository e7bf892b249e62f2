package net.jalnero.jmp.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Appends parsed elements to the current node; text is only added to
 * elements that have no text content yet.
 */
public class XmlAppendContentHandler extends XmlMergeContentHandler {
	
	/**
	 * Text gathered since the start tag is added only if the element has no text content yet, so
	 * existing text is kept rather than appended to.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		String accumulatedText = buffer == null ? null : buffer.toString(); 
		// Clearing the buffer stops a parent's closing tag from taking in text that belongs to
		// this child.
		buffer = null;
		Element curentNode = (Element)nodes.pop();
		if(accumulatedText != null) {
			String childTextContext = curentNode.getTextContent();
			if(childTextContext == null || childTextContext.length()==0) {
				Text text = doc.createTextNode(accumulatedText);
				curentNode.appendChild(text);
			} 
		}
	}
	
	
	
	// Elements with a namespace URI are created namespace aware,
	// the others with plain createElement.
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// A fresh buffer per element keeps each element's text separate.
		buffer = new StringBuffer();
		Element parent = (Element)nodes.peek();
		boolean isNS = uri != null && uri.length()>0;
		// An empty URI counts as no namespace, matching how SAX reports unqualified names.
		Element elem = isNS ? doc.createElementNS(uri, qName) : doc.createElement(qName);
		Attr attr = null;
		String attrUri = null;
		for (int i = 0; i < attributes.getLength(); i++) {
			attrUri = attributes.getURI(i);
			
			// If attr has namespace as returned from SAX, keep it
			if(attrUri != null) {
				attr = doc.createAttributeNS(attrUri, attributes.getQName(i));
			} else {
				//create Attr as default
				attr = doc.createAttribute(attributes.getQName(i));
			}
			// The attribute is attached before its value is set; both steps act on the same Attr
			// object.
			elem.setAttributeNode(attr);
			String attrVal = attributes.getValue(i); 
			attr.setValue(attrVal);
		}
		// The new element becomes a child of the node on top of the stack, then goes on the stack
		// itself so nested elements attach under it.
		parent.appendChild(elem);
		nodes.push(elem);	
	}


}
