/*
 * Adds no members; it gives the task-result operations a second, separately named interface type.
 */
package net.jalnero.jmp.cems.addDeployedDevices.ejb;

public interface AddDevicesInstanceCreationTaskResultInterfaceRemote extends
		AddDevicesInstanceCreationTaskResultInterface {

}
