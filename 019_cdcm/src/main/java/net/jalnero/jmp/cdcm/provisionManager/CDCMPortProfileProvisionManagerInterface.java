package net.jalnero.jmp.cdcm.provisionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

public interface CDCMPortProfileProvisionManagerInterface extends JobManagerCallerInterface3 {

    /**
     * Given an array of device ids, returns a map from device id to chassis info.
     * Chassis info for a device will contain its name, model and location.
     * 
     * @param deviceIds
     *            array of device ids
     * @return map with key value pairs of
     *         device id => chassis info mapping
     * */
    public Map<Integer, CDCMDeviceChassisInfoMO> getChassisInfo(Collection<Integer> deviceIds);

    /**
     * Given an array of device ids, returns collection of CDCMPortToProfileMapInfo each of which contain port data exlcuding the following
     * 
     * 1> Strict ports with respect to CDCM
     * 2> AE Sub interface ports
     * 3> Ports which have status as disabled
     * 
     * @param deviceIds
     *            the array of device ids
     * @throws JMPException
     * @return collection of CDCMPortToProfileMapInfo object containing port to profile mapping
     * */
    public Collection<CDCMPortToProfileMapInfo> getPortToProfileMap(Collection<Integer> deviceIds) throws JMPException;

    /**
     * Returns port to profile mapping starting at a particular port on a device specified by deviceId
     * 
     * @param deviceId
     *            device id
     * @param startPort
     *            the start port num
     * @return collection of CDCMPortToProfileMapInfo object containing port to profile mapping
     * 
     * */
    public Collection<CDCMPortToProfileMapInfo> getPortToProfileMap(int deviceId, int startPort);

    /**
     * Returns port to profile mapping on a device specified by deviceId
     * 
     * @param deviceId
     *            device id
     * @return collection of CDCMPortToProfileMapInfo object containing port to profile mapping
     * 
     * */
    public Collection<CDCMPortToProfileMapInfo> getPortToProfileMap(int deviceId);

    /**
     * Returns the AE ports of a device.
     * 
     * @param deviceId
     *            device id
     * @return list of AE port names
     * */
    public ArrayList<String> getAEPortsList(int deviceId);

    /**
     * Returns the profiles applied to the ports of a device.
     * 
     * @param deviceId
     *            device id
     * @return collection of CDCMPortToProfileMapInfo object containing port to profile mapping
     * */
    public Collection<CDCMPortToProfileMapInfo> getAppliedProfilesInfo(int deviceId);

    /**
     * Given an array of device ids, returns a map from device id to vlans info.
     * Each map item contains
     * 1> a vlan name as key
     * 2> fail or success(1 ie vlan found/pass or 0 ie vlan not found/fail) value
     * 
     * @param deviceIds
     *            array of device ids
     * @return map with key value pairs of
     *         vlan name => 0(fail) or 1(pass) mapping
     * */
    public Map<String, Integer> getVlans(Collection<Integer> deviceIds);

    /**
     * Collects the parameters needed to apply the given profile to the listed devices and access
     * families, and throws JMPException when they cannot be gathered.
     */
    public CDCMProfileParametersMO getProfileApplicationParameters(Collection<Integer> deviceIds,
	    Collection<String> accessFamilies, int profileId) throws JMPException;

    /**
     * Genereate configuration given the array of ports and profile id to apply.
     * 
     * @param profileId
     *            the profile id to apply
     * @param ports
     *            array of port to profile mapping object<code>CDCMPortToProfileMapInfo</code>, containing ports which
     *            profiles need to be applied to.
     * @return the generated configuration
     * @throws JMPException
     * */
    public String getConfig(int profileId, Collection<CDCMPortToProfileMapInfo> ports) throws JMPException;

    /**
     * @param devices
     *            list
     * @param scheduleContext
     * @return job info
     * @throws JMPException
     */
    public JobInfoTO doPortProfileProvisioning(Collection<CDCMDeviceMO> devices, ScheduleContext scheduleContext)
	    throws JMPException;

