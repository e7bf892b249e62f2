/*
 * Declares the core rapid deployment operations on deploy instances: running the creation tasks as
 * a job, paged listing, create, update, lookup by id or name, and delete. It also covers template
 * assignment, device image association and deployment, and per-device deploy units with configlet
 * generation. Because it extends JobManagerCallerInterface3, MOInfo and MOACInf, an implementation
 * must also provide every member those interfaces declare.
 */
package net.jalnero.jmp.cems.rapiddeployment.ejb;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledDeviceImageAssociationMO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.systemService.security.MOInfo;
import net.jalnero.jmp.exception.JMPException;

public interface RapidDeploymentManager extends JobManagerCallerInterface3, MOInfo, MOACInf {

    JobInfoTO executeDeploymentInstanceCreationTasks(DeployInstanceMO deployInstance, ScheduleContext scheduleContext);

    PagingResult<DeployInstanceMO> getDeploymentInstances(PagingContext pagingContext) throws JMPException;

    void createDeploymentInstance(DeployInstanceMO deployInstanceMO, boolean activateNow, ApiContextInterface apiContextInterface);

    void updateDeploymentInstanceEntity(DeployInstanceMO deployInstanceMO, ApiContextInterface apiContextInterface);

    /**
     * Declares JMPException, while getFullDeployInstanceMO below takes the same kind of id and
     * declares no checked exception.
     */
    DeployInstanceMO findDeployInstance(int id) throws JMPException;

    DeployInstanceMO getFullDeployInstanceMO(int id);

    DeployInstanceMO findDeployInstance(String name) throws JMPException;

    void deleteDeployInstance(DeployInstanceMO deployInstanceMO, ApiContextInterface apiContextInterface) throws JMPException;

    /**
     * The status type is the nested ImageDeployStatusEnum of ModeledDeviceImageAssociationMO,
     * written out with its full package name.
     */
    void setModeledDeviceImageAssociationDeployStatus(int deviceId, net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledDeviceImageAssociationMO.ImageDeployStatusEnum status);

    /**
     * Takes the template names as a list of strings and a ScheduleContext, and returns nothing.
     */
    void assignTemplates(DeployInstanceMO dInstanceMO, List<String> tnames, ScheduleContext scheduleContext);

    void createModeledDeviceImageAssociation(net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledDeviceImageAssociationMO modeledDeviceImageAssociationMO);

    /**
     * This overload takes a status as well as the id, while the one below takes the device id
     * alone.
     */
    net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledDeviceImageAssociationMO getModeledDeviceImageAssociationByDeviceId(int entityId, net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledDeviceImageAssociationMO.ImageDeployStatusEnum status);

    net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledDeviceImageAssociationMO getModeledDeviceImageAssociationByDeviceId(int deviceId);

    /**
     * Takes only a device id and returns no JobInfoTO, unlike the instance creation calls.
     */
    void deployDeviceImage(int deviceId);

    // Add more modeled devices to a deploy instance
    JobInfoTO addMoreModeledDeviceInstance(DeployInstanceMO deployInstanceMO, ScheduleContext scheduleContext);

    // Get Device Image name from deployInstance 
    String getAssociatedImageName(DeployInstanceMO dIMO);

    // Get Associated Template name from deployInstance
    String getAssociatedTemplateName(DeployInstanceMO dIMO);

    // Deploy Device Unit 
    DeployDeviceUnitMO getDeplyedDevice(int deviceId);

    DeployDeviceUnitMO generateModeldeDeviceConfiglets(DeployDeviceUnitMO deployDeviceUnit);

    void removeDeployDeviceUnitByDeviceId(int deviceId);
    
    void migration14Dot1();

    public boolean havingOnlyDiscoveredDevices(DeployInstanceMO deployInstanceMO);

    /**
     * The SSH port devices are connected on, from the application settings.
     */
    public int getSSHPortForDeviceConnection();
}
