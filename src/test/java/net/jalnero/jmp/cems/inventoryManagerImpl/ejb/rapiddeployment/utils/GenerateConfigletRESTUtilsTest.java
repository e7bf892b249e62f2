/*
 * Exercises the two GenerateConfigletRESTUtils reformatters on raw bytes: rePharseCurlyBraces for
 * brace-style configlets and rePharseXMLComments for XML ones. Each test turns a string into
 * bytes, calls the method and turns the result back into a string.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Curly-brace configlets are shown with their secrets masked and their lines kept whole.
 */
public class GenerateConfigletRESTUtilsTest {

    private static String mask(String configlet) {
        // Both conversions use the platform default charset, so only ASCII inputs give a
        // predictable round trip.
        return new String(GenerateConfigletRESTUtils.rePharseCurlyBraces(configlet.getBytes()));
    }

    @Test
    public void statementSplitOverSeveralLinesIsJoinedWhole() {
        // The two comment lines are kept as they are, and the statement spread over three lines
        // comes back on one line with single spaces and a trailing newline.
        assertEquals("#a\n#b\nsystem { host-name r1; }\n",
                mask("#a\n#b\nsystem {\n host-name\n r1; }"));
    }

    @Test
    public void secretWithoutServicesIsMaskedUpToItsSemicolon() {
        // The quoted secret is replaced by $OTP$ up to its semicolon, and the space kept after the
        // semicolon gives the double space before port.
        assertEquals("#a\n#b\nsystem { services { outbound-ssh { client c { device-id d; secret $OTP$;  port 7804 } } } }\n",
                mask("#a\n#b\nsystem { services { outbound-ssh { client c { device-id d; secret \"s1\"; port 7804 } } } }"));
    }

    @Test
    public void xmlThatDoesNotParseIsNotShownWithItsPassword() {
        String xml = "<configuration><system><root-authentication><plain-text-password-value>s1</plain-text-password-value>";
        // Only the absence of the password text is checked, so any output is accepted as long as
        // it does not contain it.
        assertEquals(-1, new String(GenerateConfigletRESTUtils.rePharseXMLComments(xml.getBytes())).indexOf("s1"));
    }
}
