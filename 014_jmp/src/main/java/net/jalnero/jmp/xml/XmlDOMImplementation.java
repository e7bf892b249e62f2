/*
 * Creates the documents and document types of this DOM and answers feature queries.
 */
package net.jalnero.jmp.xml;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

/**
 * Creates the documents and document types of this DOM ("Core" and "XML" 1.0 to 3.0).
 */
public class XmlDOMImplementation implements DOMImplementation {

	@Override
	public boolean hasFeature(String feature, String version) {
		boolean known = "Core".equalsIgnoreCase(feature) || "XML".equalsIgnoreCase(feature);
		// Example: hasFeature("xml", "2.0") is true because the feature name ignores case and the
		// version matches one digit 1 to 3 plus ".0"; a version of "3.1" or a feature of "Events"
		// gives false, and a null or empty version passes.
		return known && (version == null || version.isEmpty() || version.matches("[123]\\.0"));
	}

	@Override
	public DocumentType createDocumentType(String qualifiedName, String publicId, String systemId) throws DOMException {
		return new XmlDocumentType(null, null, qualifiedName, publicId, systemId);
	}

	/** A new document whose document element is named by qualifiedName. */
	@Override
	public Document createDocument(String namespaceURI, String qualifiedName, DocumentType doctype) throws DOMException {
		XmlDocument doc = new XmlDocument();
		// The cast means the doctype must come from this implementation; it gets the new document
		// as owner before being attached.
		if (doctype != null) {
			((XmlDocumentType) doctype).setOwnerDocument(doc);
			doc.setDoctype(doctype);
		}
		// With a null qualifiedName the document is returned with no document element.
		if (qualifiedName != null) {
			XmlElement root = (XmlElement) doc.createElementNS(namespaceURI, qualifiedName);
			root.setOwnerDocument(doc);
			doc.appendChild(root);
			doc.setDocumentElement(root);
		}
		return doc;
	}

	@Override
	public Object getFeature(String feature, String version) {
		return hasFeature(feature, version) ? this : null;
	}
}
