/*
 * Empty abstract base for the ingress and egress descriptors that TerminationPoint refers to; it
 * adds nothing to CommonResourceInfo.
 */
package net.jalnero.jmp.cems.inventory;

public abstract class TransmissionDescriptor extends CommonResourceInfo{

}
