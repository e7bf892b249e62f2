package net.jalnero.jmp.provisioning.service.activation.deliveryengine.test;

// Dummy interface to test the service locator
public interface IServiceLocatorTest {
    /**
     * Marker interface with just a name, used in service locator tests.
     */
    String getName();
}
