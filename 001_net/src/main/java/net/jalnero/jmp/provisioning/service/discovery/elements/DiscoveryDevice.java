/*
 * Declares a class with no fields or methods, so its instances hold no state.
 */
package net.jalnero.jmp.provisioning.service.discovery.elements;

public class DiscoveryDevice {

}
