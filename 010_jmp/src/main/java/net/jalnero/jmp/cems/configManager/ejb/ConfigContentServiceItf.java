package net.jalnero.jmp.cems.configManager.ejb;

import java.util.List;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.inventory.LogicalInterfaceTO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.utils.LsysReferenceDO;

/**
 * Public interface for the config content transfer object and any operations on
 * the configuration data of a device via the DMI mechanism.
 */
public interface ConfigContentServiceItf extends JobManagerCallerInterface3 {
    /**
     * Obtains all security profiles for the given system device ID.
     *
     * @param systemId
     *            System device database ID.
     * @return A list of security profiles of the system.
     * @throws Exception
     *             Something bad happened.
     */
    List getSecurityProfileList(int systemId) throws Exception;

    /**
     * Deploys the consolidated changed configuration to the device.
     *
     * @param ccEId
     *            ID of a CCE object to be used for deploying.
     * @param mode
     *            Commit mode.
     * @param scheduleContext
     *            schedule context object
     * @return JobInfoTO jobinfo object
     * @throws JMPException
     *             Something bad happened.
     */
    JobInfoTO deployChangedConfig(int ccEId, String mode,
            ScheduleContext scheduleContext) throws JMPException;

    /**
     * Gets the access profile of logical device.
     *
     * @param lsysDevice
     *            deviceInfo object.
     * @return LsysAccessProfile
     * @throws Exception
     *             Something bad happened.
     */
    String getLsysAccessProfile(DeviceDO lsysDevice) throws Exception;

    /**
     * Get references (profile) of logical system device.
     *
     * @param lsysDev
     *            {@link DeviceDO} system object.
     * @return references of logical device.
     * @throws Exception
     *             Something bad happened.
     */
    LsysReferenceDO getLsysReferences(DeviceDO lsysDev) throws Exception;
    /**
     * Gets all available logical interfaces of a device including logical system and routing
     * instances.
     *
     * @param referenceDOId
     *            ID of a reference object.
     * @return List of logical interfaces
     */   
    List<LogicalInterfaceTO> getAllLogicalInterfaces(int referenceDOId);

    /**
     * Changes logical interface of a devices.
     *
     * @param referenceDOId
     *            ID of a reference object to be used for deploying.
     * @param interfaces
     *            Updated interface list
     * @param scheduleContext
     *            schedule context object
     * @return JobInfoTO jobinfo object
     */   
    JobInfoTO changeLsysLogicalInterface(int referenceDOId, List<LogicalInterfaceTO> interfaces, ScheduleContext scheduleContext) throws Exception;
}
