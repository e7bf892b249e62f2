/*
 * Holds a collection of discovery devices that starts null; the constructor leaves it unset and no
 * member assigns it.
 */
package net.jalnero.jmp.provisioning.service.discovery.tests;

import java.util.Collection;

import net.jalnero.jmp.provisioning.service.discovery.elements.DiscoveryDevice;

public class DiscoveryServiceTest {
    
    private Collection<DiscoveryDevice> _discoveryDevices = null;
    
    public DiscoveryServiceTest () {
    
    }
    
    
}
