/*
 * Passes getHumanReadableResults a reply with an XML declaration before the result element and a
 * processing instruction after it, together with an XSLT, and expects just the text of the output
 * element back.
 */
package net.jalnero.jmp.cems.shared.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ScriptResultUtilTest {

    /**
     * A text-output stylesheet that prints the string value of the first output element in the
     * document.
     */
    private static final String OUTPUTS = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
            + "<xsl:output method=\"text\"/><xsl:template match=\"/\"><xsl:value-of select=\"//output\"/></xsl:template>"
            + "</xsl:stylesheet>";

    @Test
    public void resultBetweenTheDeclarationAndALaterInstructionIsKept() {
        String reply = "<?xml version=\"1.0\"?>\n<op-script-results><output>hello</output></op-script-results>\n<?end of reply?>";
        assertEquals("hello", ScriptResultUtil.getHumanReadableResults(reply,
                new ByteArrayInputStream(OUTPUTS.getBytes(StandardCharsets.UTF_8))));
    }
}
