/*
 * Two separately built mappings with the same port and profile names and both VLANs set to null
 * must be equal.
 */
package net.jalnero.jmp.cdcm.provisionManager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A port's profile mapping compares by its port name and settings. */
public class CDCMPortToProfileMapInfoTest {

    private static CDCMPortToProfileMapInfo port() {
        CDCMPortToProfileMapInfo port = new CDCMPortToProfileMapInfo();
        port.setPortName("ge-0/0/1");
        port.setProfileName("Desktop");
        // The VLANs are set to null explicitly, not left unset, and this is the case under test.
        port.setVoiceVlan(null);
        port.setNativeVlan(null);
        return port;
    }

    @Test
    public void portsWithVlansSetWithoutNamesAreEqual() {
        assertEquals(port(), port());
    }
}
