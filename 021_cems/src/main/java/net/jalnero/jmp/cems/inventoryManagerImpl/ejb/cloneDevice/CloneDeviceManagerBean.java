/*
 * Runs a scheduled job that clones a stored device into one or more modeled devices and then
 * carries the original's settings over to them. cloneDevice reads the original device and its SNMP
 * data and builds one connection object with createDeviceConn. It then adds each clone through the
 * device service, copying the SNMP data and creating a candidate config for each clone that gets
 * an id. The collected clone ids go to image association, templateAssociation and
 * publishConsolidatedConfig in that order. Progress and the final result are reported to the job
 * manager under the job instance id taken from the schedule context.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.cloneDevice;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.cloneDevice.ejb.CloneDeviceManager;
import net.jalnero.jmp.cems.cloneDevice.ejb.CloneDeviceManagerLocal;
import net.jalnero.jmp.cems.cloneDevice.managedObject.CloneDeviceMO;
import net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigManager;
import net.jalnero.jmp.cems.configManager.ejb.ConfigEditorServiceItf;
import net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateDeploy;
import net.jalnero.jmp.cems.configManager.quickTemplate.ResolvedVariablesPerDevice;
import net.jalnero.jmp.cems.configManager.template.consolidatedConfig.TemplateCCUtilManager;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.utils.RapidDeploymentBeanUtils;
import net.jalnero.jmp.cems.rapiddeployment.ejb.RapidDeploymentManager;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledDeviceImageAssociationMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSvcInf;
import net.jalnero.jmp.cmp.deviceManager.ModeledDeviceConnDO;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManager;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateManager;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

@Stateless(name="CloneDeviceManagerEJB")
@Remote(CloneDeviceManager.class)
@Local(CloneDeviceManagerLocal.class)
public class CloneDeviceManagerBean extends JobWorker implements CloneDeviceManager{
	@PersistenceContext (unitName="InventoryPersistenceUnit")
	private EntityManager em;
	@Resource SessionContext ctx;
	private static org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(CloneDeviceManagerBean.class);	
	/**
	 * Each service below is looked up once, when the class loads, and the reference is shared by
	 * every bean instance.
	 */
	private static final JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");		
	private static final DeviceSvcInf deviceSvcAPI = RapidDeploymentBeanUtils.getDeviceServiceAPI();
	private static final ConfigEditorServiceItf configEditorServiceItf = (ConfigEditorServiceItf)JxServiceLocator.lookup("ConfigEditorServiceEJB");
	private static final DeviceManagerItf deviceMgr = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB.remote");
	private static final CloneDeviceManager cloneDeviceManager = (CloneDeviceManager)JxServiceLocator.lookup("CloneDeviceManagerEJB");
	private static final DeviceServiceItf deviceService = (DeviceServiceItf)JxServiceLocator.lookup("DeviceServiceEJB");
	private static final RapidDeploymentManager deploymentMgr = (RapidDeploymentManager) JxServiceLocator.lookup("RapidDeploymentManagerEJB");
	
	/**
	 * Registered as a job; NOT_SUPPORTED makes the whole clone run outside a container
	 * transaction, so each called service commits on its own and earlier clones stay if a later
	 * step fails.
	 */
	@JobData(name="Clone Device", appName="CMP", ilpName="manageDevices", isCleanupNeeded=true, iconFileName="") 
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	@Schedulable	
	@Override
	public JobInfoTO cloneDevice(CloneDeviceMO cloneDeviceMO,String userName,ScheduleContext sctx) {
		int successCount=0;
		ArrayList<Integer> cloneDeviceList = new ArrayList<Integer>();
		int jobInstanceId = -1;
	    InternalScheduleContext isctx = null;
	    
	    // Without a schedule context no work is done at all, and the method returns null on every
	    // path.
	    if(sctx!= null) {
	    	isctx = (InternalScheduleContext) sctx;
	        jobInstanceId = isctx.getJobInstanceId();
	        // Reports 20% before any work so the job shows as started.
	        jobMgr.updateJobInstanceProgress(jobInstanceId, 20.0, true);
	        try {
	        	ConsolidatedConfigManager consolidatedConfigManager = (ConsolidatedConfigManager)JxServiceLocator.lookup("ConsolidatedConfigManagerEJB");

	        	DeviceDO deviceDO = deviceMgr.getADeviceById(cloneDeviceMO.getOrginalDeviceID());
	        	// An unknown original device ends the job at once as a failure at 100%.
	        	if(deviceDO==null){
	        		jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true, null);
	        		jobMgr.setJobInstanceResult(jobInstanceId, "Clone Device"+" failure", JobStatus.FAILURE,"Clone device job failed.", null);
	        		return null;
	        	}
	        	//get snmpxmlData based on the original device id
	        	String originalDeviceSnmpxmlData = null;
	        	try {					
					// The SNMP bytes become a string in the platform default charset; a read
					// failure is only logged, and the clones are then made without SNMP settings.
					byte[] bSnmp = deviceService.getSnmp(cloneDeviceMO.getOrginalDeviceID().intValue());
					if (bSnmp != null) {
						originalDeviceSnmpxmlData =  new String(bSnmp);
					}
				} catch (JMPException e) {
					LOGGER.error("failed to get snmp settings for the device :" + cloneDeviceMO.getOrginalDeviceID());
				}
	        			   
			    // The existing device names are gathered once, before the loop, and are used only
			    // to steer the generated names away from collisions.
			    List<DeviceDO> deviceDOs = (List<DeviceDO>) deviceMgr.getAllDevices();
			    List<String> deviecNameList = new ArrayList<String>();
				if (deviceDOs != null) {
					for (DeviceDO deviceDO2 : deviceDOs) {
						deviecNameList.add(deviceDO2.getDeviceName());
					}
				}
	        	// One connection object is reused for every clone; each pass overwrites its name
	        	// before it is added.
	        	DeviceConnDO deviceConnDO = createDeviceConn(cloneDeviceMO, deviceDO);
	        	deviceConnDO.setSSHPort(deploymentMgr.getSSHPortForDeviceConnection());
	        	deviceConnDO.setDomainId(sctx.getDomainCtx().getCurrentDomainId());
	        	for (int i = 1; i <= cloneDeviceMO.getDeviceCount(); i++) {
	        		String name;
	        		// With a count of exactly 1 the name stays the plain clone name set in
	        		// createDeviceConn, with no check against existing names.
	        		if(cloneDeviceMO.getDeviceCount() !=1) {
	        			// Example: with name "sw", a count of 3 and "sw_2" already present, pass 1
	        			// gives "sw_1", and pass 2 tries "sw_2", finds it taken and moves on to
	        			// "sw_2_2". A further clash would append "_3", and so on, until the name
	        			// is free.
	        			if(deviecNameList.contains(cloneDeviceMO.getCloneDeviceName() + "_" + i)) {
		        			int nameCount = i;
		        			name = cloneDeviceMO.getCloneDeviceName() + "_" + nameCount;
		        			while(true) {
		        				if(!deviecNameList.contains(name)) {
		        					deviceConnDO.setDeviceName(name);
		        					break;
		        				} else {
		        					name = name + "_" + nameCount++;
		        					continue;
		        				}
		        			}
		        		} else {
		        			deviceConnDO.setDeviceName(cloneDeviceMO.getCloneDeviceName() + "_" + i);
		        		}
		        		// For several clones the container name follows each generated device name
		        		// instead of the shared clone name.
		        		deviceConnDO.setDeviceContainerName(deviceConnDO.deviceName());
	        		}
					DeviceSvcInf.DeviceSvcReturn deviceReturn = deviceSvcAPI.AddDeviceModeled(sctx, deviceConnDO);					
					if (deviceReturn.status.equals(DeviceSvcInf.DeviceSvcStatus.OK)) {
						successCount++;
						if (deviceReturn.devTuple != null) {
							// The returned tuple is parsed as the new device id; a non-numeric
							// value throws and ends the job through the outer catch.
							cloneDeviceList.add(Integer.parseInt(deviceReturn.devTuple));
							consolidatedConfigManager.createCandidateConfig(Integer.parseInt(deviceReturn.devTuple));
							if (originalDeviceSnmpxmlData != null) {
								int deviceId = Integer.parseInt(deviceReturn.devTuple);
								try {									
									// A failed SNMP copy is only logged, so the clone still counts
									// as a success.
									deviceService.saveSnmp(originalDeviceSnmpxmlData, deviceId);
								} catch (JMPException ex) {
									LOGGER.warn("Failed to save snmp setting of device " + deviceId);
								}
							}
						}
					} else {
						// One failed add marks the job as failed, but the loop goes on with the
						// remaining clones.
						LOGGER.error("AddDeviceModeled returned with error " + deviceReturn.status);
						jobMgr.setJobInstanceResult(jobInstanceId, "Clone Device"+" failure", JobStatus.FAILURE,
								"Clone device job failed. unable to create device " + deviceConnDO.deviceName(), null);
					}
					// Passes 60 split across the devices by integer division: 3 devices give 20
					// each, 7 give 8, and more than 60 give 0.
					jobMgr.updateJobInstanceProgress(jobInstanceId, 60/cloneDeviceMO.getDeviceCount(), true);
	        	}
				// Only clones that returned an id get an image association, all bound to the same
				// image id.
				if(cloneDeviceMO.isImageUpgradeValidation()) {
					int deviceImageID = ACLUtilities.toId(cloneDeviceMO.getImageId());
					createDeviceImageAssociation(cloneDeviceList,deviceImageID);
				}
				// Goes through the looked-up bean reference rather than a plain this call, so the
				// call passes through the container.
				cloneDeviceManager.templateAssociation(cloneDeviceMO.getOrginalDeviceID(),cloneDeviceList,sctx);
				publishConsolidatedConfig(cloneDeviceMO.getOrginalDeviceID(),cloneDeviceList,userName,sctx.getDomainCtx().getCurrentDomainId());
				// Success is recorded only when every add returned OK; otherwise any failure
				// result set in the loop is kept.
				if(successCount==cloneDeviceMO.getDeviceCount())
					jobMgr.setJobInstanceResult(jobInstanceId, "Clone Device"+" success", JobStatus.SUCCESS,cloneDeviceMO.getDeviceCount()
							+ " Device(s) has been cloned from the Device '" + cloneDeviceMO.getOrginalDeviceName() + "'.", null);
				
	        } catch (Exception e) {
	        	// Any exception from the steps above, including template and publish failures,
	        	// becomes a failed job result carrying the exception message.
	        	jobMgr.setJobInstanceResult(jobInstanceId, "Clone Device" + " failure", JobStatus.FAILURE,
                        "Clone device job failed. due to: "+e.getMessage(), null);
	            e.printStackTrace();
            }
			// Progress is set to 100% whether the run succeeded or failed.
			jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true,null);
		}
		return null;
	}
	/*
	 * Create DeviceImageAssociation
	 */
	private void createDeviceImageAssociation(ArrayList<Integer> deviceList,int imageID){
		// Creates one NOT_DEPLOYED image association per cloned device id, in list order.
		ModeledDeviceImageAssociationMO associationMO=null;
		for(Integer deviceID:deviceList){
			associationMO = new ModeledDeviceImageAssociationMO();					
			associationMO.setDeviceId(deviceID);
			associationMO.setDeviceImageId(imageID);
			associationMO.setStatus(ModeledDeviceImageAssociationMO.ImageDeployStatusEnum.NOT_DEPLOYED);
			deploymentMgr.createModeledDeviceImageAssociation(associationMO);		
		}
	}
	@Override
	public void templateAssociation(int deviceID, ArrayList<Integer> deviceList, ScheduleContext sctx) throws Exception {
		// Copies the original device's assigned templates onto the clones. Quick templates are
		// published to the clones' consolidated config one at a time, and all other templates are
		// collected and assigned in a single call at the end.
		CmpTemplateDeviceAssociationManager cmpTemplateDeviceAssociationManager = (CmpTemplateDeviceAssociationManager)JxServiceLocator.lookup
				("cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManagerEJB");
		TemplateCCUtilManager templateCCUtilManager=(TemplateCCUtilManager)JxServiceLocator.lookup("TemplateCCUtilManagerBeanEJB.local");
		ConfigTemplateManager templateMgr=(ConfigTemplateManager)JxServiceLocator.doLookup("cmp/cmp.configTemplate.ConfigTemplateManagerEJB/local");
		QuickTemplateDeploy quickTemplateDeploy = (QuickTemplateDeploy)JxServiceLocator.lookup("QuickTemplateDeployEJB");
		ArrayList<String> templateID = (ArrayList<String>)cmpTemplateDeviceAssociationManager.getAssignedTemplates(deviceID);
		// A null template list from the original means nothing is assigned.
		if(templateID!=null){
			ArrayList<String> normalTemplate = new ArrayList<String>();			
			List<ResolvedVariablesPerDevice> variables = null;
			ConfigTemplateInfo configTemplate =null;
			String sessionID=sctx.getAuthCtx().getJSessionIdSSO();
			List<DeviceDO> deviceDOList = new ArrayList<DeviceDO>();
			// Loads each clone's device record, because quick templates are published against
			// device objects rather than ids.
			for(Integer id : deviceList)
				deviceDOList.add(deviceMgr.getADeviceById(id));
			for(String template:templateID){
				try{
					configTemplate=templateMgr.getTemplateInfo(template, null);
					if(configTemplate!=null){
						XmlConfigEnum ctype = configTemplate.getConfigType();			
						if(ctype!=null && ctype.equals(XmlConfigEnum.QUICK_TEMPLATE)){
							// Variables are passed as null, so no per-device resolved variables go
							// with the publish.
							quickTemplateDeploy.publishToCC(configTemplate,sessionID,deviceDOList,variables);
							continue;
						}	
						normalTemplate.add(template);
					}
					else{
						// A missing template stops the method before the collected normal
						// templates are assigned, so none of them reach the clones.
						return; // if file not found then stop associating templates to cloned devices
					}
				}
				catch(Exception e){
				}
			}
			if(normalTemplate.size()>0){
				templateCCUtilManager.assignTemplateList(normalTemplate, deviceList,null);
			}
		}
	}
	/*
	 * publish consolidated configuration for all cloned devices
	 */
	private void publishConsolidatedConfig(int deviceId, ArrayList<Integer> cloneDeviceList,String userName,int domainId) throws Exception{
		// Publishing is skipped when the editor service lookup gave null; the domain id argument
		// is not passed on.
		if(configEditorServiceItf != null)
			configEditorServiceItf.publishToConsolidatedConfigForCloneDevice(deviceId, cloneDeviceList,userName);
	}
	/*
	 * Create DeviceConnDO ModeledDeviceConnDO
	 * 
	 * @param cloneDeviceMO
	 * @param deviceDO
	 * @return the connection object for the cloned device
	 */
	private DeviceConnDO createDeviceConn(CloneDeviceMO cloneDeviceMO, DeviceDO deviceDO) {
		// Builds a modeled ADD connection with authentication marked NOT_AVAILABLE, since the
		// clone is created from the original's model rather than from a reachable device.
		ModeledDeviceConnDO deviceConnDO = new ModeledDeviceConnDO(DeviceConnDO.ActionType.ADD);
		deviceConnDO.setModledDeviceActionType(ModeledDeviceConnDO.ModeledDeviceActionType.MODELED.name());
		deviceConnDO.setAuthenticationStatus(DeviceStateMachineItf.AuthenticationStatus.NOT_AVAILABLE);
		deviceConnDO.setDeviceContainerName(cloneDeviceMO.getCloneDeviceName());
		deviceConnDO.setDeviceFamily(deviceDO.getDeviceFamily());
		// The OS version is set only when image upgrade validation is requested; otherwise it is
		// left unset.
		if(cloneDeviceMO.isImageUpgradeValidation())
			deviceConnDO.setOS(cloneDeviceMO.getOsVersion());
		// The plain clone name is the default and is used as-is for a single clone; cloneDevice
		// replaces it when several clones are made.
		deviceConnDO.setDeviceName(cloneDeviceMO.getCloneDeviceName());
		deviceConnDO.setDevicePlatform(deviceDO.getPlatform());
		deviceConnDO.setImageUpgradeValidation(cloneDeviceMO.isImageUpgradeValidation());
		deviceConnDO.setConfigurationUpdateType(ModeledInstanceStateInf.ConfigurationUpdateType.NOT_APPICABLE.name());	
		return deviceConnDO;
	}
}
