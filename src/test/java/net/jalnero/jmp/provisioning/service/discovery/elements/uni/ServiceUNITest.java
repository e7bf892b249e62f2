package net.jalnero.jmp.provisioning.service.discovery.elements.uni;

import net.jalnero.jmp.provisioning.service.discovery.exceptions.DiscoveryEngineException;

import org.junit.Test;

public class ServiceUNITest {

    /** A single C-VLAN id outside 2..4093 is refused, so the caller does not take the VLAN option as made. */
    @Test(expected = DiscoveryEngineException.class)
    public void cvlanOutsideTheRangeIsRefused() throws Exception {
        new ServiceLDPUNI().createVlanOption(4094);
    }
}
