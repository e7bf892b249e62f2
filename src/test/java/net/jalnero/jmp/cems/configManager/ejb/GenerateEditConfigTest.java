package net.jalnero.jmp.cems.configManager.ejb;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

/**
 * The edit from a device's configuration to the one wanted, as the port profiles' conflict removal asks for it: a
 * node gone is deleted by its key, a value gone from a leaf-list by its value, a changed leaf and a new node are sent
 * as they stand, what is the same is left out; a configlet is merged into the configuration wanted first.
 */
public class GenerateEditConfigTest {

    /**
     * Two interfaces and two apply-groups go in, one of each comes out changed or gone, and a
     * configlet adds a section the device lacks; the fourth argument stays null.
     */
    @Test
    public void editDeletesWhatIsGoneAndSendsWhatChanged() {
        String current = "<configuration><groups><name>g1</name><interfaces><interface><name>ge-0/0/5</name><mtu>1500</mtu>"
                + "</interface><interface><name>ge-0/0/6</name><mtu>1500</mtu></interface></interfaces></groups>"
                + "<apply-groups>g0</apply-groups><apply-groups>g1</apply-groups></configuration>";
        String wanted = "<configuration><groups><name>g1</name><interfaces><interface><name>ge-0/0/6</name><mtu>9000</mtu>"
                + "</interface></interfaces></groups><apply-groups>g1</apply-groups></configuration>";
        String configlet = "<configuration><system><host-name>sw</host-name></system></configuration>";
        // The expected text fixes the order: the deleted apply-groups g0 first, then groups with
        // ge-0/0/5 deleted by name alone and ge-0/0/6 carrying only mtu 9000, then the configlet's
        // system last.
        assertEquals("<configuration><apply-groups operation=\"delete\">g0</apply-groups><groups><name>g1</name><interfaces>"
                + "<interface operation=\"delete\"><name>ge-0/0/5</name></interface><interface><name>ge-0/0/6</name>"
                + "<mtu>9000</mtu></interface></interfaces></groups><system><host-name>sw</host-name></system></configuration>",
                new ConfigServiceBean().generateEditConfig(wanted, current, Collections.singletonList(configlet), null));
    }
}
