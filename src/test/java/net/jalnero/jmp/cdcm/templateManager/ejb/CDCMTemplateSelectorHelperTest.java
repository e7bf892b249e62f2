/*
 * Checks getDeviceTemplateForPlatform on the shared getInstance() helper in three cases: SW-48P
 * gets its override for Ethernet Switching Options, SW-48P keeps Time Settings where no override
 * exists, and SW-24T gets null.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

/** The selector helper reads cdcmTemplateSelector.xml and swaps base templates per device platform. */
public class CDCMTemplateSelectorHelperTest {

    /**
     * BeforeClass sets the property before any test calls getInstance() for the first time.
     */
    @BeforeClass
    public static void plainJaxbAccessors() {
        // the JAXB runtime's generated accessors need java.lang opened on Java 17
        System.setProperty("com.sun.xml.bind.v2.bytecode.ClassTailor.noOptimize", "true");
    }

    @Test
    public void platformOfTheSelectorFileGetsItsTemplate() {
        assertEquals("Ethernet Switching Options Legacy", CDCMTemplateSelectorHelper.getInstance()
                .getDeviceTemplateForPlatform("SW-48P", "Ethernet Switching Options"));
    }

    @Test
    public void baseTemplateWithoutOverrideStays() {
        assertEquals("Time Settings", CDCMTemplateSelectorHelper.getInstance()
                .getDeviceTemplateForPlatform("SW-48P", "Time Settings"));
    }

    @Test
    public void unknownPlatformHasNoTemplate() {
        // A platform the helper does not know gets null here, not the base template it was asked
        // about.
        assertNull(CDCMTemplateSelectorHelper.getInstance()
                .getDeviceTemplateForPlatform("SW-24T", "Ethernet Switching Options"));
    }
}
