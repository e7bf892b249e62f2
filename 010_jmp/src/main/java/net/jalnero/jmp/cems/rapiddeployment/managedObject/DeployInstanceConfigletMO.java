/*
 * Groups the per-device configlets of one deployment instance, identified by a String ID and a
 * name, together with a device count and a collection of DeployDeviceConfiglet entries. The class
 * only carries data; filling it in and reading it back are left to callers.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

import java.io.Serializable;
import java.util.Collection;

public class DeployInstanceConfigletMO implements Serializable {

    private String deployInstanceId;

    private String deployInstanceName;

    /**
     * This is a primitive int, so it reads 0 when unset, and no code here keeps it equal to the
     * size of deployDeviceConfiglet.
     */
    private int numberOfDevices;

    /**
     * Unlike the other fields, this one is package-private, so classes in this package can reach
     * it without going through the accessors.
     */
    Collection<DeployDeviceConfiglet> deployDeviceConfiglet;

    public String getDeployInstanceId() {
        return deployInstanceId;
    }

    public void setDeployInstanceId(String deployInstanceId) {
        this.deployInstanceId = deployInstanceId;
    }

    public String getDeployInstanceName() {
        return deployInstanceName;
    }

    public void setDeployInstanceName(String deployInstanceName) {
        this.deployInstanceName = deployInstanceName;
    }

    public int getNumberOfDevices() {
        return numberOfDevices;
    }

    public void setNumberOfDevices(int numberOfDevices) {
        this.numberOfDevices = numberOfDevices;
    }

    public Collection<DeployDeviceConfiglet> getDeployDeviceConfiglet() {
        return deployDeviceConfiglet;
    }

    public void setDeployDeviceConfiglet(Collection<DeployDeviceConfiglet> deployDeviceConfiglet) {
        this.deployDeviceConfiglet = deployDeviceConfiglet;
    }

    @Override
    public String toString() {
        return "DeployInstanceConfigletMO [deployInstanceId=" + deployInstanceId + ", deployInstanceName="
                + deployInstanceName + ", numberOfDevices=" + numberOfDevices + ", deployDeviceConfiglet="
                + deployDeviceConfiglet + "]";
    }
}
