/*
 * Declares the contract for activating managed devices: a general activation, REST variants for
 * the two initialization styles keyed by device id, device cloning, and fetching a device's
 * configlet data. Activation and cloning return job info, and the job-manager caller contract is
 * inherited.
 */
package net.jalnero.jmp.cems.manageActivation.ejb;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.cloneDevice.managedObject.CloneDeviceMO;
import net.jalnero.jmp.cems.manageActivation.managedObject.DeviceInitManageActivationMO;
import net.jalnero.jmp.cems.manageActivation.managedObject.ManageActivationMO;
import net.jalnero.jmp.cems.manageActivation.managedObject.SpaceInitManageActivationMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceConfiglet;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

public interface ManageActivationManager extends JobManagerCallerInterface3
{

	/**
	 * Absolute filesystem directory exposed as a constant to every implementer and caller of this
	 * interface.
	 */
	public static final String CONFIGLETS_PATH = "/var/cache/jboss/modeledDeviceConfiglets";

	public JobInfoTO activateManagedDevice(ManageActivationMO manageActivationMO, ScheduleContext context);

	/**
	 * Takes the device id separately, although the activation object also carries its own deviceId
	 * field inherited from ManageActivationMO.
	 */
	public JobInfoTO activateManagedDeviceSpaceInitRest(Integer deviceId, SpaceInitManageActivationMO manageActivationMO, ScheduleContext context) throws JMPException;

	public JobInfoTO activateManagedDeviceDeviceInitRest(Integer deviceId, DeviceInitManageActivationMO manageActivationMO, ScheduleContext context) throws JMPException;

	public JobInfoTO cloneDevice(Integer deviceId, CloneDeviceMO cloneDeviceMO, ScheduleContext context) throws JMPException;

	public DeployDeviceConfiglet getDeviceConfigletData(Integer deviceId) throws JMPException;
}
