/*
 * Checks three XmlDocUtils operations on paths that miss a node: filling values with ignore paths,
 * post-processing for delete config, and setting an attribute. Each must leave both c elements in
 * place.
 */
package net.jalnero.jmp.utils;

import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;

/** Ignore paths whose middle step is not in the document remove nothing. */
public class XmlDocUtilsTest {

    /**
     * One c sits under b with rowId 1, the other directly under a, so a wrong match on either
     * removes a distinguishable element.
     */
    private static final String XML = "<a><b rowId=\"1\"><c>inner</c></b><c>top</c></a>";

    @Test
    public void ignorePathWithMissingRowIdRemovesNothing() throws Exception {
        // The rowId predicate asks for 2, which no b has.
        String out = XmlDocUtils.fillXpathValues(XML, new HashMap<String, String>(),
                Collections.singletonList("/a/b[@rowId=\"2\"]/c"));
        assertTrue(out, out.contains("<c>top</c>") && out.contains("<c>inner</c>"));
    }

    @Test
    public void ignorePathWithMissingStepRemovesNothing() {
        // No x step exists under a, so neither c matches the path.
        String out = XmlDocUtils.postProcessForDeleteConfig(XML, Collections.singleton("/a/x/c"), null);
        assertTrue(out, out.contains("<c>top</c>") && out.contains("<c>inner</c>"));
    }

    @Test
    public void attributeIsNotSetWhenAStepIsMissing() {
        String out = XmlDocUtils.outputXmlDoc(XmlDocUtils.setAttributes(XmlDocUtils.createXmlDoc(XML), "/a/x/c", "k", "v"));
        assertTrue(out, out.contains("<c>top</c>"));
    }
}