    /**
     * Starts the job that pushes the already computed port-to-profile results to their devices,
     * following the given schedule.
     */
    public JobInfoTO executePortProfileProvisioning(Collection<CDCMPortProfileProvisioningResult> ports,
	    ScheduleContext scheduleContext);

    /**
     * Starts the follow-up job that runs after provisioning for the given devices, following the
     * given schedule.
     */
    public JobInfoTO postExecutePortProfileProvisioning(Collection<CDCMDeviceMO> devices, ScheduleContext scheduleContext);

    /**
     * Pages through the per-device results recorded for one provisioning job.
     */
    public PagingResult<CDCMPortProfileProvisioningResult> getProvisioningDevicesJobResults(PagingContext pagingContext,
	    int jobId) throws Exception;

    /**
     * Stores the outcome for one device, using the caller's api context.
     */
    public void savePortProfileApplication(CDCMPortProfileProvisioningResult portProfileProvisioningResult,
	    ApiContext apiContext);

    /**
     * Pages through the devices on which the profile with this id has been applied.
     */
    public PagingResult<CDCMDeviceMO> getPortProfileApplication(int profileID, PagingContext pagingContext)
	    throws JMPException;

    /**
     * True when the device with this id belongs to the named device family.
     */
    public boolean isDeviceFamilyMember(String devicefamily, int deviceId);

    /**
     * Get Port Profile distribution status for the currently logged in user.
     * 
     * @param apiContext
     *            the api context information.
     * @return the Collection of Port profile distribution status info.
     * */
    public List<Object[]> getPortProfileDistributionStats(ApiContext apiContext);

    /**
     * Get a list of scheduled port provisioning jobs on devices
     * 
     * @param deviceIds
     *            : List of devices
     */
    public Map<String, ArrayList<Integer>> findScheduledPortProvisioningJobs(ArrayList<Integer> deviceIds);

    /**
     * Cancel scheduled provisioning jobs for a list of devices.
     * 
     * @param deviceIds
     *            : List of devices
     */
    public void cancelScheduledPortProvisioningJobs(ArrayList<Integer> deviceIds);

    /**
     * Find running provisioning jobs for a list of devices.
     * 
     * @param deviceIds
     *            : List of devices
     */
    public Map<String, ArrayList<Integer>> findRunningPortProvisioningJobs(ArrayList<Integer> deviceIds);

    /**
     * Returns device ids grouped under string keys, in the same shape as the scheduled and running
     * job lookups.
     */
    public Map<String, ArrayList<Integer>> findProvisioningJobs(ArrayList<Integer> deviceIds);

    /**
     * Returns the subset of the given devices that is in conflict.
     */
    public List<CDCMDeviceMO> getConflicts(List<CDCMDeviceMO> devices);

    /**
     * Lists the profile applications recorded for one device, as untyped objects.
     */
    public List<Object> findProfileApplications(int deviceId);

    /**
     * Checks whether the devices selected by the user are currently under provisioning or in conflict with a
     * scheduled job.
     * 
     * @param deviceIds
     * @return map of conflicting device ids to details
     */
    public Map<Integer, String> validatePortProfileProvisionDevices(ArrayList<Integer> deviceIds);

    /**
     * Removes every profile application recorded for the device.
     */
    public void deleteProfileApplications(int deviceId);

    /**
     * Verifies vlans defined in a template/profile exist on a device
     * 
     * @return String error message/validation success message
     * */
    public String validateProfileApplication(List<String> deviceFamily, String moId, int profileId,
	    List<CDCMPortToProfileMapInfo> ports);

    /**
     * Verifies the port mo
     * 
     * @param port
     *            port mo
     * */
    public void validatePortMO(CDCMPortToProfileMapInfo port) throws JMPException;

}
