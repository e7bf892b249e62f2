package net.jalnero.jmp.cems.shared.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The inventory search text turned into an XQuery condition.
 */
public class BaseXUtilsTest {

    @Test
    public void wordBeforeClosingParenthesisEndsAtIt() {
        // Whitespace is collapsed so that only the wording of the condition is compared, not its
        // layout.
        assertEquals("( (contains(name, 'ge') or contains(description, 'ge')) )",
                BaseXUtils.getXquerySearchQuery("(ge)").replaceAll("\\s+", " ").trim());
    }
}
