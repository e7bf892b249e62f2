package net.jalnero.jmp.client.model.shared;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * General interface for objects that can be mapped to an XML representation.
 */
public interface XMLMapper
{
	/**
	 * Maps the fields of the associated object into an XML representation.
	 * @param document the document used to create nodes
	 * @return the element representing this object
	 */
	public Element toXml(Document document);
}
