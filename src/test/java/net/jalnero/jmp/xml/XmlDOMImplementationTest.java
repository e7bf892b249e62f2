/*
 * Checks that XmlDOMImplementation.createDocument attaches the root element to the new document,
 * both as a child node and for tag-name lookup.
 */
package net.jalnero.jmp.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.w3c.dom.Document;

public class XmlDOMImplementationTest {

    @Test
    public void createdDocumentHoldsItsRootAsChild() {
        // With a null doctype nothing should come before the root, so the first child must be the
        // document element itself.
        Document doc = new XmlDOMImplementation().createDocument(null, "my-doc", null);
        assertSame(doc.getDocumentElement(), doc.getFirstChild());
        assertEquals(1, doc.getElementsByTagName("my-doc").getLength());
    }
}
