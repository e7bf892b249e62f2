/*
 * Concrete TransmissionDescriptor with no added state, so it can be instantiated wherever a
 * descriptor is needed.
 */
package net.jalnero.jmp.cems.inventory;

public class VlanTransmissionDescriptor extends TransmissionDescriptor {
}
