/*
 * Checks that ActivationResultBuilder.prettyPrint puts each element on its own line, indents each
 * nesting level by two spaces, and adds a leading and a trailing newline.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.results;

import static org.junit.Assert.assertEquals;

import net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.unused.ActivationResultBuilder;

import org.junit.Test;

public class ServiceResultBuilderBaseTest {

    /** A device configuration is printed one element a line. */
    @Test
    public void prettyPrintBreaksLines() {
        assertEquals("\n<a>\n  <b/>\n</a>\n", new ActivationResultBuilder().prettyPrint("<a><b/></a>"));
    }
}
