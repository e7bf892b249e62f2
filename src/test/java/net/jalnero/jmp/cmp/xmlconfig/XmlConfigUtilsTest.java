/*
 * Checks that removeNamespaces drops prefixes and declarations and writes CDATA content as escaped
 * text, turning "<" into "&lt;".
 */
package net.jalnero.jmp.cmp.xmlconfig;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XmlConfigUtilsTest {

    @Test
    public void removeNamespacesKeepsCdataText() {
        String xml = "<ns:a xmlns:ns=\"urn:x\"><ns:b><![CDATA[x < y]]></ns:b></ns:a>";

        assertEquals("<a><b>x &lt; y</b></a>", XmlConfigUtils.removeNamespaces(xml));
    }
}
