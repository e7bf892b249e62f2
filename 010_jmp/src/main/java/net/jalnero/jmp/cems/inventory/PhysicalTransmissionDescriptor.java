/*
 * Transmission descriptor for physical resources that adds one QoS parameter object, which can be
 * any Serializable value and is stored unchecked.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

/*
 * Represents an Transmission Descriptor.
 */

public class PhysicalTransmissionDescriptor extends TransmissionDescriptor {

    private Serializable qosParameters;

    public Serializable getQosParameters() {
        return qosParameters;
    }

    public void setQosParameters(Serializable qosParameters) {
        this.qosParameters = qosParameters;
    } 
}
