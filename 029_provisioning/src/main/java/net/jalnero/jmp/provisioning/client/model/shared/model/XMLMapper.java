package net.jalnero.jmp.provisioning.client.model.shared.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Interface for mapping a between a model object and an XML element. 
 */
public interface XMLMapper 
{    
    /**
     * Builds the element from the given document so it can be attached to that document.
     */
    Element toXml(Document document);
}
