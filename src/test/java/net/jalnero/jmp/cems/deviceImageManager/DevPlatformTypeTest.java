/*
 * Checks that parse maps the text of each DevPlatformType value back to that same value.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DevPlatformTypeTest {

    @Test
    public void parseGivesBackEveryTypeFromItsLabel() {
        for (DevPlatformType t : DevPlatformType.values()) {
            assertEquals(t, DevPlatformType.parse(t.toString()));
        }
    }
}
