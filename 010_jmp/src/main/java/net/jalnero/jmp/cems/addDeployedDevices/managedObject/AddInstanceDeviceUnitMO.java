package net.jalnero.jmp.cems.addDeployedDevices.managedObject;

import java.io.Serializable;

/**
 * One device unit of an add-deployed-devices instance.
 */
public class AddInstanceDeviceUnitMO implements Serializable {
}
