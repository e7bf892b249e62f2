/*
 * Stateless EJB that reads and writes port-to-profile assignments for switches and turns requested
 * assignments into device configuration XML. Port views are built from three sources: the device
 * model tables, the inventory termination points and the stored associations. Requests are
 * validated before use. Provisioning runs as a job in three stages. doPortProfileProvisioning
 * saves one result row per device and hands the results to executePortProfileProvisioning through
 * the provManager proxy, under a sub-job whose completion hook postExecutePortProfileProvisioning
 * stores the associations and sets the job status. getConfig builds the pushed XML as deletions,
 * then conflict removal, then template creation, then VLAN definitions.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamException;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.annotation.distribution.Splittable;
import net.jalnero.jmp.annotation.notification.NotifyOnChange;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cdcm.cursor.CDCMEntityManagerWrapper;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceChassisInfoMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceProfileMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisionManagerInterface;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResult;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResultInterface;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortToProfileMapInfo;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProfileParametersMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisionConstants;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisioningDevicesStats;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.templateManager.MissingRequiredFieldException;
import net.jalnero.jmp.cdcm.templateManager.TemplateNotFoundException;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.MetaData;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDevice;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDeviceFamily;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDeviceFamilyGroup;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDeviceModel;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDeviceModelGroup;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDeviceModelGroupMember;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDevicePortModel;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMPortProfileApplication;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMPortToProfileAssociation;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMPortToProfileAssociationMemberVLAN;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTaskMetaData;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateVariable;
import net.jalnero.jmp.cdcm.vlanManager.CDCMVlanManagerInterface;
import net.jalnero.jmp.cdcm.vlanManager.VLANMO;
import net.jalnero.jmp.cdcm.vlanManager.VlanUtil;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.inventory.Equipment;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.VLAN;
import net.jalnero.jmp.cems.shared.utils.ExtConfigUtils;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.cursor.InternalPagingContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.distribution.FixedSizeListSplitStrategy;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.netconf.NetconfError;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.OptimisticEntity;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axiom.om.xpath.AXIOMXPath;
import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;
import org.jaxen.JaxenException;
import org.xml.sax.InputSource;

/**
 * Registered as both the remote and the local view of the same interface, and extends JobWorker so
 * the job framework can invoke its schedulable methods. Calls that must go through the container,
 * such as the hand-off to executePortProfileProvisioning and the per-device getPortToProfileMap
 * lookups, use the provManager proxy rather than this.
 */
@Stateless(name = "CDCMPortProfileProvisionManagerEJB")
@Remote(CDCMPortProfileProvisionManagerInterface.class)
@Local(CDCMPortProfileProvisionManagerInterface.class)
public class CDCMPortProfileProvisionManagerBean extends JobWorker implements CDCMPortProfileProvisionManagerInterface {
    

    /**
     * Container-injected persistence context used by every JPQL query below and by the persist,
     * remove and merge helpers near the end of the class.
     */
    @PersistenceContext
    EntityManager manager;

    /**
     * Collaborators are resolved once, when the class is loaded, through the service locator and
     * are shared by every pooled instance of the bean. None of them holds per-request state.
     */
    static DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
    static InventoryManager inventoryManager = (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");
    static CDCMTemplateManagerInterface templateMgr = (CDCMTemplateManagerInterface)JxServiceLocator.lookup("CDCMTemplateManagerEJB");
    static JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
    static CDCMPortProfileProvisioningResultInterface provResultMgr = (CDCMPortProfileProvisioningResultInterface)JxServiceLocator.lookup("CDCMPortProfileProvisioningResultManagerEJB");
    static IConfigurationService configManager = (IConfigurationService)JxServiceLocator.lookup("cems.ConfigServiceEJB");
    /**
     * Looked-up proxy to this same bean. Calling through it instead of calling the methods
     * directly lets the container-managed annotations on the target method apply.
     */
    static CDCMPortProfileProvisionManagerInterface provManager = (CDCMPortProfileProvisionManagerInterface)JxServiceLocator.lookup("CDCMPortProfileProvisionManagerEJB");
    /**
     * Resolved from the same lookup name as configManager. getConfig, getConflictsRemovalConfig
     * and getConflicts read the device configuration through this field. findMaxVlanIndex and the
     * push in executePortProfileProvisioning use configManager.
     */
    static IConfigurationService importConfigService = (IConfigurationService)JxServiceLocator.lookup("cems.ConfigServiceEJB");
    static CDCMVlanManagerInterface vlanManager = (CDCMVlanManagerInterface)JxServiceLocator.lookup("CDCMVlanManagerEJB");

    Logger log = Logger.getLogger(CDCMPortProfileProvisionManagerBean.class);
    // The minimum VLAN index to be used by the application.
    static final int SPACEVLANINDEX = 2000;
    /**
     * Selection value that filterSpaceVlans accepts, compared without regard to case, even when no
     * stored VLAN has that name.
     */
    private final String ALL_VLANS = "all";
    
    /*
     * The platforms that supports dynamic ports, i.e. ports that are not continuous in port sequence, like fixed and network module's ports in devices.
     */
    private static String DEVICE_PLATFORMS_WITH_DYNAMIC_PORTS="QFX3500S";

    /* 
     * Port blocks per platform. Each block has a default port type which can be overriden
     * by one of the override port types when the device reports such a port in that range.
    */
    private static Map<String,List<CDCMDevicePortBlocksInternal>> portBlocksForPlatform=new HashMap<String,List<CDCMDevicePortBlocksInternal>>();
    
    /* Default constructor, registers the port blocks of each platform */
    public CDCMPortProfileProvisionManagerBean()
    {
        // Runs on every bean instantiation and replaces the entry in the shared static map. The
        // map therefore holds exactly this one list for the key, however many instances the
        // container creates. The key is the platform string also held by
        // DEVICE_PLATFORMS_WITH_DYNAMIC_PORTS. getChassisInfo uses the platform as the FPC model
        // when the module type is empty, which is how overrideStaticPorts finds these blocks.
        List<CDCMDevicePortBlocksInternal> fxDevicePortList=new ArrayList<CDCMDevicePortBlocksInternal>();
        // Port Block 0 to 5 of type xe, but can be overriden with port type fc or ge.
        fxDevicePortList.add(new CDCMDevicePortBlocksInternal(0,0,0,5,"xe","fc,ge"));
        // Port Block 42 to 47 of type xe, but can be overriden with port type fc or ge.        
        fxDevicePortList.add(new CDCMDevicePortBlocksInternal(0,0,42,47,"xe","fc,ge"));
        portBlocksForPlatform.put("QFX3500S", fxDevicePortList);
    }
    
    /* private class to specify the start port and end port, fpc, pic , default port type and override port type if required */
    private class CDCMDevicePortBlocksInternal{
        /**
         * Both ends of the port range are inclusive: constructPortsByPortBlock loops from
         * startPort to endPort, so the block 42..47 yields six names.
         */
        int startPort;
        int endPort;
        /**
         * The fpc value is both the slot a block applies to and the slot written into the
         * generated names. getPortsByPortBlock compares it with the requested slot, and every
         * block registered in the constructor uses 0.
         */
        int fpc;
        int pic;
        String defaultportType;
        /**
         * Comma-separated port type prefixes. getPortsByPortBlock tests membership with indexOf,
         * which is a plain substring test on this text.
         */
        String overridePortTypes;
        private CDCMDevicePortBlocksInternal(int fpc,int pic,int startPort,int endPort,String defaultportType,String overridePortTypes)
        {
            this.startPort=startPort;
            this.endPort = endPort;
            this.fpc= fpc;
            this.pic= pic;
            this.defaultportType=defaultportType;
            this.overridePortTypes=overridePortTypes;
        }
    }

    /**
     * This api gets the chassis-info of the deviceIds given.  Very expensive database calls.
     */
	@Override
	public Map<Integer, CDCMDeviceChassisInfoMO> getChassisInfo(
			Collection<Integer> deviceIds) {
		// Builds one chassis description per requested id, and each costs several inventory and
		// device-manager lookups. Every id gets an entry. When the device has no managed element
		// or no equipment holders, the entry carries only the resynchronize error text; platform,
		// OS version, FPCs and type are not set on it.
		Map<Integer, CDCMDeviceChassisInfoMO> chassisInfo = new HashMap<Integer, CDCMDeviceChassisInfoMO>();
		for(Integer deviceId : deviceIds)
		{
		    // Counts the FPC holders found directly under the chassis holder. findIfVirtualChassis
		    // treats more than one as a virtual chassis for devices in its group.
		    int fpcCount = 0;
			
			CDCMDeviceChassisInfoMO info = new CDCMDeviceChassisInfoMO();
			ManagedElement element = inventoryManager.findManagedElementByDeviceId(deviceId);	
			if (element != null) {
				// Top-level equipment holders of the managed element; the FPCs are looked up one
				// level further down, under the chassis holder.
				Collection<EquipmentHolder> deviceEquipHolders = inventoryManager.getAllEquipmentByMeId(element.getId());
				// physical inventory should be present if device profile is applied
				if(deviceEquipHolders != null && deviceEquipHolders.size() > 0)
				{
					for (EquipmentHolder deviceEquipHolder : deviceEquipHolders) {
						// Only the holder named exactly 'Chassis' is expanded. Device details and
						// the chassis type are filled only inside this branch. A device whose
						// top-level holders lack that name ends up with no platform and no type,
						// and also no error.
						if (deviceEquipHolder.getName().equals("Chassis")) {
		
							DeviceDO device = deviceManager
									.getADeviceById(deviceId);
							info.setPlatform(device.getPlatform());
							// Keeps only the major and minor numbers of the release string, so
							// '10.4R2.5' is stored as '10.4'.
							info.setOsVersion(findMajorMinorVersion(device
	
							.getSoftwareRelease()));
	
							// Children of the chassis holder; only those named with the 'FPC'
							// prefix become FPC entries, and all other holders are ignored.
							Collection<EquipmentHolder> chassisEquipHolders = inventoryManager
									.getAllEquipmentByEquipmentHolderId(deviceEquipHolder
											.getId());
							for (EquipmentHolder chassisEquipHolder : chassisEquipHolders) {
								// The slot is the second space-separated word of the installed
								// equipment's name, so 'FPC 3' gives slot 3. A name of any other
								// shape throws from parseInt or from the array index.
								if (chassisEquipHolder.getName().startsWith("FPC")) {
									CDCMDeviceChassisInfoMO.FPCInfo fpc = info.new FPCInfo();
									Equipment FPC = chassisEquipHolder
											.getExpectedOrInstalledEquipment();
									fpc.setName(FPC.getName());
									fpc.setSlot(Integer.parseInt(
											FPC.getName().split(" ")[1]));
								  fpc.setFpcModel(FPC.getInstalledEquipmentObjectType());
								 
                   // When the module type is empty or missing, the device platform is used
                   // instead. getStaticPortsList and the port-block table are then looked up by
                   // platform name rather than module name.
                   if (fpc.getFpcModel()==null || fpc.getFpcModel().equals(""))
                       fpc.setFpcModel(device.getPlatform());
									info.addFPC(fpc);
									fpcCount += 1;
								}
	
							}
							
							// The chassis group test wins over the virtual-chassis test. A device
							// in neither group, or in the virtual-chassis group with a single FPC,
							// is standalone.
							if (findIfChassis(deviceId)) {
								info
										.setType(CDCMDeviceChassisInfoMO.DeviceType.chassis);
								info.setChassis(true);								
							} else if (findIfVirtualChassis(deviceId, fpcCount)) {
								info.setType(CDCMDeviceChassisInfoMO.DeviceType.virtualChassis);
								info.setChassis(true);								
							} else {
								info.setType(CDCMDeviceChassisInfoMO.DeviceType.standalone);
								info.setChassis(false);								
							}
	  				
						}
					}
				}else{
					// device don't have physical inventory
				    info.setError("Physical inventory for the device is not available in Space. Please resynchronize the device with network and try provisioning.");
				}// end if: physical inventory is available

			} else {
				// no managed element for the device
				info.setError("Physical inventory for the device is not available in Space. Please resynchronize the device with network and try provisioning.");
			}
			chassisInfo.put(deviceId, info);
		}
		return chassisInfo;
	}

	/**
	 * Major is the text before the first dot. Minor is the leading digits of the second
	 * dot-separated field. '10.4R2.5' splits into '10', '4R2' and '5'; splitting '4R2' on
	 * non-digits leaves '4', giving '10.4'. A release without a dot, or whose fields do not start
	 * with digits, throws instead of returning.
	 */
	private String findMajorMinorVersion(String osVersion) {
	    int majorVersion = -1;
	    int minorVersion = -1;
	    String[] os = osVersion.split("\\.");
	    majorVersion = Integer.parseInt(os[0]);
	    Pattern p = Pattern.compile("[^0-9]");
	    minorVersion = Integer.parseInt(p.split(os[1])[0]);
	    return majorVersion + "." + minorVersion;
	}

	/**
	 * Virtual chassis means the platform is in GROUP_EX_LATTE, directly or through nested groups,
	 * and the chassis carries at least two FPC holders.
	 */
	private boolean findIfVirtualChassis(int deviceId, int fpcCount) {

		if (isDeviceFamilyMember("GROUP_EX_LATTE", deviceId)
				&& fpcCount > 1) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * True when the device platform belongs to GROUP_EX_CAFFEINE, with nested groups resolved by
	 * isDeviceFamilyMember.
	 */
	private boolean findIfChassis(int deviceId) {
	 return isDeviceFamilyMember("GROUP_EX_CAFFEINE", deviceId);
        
	}
  /**
   * Exactly one device model must carry the name: getSingleResult throws NoResultException when
   * none matches and NonUniqueResultException when several do.
   */
  private CDCMDeviceModel findDeviceModelByName(String model) {
    Query query = manager.createQuery("Select t from CDCMDeviceModel t where t.name = :name");
    query.setParameter("name", model);
  return (CDCMDeviceModel)query.getSingleResult();

  }
  /**
   * Expands every port model of the named device model into maxPorts names of the form
   * type-fpc/pic/index, counting from 0. A model with one xe port model on pic 0 with maxPorts 3,
   * on fpc 1, yields xe-1/0/0, xe-1/0/1 and xe-1/0/2. The list follows the order of getPorts.
   */
  private List<String> getStaticPortsList(int fpcId, String modelName) {

    ArrayList<String> ports = new ArrayList<String>();
    CDCMDeviceModel model = findDeviceModelByName(modelName);
    Collection<CDCMDevicePortModel> portModles = model.getPorts();
    for (CDCMDevicePortModel portModel : portModles) {
      for (int i=0;i<portModel.getMaxPorts();i++) {
        ports.add(portModel.getPortType()+"-"+fpcId+"/"+portModel.getPic()+"/"+i);
      }
    }

    return ports;
  }
  /**
   * Builds the port view shared by a group of devices. It starts from the first device's ports and
   * reduces each entry to what all devices agree on. The first device's port names are aligned to
   * its model. AE bundles are kept only when every device has the same bundle with the same
   * members. An enabled port loses its status or profile details where another device disagrees.
   * Disabled AE entries are left out of the returned list.
   */
  @Override
	public Collection<CDCMPortToProfileMapInfo> getPortToProfileMap(
			Collection<Integer> deviceIds) throws JMPException {
		// Maps device id to that device's port map, in the iteration order of deviceIds.
		// devices[0] below is the first id in that order and acts as the reference device.
		LinkedHashMap<Integer, LinkedHashMap<String, CDCMPortToProfileMapInfo>> ptps = new LinkedHashMap<Integer, LinkedHashMap<String, CDCMPortToProfileMapInfo>>();
                for(Integer deviceId : deviceIds)
                {
                   // Each device's map comes from the single-device overload, which includes AE
                   // ports and stored profile details.
                   Collection<CDCMPortToProfileMapInfo> portToProfileMaps = provManager.getPortToProfileMap(deviceId);
                   LinkedHashMap<String, CDCMPortToProfileMapInfo> ptpMap = new LinkedHashMap<String, CDCMPortToProfileMapInfo>();
                   for(CDCMPortToProfileMapInfo portToProfileMap : portToProfileMaps)
                       ptpMap.put(portToProfileMap.getPortName(), portToProfileMap);
                   ptps.put(deviceId, ptpMap);
                }	
                HashMap<String, List<String>> ae = new HashMap<String, List<String>>(); 
                Integer[] devices = deviceIds.toArray(new Integer[deviceIds.size()]);
                // The returned map is the first device's own map from ptps, so finalPTP holds the
                // same objects. Edits below also change what ptps.get(devices[0]) returns.
                LinkedHashMap<String, CDCMPortToProfileMapInfo> devicePortMap = updateGroupViewPortNamesUsingDeviceModel( devices, ptps);
                CDCMPortToProfileMapInfo[] finalPTP = devicePortMap.values().toArray(new CDCMPortToProfileMapInfo[devicePortMap.values().size()]);
                for(int i=0;i<finalPTP.length;i++) {
                    // Collects the AE names of the reference device, each with an empty member
                    // list that the next loop fills.
                    if(finalPTP[i].getPortName().startsWith("ae")) {
                        ae.put(finalPTP[i].getPortName(), new ArrayList<String>());
                    }
  	      }
                if(ae.size()>0) {
                    // Member lists follow the reference map's order. That order matters because
                    // the comparison below uses Arrays.equals.
                    for(int i=0;i<finalPTP.length;i++) {
                        if(!finalPTP[i].getPortName().startsWith("ae")) {
                            if(finalPTP[i].getAeBundle()!=null) {
                              ae.get(finalPTP[i].getAeBundle()).add(finalPTP[i].getPortName());
                            }
	            }
	           }
                }

                List<String> finalAE = new ArrayList<String>();

                // A bundle survives only when every other device has an ae port of the same name
                // and lists exactly the same member names in the same order. With one device the
                // inner loop never runs, j stays 1, which equals devices.length, and every bundle
                // survives.
                for(Iterator k = ae.keySet().iterator(); k.hasNext(); ) {
                    String aePortName = (String)k.next();
                    int j=1;
                    for(j=1;j<devices.length;j++) {
                        if (ptps.get(devices[j]).get(aePortName)==null ) {
                           break;
                        }
                        else {
                           List<String> aeBundlePorts = new ArrayList<String>();
                           LinkedHashMap<String, CDCMPortToProfileMapInfo> devicePorts = ptps.get(devices[j]);
                           for(Iterator it = devicePorts.keySet().iterator(); it.hasNext();) {
                              String devPortName = (String)it.next();
                              CDCMPortToProfileMapInfo devPort = devicePorts.get(devPortName);
                              if(devPort.getAeBundle()!=null) { 
                                 if(devPort.getAeBundle().equals(aePortName)) {
                                    aeBundlePorts.add(devPortName);
                                 }
                              }  
                           }		
                            // The comparison is order-sensitive: members [ge-0/0/1, ge-0/0/2]
                            // against [ge-0/0/2, ge-0/0/1] count as a mismatch and keep the bundle
                            // out of finalAE.
                            if (!Arrays.equals(aeBundlePorts.toArray(), ae.get(aePortName).toArray())){
                              break;
                            }
                        }  
                    }  
                    if (j==devices.length) {     
                        finalAE.add(aePortName);
                    }
                }

                // Members of bundles that did not survive are shown as disabled, with the marker
                // text in place of a bundle name and no profile details. Their status check below
                // is then skipped.
                for(int i=0;i<finalPTP.length;i++) {
                   if(finalPTP[i].getAeBundle()!=null) {
                     if(!finalAE.contains(finalPTP[i].getAeBundle())) {
                      finalPTP[i].setStatus(CDCMPortToProfileMapInfo.PortStatus.DISABLED);
                      finalPTP[i].setAeBundle("Part of AE bundle");
                      finalPTP[i].setProfileName(null);
                      finalPTP[i].setVlans(new ArrayList<String>(0));
                      finalPTP[i].setVoiceVlan(null);
                      finalPTP[i].setNativeVlan(null);
                      finalPTP[i].setIpAddress(null);
                     }
                   }
                   // An enabled port is checked against the port of the same name on each other
                   // device, or failing that the port at the same position. The first device that
                   // lacks it or has it disabled disables it here.
                   if(finalPTP[i].getStatus().equals(CDCMPortToProfileMapInfo.PortStatus.Enabled)) {
                      for(int j=1;j<devices.length;j++) {
                        CDCMPortToProfileMapInfo devicePTP = ptps.get(devices[j]).get(finalPTP[i].getPortName());
                        if (devicePTP == null) {
                          devicePTP = searchPortByPosition(ptps.get(devices[j]), finalPTP[i].getPortName());
                        }
                        // Disabling also clears the bundle and every profile detail, and stops the
                        // scan of the remaining devices for this port.
                        if (devicePTP== null || devicePTP.getStatus().equals(CDCMPortToProfileMapInfo.PortStatus.DISABLED)) {
                         finalPTP[i].setStatus(CDCMPortToProfileMapInfo.PortStatus.DISABLED);
                         finalPTP[i].setAeBundle(null);
                         finalPTP[i].setProfileName(null);
                         finalPTP[i].setVlans(new ArrayList<String>(0));
                         finalPTP[i].setVoiceVlan(null);
                         finalPTP[i].setNativeVlan(null);
                         finalPTP[i].setIpAddress(null);
                         break;
                        }
                        else {
			  // If another device has this port in a bundle while the reference has it unbundled,
			  // the port is shown as a disabled bundle member.
			  if(devicePTP.getAeBundle()!=null && finalPTP[i].getAeBundle()==null) {
                           finalPTP[i].setStatus(CDCMPortToProfileMapInfo.PortStatus.DISABLED);
                           finalPTP[i].setAeBundle("Part of AE bundle");
                           finalPTP[i].setProfileName(null);
                           finalPTP[i].setVlans(new ArrayList<String>(0));
                           finalPTP[i].setVoiceVlan(null);
                           finalPTP[i].setNativeVlan(null);
                           finalPTP[i].setIpAddress(null);
                           break;
			  }
			  // When all devices have the port enabled but disagree on profile, member VLANs,
			  // voice VLAN, native VLAN or IP address, the port stays enabled and only its profile
			  // details are cleared. Each detail is compared only when both sides have a value, so
			  // a null on one side counts as agreement. VLAN lists are compared with
			  // isEqualCollection, which ignores order but not repeats.
			  if(finalPTP[i].getProfileName()!=null) {
                           if(devicePTP.getProfileName()==null) {
                            finalPTP[i].setProfileName(null);
                            finalPTP[i].setVlans(new ArrayList<String>(0));
                            finalPTP[i].setVoiceVlan(null);
                            finalPTP[i].setNativeVlan(null);
                            finalPTP[i].setIpAddress(null);
                           }
                           else if(devicePTP.getProfileName().equals(finalPTP[i].getProfileName())) {
                            if(finalPTP[i].getVlans()!=null && devicePTP.getVlans()!=null
                                    && !CollectionUtils.isEqualCollection(finalPTP[i].getVlans(),devicePTP.getVlans())) {
                               finalPTP[i].setProfileName(null);
                               finalPTP[i].setVlans(new ArrayList<String>(0));
                               finalPTP[i].setVoiceVlan(null);
                               finalPTP[i].setNativeVlan(null);
                               finalPTP[i].setIpAddress(null);
                            }
                            else if(finalPTP[i].getVoiceVlan()!=null && devicePTP.getVoiceVlan()!=null
                                    && !finalPTP[i].getVoiceVlan().equals(devicePTP.getVoiceVlan())) {
                               finalPTP[i].setProfileName(null);
                               finalPTP[i].setVlans(new ArrayList<String>(0));
                               finalPTP[i].setVoiceVlan(null);
                               finalPTP[i].setNativeVlan(null);
                               finalPTP[i].setIpAddress(null);
                            }
                            else if(finalPTP[i].getNativeVlan()!=null && devicePTP.getNativeVlan()!=null
                                    && !finalPTP[i].getNativeVlan().equals(devicePTP.getNativeVlan())) {
                               finalPTP[i].setProfileName(null);
                               finalPTP[i].setVlans(new ArrayList<String>(0));
                               finalPTP[i].setVoiceVlan(null);
                               finalPTP[i].setNativeVlan(null);
                               finalPTP[i].setIpAddress(null);
                            }
                            else if(finalPTP[i].getIpAddress()!=null && devicePTP.getIpAddress()!=null
                                    && !finalPTP[i].getIpAddress().equals(devicePTP.getIpAddress())) {
                               finalPTP[i].setProfileName(null);
                               finalPTP[i].setVlans(new ArrayList<String>(0));
                               finalPTP[i].setVoiceVlan(null);
                               finalPTP[i].setNativeVlan(null);
                               finalPTP[i].setIpAddress(null);
                            }
                           }
                           else {
                            finalPTP[i].setProfileName(null);
                            finalPTP[i].setVlans(new ArrayList<String>(0));
                            finalPTP[i].setVoiceVlan(null);
                            finalPTP[i].setNativeVlan(null);
                            finalPTP[i].setIpAddress(null);
                           }
			  }
			}
		      }
                    }
                } 

                // Only AE entries that ended up disabled are dropped. Disabled physical ports stay
                // in the list, so the view keeps every position.
                ArrayList<CDCMPortToProfileMapInfo> result = new ArrayList<CDCMPortToProfileMapInfo>();
                for(CDCMPortToProfileMapInfo port : finalPTP) {
                    if (!(port.getPortName().startsWith("ae") && port.getStatus().equals(CDCMPortToProfileMapInfo.PortStatus.DISABLED))) { 
                       result.add(port);
                    }
	    }
    
	    return result;
	    
	}
        // Clears the profile details of the port and marks it disabled if isDisabled is true.
        private void setBlankPort(CDCMPortToProfileMapInfo cdcmPortToProfileMapInfo,boolean isDisabled){
           if(isDisabled){
              cdcmPortToProfileMapInfo.setStatus(CDCMPortToProfileMapInfo.PortStatus.DISABLED);
           }
           cdcmPortToProfileMapInfo.setProfileName(null);
           cdcmPortToProfileMapInfo.setVlans(new ArrayList<String>(0));
           cdcmPortToProfileMapInfo.setVoiceVlan(null);
           cdcmPortToProfileMapInfo.setNativeVlan(null);
           cdcmPortToProfileMapInfo.setIpAddress(null);          
        }
        /**
         * 
         * @param devices Array of devices 
         * @param devicePortMaps Hashmap of Port name as key and profile map info as value for each device. 
         * @return the port map of the first device with port names updated for the group view
         */
        private LinkedHashMap<String, CDCMPortToProfileMapInfo> updateGroupViewPortNamesUsingDeviceModel( Integer[] devices, LinkedHashMap<Integer, LinkedHashMap<String, CDCMPortToProfileMapInfo>> devicePortMaps)
        {
          // Only the first device's chassis is read. Its platform decides whether the renaming
          // below runs, and its model supplies the reference port names.
          ArrayList<Integer> deviceIds= new ArrayList<>();
          deviceIds.add(devices[0]);
          Map<Integer, CDCMDeviceChassisInfoMO> chassis =  getChassisInfo(deviceIds);
          CDCMDeviceChassisInfoMO deviceChassis=chassis.get(devices[0]);
          List<String> staticPorts=null,portBlock=null;
          LinkedHashMap<String, CDCMPortToProfileMapInfo> groupViewPorts=devicePortMaps.get(devices[0]);
         
          // If device supports dynamic Ports, Generate ports list using first devices's model and  merge ports position based on the other device ports.
          if(isDeviceSupportsDynamicPorts(deviceChassis.getPlatform()))
          {
            // The reference list holds every static port of all the first device's FPCs.
            staticPorts= getAllStaticPortsForDevice(deviceChassis,null);  
            // update static ports with port block overrides for the device
            // PS: As ports are by default are aligned sequentially based on first 
            //     device in groups, All other ports will follow as
            //     its been set based on device models for each device port sequence.
            portBlock=getPortsByPortBlock( 0,deviceChassis.getPlatform(), null);
            if(portBlock!=null && portBlock.size()>0)
            {
              mergePortsByPositionIntoSource(staticPorts,portBlock);              
            }
            //Merge each dynamic ports by updating view port names appropriately.
            String port;
            // For each reference position, if any device names that position differently from the
            // first device, the first device's entry is renamed to the reference name, disabled
            // and cleared. Example: first device fc-0/0/2, another device xe-0/0/2, reference
            // xe-0/0/2. The set {fc-0/0/2, xe-0/0/2} keeps xe-0/0/2 after fc-0/0/2 is removed, so
            // the entry becomes a disabled xe-0/0/2. Only the object's name changes; its key in
            // groupViewPorts stays the old name.
            for( Iterator<String> it=staticPorts.iterator(); it.hasNext() ;)
            {
              port=it.next();
              CDCMPortToProfileMapInfo profileMapInfo=searchPortByPosition(groupViewPorts, port);
              if(profileMapInfo!=null)
              {
                Set<String> portnames=getDevicePortsByPosition(devicePortMaps, port);
                portnames.remove(profileMapInfo.getPortName());
                if(portnames.size()>0)
                {
                  profileMapInfo.setPortName(port);
                  
                  setBlankPort(profileMapInfo,true);
                }
              }
            }
            
          }
          return groupViewPorts;
        }
/**
 * This will return all the port names along with its position matching for the port for all the devices .
 * @param devicePortMaps
 * @param port
 * @return
 */
        private Set<String> getDevicePortsByPosition( LinkedHashMap<Integer, LinkedHashMap<String, CDCMPortToProfileMapInfo>> devicePortMaps, String port){
          // Collects, from every device including the first, the name of the port matching the
          // given name or position. The set merges devices that use the same name.
          Iterator<Integer> devicIdKeys=devicePortMaps.keySet().iterator();
          Set<String> portNames=new HashSet<String>();
          while(devicIdKeys.hasNext())
          {
              CDCMPortToProfileMapInfo profileMapInfo =searchPortByPosition(devicePortMaps.get(devicIdKeys.next()), port);
              if(profileMapInfo != null)
              {
                  portNames.add(profileMapInfo.getPortName());
              }
              
          }  
          return portNames;
        }
        /*
         *  Returns true if the given platform is listed in DEVICE_PLATFORMS_WITH_DYNAMIC_PORTS.
         */
        private boolean isDeviceSupportsDynamicPorts(String platform) {
            // A substring test on the constant, so any platform string contained in it also
            // matches. A null platform never matches.
            if((platform!=null) && ( DEVICE_PLATFORMS_WITH_DYNAMIC_PORTS.indexOf(platform)>=0 ))
               return true;
            return false;
        }
        /**
         * Look for the corresponding device port if present in All ports list merged from all other devices.
         * If found return port info else returns null if match not found. 
         * 
         * @param devicePortMap for which search needs to be done for the corresponding port
         * @param searchPort  port to be searched
         * @return appropriate CDCMPortToProfileMapInfo of the port if found, else null 
         */
        private CDCMPortToProfileMapInfo searchPortByPosition(LinkedHashMap<String, CDCMPortToProfileMapInfo> devicePortMap, String searchPort)
        {
            // An exact name wins. Otherwise the position is the text between the first and second
            // '-', and the first entry in insertion order with the same position is returned.
            // Searching xe-0/0/5 in a map holding fc-0/0/5 returns the fc-0/0/5 entry. A null or
            // empty map, a null name, or a name without '-' after its first character returns
            // null.
            if(devicePortMap!=null && devicePortMap.size()>0 && searchPort!=null && searchPort.indexOf("-")>0){
                if(devicePortMap.containsKey(searchPort)){
                    return devicePortMap.get(searchPort);
                }else{
                    String searchPortPosition=searchPort.split("-")[1];
                    String currentPortPosition=null;
                    String devicePort=null;
                    for (Iterator<String> portsItr = devicePortMap.keySet().iterator(); portsItr.hasNext();) {
                        devicePort = portsItr.next();
                        if(devicePort.indexOf("-")>0){
                            currentPortPosition = devicePort.split("-")[1];
                            if (currentPortPosition.equals(searchPortPosition)) {
                                return devicePortMap.get(devicePort);
                            }
                        }
                    }
                }
            }
            return null;
        }
        /**
         * Uses the same position rule as the map overload but returns the matching name.
         * getPortsByPortBlock uses it to find which type the device reports at a block position.
         */
        private String searchPortByPosition(List<String> portList, String searchPort) {
            if(portList!=null && portList.size()>0 && searchPort!=null && searchPort.indexOf("-")>0){
                // Return same port matching name  
                if(portList.contains(searchPort)){
                   return searchPort; 
                }
                // Return matched port by comparing ports respective position in the device.
                else{
                    String searchPortPosition=searchPort.split("-")[1];
                    String currentPortPosition=null;
                    String devicePort=null;
                    for (Iterator<String> portsItr = portList.iterator(); portsItr.hasNext();) {
                        devicePort = portsItr.next();
                        if(devicePort.indexOf("-")>0){
                            currentPortPosition = devicePort.split("-")[1];
                            if (currentPortPosition.equals(searchPortPosition)) {
                                return devicePort;
                            }
                        }
                    }
                }
            }
            return null;
        }
        /**
         * Builds the port map of a device from its static ports and its inventory ports.
         * 
         * @param deviceId
         * @param aeFlag include aggregated ethernet ports
         * @param fpcId FPC to use, or null for all FPCs
         * @return ports of the device keyed by port name
         */
        private LinkedHashMap<String, CDCMPortToProfileMapInfo> getPTPsForDevice(int deviceId, boolean aeFlag, Integer fpcId) {

            // Builds the ordered port map of one device. The model's static names are adjusted
            // first by port blocks, then by the device's own ge, xe and fc ports, each replacing
            // the name at the same position. A physical port whose position has no static name is
            // not added. All entries start DISABLED, and each physical port whose name matches is
            // enabled with its LACP bundle.
            List<String> staticPorts = null;
            ArrayList<Integer> deviceIds = new ArrayList<Integer>();
            deviceIds.add(deviceId);
            Map<Integer, CDCMDeviceChassisInfoMO> chassis = getChassisInfo(deviceIds);
            CDCMDeviceChassisInfoMO deviceChassis = chassis.get(deviceId);
            staticPorts = getAllStaticPortsForDevice(deviceChassis, fpcId);
            ManagedElement me = inventoryManager.findManagedElementByDeviceId(deviceId);
            Collection<PhysicalTerminationPoint> ptps = inventoryManager.getPtpsByMeId(me.getId());
            List<String> devicePhysicalPorts = getDevicePhysicalPorts(ptps);
            overrideStaticPorts(deviceChassis, fpcId, staticPorts, devicePhysicalPorts);
            // Names already in the static list need no merge. What remains is ports reported with
            // a type that differs from the model at that position, or at a position the model
            // lacks.
            devicePhysicalPorts.removeAll(staticPorts);
            if (devicePhysicalPorts.size() > 0) {
                log.debug("Merging ports "+devicePhysicalPorts+" with static ports for device " + deviceId+ "("+ deviceChassis.getPlatform() + ")");
                mergePortsByPositionIntoSource(staticPorts, devicePhysicalPorts);
            }
            LinkedHashMap<String, CDCMPortToProfileMapInfo> ports = new LinkedHashMap<String, CDCMPortToProfileMapInfo>();			
            for (String staticPort : staticPorts) {
                CDCMPortToProfileMapInfo port = new CDCMPortToProfileMapInfo();
                port.setPortName(staticPort);
                port.setStatus(CDCMPortToProfileMapInfo.PortStatus.DISABLED);
                ports.put(staticPort, port);                
            }			
            for (PhysicalTerminationPoint ptp : ptps) {
                // Physical ports are matched by exact name. A reported port that was not merged
                // in, because the model lacks its position, is not shown.
                if (ptp.getName().startsWith("ge") || ptp.getName().startsWith("xe") || ptp.getName().startsWith("fc")) {
                    CDCMPortToProfileMapInfo port = ports.get(ptp.getName());
                    if (port != null) {
                        port.setStatus(CDCMPortToProfileMapInfo.PortStatus.Enabled);
                        port.setAeBundle(ptp.getLacpBundle());
                    } 
                } else if (ptp.getName().startsWith("ae") && (aeFlag)) {
                    // AE entries come only from inventory and only when aeFlag is set. They are
                    // always enabled and land after the static ports, since LinkedHashMap keeps
                    // insertion order.
                    CDCMPortToProfileMapInfo newPort = new CDCMPortToProfileMapInfo();
                    newPort.setPortName(ptp.getName());
                    newPort.setStatus(CDCMPortToProfileMapInfo.PortStatus.Enabled);
                    newPort.setAeBundle(ptp.getLacpBundle());
                    ports.put(ptp.getName(), newPort);
                } 
            }
            return ports;
        }
        /**
         * The method to override the static ports in network module if any, with the device ports retrieved from inventory.
         * 
         * @param deviceChassis - Chassis details for the device
         * @param fpcId - FPC for which overriding ports to be made
         * @param staticPorts - All static ports retieved from device model
         * @param devicePhysicalPorts - Ports retrieved from inventory for the device
         */
        private void overrideStaticPorts(CDCMDeviceChassisInfoMO deviceChassis, Integer fpcId, List<String> staticPorts,List<String> devicePhysicalPorts) {
            // override static / predefined port list based on device port block configurations if any specified in portBlocksForPlatform for the module in the slot.
                Collection<CDCMDeviceChassisInfoMO.FPCInfo> fpcs = deviceChassis.getFpcs();
                // With a slot given, only that FPC is considered; otherwise every FPC is. Blocks
                // are looked up by the FPC's model text. For each matching FPC,
                // getPortsByPortBlock picks the block types from the device's ports, and the
                // result replaces names at the same positions in staticPorts, which is changed in
                // place.
                if (fpcId != null) {
                    for (CDCMDeviceChassisInfoMO.FPCInfo fpc : fpcs) {
                        if (fpc.getSlot() == fpcId) {
                            if (portBlocksForPlatform.containsKey(fpc
                                    .getFpcModel())) {
                                List<String> portBlock = getPortsByPortBlock(fpcId, fpc.getFpcModel(),
                                        devicePhysicalPorts);
                                if (portBlock != null && portBlock.size() > 0) {
                                    mergePortsByPositionIntoSource(staticPorts, portBlock);
                                }
                            }
                        }
                    }
                } else {
                    for (CDCMDeviceChassisInfoMO.FPCInfo fpc : fpcs) {
                        if (portBlocksForPlatform.containsKey(fpc
                                .getFpcModel())) {

                            List<String> portBlock = getPortsByPortBlock(fpc.getSlot(), fpc.getFpcModel(),
                                    devicePhysicalPorts);
                            if (portBlock != null && portBlock.size() > 0) {

                                mergePortsByPositionIntoSource(staticPorts, portBlock);
                            }
                        }

                    }
                }           
        }

        /**
         * 
         * @param fpcId  - FPC slot id
         * @param fpcModel - module model in the given fpcID
         * @param devicePhysicalPorts - device ports of given fpc fetched from inventory.
         * @return appropriate port block ports.
         */
        private List<String> getPortsByPortBlock( Integer fpcId, String fpcModel, List<String> devicePhysicalPorts) {
            // For each block whose fpc equals the slot, the block's default names are tried in
            // order. The first position where the device reports a port of an override type
            // switches the whole block to that type. Block 0..5 with default xe and overrides
            // 'fc,ge', device reporting fc-0/0/3: positions 0 to 2 find nothing, position 3 finds
            // fc-0/0/3, and 'fc' is in the override text, so fc-0/0/0 through fc-0/0/5 are added.
            // A null physical list counts as empty.
            List<String> overridenPorts = new ArrayList<String>();
            if(devicePhysicalPorts==null)
                devicePhysicalPorts=new ArrayList<String>();
            List<CDCMDevicePortBlocksInternal> portBlocks = portBlocksForPlatform.get(fpcModel);
            if(portBlocks!=null)
            {
                for (CDCMDevicePortBlocksInternal portBlock : portBlocks) {
                    if(portBlock.fpc==fpcId)
                    {
                        List<String> defaultports = constructPortsByPortBlock(portBlock, null);
                        boolean anyPortFound=false;
                        for(String currentPort: defaultports){
                            String devicePort = searchPortByPosition(devicePhysicalPorts,currentPort);
                            // A reported port whose type is not found in the override text,
                            // including the default type, does not stop the scan; the next
                            // position is tried. A block with no such port adds its default names.
                            if(devicePort!=null&& portBlock.overridePortTypes.indexOf(devicePort.split("-")[0])>=0){
                                overridenPorts.addAll(constructPortsByPortBlock(portBlock,devicePort.split("-")[0]));
                                anyPortFound=true;
                                break;
                            }
                        }
                        if(!anyPortFound)
                            overridenPorts.addAll(defaultports);
                    }
                    
                }
            }
            return overridenPorts;

        }
        /**
         * Builds the port names of a port block.
         * 
         * @param predefinedPortBlock
         * @param portType port type to use, or null for the block's default type
         * @return port names of the block
         */
        private List<String> constructPortsByPortBlock(CDCMDevicePortBlocksInternal predefinedPortBlock,String portType) {
            // A block with fpc 0, pic 0, ports 42 to 47 and type ge gives ge-0/0/42 through
            // ge-0/0/47. A null type means the block's default type.
            List<String> ports = new ArrayList<String>();
            if(portType==null)
                portType=predefinedPortBlock.defaultportType;
            for (int i = predefinedPortBlock.startPort; i <= predefinedPortBlock.endPort; i++) {
                ports.add(portType+ "-" + predefinedPortBlock.fpc + "/" + predefinedPortBlock.pic + "/" + i);
            }
            return ports;  
        }
        /**
         * This method retrieves static ports as per device model and fpcId.
         * @param deviceChassis device chassis MO
         * @param fpcId Specify fpc for which ports to be fetched, or null to get all static ports that are specified as model property
         * @return List of static ports for specified fpc, or all static ports if fpcId is empty.
         */
        private List<String> getAllStaticPortsForDevice(CDCMDeviceChassisInfoMO deviceChassis, Integer fpcId) {
            // With a slot, the list of the last FPC entry in that slot is returned, or null when
            // no FPC has that slot. Without a slot, the lists of all FPCs are joined in FPC order
            // by appending to the first FPC's list. Null comes back when the chassis has no FPCs.
            List<String> staticPorts = null;
            Collection<CDCMDeviceChassisInfoMO.FPCInfo> fpcs = deviceChassis.getFpcs();
            if (fpcId != null) {
                for (CDCMDeviceChassisInfoMO.FPCInfo fpc : fpcs) {
                    if (fpc.getSlot() == fpcId) {
                        staticPorts = getStaticPortsList(fpcId, fpc.getFpcModel());
                    }
                }
            } else {
                List<String> tmp = null;
                for (CDCMDeviceChassisInfoMO.FPCInfo fpc : fpcs) {
                    tmp = getStaticPortsList(fpc.getSlot(), fpc.getFpcModel());
                    if (staticPorts == null) {
                        staticPorts = tmp;
                    } else {
                        staticPorts.addAll(tmp);
                    }
                }
            }
            return staticPorts;
        }
    
        /**
         * Merges dynamicPorts by position into sourcePorts.
         * For example if sourcePorts has fc-5/0/0 and dynamicPorts has xe-5/0/0, xe-5/0/0 replaces fc-5/0/0 in sourcePorts.
         * 
         * @param sourcePorts 
         * @param dynamicPorts
         */
        private void mergePortsByPositionIntoSource(List<String> sourcePorts, List<String> dynamicPorts) {

            // Each dynamic name that is not already present and contains '-' is passed to
            // mergeSinglePortByPosition. Nothing is ever appended: a name whose position is absent
            // from sourcePorts is dropped, so the source list keeps its length. If either list is
            // empty, nothing changes.
            String portNameSeparator= "-";
            if(sourcePorts.size()>0 && dynamicPorts.size()>0)
            {
                for(String dynamicPort: dynamicPorts){                    
                    if(!sourcePorts.contains(dynamicPort)){
                        String[] portDetails= dynamicPort.split(portNameSeparator);
                        if(portDetails.length>1){
                            mergeSinglePortByPosition(sourcePorts,dynamicPort);
                        }
                    }
                }
            }  
        }
        /**
         * Merges a single port into the sourceport list.
         * 
         * @param sourcePorts
         * @param dynamicPort
         */
        private void mergeSinglePortByPosition(List<String> sourcePorts, String dynamicPort) {
            // Replaces the first source name with the same position. The ListIterator removes it
            // and inserts the new name at the same index, so the order is kept. Every source name
            // is expected to contain '-', since the position is read as element 1 of the split.
            String portNameSeparator= "-";
            if( sourcePorts!=null && sourcePorts.size()>0)
            {
                if(sourcePorts.contains(dynamicPort))
                    return;
                
                ListIterator<String> iterator = sourcePorts.listIterator();
               
                String sourcePort;
                String[] devicePortDetails=dynamicPort.split(portNameSeparator);
                String[] sourcePortDetails;
                String devicePortPosition = devicePortDetails[1];
                while(iterator.hasNext())
                {
                    sourcePort=iterator.next();
                    sourcePortDetails= sourcePort.split(portNameSeparator);
                    if (devicePortPosition.equals(sourcePortDetails[1])) {
                        iterator.remove();
                        iterator.add(dynamicPort);
                        break;
                    }
                }
            }       
        }
        /**
         * Get a list of physical ports retrived from device.
         * 
         * @param physicalTPoints
         * @return List<String> -A Collection of physical ports retrieved from device
         */
        private List<String> getDevicePhysicalPorts(Collection<PhysicalTerminationPoint> physicalTPoints) {
            // Only ge, xe and fc termination points count as physical ports here; AE and other
            // names are left out. A null collection gives an empty list.
            List<String> devicePhysicalPorts = new ArrayList<String>();
            if(physicalTPoints!=null)
            {
                for(PhysicalTerminationPoint port:physicalTPoints)
                {
                    if(port.getName().startsWith("ge") || port.getName().startsWith("xe") || port.getName().startsWith("fc")){
                        devicePhysicalPorts.add(port.getName());
                    }
                }
            }
            return devicePhysicalPorts;        
        }

        /**
         * Fills in port profile details from every stored association of the device, matched by
         * port name. Only ports that are present in the map, enabled and not in a bundle get
         * details. Associations for other ports are ignored. The profile name comes from the
         * association's device row through its application's template, so every port of one device
         * row reports the same profile.
         */
        private void getPortToProfileMapping(int deviceId, LinkedHashMap<String, CDCMPortToProfileMapInfo> ports) {
    
    Query query = manager.createQuery("Select t from CDCMPortToProfileAssociation t where t.device.deviceId = :deviceId");
    query.setParameter("deviceId", deviceId);
    List<CDCMPortToProfileAssociation> portProfileAssocs = query.getResultList();			
			for (CDCMPortToProfileAssociation portProfileAssoc : portProfileAssocs) {
				CDCMPortToProfileMapInfo port = ports.get(portProfileAssoc.getPortName());
				if (port != null) {
					if (port.getStatus().equals(CDCMPortToProfileMapInfo.PortStatus.Enabled)) {
						if (port.getAeBundle() == null) {
							port.setProfileName(portProfileAssoc.getDevice().getProfile().getPortProfile().getName());
							Collection<CDCMPortToProfileAssociationMemberVLAN> vlans = portProfileAssoc.getMemberVlans();
							Collection<String> memberVlans = new ArrayList<String>();
							for (CDCMPortToProfileAssociationMemberVLAN vlan : vlans) {
								memberVlans.add(vlan.getVlan());
							}
							port.setVlans(memberVlans);
							port.setVoiceVlan(portProfileAssoc.getVoiceVlan());
							port.setNativeVlan(portProfileAssoc.getNativeVlan());
							port.setIpAddress(portProfileAssoc.getIpAddress());
						}
					}
				}
			}
		}

	@Override
	public Collection<CDCMPortToProfileMapInfo> getPortToProfileMap(
			int deviceId, int fpcId) {
		
		// Lists the ports of one FPC without AE entries, filled with stored profile details. The
		// list follows the map's insertion order.
		LinkedHashMap<String, CDCMPortToProfileMapInfo> ports = getPTPsForDevice(deviceId, false, fpcId);
                
		// For each port found, query its profile application and fill in the port its profile application.
		getPortToProfileMapping(deviceId, ports);
		
		ArrayList<CDCMPortToProfileMapInfo> result = new ArrayList<CDCMPortToProfileMapInfo>();
		for(String portName : ports.keySet())
		{
			result.add(ports.get(portName));
		}
	    
	    return result;
	}
 
        /**
         * This function gets all ports of a device, including AE bundles, and adds the AE bundles that are only
         * known through the bundle of their member ports. The profile applied to each port is then filled in from the database.
         */
	@Override
	public Collection<CDCMPortToProfileMapInfo> getPortToProfileMap(
			int deviceId) {
		
		// Full device view, including the AE ports that inventory reports.
		LinkedHashMap<String, CDCMPortToProfileMapInfo> ports = getPTPsForDevice(deviceId, true, null);
		// Iterating over a copy lets the loop below add bundle entries to ports without a
		// ConcurrentModificationException on the map.
		ArrayList<CDCMPortToProfileMapInfo> portsList = new ArrayList<CDCMPortToProfileMapInfo>();
		for(String portName : ports.keySet())
		{
			portsList.add(ports.get(portName));
		}
		// A bundle that appears only as the LACP bundle of a member port gets its own enabled
		// entry, added after all other ports.
		for (CDCMPortToProfileMapInfo port : portsList) {
			if (!port.getPortName().startsWith("ae") && (port.getAeBundle() != null)) {
				String lacpBundleName = port.getAeBundle();
				CDCMPortToProfileMapInfo lacpBundle = ports.get(lacpBundleName);
				if (lacpBundle == null) {
					CDCMPortToProfileMapInfo newPort = new CDCMPortToProfileMapInfo();
					newPort.setPortName(lacpBundleName);
					newPort.setStatus(CDCMPortToProfileMapInfo.PortStatus.Enabled);
					ports.put(lacpBundleName, newPort);
				}
			}
																
		}
		
		// For each port found, query its profile application and fill in the port its profile application.
		getPortToProfileMapping(deviceId, ports);
		
		ArrayList<CDCMPortToProfileMapInfo> result = new ArrayList<CDCMPortToProfileMapInfo>();
		for(String portName : ports.keySet())
		{
			result.add(ports.get(portName));
		}
	    
	    return result;
	}

	@Override
	public ArrayList<String> getAEPortsList(int deviceId) {
		// Maps each LACP bundle to a comma-joined list of its ge and xe members, giving entries
		// such as 'ae0 (ge-0/0/1, ge-0/0/2)'. fc ports are not considered. The order of bundles
		// follows the HashMap, so it is not fixed.
		ArrayList<String> resultList = new ArrayList<String>();
		HashMap<String, String> portList = new HashMap<String, String>();
		ManagedElement me = inventoryManager.findManagedElementByDeviceId(deviceId);
		Collection<PhysicalTerminationPoint> ptps = inventoryManager.getPtpsByMeId(me.getId());
		for (PhysicalTerminationPoint ptp : ptps) {
				if (ptp.getName().startsWith("ge") || ptp.getName().startsWith("xe")) {
					if (ptp.getLacpBundle() != null) {
						String currentNode = portList.get(ptp.getLacpBundle());
						if (currentNode != null) {
							currentNode = currentNode + ", " + ptp.getName();
							portList.put(ptp.getLacpBundle(), currentNode);
							
						} else {
							portList.put(ptp.getLacpBundle(), ptp.getName());
						}

					}

				}
		}
		for (String port : portList.keySet()) {
			
			resultList.add(port + " (" + portList.get(port) + ")");
		}
		return resultList;
	}

	@Override
	public Collection<CDCMPortToProfileMapInfo> getAppliedProfilesInfo(
			int deviceId) {
		// Reads stored associations only, without consulting inventory, so ports that no longer
		// exist on the device still appear.
		ArrayList<CDCMPortToProfileMapInfo> resultList = new ArrayList<CDCMPortToProfileMapInfo>();
		Query query = manager.createQuery("Select t from CDCMPortToProfileAssociation t where t.device.deviceId = :deviceId");
		query.setParameter("deviceId", deviceId);
		List<CDCMPortToProfileAssociation> portProfileAssocs = query.getResultList();
		for (CDCMPortToProfileAssociation portProfileAssoc : portProfileAssocs) {
			CDCMPortToProfileMapInfo port = new CDCMPortToProfileMapInfo();
			port.setPortName(portProfileAssoc.getPortName());
			port.setProfileName(portProfileAssoc.getDevice().getProfile().getPortProfile().getName());
			Collection<CDCMPortToProfileAssociationMemberVLAN> vlans = portProfileAssoc.getMemberVlans();
			Collection<String> memberVlans = new ArrayList<String>();
			for (CDCMPortToProfileAssociationMemberVLAN vlan : vlans) {
				memberVlans.add(vlan.getVlan());
			}
			port.setVlans(memberVlans);
			port.setVoiceVlan(portProfileAssoc.getVoiceVlan());
			port.setNativeVlan(portProfileAssoc.getNativeVlan());	
                        port.setIpAddress(portProfileAssoc.getIpAddress());
			resultList.add(port);
		}
		return resultList;

	}

  /**
   * Returns the VLANs present on all given devices with the same id. A VLAN with id 0 and a range
   * is expanded into one synthetic name per id: name v with range '10-12' gives __v_10__, __v_11__
   * and __v_12__, mapped to 10, 11 and 12. Other VLANs map name to id, which can be 0 for untagged
   * ones. A later entry with the same name replaces an earlier one.
   */
  public Map<String, Integer> getVlans(Collection<Integer> deviceIds) {

    HashMap<String, Integer> result = new HashMap<String, Integer>();
    //Get VLANS from all the devices
    LinkedHashMap<Integer, LinkedHashMap<String, Integer>> vlansForDevice= new LinkedHashMap<Integer, LinkedHashMap<String, Integer>>();
    for (Integer deviceId : deviceIds) {
      Collection<VLAN> vlans;
      LinkedHashMap<String, Integer> vlansMap =new LinkedHashMap<String, Integer>();
      vlans = inventoryManager.getVLANs(deviceId);
      for (VLAN vlan : vlans) {
        // The range text is split on '-' into a start and an end, both parsed as integers and both
        // included.
        if(vlan.getVlanId()==0 && vlan.getVlanRange()!=null){
          String vlanName = null;
          int startIndex=Integer.parseInt(vlan.getVlanRange().split("-")[0]);
          int end = Integer.parseInt(vlan.getVlanRange().split("-")[1]);
          for ( int i=startIndex; i<=end; i++)  {
            vlanName = "__" + vlan.getName() +"_" + i + "__"; 
            vlansMap.put(vlanName, i);
          }
        }
       else {
         vlansMap.put(vlan.getName(), vlan.getVlanId());
       }
      }   
      vlansForDevice.put(deviceId, vlansMap);
    }
    
    //Find vlans that are available on all devices.
    Integer[] devices = deviceIds.toArray(new Integer[deviceIds.size()]);
    // The first device's map is the reference. A name survives only when every other device has it
    // with the same id, so one device with id 20 and another with id 21 under the same name drops
    // that name.
    HashMap<String, Integer> finalVlans = vlansForDevice.get(devices[0]);
    
    for (Iterator<String> it = finalVlans.keySet().iterator(); it.hasNext(); ) {
      String vlanName = it.next();
      int j;
      for (j = 1; j < devices.length; j++) {
          // A name missing on any device ends the scan early; j then stays below devices.length
          // and the name is not copied into the result.
          if (vlansForDevice.get(devices[j]).get(vlanName) == null ) {
             break;
          }
          else {
            int deviceVlanId=vlansForDevice.get(devices[j]).get(vlanName);
            if(deviceVlanId != finalVlans.get(vlanName)){
              break;
            }
          }  
      }
      if (j == devices.length) {
        result.put(vlanName, finalVlans.get(vlanName));
      }
    }
      
    return result;
  }

	/**
	 * Decides whether a profile can be applied to the ports and, if so, which VLANs to offer.
	 * Phone and switched types need a tagged device VLAN or any VLAN in the store served by
	 * vlanManager. Desktop, server-access and wap types need any common device VLAN. Phone and wap
	 * profiles reject AE ports. VLAN maps are returned only when no rule failed. Any exception is
	 * printed and the object is returned as filled so far.
	 */
	@Override
	public CDCMProfileParametersMO getProfileApplicationParameters(
			Collection<Integer> deviceIds, 
			Collection<String> portNames, int profileId) throws TemplateNotFoundException {

		CDCMProfileParametersMO resultObj = new CDCMProfileParametersMO();
		try {
		  CDCMTemplateMO currProfile = templateMgr.getTemplateById(profileId);
			String templateType = currProfile.getPortTemplateType();
			ArrayList<VLANMO> spaceVlanMOs = new ArrayList();
			
			spaceVlanMOs = vlanManager.getAllVlans(new InternalPagingContext());
			
			Map<String, Integer> vlanList = null;
			HashMap<String, Integer> allVlans = new HashMap<String, Integer>(); 
			HashMap<String, Integer> taggedVlans = new HashMap<String, Integer>(); 
			vlanList = getVlans(deviceIds);

			// Tagged means a non-zero id. A common VLAN with id 0 goes into allVlans only.
			for (Iterator it = vlanList.keySet().iterator(); it.hasNext(); )
			{
				// Tagged VLANs are the ones with a non-zero VLAN id.
				String vlanName = (String)it.next();
			
				allVlans.put(vlanName, vlanList.get(vlanName));
				if (vlanList.get(vlanName) != 0)
				{
					taggedVlans.put(vlanName, vlanList.get(vlanName));
				}
			}
						
			if (templateType.equals("desktop-phone"))
			{
				if (containsAEPort(portNames))
				{
					resultObj.setValidationErrString("This profile cannot be applied on Aggregation Interfaces");
				}
				else {
					// Either source is enough: a tagged VLAN common to all devices, or any VLAN in
					// the VLAN store.
					if ((taggedVlans.size() < 1) && (spaceVlanMOs.size() < 1))
					{
						resultObj.setValidationErrString("There are not enough VLANs to complete the operation");
					}								
				}
			}
			
			if (((templateType.equals("desktop")) || (templateType.equals("server-access"))))
			{
				if ((allVlans.size() < 1))
				{
					resultObj.setValidationErrString("There are not enough VLANs to complete the operation");
				}
			}
							
			if (templateType.equals("wap"))
			{
				if (containsAEPort(portNames))
				{
					resultObj.setValidationErrString("This profile cannot be applied on Aggregation Interfaces");
				}
				else {
					if (allVlans.size() < 1)
					{
						resultObj.setValidationErrString("There are not enough VLANs to complete the operation");
					}
				}
			}
			
			if (((templateType.equals("switched-uplink")) || (templateType.equals("switched-downlink")) || (templateType.equals("server") ))) 
			{
				if ((taggedVlans.size() < 1) && (spaceVlanMOs.size() < 1))
				{
					resultObj.setValidationErrString("There are not enough VLANs to complete the operation");
				}								
			}

			// When an error is set, neither map is filled, so the caller sees only the message.
			if (resultObj.getValidationErrString() == null)
			{
				resultObj.setAllVlans(allVlans);
				resultObj.setTaggedVlans(taggedVlans);
			}
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    	
	    }
	    
	    return resultObj;
	}

	private boolean containsAEPort(Collection<String> portNames) {
		boolean containsAE = false;
		for (String portName : portNames) {
		if(portName.startsWith("ae")) {
			containsAE = true;
			break;
		}
		}
		return containsAE;
	}

    /**
     * First stage of the provisioning job. With a schedule context it validates every port and
     * saves one result row per device. It then reloads the saved rows and hands the in-memory
     * results to executePortProfileProvisioning through provManager, under a sub-job whose
     * completion callback is postExecutePortProfileProvisioning. Without a context nothing is done
     * and null is returned. Progress is reported as 0 at the start and 10 once the results are
     * stored.
     */
    @Override
    @JobData(name = "Provision Port Profile", iconFileName = "cdcm_cdcmTemplateManagerWeb_portProfiles_Port-Role-Profile-Apply-265x315.png", detailsActionURL = "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.ProvisionPortProfileReportBuilder", detailsActionType = "grid")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO doPortProfileProvisioning(
            Collection<CDCMDeviceMO> portProfileMOs, ScheduleContext sctx)
            throws JMPException {
        int jobInstanceId = -1;
        InternalScheduleContext isctx = null;
        if (sctx != null) {
            isctx = (InternalScheduleContext) sctx;
            jobInstanceId = isctx.getJobInstanceId();
            jobMgr.updateJobInstanceProgress(jobInstanceId, 0.0, true);
            ArrayList<CDCMPortProfileProvisioningResult> resultList = new ArrayList();
            // With a null or empty request no rows are saved and resultList stays empty, so the
            // sub-job below processes nothing.
            if (portProfileMOs != null && portProfileMOs.size() > 0) {
                for (CDCMDeviceMO mo : portProfileMOs) {
                    CDCMPortProfileProvisioningResult result = new CDCMPortProfileProvisioningResult();
                    DeviceDO device = deviceManager.getADeviceById(mo
                            .getDeviceId());
                    // A device missing from the device manager is recorded as FAILED at once.
                    // executePortProfileProvisioning only processes INPROGRESS results, so such a
                    // device is never provisioned but still shows in the stored results.
                    if (device != null) {
                        result.setHostname(device.getName());
                        result.setDeviceId(device.getId());
                        result.setIp(device.getDeviceIP());
                        result.setStatus(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.INPROGRESS);
                    } else {
                        result.setHostname(mo.getDeviceName());
                        result.setDeviceId(mo.getDeviceId());
                        result.setStatus(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.FAILED);
                        result.setCommitError("Device is deleted from Space");
                    }

                    if (mo.getPorts() != null) {
                        for (CDCMPortToProfileMapInfo portMO : mo.getPorts()) {
                        	// Any invalid port aborts the whole job before anything is saved. The
                        	// cause is rethrown as MissingRequiredFieldException carrying the
                        	// original message.
                        	try {
                        		validatePortMO(portMO);
                    		} catch (Exception e) {
                    			throw new MissingRequiredFieldException(e.getMessage());
                    		}
                            CDCMPortProfileProvisioningResult.CDCMPortToProfileAssociationResult port = result
                                    .new CDCMPortToProfileAssociationResult();
                            port.setPortName(portMO.getPortName());
                            port.setProfileName(portMO.getProfileName());
                            port.setMemberVlanMO(portMO.getVlansMO());
                            port.setVoiceVlanMO(portMO.getVoiceVlanMO());
                            port.setNativeVlanMO(portMO.getNativeVlanMO());
                            port.setIpAddress(portMO.getIpAddress());
                            result.addPort(port);
                        }
                    }
                    // The conflict-removal choice travels on the result, so the execution stage
                    // can decide whether detected conflicts block the device.
                    result.setRemoveConflicts(mo.isRemoveConflicts());
                    resultList.add(result);
                }
                // Rows are saved before execution starts, so every device already has a row that
                // later updates and the final counts can address.
                provResultMgr.saveJobResults(resultList, jobInstanceId);
            }

            Collection<CDCMPortProfileProvisioningResult> dbResultList = provResultMgr
                    .getJobResults(jobInstanceId);
            // The saved rows are reloaded to obtain their database ids.
            jobMgr.updateJobInstanceProgress(jobInstanceId, 10.0, true);

            // call execute with individual devices
            InternalScheduleContext subCtx = isctx
                    .makeSubJobScheduleContext(
                            "CDCMPortProfileProvisionManagerEJB",
                            "postExecutePortProfileProvisioning", 100);
            // Copies database ids and stored state onto the in-memory results, so the
            // updateJobResult calls in the execution stage address the saved rows.
            updateDBIdforResult(resultList, dbResultList);// copy ids and stored state from the saved results
            provManager.executePortProfileProvisioning(resultList, subCtx);
            JobInfoTO info = new JobInfoTO();
            info.setId(jobInstanceId);
            return info;

        }

        return null;

    }

    /**
     * Matches in-memory and saved results by device id, and the first saved row for a device wins.
     * Two request entries for the same device therefore both take that row's id and state.
     */
    private void updateDBIdforResult(
            List<CDCMPortProfileProvisioningResult> results,
            Collection<CDCMPortProfileProvisioningResult> dbResults) {
        for (CDCMPortProfileProvisioningResult result : results) {
            for (CDCMPortProfileProvisioningResult dbResult : dbResults) {
                if (result.getDeviceId() == dbResult.getDeviceId()) {
                    result.setRemoveConflicts(dbResult.isRemoveConflicts());
                    result.setStatus(dbResult.getStatus());
                    result.setCommitError(dbResult.getCommitError());
                    result.setId(dbResult.getId());
                    log.error("updated id" + dbResult.getId() + " for device"
                            + result.getDeviceId());
                    break;
                }
            }
        }
    }

	/**
	 * For each INPROGRESS result, the device must be up and, after waiting if it is synchronizing
	 * or out of sync, in sync. Its requested ports are then checked for conflicts, their
	 * configuration is generated with getConfig and pushed, and the outcome is written back to the
	 * result row. Progress is reported after each device. The job result set at the end is always
	 * SUCCESS; per-device outcomes live in the result rows.
	 */
	@Override
	@Schedulable
	@Splittable(splitStrategy = FixedSizeListSplitStrategy.class)
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO executePortProfileProvisioning(@Split Collection<CDCMPortProfileProvisioningResult> resultList,
			ScheduleContext sctxt) {	
		
		// Progress is completedDevices * 100 / totalDevices. With 4 results, the third finished
		// device reports 75.0.
		double completedDevices = 0;
		double totalDevices = resultList.size();
		Iterator iter=resultList.iterator();
		while(iter.hasNext()) {
			CDCMPortProfileProvisioningResult result=(CDCMPortProfileProvisioningResult) iter.next();
			try {
				if(result.getStatus()!=null&&result.getStatus().equals(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.INPROGRESS)){
					DeviceDO deviceDO = deviceManager.getADeviceById(result.getDeviceId());
					// Connection status is checked only once, before any wait; a device that is
					// down fails at once, with the message in the final else.
					if (deviceDO.getStatus().equals("up")) {
						if (deviceDO.getConfigStatus().equals( DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_OUT_OF_SYNC)	|| 
								deviceDO.getConfigStatus().equals( DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_SYNCHRONIZING)) {
							// Waits up to five times 60000 ms, about five minutes per device,
							// polling after each sleep and stopping early once the device is in
							// sync.
							int MAX_RETRIES = 5;
							int retryTime=60000;	
							// Device Out of Sync or Synchronising, wait for it to get in sync
							for (int i = 0; i < MAX_RETRIES; i++) {
								Thread.sleep(retryTime);
								deviceDO = deviceManager.getADeviceById(result.getDeviceId());
								if (deviceDO.getConfigStatus().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC)) {
									break;
								}
							}
						}
				
						// The status is read once more after any wait. Anything other than in sync
						// fails the device.
						deviceDO = deviceManager.getADeviceById(result.getDeviceId());
						if (deviceDO.getConfigStatus().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC)) {
							// Request-shaped port entries are rebuilt from the stored result, so
							// the same objects feed both conflict detection and configuration
							// generation.
							if (result.getPorts() != null && !result.getPorts().isEmpty()) {
								List<CDCMPortToProfileMapInfo> ports = new ArrayList<CDCMPortToProfileMapInfo>();
								for (CDCMPortProfileProvisioningResult.CDCMPortToProfileAssociationResult port : result
										.getPorts()) {
									CDCMPortToProfileMapInfo portMO = new CDCMPortToProfileMapInfo();
									portMO.setPortName(port.getPortName());
									portMO.setProfileName(port.getProfileName());
									portMO.setVlansMO(port.getMemberVlanMO());
									portMO.setVoiceVlanMO(port.getVoiceVlanMO());
									portMO.setNativeVlanMO(port.getNativeVlanMO());
									portMO.setIpAddress(port.getIpAddress());
									ports.add(portMO);

								}
								CDCMDeviceMO dev = new CDCMDeviceMO();
								dev.setDeviceId(result.getDeviceId());
								dev.setPorts(ports);
								List<CDCMDeviceMO> devices = new ArrayList<CDCMDeviceMO>();
								devices.add(dev);
								// getConflicts returns one entry per input device, in order, so
								// element 0 belongs to this device.
								Collection<String> conflicts = provManager.getConflicts(devices).get(0).getConflicts();
								// Conflicts block the push only when removal was not requested.
								// With removal requested, getConfig adds conflict-removal
								// configuration of its own.
								if (conflicts.size() > 0
										&& (!result.isRemoveConflicts())) {
									result.setStatus(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.FAILED);
									String error = "Did not update profile configuration as conflicts were detected";
									result.setCommitError(error);
									provResultMgr.updateJobResult(result, null);

								}
	
								else {
									Map<Integer, String> deviceConfigToPush = new HashMap<Integer, String>();
									// getConfig returns an empty string, not null, when no
									// configuration was produced, and null only when the creation
									// phase threw. Only null takes the generation-error branch.
									String configXml = provManager.getConfig(result.getDeviceId(), ports);
									if (configXml != null) {
										deviceConfigToPush.put(result.getDeviceId(), configXml);
								
										Map<Integer, StatusMessage> configPushResult = configManager .pushConfiguration(deviceConfigToPush, true);
										// Only the Success and Failure status codes update the
										// row. Any other code leaves the stored result INPROGRESS.
										if (configPushResult.get(result.getDeviceId()).getStatusCode().equals(StatusCodeType.Success)) {
										  result.setStatus(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.SUCCESS);
										  provResultMgr.updateJobResult(result, null);
										} else if (configPushResult.get(result.getDeviceId()).getStatusCode().equals(StatusCodeType.Failure)) {
											result.setStatus(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.FAILED);
											// The failure text is built from the NETCONF replies
											// by formatErrorMessage.
											result.setCommitError(formatErrorMessage(configPushResult.get(result.getDeviceId()).getNetconfReplyList()));
											provResultMgr.updateJobResult(result, null);
										}
	
									} else {
										result.setStatus(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.FAILED);
										String error = "Error in generating port profile configuration";
										result.setCommitError(error);
										provResultMgr.updateJobResult(result, null);
	
									}
								}
	
							} else {
								// all selected ports are deselected for this
								// device profile
								result.setStatus(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.FAILED);
								String error = "No ports are selected for profile provisioning";
								result.setCommitError(error);
								provResultMgr.updateJobResult(result, null);
	
							}
						} else {
							// Device is not in sync
							result.setStatus(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.FAILED);
							String error = "Managed State of the device is not \"In Sync\"";
							result.setCommitError(error);
							provResultMgr.updateJobResult(result, null);
	
						}
					}else{
						// Device is down
						result.setStatus(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.FAILED);
						String error = "Connection Status of the device is down";
						result.setCommitError(error);
						provResultMgr.updateJobResult(result, null);			
					}
				}
			} catch (JMPException e) {
				// Only the missing-VLAN message thrown by filterSpaceVlans is recorded. A
				// JMPException with any other message leaves the result as it was. If recording
				// fails, the method returns at once, skipping the remaining devices and the final
				// job result.
				if (e.getExceptionData().getMessage().equals("One or more of the VLANs configured in Space are not found in the database.")) {
					result.setStatus(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.FAILED);
					result.setCommitError("One or more of the VLANs configured in Space are not found in the database.");
					try {
						provResultMgr.updateJobResult(result, null);
					} catch (Exception e1) {
						e1.printStackTrace();
						return null;
					}
				}
			} catch (Exception e) {
				// This branch also catches the RuntimeException from getConflicts and an
				// interrupted sleep during the sync wait.
				e.printStackTrace();
				// Any other exception fails this device and the loop goes on with the next one.
				result.setStatus(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.FAILED);
				result.setCommitError("Error in provisioning port profile configuration");
				try {
					provResultMgr.updateJobResult(result, null);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
			// Counted for every result, including the ones skipped because they were not
			// INPROGRESS.
			completedDevices++; 
			double perc = (completedDevices * 100.0) / totalDevices; // percentage
			jobMgr.updateJobInstanceProgress(((InternalScheduleContext) sctxt).getJobInstanceId(),perc, true, null);
		}
		jobMgr.setJobInstanceResult(((InternalScheduleContext) sctxt).getJobInstanceId(), null,JobStatus.SUCCESS, null, null);
		return null;
	}

    /**
     * Reads the device's interface configuration and returns the highest unit number under the
     * interface named 'vlan'. Units 0, 12 and 2005 give 2005. No units, unparsable text or any
     * failure give 0, which getConfig then raises to SPACEVLANINDEX.
     */
    private int findMaxVlanIndex(int deviceId) {
        // Using the config manager, query for existing VLAN interfaces. Parse the results and return the maximum number.
    	int vlanIndex = 0;
        try {
            Set<Integer> ids = new HashSet(1);
            Set<String> xPaths = new HashSet(1);
            ids.add(deviceId);
            String xPath = "/configuration/interfaces/interface";
            xPaths.add(xPath);
            // Asks only for the interfaces subtree of this one device, unflattened.
            Map<Integer,String> unflatConf = configManager.getLatestConfiguration(ids, xPaths, false); 
            String xmlResult = unflatConf.get(deviceId);
            OMElement mainElement = AXIOMUtil.stringToOM(xmlResult);
            // Find the highest unit number of the vlan interface.
            AXIOMXPath grp = new AXIOMXPath("/configuration/interfaces/interface[name='vlan']/unit/name");
            // Each selected node is a unit name element whose text must parse as an integer. A
            // non-numeric unit ends the scan through the catch, keeping the maximum found so far.
            List<OMElement> elements = grp.selectNodes(mainElement);
            for (OMElement element : elements) {
                int currentIndex = Integer.parseInt(element.getText());
                log.debug("currentVlanIndex=" + currentIndex);
                if (currentIndex > vlanIndex) {
                    vlanIndex = currentIndex;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.debug("returning " + vlanIndex);
       
        return vlanIndex;
    }

    /**
     * Completion stage of the job. It reloads all result rows of the job instance and stores the
     * associations of every SUCCESS row through savePortProfileApplication. It then counts SUCCESS
     * and FAILED rows and sets the job result to FAILURE when any row failed. Without a schedule
     * context nothing happens.
     */
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO postExecutePortProfileProvisioning(
			Collection<CDCMDeviceMO> mos, ScheduleContext sctxt) {
		
		int jobInstanceId = -1;
		InternalScheduleContext isctx = null;
		if (sctxt != null) {
    		isctx = (InternalScheduleContext) sctxt;
	        jobInstanceId = isctx.getJobInstanceId();
	        // get all port results
	        Collection<CDCMPortProfileProvisioningResult> resultList = provResultMgr
	                .getJobResults(jobInstanceId);
	        // save port applications to DB
	        for (CDCMPortProfileProvisioningResult result : resultList) {
				if (result.getStatus().equals(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.SUCCESS)){
					// Goes through provManager, so the save is a separate container call.
					// savePortProfileApplication can itself turn the row FAILED when storing
					// fails, and the counts below include that.
					provManager.savePortProfileApplication(result, sctxt);
				}
			}

	        // The total is the size of the argument collection, while the pass and fail counts
	        // come from the stored rows. Rows still INPROGRESS count toward neither.
	        int total = mos.size();  
	        int passCount = provResultMgr.getJobResultCount(jobInstanceId,
	                CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.SUCCESS);
	        int failCount = provResultMgr.getJobResultCount(jobInstanceId,
	                CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.FAILED);
            CDCMProvisioningDevicesStats provStats = new CDCMProvisioningDevicesStats(jobInstanceId);
            provStats.setTotal(total);
            provStats.setSuccessDeviceCount(passCount);
            provStats.setFailedDeviceCount(failCount);
            JobStatus jobStatus = JobStatus.SUCCESS;
            if (failCount > 0) {
            	jobStatus = JobStatus.FAILURE;
            }
        
            jobMgr.setJobInstanceResult(jobInstanceId,
                    provStats, jobStatus, 
                    provStats.toString(), null);

		}	        

		return null;
	}
	
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public PagingResult<CDCMPortProfileProvisioningResult> getProvisioningDevicesJobResults(PagingContext ctx, int jobId) throws Exception {
        return provResultMgr.getJobResults(ctx, jobId);        
    }

	/**
	 * Brings the stored associations in line with a successfully provisioned result, port by port.
	 * A port set to NONE, or moved to a different profile, loses its association. The removal
	 * reaches up to the device row when that row has no other port, and to the whole application
	 * when it also has no other device. A moved port then gets a new association. A port kept on
	 * the same profile has its VLANs, voice VLAN, native VLAN and IP address replaced.
	 */
	@Override
	public void savePortProfileApplication(
			CDCMPortProfileProvisioningResult result, ApiContext ctx) {
        // if port to profile exists for the same port of a given device then update the portprofile application
        // if port to profile is none then remove the portprofile for the port, delete the profile applications if only port is there
        // if profile is not none and profile exists on a different port, same device same app, same port, on a different device , then update profile app
        try {
        for (CDCMPortProfileProvisioningResult.CDCMPortToProfileAssociationResult port : result.getPorts()) {
        		// At most one association per device and port is expected; only the first row is
        		// used.
        		Query query = manager.createQuery("Select t from CDCMPortToProfileAssociation t where t.device.deviceId = :deviceId and t.portName = :portName");
    	        query.setParameter("deviceId", result.getDeviceId());
    	        query.setParameter("portName", port.getPortName());
    	        List<CDCMPortToProfileAssociation> ptps = (List<CDCMPortToProfileAssociation>)query.getResultList();
    	        if (ptps!=null && ptps.size()>0)
    	        {
        	        	log.debug("found ptp");
	                // Compared exactly with "NONE"; every other name is treated as a profile to
	                // keep or move to.
	                if (port.getProfileName().equals("NONE")) {
	                		CDCMPortToProfileAssociation assoc=ptps.get(0);
	                    	CDCMPortProfileApplication app = assoc.getDevice().getProfile();
							
	                    	// With one device on the application and one port on that device, the
	                    	// whole application is removed; otherwise only the association is.
	                    	// Each removal is flushed at once, so queries for later ports in this
	                    	// loop see it.
	                    	if (app.getDevices().size()==1) {		//single device per profile case
	                    		CDCMDevice dev = assoc.getDevice();
	                    		log.debug("port size in remove "+dev.getPorts().size());
	                    		if (dev.getPorts().size()==1) { //if there is only one port configured for the deviceID
	                    			log.debug("remove application");
		                            remove(app, ctx); //remove the port profile application as its only port is set to "none"

		                            manager.flush();    
	                    		}
			                    else { //the device has other ports, remove this port only
			                    	log.debug("removing ptp");
				                    dev.getPorts().remove(assoc);		                    	
				                    remove(assoc, ctx);	
				                    manager.flush();
					                    
			                    }
	                    	}
	                    	else { //this profile applies to multiple devices
	                    		// When the application has other devices, the device row is
	                    		// removed if this is its only port, after being taken out of the
	                    		// application's device collection. Otherwise just the association
	                    		// is removed.
	                    		log.debug("found more than 1 device");
	                    		CDCMDevice dev = assoc.getDevice();
	                    		log.debug("ports size in remove "+dev.getPorts().size());
	                    		if (dev.getPorts().size()==1) {
	                    		log.debug("removing device");
	                    		app.getDevices().remove(dev);
                                                remove(dev, ctx);
                                                manager.flush();
                                                
	                    		}
	                    		else {
	                    		log.debug("removing ptp");
	                    		dev.getPorts().remove(assoc);
	                    		remove(assoc, ctx);
	      	                    manager.flush();
                              
	                    		}
	                    		
	                    	}
	                   
	                	
	                } else {
	                	CDCMPortToProfileAssociation assoc=ptps.get(0);
	                	// Same profile: the association row is kept and only its parameters
	                	// change.
	                	if (port.getProfileName().equals(assoc.getDevice().getProfile().getPortProfile().getName())) {
	                		log.debug("profile name matches");
	                		//no need to update profile name 
	                		//update vlan, add new vlans, remove old vlans
	                		// Update the VLAN,Voice,Native,IP
	                		Collection<CDCMPortToProfileAssociationMemberVLAN> vlans=new ArrayList<CDCMPortToProfileAssociationMemberVLAN>();
	       		            Collection<String> memberVlans = port.getMemberVlan();
	       		            for (String memberVlan : memberVlans ) {
	       		            	CDCMPortToProfileAssociationMemberVLAN vlan = new CDCMPortToProfileAssociationMemberVLAN();
	       		            	vlan.setVlan(memberVlan);
	       		            	vlan.setPort(assoc);
	       		            	vlans.add(vlan);
	       		            } 
	    		   
	                    	// The old member VLAN rows are captured before the new collection is
	                    	// set, and each old row is removed and flushed afterwards.
	                    	Collection<CDCMPortToProfileAssociationMemberVLAN> oldVlans = assoc.getMemberVlans();
	                    	assoc.setMemberVlans(vlans);
	                    	assoc.getMemberVlans().removeAll(oldVlans);  
	                    	for (CDCMPortToProfileAssociationMemberVLAN oldVlan : oldVlans)
	                    	{
	                    		log.debug("in remove vlans");	
	                    		remove(oldVlan, ctx);       
		                        manager.flush();
	                    	}
                                
	                    	assoc.setVoiceVlan(port.getVoiceVlan());
	                    	assoc.setNativeVlan(port.getNativeVlan());
                                assoc.setIpAddress(port.getIpAddress());
	        		  }
	    	          else {
	    	        	  //profile name does not match
	    	        	    log.debug("profile name is different");
		                	// Different profile: the old association is removed by the same rule
		                	// as for NONE, and a new one is then created under the requested
		                	// profile.
		                	CDCMPortProfileApplication app = assoc.getDevice().getProfile();
							
	                    	if (app.getDevices().size()==1) {		//single device per profile case
	                    		CDCMDevice dev = assoc.getDevice();
	                    		log.debug("ports size in remove "+dev.getPorts().size());
	                    		if (dev.getPorts().size()==1) { //if there is only one port configured for the deviceID
	                    			log.debug("remove application");
		                            remove(app, ctx); //remove the port profile application of the old profile

		                            manager.flush();
	                    		}
			                    else { //the device has other ports, remove this port only
			                    	log.debug("removing ptp");
				                    dev.getPorts().remove(assoc);		                    	
				                    remove(assoc, ctx);	
				                    manager.flush();
				                   
	                    		}
	                    	}				                    	 
	                    	else { //this profile applies to multiple devices
	                    		log.debug("found more than 1 device");
	                    		CDCMDevice dev = assoc.getDevice();
	                    		log.debug("ports size in remove "+dev.getPorts().size());
	                    		if (dev.getPorts().size()==1) {
	                    			log.debug("removing device");
	                    			app.getDevices().remove(dev);
	                    			remove(dev, ctx);
	                    			manager.flush();
                                                
	                    		}
	                    		else {
	                    			log.debug("removing ptp");
	                    		dev.getPorts().remove(assoc);
	                    		remove(assoc, ctx);
	      	                    manager.flush();
                               
	                    		}
	                    	} 
	                    	
	                    	createPortProfileApplication(port, result.getDeviceId(), ctx);
	        		  }
	                }

        	        	
    	        } else {
        	       //no association for the port yet
        		createPortProfileApplication(port, result.getDeviceId(), ctx);
        	        		
        }
        }
        } catch (Exception e) {
        	e.printStackTrace();
        	// The configuration is already on the device at this point, so the row records that
        	// only the stored associations are missing.
        	result.setStatus(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum.FAILED);
        	result.setCommitError("Configuration was pushed to the device but the port profile associations could not be saved");
        	try {
        		provResultMgr.updateJobResult(result, null);
        	} catch (Exception e1) {
        		e1.printStackTrace();
        	}
        }
	}

	/**
	 * Creates the association for one port under the application of its profile. If an application
	 * exists and has a row for the device, the association goes on that row. If it has no such
	 * row, a new device row is persisted and linked. With no application, a new one is persisted
	 * for the template of that name. Each association gets one member VLAN row per requested VLAN.
	 * Exceptions are printed and not passed on, so the caller's result stays as it was.
	 */
	private void createPortProfileApplication(
			CDCMPortProfileProvisioningResult.CDCMPortToProfileAssociationResult port, int deviceId, ApiContext ctx) {


		log.debug("creating ptp");

		try {
			Query query1 = manager.createQuery("Select t from CDCMPortProfileApplication t where t.portProfile.name = :name");
			query1.setParameter("name", port.getProfileName());
			List<CDCMPortProfileApplication> profiles = (List<CDCMPortProfileApplication>)query1.getResultList();
			// Only the first application found for the profile name is used.
			if (profiles!=null && profiles.size()>0) {
				CDCMPortProfileApplication app = profiles.get(0);
				Collection<CDCMDevice> devices = app.getDevices();
				boolean foundDev = false;
				for (CDCMDevice device : devices) {
					if (device.getDeviceId()==deviceId) {
						log.debug("found dev");
		                Collection<CDCMPortToProfileAssociation> assocs = new ArrayList<CDCMPortToProfileAssociation>();
						CDCMPortToProfileAssociation assoc = new CDCMPortToProfileAssociation();
						assoc.setPortName(port.getPortName());
						assoc.setVoiceVlan(port.getVoiceVlan());
						assoc.setNativeVlan(port.getNativeVlan());
						assoc.setIpAddress(port.getIpAddress());
						assoc.setDevice(device);
		                assocs.add(assoc);
		                // setPorts replaces the device row's port collection with a list holding
		                // only the new association. The flush and refresh that follow reload the
		                // device from the database before merge stores the association.
		                device.setPorts(assocs);
		               
		                Collection<CDCMPortToProfileAssociationMemberVLAN> vlans=new ArrayList<CDCMPortToProfileAssociationMemberVLAN>();
		                Collection<String> memberVlans = port.getMemberVlan();
		                for (String memberVlan : memberVlans ) {
		                	CDCMPortToProfileAssociationMemberVLAN vlan = new CDCMPortToProfileAssociationMemberVLAN();
		                	vlan.setVlan(memberVlan);
		                	vlan.setPort(assoc);
		                	vlans.add(vlan);
		                } 
		                assoc.setMemberVlans(vlans);
		                foundDev = true;
		                manager.flush();
		                manager.refresh(device);
		                merge(assoc, ctx);
		                log.debug("ports size is " + device.getPorts().size());
		                
		                break;

					}
				}
				// The new device row is persisted before its association and VLAN rows are
				// attached. setDevices replaces the application's in-memory device list with this
				// single row.
				if (!foundDev) {
					log.debug("did not find device");
					Collection<CDCMDevice> devs = new ArrayList<CDCMDevice>();
					CDCMDevice dev = new CDCMDevice();
					dev.setDeviceId(deviceId);
					dev.setProfile(app);
					devs.add(dev);
					app.setDevices(devs);
					persist(dev, ctx);
	                Collection<CDCMPortToProfileAssociation> assocs = new ArrayList<CDCMPortToProfileAssociation>();
                    CDCMPortToProfileAssociation assoc = new CDCMPortToProfileAssociation();
                    assoc.setPortName(port.getPortName());
                    assoc.setVoiceVlan(port.getVoiceVlan());
                    assoc.setNativeVlan(port.getNativeVlan());
            		assoc.setIpAddress(port.getIpAddress());
                    assoc.setDevice(dev);
                    assocs.add(assoc);
                    dev.setPorts(assocs);
		               
	                Collection<CDCMPortToProfileAssociationMemberVLAN> vlans=new ArrayList<CDCMPortToProfileAssociationMemberVLAN>();
	                Collection<String> memberVlans = port.getMemberVlan();
	                for (String memberVlan : memberVlans ) {
	                	CDCMPortToProfileAssociationMemberVLAN vlan = new CDCMPortToProfileAssociationMemberVLAN();
	                	vlan.setVlan(memberVlan);
	                	vlan.setPort(assoc);
	                	vlans.add(vlan);
	                } 
	                assoc.setMemberVlans(vlans);
					
				}
			} else {
				log.debug("creating complete ptp app");
				CDCMPortProfileApplication app = new CDCMPortProfileApplication();
				// The template is found by name through the template manager and then loaded as a
				// managed entity by id, so the new application references a managed template.
				CDCMTemplate temp = manager.find(CDCMTemplate.class ,templateMgr.getTemplateByName(port.getProfileName()).getId());
				app.setPortProfile(temp);
				persist(app, ctx);
                Collection<CDCMDevice> devices = new ArrayList<CDCMDevice>();
                CDCMDevice dev = new CDCMDevice();
                dev.setDeviceId(deviceId);
                dev.setProfile(app);
                devices.add(dev);
                app.setDevices(devices);
                Collection<CDCMPortToProfileAssociation> assocs = new ArrayList<CDCMPortToProfileAssociation>();
                CDCMPortToProfileAssociation assoc = new CDCMPortToProfileAssociation();
                assoc.setPortName(port.getPortName());
                assoc.setVoiceVlan(port.getVoiceVlan());
                assoc.setNativeVlan(port.getNativeVlan());
				assoc.setIpAddress(port.getIpAddress());
                assoc.setDevice(dev);
                assocs.add(assoc);
                dev.setPorts(assocs);
		                   
                Collection<CDCMPortToProfileAssociationMemberVLAN> vlans=new ArrayList<CDCMPortToProfileAssociationMemberVLAN>();
                Collection<String> memberVlans = port.getMemberVlan();
                for (String memberVlan : memberVlans ) {
                	CDCMPortToProfileAssociationMemberVLAN vlan = new CDCMPortToProfileAssociationMemberVLAN();
                	vlan.setVlan(memberVlan);
                	vlan.setPort(assoc);
                	vlans.add(vlan);
                }
                assoc.setMemberVlans(vlans);
				
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}



	/**
	 * Produces the configuration text to push for one device's requested ports. Requests are split
	 * into removals and creations; a port that already has an association is both, so its old
	 * profile is removed before the new one is written. The output is assembled in order: removal
	 * of whole config groups or single ports, scheduler-map and config-group conflict removal for
	 * GROUP_EX_CAFFEINE devices, per-profile conflict removal plus creation, and finally VLAN
	 * definitions.
	 */
	@Override
	public String getConfig(int deviceId, Collection<CDCMPortToProfileMapInfo> ports)
			throws JMPException {
		// Both maps are keyed by the port objects themselves, with a profile name as the value.
		// The delete map also holds synthetic entries for ports being re-profiled; their value
		// starts as the port name and is replaced below by the stored profile name.
		Map<CDCMPortToProfileMapInfo, String> createPortProfileMaps = new HashMap<>();
		Map<CDCMPortToProfileMapInfo, String> deletePortProfileMaps = new HashMap<>();
		ArrayList<String> deletedCfgGrps = new ArrayList<String>();
         
		for (CDCMPortToProfileMapInfo port : ports) {

			// A NONE request starts with "NONE" as its value; the loop further down swaps it for
			// the stored profile name when an association exists.
			if (port.getProfileName().equals("NONE")) {

				deletePortProfileMaps.put(port, port.getProfileName());

			} else {
				Query query = manager
						.createQuery("Select t from CDCMPortToProfileAssociation t where t.device.deviceId = :deviceId and t.portName = :portName");
				query.setParameter("deviceId", deviceId);
				query.setParameter("portName", port.getPortName());
				List<CDCMPortToProfileAssociation> ptps = query
						.getResultList();
				// An existing association means the port changes profile or parameters. The
				// request goes to creation, and a synthetic NONE entry for the same port goes to
				// removal.
				if (ptps != null && ptps.size() > 0) {
					CDCMPortToProfileAssociation apps = ptps.get(0);
					createPortProfileMaps.put(port, port.getProfileName());
					// separate create and delete profiles for the same port,
					// and process the delete first
					
					CDCMPortToProfileMapInfo delPort = new CDCMPortToProfileMapInfo();
					delPort.setPortName(port.getPortName());
					delPort.setProfileName("NONE");
					// The synthetic entry is a new object, so it does not share state with the
					// creation request for the same port.
					deletePortProfileMaps.put(delPort, delPort.getPortName());
				} else {
					createPortProfileMaps.put(port, port.getProfileName());
				}
			}
		}
		OMElement configuration = null;
		// Starts as the empty string, which is what the method returns when nothing was generated.
		String config = new String();
		
		// Each removal entry with a stored association takes the stored profile name as its value,
		// along with the stored VLANs, voice VLAN, native VLAN and IP address. Removal therefore
		// works on what is configured rather than on what was requested. Entries without an
		// association keep their value, 'NONE' or the port name.
		for(Map.Entry<CDCMPortToProfileMapInfo,String> ptp: deletePortProfileMaps.entrySet()){
			Query query = manager.createQuery("Select t from CDCMPortToProfileAssociation t where t.device.deviceId = :deviceId and t.portName = :portName");
            query.setParameter("deviceId", deviceId);
    	    query.setParameter("portName", ptp.getKey().getPortName());
	        List<CDCMPortToProfileAssociation> ptps = query.getResultList();
	        if (ptps!=null && ptps.size() > 0) {
               	CDCMPortToProfileAssociation assoc=ptps.get(0);
            	ptp.setValue(assoc.getDevice().getProfile().getPortProfile().getName());
            	CDCMPortToProfileMapInfo port=ptp.getKey();
            	port.setProfileName(assoc.getDevice().getProfile().getPortProfile().getName());
            	// Set the member VLANs with existing config's member VLANs
                Collection<CDCMPortToProfileAssociationMemberVLAN> vlans = assoc
                        .getMemberVlans();
                Collection<String> memberVlans = new ArrayList<String>();
                for (CDCMPortToProfileAssociationMemberVLAN vlan : vlans) {
                    memberVlans.add(vlan.getVlan());
                }
                port.setVlans(memberVlans);
                port.setVoiceVlan(assoc.getVoiceVlan());
                port.setNativeVlan(assoc.getNativeVlan());	
                port.setIpAddress(assoc.getIpAddress());
            } 
		}
	//process delete first
		Collection<String> delProfileNames=new ArrayList<String>();
		// Distinct profile names in first-seen order; each one is handled as a single removal
		// batch.
		for(String profileName: deletePortProfileMaps.values()){
		    if(!delProfileNames.contains(profileName))
		        delProfileNames.add(profileName);
		}
        for (String profileName : delProfileNames) {
          ArrayList<CDCMPortToProfileMapInfo> oneProfilePorts = new ArrayList<>();
          for (CDCMPortToProfileMapInfo portProfileMap : deletePortProfileMaps.keySet()) {
            if (deletePortProfileMaps.get(portProfileMap).equals(profileName)) {
              oneProfilePorts.add(portProfileMap);
            }
	        }
          Collection<String> memberVlans = new ArrayList<String>();
          Collection<String> nativeVlans = new ArrayList<String>();
          // The device row for this device under the profile being removed. Without one, nothing
          // is removed for that batch.
          Query q1 = manager.createQuery("select t from CDCMDevice t where t.deviceId = :deviceId and t.profile.portProfile.name = :profileName");
          q1.setParameter("deviceId", deviceId);
          q1.setParameter("profileName",  profileName);
          List<CDCMDevice> devices = q1.getResultList();
          if (devices!=null && devices.size()>0) {
            CDCMDevice device = devices.get(0);
            // When the batch covers as many ports as the device row holds, the profile's whole
            // config group is deleted. Its $CONFIG_GROUP_NAME value is recorded in deletedCfgGrps,
            // which is passed to the config-group conflict removal below.
            if (device.getPorts().size() == oneProfilePorts.size()) {
                try {
                    // All ports of the profile are removed, delete the complete config group.
                    List<CDCMTemplateVariableMO> vars = templateMgr.getTemplateByName(profileName).getTemplateVariables();
                    for (CDCMTemplateVariableMO var : vars) {
                      if (var.getName().equals("$CONFIG_GROUP_NAME")) {
                        deletedCfgGrps.add(var.getValue());
                      }
                    }
                    // The deleteConfigGroup operation ignores the VLAN lists, so nulls are passed.
                    configuration = merge(configuration,getConfigurationForTemplate(oneProfilePorts, "deleteConfigGroup", null, null, deviceId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Otherwise only the listed ports are removed, together with the VLANs that no
                // remaining port of the device row still uses. Switched uplink and downlink
                // profiles are checked by native VLAN, all others by the first member VLAN of the
                // port.
                for (CDCMPortToProfileMapInfo port : oneProfilePorts) {
                    // Get port Profile template type for this profile name - Ex Server
                    String portTemplateType = null;
                    try {
                      portTemplateType = templateMgr.getTemplateByName(oneProfilePorts.get(0).getProfileName()).getPortTemplateType();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean insertVlanForDel;

                    insertVlanForDel = true;
                    if (portTemplateType.equals("switched-uplink") || portTemplateType.equals("switched-downlink")) {
                        if (port.getNativeVlan() != null) {
                            String nativeVlan = port.getNativeVlan();
                            Collection<CDCMPortToProfileAssociation> portsForVlans = device.getPorts();
                            for (CDCMPortToProfileAssociation portForVlan : portsForVlans) {
                              if (!portForVlan.getPortName().equals(port.getPortName())) {
                                // Ports in this same batch are skipped because they are leaving
                                // too; only a port that stays can keep a VLAN in use.
                                if (!findIfPortIsAvailable(portForVlan.getPortName(), oneProfilePorts)) {
                                  if (portForVlan.getNativeVlan() != null) {
                                    if (portForVlan.getNativeVlan().equals(port.getNativeVlan())) {
                                      insertVlanForDel = false;
                                      break;
                                    }
                                  }
                                }
                              }
                            }
                            // A VLAN still used by a remaining port stays out of the delete list.
                            // The same VLAN found on several removed ports is listed once.
                            if (insertVlanForDel) {
                              // A range-expanded name is reduced to its numeric id: __v_10__ loses
                              // its outer underscores to give v_10, and the text after the last
                              // underscore, 10, is kept.
                              if (nativeVlan.startsWith("__")) {
                                nativeVlan = nativeVlan.substring(2, nativeVlan.length() - 2);
                                nativeVlan = nativeVlan.substring(nativeVlan.lastIndexOf("_") + 1, nativeVlan.length());
                              }
                              if (!nativeVlans.contains(nativeVlan)) {
                                nativeVlans.add(nativeVlan);
                              }  
                            }                               
                        }
                        
                    } else {

                        // Only the first member VLAN of each port takes part in the comparison.
                        String memberVlan = port.getVlans().toArray(new String[port.getVlans().size()])[0];
                        Collection<CDCMPortToProfileAssociation> portsForVlans = device.getPorts();
                        for (CDCMPortToProfileAssociation portForVlan : portsForVlans) {
                            if (!portForVlan.getPortName().equals(port.getPortName())) {

                                if (!findIfPortIsAvailable(portForVlan.getPortName(), oneProfilePorts)) {
                                    String portMemberVlan = portForVlan.getMemberVlans().toArray(
                                            new CDCMPortToProfileAssociationMemberVLAN[portForVlan.getMemberVlans().size()])[0]
                                            .getVlan();
                                    if (memberVlan.equals(portMemberVlan)) {
                                        insertVlanForDel = false;
                                        break;
                                    }
                                } // if not available
                            }
                        } // portsForVlans
                        if (insertVlanForDel) {
                            if (memberVlan.startsWith("__")) {
                                memberVlan = memberVlan.substring(2, memberVlan.length() - 2);
                                memberVlan = memberVlan.substring(memberVlan.lastIndexOf("_") + 1, memberVlan.length());
                            }
                            if(!memberVlans.contains(memberVlan)){
                                memberVlans.add(memberVlan);
                            }
                        }
                    }
                }
                try {
                    // One delete configuration per batch, carrying the VLAN and native VLAN ids
                    // that may be removed along with its ports.
                    configuration = merge(configuration, getConfigurationForTemplate(oneProfilePorts,"delete", memberVlans, nativeVlans, deviceId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
	        }
	      }
        }
   // GROUP_EX_CAFFEINE devices get scheduler-map conflict removal for all ports being created. The
   // config groups named in those conflicts are then handled together with the groups already
   // deleted above. The plain and the flattened configuration are both read, and only the
   // flattened one has its default namespace stripped before parsing.
   if (!createPortProfileMaps.isEmpty() && isDeviceFamilyMember("GROUP_EX_CAFFEINE", deviceId)) {
	            try {
	                String unflattenDeviceConfiguration = null;
	                String flattenDeviceConfiguration = null;
	                unflattenDeviceConfiguration = importConfigService.getLatestConfiguration(deviceId, null, false);
	                flattenDeviceConfiguration = importConfigService.getLatestConfiguration(deviceId, null, true);

	                flattenDeviceConfiguration = ExtConfigUtils.stripDefaultNamespace(flattenDeviceConfiguration);
	                
	                OMElement unflattenDeviceConfig = AXIOMUtil.stringToOM(unflattenDeviceConfiguration);
	                OMElement flattenDeviceConfig = AXIOMUtil.stringToOM(flattenDeviceConfiguration);

	                Collection deviceIds = new ArrayList();
	                deviceIds.add(deviceId);
	                CDCMDeviceChassisInfoMO chassisInfo = (CDCMDeviceChassisInfoMO) getChassisInfo(deviceIds).get(deviceId);
	                      
                  ArrayList<String> cfgConflicts=new ArrayList<String>();
                  configuration = merge(
                      configuration,
                      CDCMPortProfileHelper.removeSchedulerMapConflicts(
                          createPortProfileMaps.keySet(),
                          flattenDeviceConfig, unflattenDeviceConfig,
                          cfgConflicts, chassisInfo));

	                // The config-group conflicts collected in cfgConflicts by the scheduler-map
	                // step feed this second removal.
	                configuration = merge(
	                    configuration,
	                    CDCMPortProfileHelper.removeCfgGrpConflicts(
	                        cfgConflicts, unflattenDeviceConfig,
	                        deletedCfgGrps,
                          deviceManager.getADeviceById(deviceId)));
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }

        // Creation phase of port profile
		Collection<String> profileNames=new ArrayList<String>();
		// Distinct profile names being created, in first-seen order; each one becomes a creation
		// batch.
		for(String profName: createPortProfileMaps.values()){
		    if(!profileNames.contains(profName))
		        profileNames.add(profName);
		}
		// Names of every port being created on the device, across all profiles, passed to conflict
		// removal for each profile.
		ArrayList<String> allCreatePorts=new ArrayList<String>();
        for(CDCMPortToProfileMapInfo map:createPortProfileMaps.keySet()){
            allCreatePorts.add(map.getPortName());
        }
        for(String profileName: profileNames){
            ArrayList<CDCMPortToProfileMapInfo> oneProfilePorts = new ArrayList<>();
            for(CDCMPortToProfileMapInfo portProfileMap : createPortProfileMaps.keySet()){
                if(createPortProfileMaps.get(portProfileMap).equals(profileName)){
                    oneProfilePorts.add(portProfileMap);
                }
            }
            try {
              // A profile's conflict-removal configuration is merged before its creation
              // configuration. A failure in either returns null for the whole device, which
              // executePortProfileProvisioning reports as a generation error.
              configuration=merge(configuration, getConflictsRemovalConfig(deviceId,oneProfilePorts,allCreatePorts, deletedCfgGrps));
              configuration = merge(configuration, getConfigurationForTemplate(oneProfilePorts, "create",null,null, deviceId));
          } catch (Exception e) {
              e.printStackTrace();
              return null;
          }
        }
      
        if (configuration != null) {
            // VLANs chosen on the ports but missing from the device are taken from the VLAN store.
            // filterSpaceVlans throws when one of them is missing there too.
            Collection<VLANMO> vlanMOList = filterSpaceVlans(deviceId, ports);
                      
            // Go to config manager and determine the largest index in use starting with specified base
            int maxIndex = findMaxVlanIndex(deviceId) + 1;
            // Each such VLAN with an IP address gets the next free unit. A highest unit of 2005
            // gives 2006, 2007 and so on, while a highest unit of 12 gives 13, which is raised to
            // 2000.
            maxIndex = maxIndex < SPACEVLANINDEX ? SPACEVLANINDEX : maxIndex;
           
            for (VLANMO vlan : vlanMOList) {
                if (vlan.getIpAddress() != null && !vlan.getIpAddress().trim().equals("")) {
                    vlan.setUnit(Integer.toString(maxIndex++));
                }
            }
                      
            // VLAN definitions are added only when at least one VLAN has to be created on the
            // device.
            if (vlanMOList.size() > 0) {
                OMElement vlanConfigElement = getVLANConfiguration(vlanMOList);
                configuration = CDCMPortProfileHelper.mergeVLANConfig(configuration, vlanConfigElement);
            }
            // Stripping every whitespace character also joins an element name to its attributes,
            // so the delete attribute gets its leading space back. <interface operation="delete">
            // becomes <interfaceoperation="delete"> and then <interface operation="delete"> again.
            // Whitespace inside text values is removed as well.
            config = configuration.toString().replaceAll("\\s", "");
            config = config.replaceAll("operation=\"delete\"", " operation=\"delete\"");
        }
        return config;
    }

    /**
     * Same expansion as getVlans, for a single device: a ranged VLAN with id 0 becomes one
     * synthetic __name_id__ entry per id, and the others map name to id.
     */
    private Map<String, Integer> getDeviceVlans(int deviceId) {
        LinkedHashMap<String, Integer> vlansMap = new LinkedHashMap<String, Integer>();
        Collection<VLAN> vlans = inventoryManager.getVLANs(deviceId);
        for (VLAN vlan : vlans) {
            if(vlan.getVlanId()==0 && vlan.getVlanRange()!=null){
                String vlanName = null;
                int startIndex=Integer.parseInt(vlan.getVlanRange().split("-")[0]);
                int end = Integer.parseInt(vlan.getVlanRange().split("-")[1]);
                for ( int i=startIndex; i<=end; i++)  {
                    vlanName = "__" + vlan.getName() +"_" + i + "__"; 
                    vlansMap.put(vlanName, i);
                }
               
            }
            else{
                vlansMap.put(vlan.getName(), vlan.getVlanId());
            }

        }
        return vlansMap;
    }
    
    /**
     * Selects, from the VLAN store, the VLANs the ports use that the device lacks. Each selected
     * name is reduced to its base name, so __v_10__ becomes v. A stored VLAN matches when the
     * names are equal and VlanUtil.isIdInRange accepts the selected tag against the stored tag.
     * Matches are collected once per name and tag. A VLAN found on neither side, other than 'all',
     * throws the JMPException whose message executePortProfileProvisioning checks for.
     */
    private Collection<VLANMO> filterSpaceVlans(int deviceId, Collection<CDCMPortToProfileMapInfo> ports) throws JMPException {
        Map<String, Integer> deviceVlansMap = getDeviceVlans(deviceId);
        ArrayList<VLANMO> spaceVlanMOs = new ArrayList<VLANMO>();
        Map<String, VLANMO> map = new HashMap<String, VLANMO>();
        try {
          // If the store cannot be read the list stays empty, so every VLAN not on the device,
          // other than 'all', ends in the exception below.
          spaceVlanMOs = vlanManager.getAllVlans(new InternalPagingContext());
        } catch (Exception e) {
          e.printStackTrace();
        }

        // for each port 
        for (CDCMPortToProfileMapInfo port : ports) {
          
          // getAllVlans of the port gives every VLAN chosen on it, as objects with a name and a
          // tag.
          for (VLANMO guiVlan : port.getAllVlans()) {
            boolean vlanExists = false;
            // A VLAN the device already has, under the exact selected name, needs no definition
            // and is skipped.
            if (deviceVlansMap.containsKey(guiVlan.getName())) {
              continue;
            }
            String vlanName = null;
            if (guiVlan.getName().startsWith("__")) {
              vlanName = guiVlan.getName().substring(2, guiVlan.getName().length() - 2);
              vlanName = vlanName.substring(0, vlanName.lastIndexOf("_"));
            } else {
              vlanName = guiVlan.getName();
            }

            
            for (VLANMO spaceVlan : spaceVlanMOs) {
              // Several stored VLANs can match one selection; each of them is kept.
              if (vlanName.equals(spaceVlan.getName()) && (VlanUtil.isIdInRange(guiVlan.getTag(), spaceVlan.getTag()))) {
                  map.put(spaceVlan.getName() + spaceVlan.getTag(), spaceVlan);
                  vlanExists = true;
              }
            }
            // Every VLAN other than "all" must exist in the Space database.
            if (!vlanExists && !vlanName.equalsIgnoreCase(ALL_VLANS)) {
                throw new JMPException("One or more of the VLANs configured in Space are not found in the database.");
            }
          }
        }
        // The key is name plus tag, so the same stored VLAN used by several ports is returned
        // once.
        return new ArrayList<VLANMO>(map.values());
      }
    
    
    private boolean findIfPortIsAvailable(String portName,Collection<CDCMPortToProfileMapInfo> ports){
        
        boolean available=false;
        for(CDCMPortToProfileMapInfo port:ports){
            if (port.getPortName().equals(portName))
            {
                available=true;
                break;
            }
            
        } 
        return available;
    }
    /**
     * Appends each child element of partial under complete and returns complete; partial's own
     * root element is not kept. The first non-null fragment becomes the root that all later
     * fragments are added to, and two nulls give null.
     */
    private OMElement merge(OMElement complete,OMElement partial)
    {
        if(complete==null)
            complete=partial;
        else
        {
            if(partial!=null)
            {
                for(Iterator pit = partial.getChildElements(); pit.hasNext();)
                    complete.addChild((OMElement) pit.next());
            }
        }
        return complete;
    }
    
  /**
   * Builds configuration that removes device settings clashing with one profile's predefined
   * sub-templates. The profile is the first port's template. Each predefined port-profile template
   * is filtered by the same eligibility rules as getConfigurationForTemplate and getConflicts. The
   * helper's removal fragments are merged. Config groups named by the collected conflicts are
   * passed to removeCfgGrpConflicts at the end, together with the groups already deleted.
   */
  private OMElement getConflictsRemovalConfig(int deviceId, ArrayList<CDCMPortToProfileMapInfo> ports, ArrayList<String> allCreatePorts, ArrayList<String> deletedCfgGrps)
      throws JMPException, JAXBException, XMLStreamException, JaxenException {
    String unflattenDeviceConfiguration = null;
    String flattenDeviceConfiguration = null;
    try {
      unflattenDeviceConfiguration = importConfigService.getLatestConfiguration(deviceId, null, false);
      flattenDeviceConfiguration = importConfigService.getLatestConfiguration(deviceId, null, true);
    } catch (ConfigurationException e) {
      e.printStackTrace();
    }
    // Only the flattened copy has its default namespace stripped; the helpers receive both copies.
    flattenDeviceConfiguration = ExtConfigUtils.stripDefaultNamespace(flattenDeviceConfiguration);
    OMElement unflattenDeviceConfig = AXIOMUtil.stringToOM(unflattenDeviceConfiguration);
    OMElement flattenDeviceConfig = AXIOMUtil.stringToOM(flattenDeviceConfiguration);
    
    OMElement config = null;
    // The JAXB context is built from the package of the MetaData class, so each template's
    // metadata XML is read into those classes.
    JAXBContext jc = JAXBContext.newInstance(MetaData.class.getPackage().getName());
    Unmarshaller u = jc.createUnmarshaller();
  
    // Every port in the batch shares one profile, so the first one names it.
    String templateName = ports.toArray(new CDCMPortToProfileMapInfo[ports.size()])[0].getProfileName();
    Query query = manager.createQuery("Select t from CDCMTemplate t where t.name = :name");
    query.setParameter("name", templateName);
    //get current template
    CDCMTemplate temp = (CDCMTemplate) query.getSingleResult();

    // Predefined templates are the port-profile templates carrying the fixed createdBy value. The
    // user profile's variables are grouped by the template they belong to.
    List<CDCMTemplate> predefinedTemps = findPredefinedTemplatesByType("port-profile");
    
    String osVersion = deviceManager.getADeviceById(deviceId).getSoftwareRelease();
    
    ArrayList<String> cfgConflicts = new ArrayList<String>();
    // '802.3ah Settings' is skipped on GROUP_EX_JASMINE devices and on GROUP_EX_CAFFEINE devices
    // below the supported release, and otherwise applies only to non-AE ports. 'Security Settings'
    // is skipped on GROUP_EX_CAFFEINE devices below the supported release. Every other template
    // applies to all ports in the batch.
    for (CDCMTemplate predefinedTemp : predefinedTemps) {
    	ArrayList<CDCMPortToProfileMapInfo> aeRemovedPorts = new ArrayList<CDCMPortToProfileMapInfo>();
        //the 802.3ah template is applied to non-ae ports only
        if (predefinedTemp.getName().equals("802.3ah Settings")) {
        	
        	if(isDeviceFamilyMember("GROUP_EX_JASMINE", deviceId)){
        		continue;
        	}
        	
        	if(isDeviceFamilyMember("GROUP_EX_CAFFEINE", deviceId) 
        			&& !isOSVersionSupported(predefinedTemp.getName(), "GROUP_EX_CAFFEINE", osVersion)){
        		continue;
        	}
        	
        	for (Iterator i=ports.iterator(); i.hasNext();){
            	CDCMPortToProfileMapInfo port = (CDCMPortToProfileMapInfo)i.next();
        		if (!port.getPortName().startsWith("ae")) {
        			aeRemovedPorts.add(port);
        		}
        	}
        } 
    	else if(predefinedTemp.getName().equals("Security Settings")
	            && (isDeviceFamilyMember("GROUP_EX_CAFFEINE", deviceId))
	            && (!isOSVersionSupported(predefinedTemp.getName(), "GROUP_EX_CAFFEINE", osVersion))){
            continue;
    	} else {
    		aeRemovedPorts = ports;
    	}
        if (!aeRemovedPorts.isEmpty()) {
        	//List of variables for base template
            List<CDCMTemplateVariable> baseTempVariables = findVariables(temp.getId(), predefinedTemp.getId());
            // Add device specific variables for creation i.e. EX8200
            baseTempVariables = modifyTemplateVariablesForDeviceFamily(deviceId, baseTempVariables);
            
			// To handle the template differences for EX8200
			if (baseTempVariables.size() > 0 && baseTempVariables.get(0).getBaseTemplate().getId() != predefinedTemp.getId()) {
				// When device-family substitution moved the variables to another base template,
				// that template replaces the predefined one, so its metadata and conflicts XML are
				// used.
				log.info("Changing the default template from "
						+ predefinedTemp.getName() + " to " + baseTempVariables.get(0).getBaseTemplate().getName());
				predefinedTemp = baseTempVariables.get(0).getBaseTemplate();
			}
            
			// Metadata and conflicts XML come from the possibly replaced template.
			MetaData m = (MetaData) u.unmarshal(new InputSource(new StringReader(predefinedTemp.getTemplateMetaData())));
            OMElement predefinedTempConflictsConfig=AXIOMUtil.stringToOM(predefinedTemp.getConflictsXml());
             // Removal runs when the profile has variables for this template, or, for the named
             // templates, even without variables.
             if (baseTempVariables.size() > 0 ||
                 predefinedTemp.getName().startsWith("COS Settings") ||
                 predefinedTemp.getName().equals("Ethernet Switching Options") || 
                 predefinedTemp.getName().startsWith("802.3ah Settings")||
                 predefinedTemp.getName().startsWith("Security Settings")){
                 OMElement c = null;
                 c = CDCMPortProfileHelper.removeConflicts(m, predefinedTempConflictsConfig, flattenDeviceConfig, unflattenDeviceConfig, aeRemovedPorts, baseTempVariables, allCreatePorts, cfgConflicts);
                 config = merge(config, c);
             }
        }   // if
    }
    // Handled once, after all templates, so the conflicts gathered from every template are
    // considered together.
    config=merge(config, CDCMPortProfileHelper.removeCfgGrpConflicts(cfgConflicts, unflattenDeviceConfig,deletedCfgGrps, deviceManager.getADeviceById(deviceId)));
    return config;
  }


  /**
   * Renders one profile's configuration for a batch of ports that share the profile.
   * 'deleteConfigGroup' returns only the deletion of the profile's whole config group. 'create'
   * and 'delete' render every eligible predefined template the profile has variables for, using
   * the helper's create or delete transform, and merge the fragments.
   */
  private OMElement getConfigurationForTemplate(ArrayList<CDCMPortToProfileMapInfo> ports, String operation,Collection<String> memberVlans,Collection<String> nativeVlans, int deviceId) throws JMPException, JAXBException, XMLStreamException, JaxenException {

        OMElement config = null;
    JAXBContext jc = JAXBContext.newInstance(MetaData.class.getPackage().getName());
    Unmarshaller u = jc.createUnmarshaller();
  
    String templateName = ports.toArray(new CDCMPortToProfileMapInfo[ports.size()])[0].getProfileName();
    Query query = manager.createQuery("Select t from CDCMTemplate t where t.name = :name");
        query.setParameter("name", templateName);

    CDCMTemplate temp = (CDCMTemplate)query.getSingleResult();
    Collection<CDCMTemplateVariable> vars = temp.getVariables();
    CDCMTemplateVariable cfgVar = null;
	
	// The last variable named $CONFIG_GROUP_NAME wins. Its base template drives whole-group
	// deletion, and its name is added as a string-typed variable for every transform.
	for (Iterator i=vars.iterator(); i.hasNext();)
    {
    	CDCMTemplateVariable var = (CDCMTemplateVariable)i.next();
    	if (var.getName().equals("$CONFIG_GROUP_NAME")) { 
    		cfgVar = var;
    	}
    }

    List<CDCMTemplate> predefinedTemps = findPredefinedTemplatesByType("port-profile");
	
	// Whole-group deletion needs no per-template loop and returns before the device's release is
	// even read.
	if (operation.equals("deleteConfigGroup")) {
			MetaData m = (MetaData) u.unmarshal(new InputSource(new StringReader(cfgVar.getBaseTemplate().getTemplateMetaData())));
            OMElement predefinedTempConfig = AXIOMUtil.stringToOM(cfgVar.getBaseTemplate().getXml());
            config = CDCMPortProfileHelper.deleteCompleteConfigGrp(m, predefinedTempConfig, cfgVar);
            return config;
	}
		        	
        // The release is read once and checked against each gated template below.
        String osVersion = deviceManager.getADeviceById(deviceId).getSoftwareRelease();
        
    for (CDCMTemplate predefinedTemp : predefinedTemps) {
    	ArrayList<CDCMPortToProfileMapInfo> aeRemovedPorts = new ArrayList<CDCMPortToProfileMapInfo>();
        //the 802.3ah template is applied to non-ae ports only
        if (predefinedTemp.getName().equals("802.3ah Settings")) {
        	
        	if(isDeviceFamilyMember("GROUP_EX_JASMINE", deviceId)){
        		continue;
        	}
        	
        	if(isDeviceFamilyMember("GROUP_EX_CAFFEINE", deviceId) 
        			&& !isOSVersionSupported(predefinedTemp.getName(), "GROUP_EX_CAFFEINE", osVersion)){
        		continue;
        	}
        	
        	for (Iterator i=ports.iterator(); i.hasNext();){
            	CDCMPortToProfileMapInfo port = (CDCMPortToProfileMapInfo)i.next();
        		if (!port.getPortName().startsWith("ae")) {
        			aeRemovedPorts.add(port);
        		}
        	}
        } 
    	else if(predefinedTemp.getName().equals("Security Settings")
	            && (isDeviceFamilyMember("GROUP_EX_CAFFEINE", deviceId))
	            && (!isOSVersionSupported(predefinedTemp.getName(), "GROUP_EX_CAFFEINE", osVersion))){
            continue;
    	} else {
    		aeRemovedPorts = ports;
    	}
        if (!aeRemovedPorts.isEmpty()) {
            List<CDCMTemplateVariable> baseTempVariables = findVariables(temp.getId(), predefinedTemp.getId());

            // Add device specific variables for creation i.e. EX8200
            baseTempVariables = modifyTemplateVariablesForDeviceFamily(deviceId, baseTempVariables);

			// To handle the template differences for EX8200
			if (baseTempVariables.size() > 0 && baseTempVariables.get(0).getBaseTemplate().getId() != predefinedTemp.getId()) {
				log.info("Changing the default template from "
						+ predefinedTemp.getName() + " to " + baseTempVariables.get(0).getBaseTemplate().getName());
				predefinedTemp = baseTempVariables.get(0).getBaseTemplate();
			}
            
             MetaData m = (MetaData) u.unmarshal(new InputSource(new StringReader(predefinedTemp.getTemplateMetaData())));
            OMElement predefinedTempConfig = AXIOMUtil.stringToOM(predefinedTemp.getXml());
		                 
		    // Variable types of the predefined template, keyed by name, plus the config group
		    // variable as a string, guide the helper when it fills in values.
		    Map<String, String> variableTypesMap = new HashMap<String, String>();
		    Collection<CDCMTemplateVariable> predefinedTempVars = predefinedTemp.getVariables();
            for(CDCMTemplateVariable var : predefinedTempVars)
            {
            	variableTypesMap.put(var.getName(), var.getType());
            }
            variableTypesMap.put(cfgVar.getName(), "string");
            // A template without variables of this profile contributes nothing to creation or
            // deletion.
            if (baseTempVariables.size() > 0) {
                OMElement c = null;
                if (operation.equals("create")) {
                    c = CDCMPortProfileHelper.transformForCreate(m, predefinedTempConfig, baseTempVariables, variableTypesMap, cfgVar, aeRemovedPorts);
		                }
                else if (operation.equals("delete")) {
                    // Deletion receives the VLAN and native VLAN ids that getConfig found unused
                    // by the remaining ports.
                    c = CDCMPortProfileHelper.transformForDelete(m, predefinedTempConfig, cfgVar, aeRemovedPorts,memberVlans,nativeVlans);
                    
		                }
                config = CDCMPortProfileHelper.merge(config, c);
            }
            }
		}
		
        return config;
    }

    /**
     * Renders definitions for the given VLANs from the template named 'VLAN-CONFIGURATION'. Any
     * failure, including a missing template, is printed and yields null.
     */
    private OMElement getVLANConfiguration(Collection<VLANMO> vlanMOList) {

        OMElement configElementXML = null;
        CDCMTemplate vlanTemplate = getVLANTemplate("VLAN-CONFIGURATION");
        try {
            JAXBContext jc = JAXBContext.newInstance(MetaData.class.getPackage().getName());
            Unmarshaller u = jc.createUnmarshaller();
            MetaData m = (MetaData) u.unmarshal(new InputSource(new StringReader(vlanTemplate.getTemplateMetaData())));
            OMElement predefinedTempConfig = AXIOMUtil.stringToOM(vlanTemplate.getXml());
            configElementXML = CDCMPortProfileHelper.generateVLANConfig(m, predefinedTempConfig, vlanMOList);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configElementXML;
    }

    /**
     * Returns the first template with the given name, or null.
     * modifyTemplateVariablesForDeviceFamily also uses it for device-family templates.
     */
    private CDCMTemplate getVLANTemplate(String name) {

        CDCMTemplate vlanTemplate = null;
        Query query = manager.createQuery("Select t from CDCMTemplate t where t.name = :name");
        query.setParameter("name", name);
        List<CDCMTemplate> templates = query.getResultList();
        if (templates.size() > 0) {
            vlanTemplate = templates.get(0);
        }
        return vlanTemplate;
    }

	/**
	 * Adapts each variable to the device's platform. When the template selector names a different
	 * template for that platform and the variable's base template, the variable is copied onto
	 * that template. With no platform the result is empty, and callers then treat the profile as
	 * having no variables for the template.
	 */
	private List<CDCMTemplateVariable> modifyTemplateVariablesForDeviceFamily(
			int deviceId, List<CDCMTemplateVariable> baseTemplateVariables) {

		String devicePlatform = deviceManager.getADeviceById(deviceId).getPlatform();

		List<CDCMTemplateVariable> deviceTemplateVariables = new ArrayList<CDCMTemplateVariable>();

		String deviceTemplateName = null;
		CDCMTemplate template = null;
		
		if (devicePlatform != null) {
			Collection<CDCMTemplateVariable> vars = baseTemplateVariables;
            for(CDCMTemplateVariable var : vars)
            {					
				String baseTemplate = var.getBaseTemplate().getName();
				deviceTemplateName = CDCMTemplateSelectorHelper.getInstance().getDeviceTemplateForPlatform(devicePlatform, baseTemplate);
				if (deviceTemplateName != null && !deviceTemplateName.equals(baseTemplate)) {
					template = getVLANTemplate(deviceTemplateName);
					log.info("Replacing variable " + var.getName() + " from " + baseTemplate + " to " + deviceTemplateName + " for device family " + devicePlatform);
					var = CDCMPortProfileHelper.copyTemplateVariable(var, template);
					
				}
				deviceTemplateVariables.add(var);
			}
		}

		return deviceTemplateVariables;
	}

	/**
	 * Only templates with the fixed createdBy value count as predefined; their order is whatever
	 * the query returns.
	 */
	private List<CDCMTemplate> findPredefinedTemplatesByType(String type) {
		// Fetch all predefined templates of given type
        Query query = manager.createQuery("Select t from CDCMTemplate t where t.createdBy = :createdBy and t.type = :type");
        query.setParameter("createdBy", "Juniper Networks Inc.");
        query.setParameter("type", type);
        return query.getResultList();
	}

	/**
	 * Returns the variables of the user template that belong to the given predefined base
	 * template, compared by id.
	 */
	private List<CDCMTemplateVariable> findVariables(int templateId, int baseTemplateId) {
		CDCMTemplate template = manager.find(CDCMTemplate.class, templateId);
	    Collection<CDCMTemplateVariable> tempVariables = template.getVariables();
	    
	    List<CDCMTemplateVariable> tempBaseVariables = new ArrayList<CDCMTemplateVariable>();
	    for(CDCMTemplateVariable tempVariable : tempVariables)
	    {
	    	if(tempVariable.getBaseTemplate().getId() == baseTemplateId)
	    		tempBaseVariables.add(tempVariable);
	    }
	    return tempBaseVariables;
	}
	
	/**
	 * Pages the device rows of the template's applications through the named query. Each row
	 * becomes one device entry holding every associated port, with the profile name taken from the
	 * row's application. Device names come from one device-manager lookup per row. Failures are
	 * printed and the entries built so far are returned.
	 */
	@Override
    @Cursor(entityClass = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDevice", queryName = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDevice.getPortProfileApplication")
    public PagingResult<CDCMDeviceMO> getPortProfileApplication(int templateId, PagingContext ctx) {

    PagingResult<CDCMDeviceMO> resultList = new PagingResult<CDCMDeviceMO>();
        try {
            CDCMEntityManagerWrapper qm = new CDCMEntityManagerWrapper(manager);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("templateId", templateId);
            Collection<CDCMDevice> devices = (Collection<CDCMDevice>)qm.executeNamedQuery("net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDevice.getPortProfileApplication", params, ctx);
            for (CDCMDevice device : devices) {
                CDCMDeviceMO mo = new CDCMDeviceMO();
                mo.setDeviceId(device.getDeviceId());
				mo.setDeviceName(deviceManager.getADeviceById(device.getDeviceId()).getName());
				Collection<CDCMPortToProfileAssociation> ports = device.getPorts();
				ArrayList<CDCMPortToProfileMapInfo> portMOs = new ArrayList<CDCMPortToProfileMapInfo>();
				mo.setPorts(portMOs);
				for (CDCMPortToProfileAssociation port : ports) {
					CDCMPortToProfileMapInfo portProfileMap = new CDCMPortToProfileMapInfo();
                    portMOs.add(portProfileMap);
					portProfileMap.setPortName(port.getPortName());
					portProfileMap.setProfileName(device.getProfile().getPortProfile().getName());
					portProfileMap.setVoiceVlan(port.getVoiceVlan());
					portProfileMap.setNativeVlan(port.getNativeVlan());
                                portProfileMap.setIpAddress(port.getIpAddress());
					Collection<CDCMPortToProfileAssociationMemberVLAN> vlans = port.getMemberVlans();
                    Collection<String> vlanlist = new ArrayList<String>();
                    for (CDCMPortToProfileAssociationMemberVLAN vlan : vlans) {
                    	vlanlist.add(vlan.getVlan());
                    }
                    portProfileMap.setVlans(vlanlist);
				}
				resultList.add(mo);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}
	
	/**
	 * The group must exist exactly once: getSingleResult throws when it is missing or duplicated.
	 */
	private CDCMDeviceModelGroup findDeviceModelGroupByName(String groupName) {
    Query query = manager.createQuery("Select t from CDCMDeviceModelGroup t where t.name = :name");
    query.setParameter("name", groupName);
    return (CDCMDeviceModelGroup)query.getSingleResult();
  }
  /**
   * Membership is checked depth first. A member equal to the device platform matches, and a member
   * whose name starts with 'GROUP' is resolved as a nested group by the same rule.
   */
  public boolean isDeviceFamilyMember(String groupName, int deviceId) {
      boolean containsDevice = false;
      String devicePlatform = deviceManager.getADeviceById(deviceId).getPlatform();
      CDCMDeviceModelGroup modelGrp = findDeviceModelGroupByName(groupName);
      Collection<CDCMDeviceModelGroupMember> modelList = modelGrp.getModels();
      for (CDCMDeviceModelGroupMember model : modelList) {
          String name = model.getName();
          if (devicePlatform.equals(name)) {
              containsDevice = true;
              break;

          }
          else if (name.startsWith("GROUP")) {
              if (isDeviceFamilyMember(name, deviceId)) {
                  containsDevice = true;
                  break;
              }
          }
      }
      return containsDevice;
  }

    /**
     * On failure the empty list is returned.
     */
    @Override
    @NotifyOnChange("net.jalnero.jmp.cdcm.provisionManager.CDCMPortToProfileMapInfo")
    public List<Object[]> getPortProfileDistributionStats(ApiContext ctx) {
        List<Object[]> resultList = new ArrayList<Object[]>();
        try {
            resultList = CDCMPortProfileApplication.getPortProfileApplicationDetails(this.manager);
        } catch(Exception e) {
            String msg = "Query for retrieving port profile distribution stats failed";
        }
        return resultList;
    }

    /**
     * Given a list of profile ids, this method returns a map of job ids of the scheduled port provisioning jobs for every profile.
     */
    @Override
    public Map<String, ArrayList<Integer>> findScheduledPortProvisioningJobs(ArrayList<Integer> profileIds) {
        // Find all the running jobs for every profile first.
        Map<String, ArrayList<Integer>> runningJobs = findRunningPortProvisioningJobs(profileIds);
        // Scheduled jobs are found by decoding the serialized argument of each scheduled or
        // running job: results[0] is the job id and results[1] the serialized argument. A job
        // counts for a profile when any port in its device collection names the profile and the
        // job is not a running job for that profile. Results are keyed by template name; a profile
        // whose lookup fails is printed and left out.
        HashMap<String, ArrayList<Integer>> jobIdList = new HashMap<String, ArrayList<Integer>>();

        Collection jobList = jobMgr.getScheduledOrRunningJobInstanceByService(
                "CDCMPortProfileProvisionManagerEJB",
                "doPortProfileProvisioning");
        if (jobList == null)
            return jobIdList;
        for (Integer profileId : profileIds) {
            try {
                ArrayList<Integer> jobIds = new ArrayList<Integer>();
                String templateName = templateMgr.getTemplateById(profileId)
                        .getName();
                Iterator jobsIter = jobList.iterator();
                while (jobsIter.hasNext()) {
                    Object[] results = (Object[]) jobsIter.next();
                    Integer jobId = (Integer) results[0];
                    Object finalResult = null;
                    finalResult = InfoSender.decodeSerializedObject((byte[]) results[1]);
                    if (finalResult instanceof Collection) {
                        Collection<CDCMDeviceMO> deviceMOs = (Collection<CDCMDeviceMO>) finalResult;
                        for (CDCMDeviceMO deviceMO : deviceMOs) {
                            Collection<CDCMPortToProfileMapInfo> ports = deviceMO
                                    .getPorts();
                            for (CDCMPortToProfileMapInfo port : ports) {
                                if (templateName.equals(port.getProfileName())) {
                                    ArrayList<Integer> runningJobsForTemp = runningJobs
                                            .get(templateName);
                                    if (!runningJobsForTemp.contains(jobId) && !jobIds.contains(jobId)) {
                                        jobIds.add(jobId);
                                    }
                                }
                            }
                        }
                    }
                }
                jobIdList.put(templateName, jobIds);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return jobIdList;
    }

    /**
     * Given a list of profile ids, this method cancels all the scheduled port provisioning jobs for every profile.
     */
    @Override
    public void cancelScheduledPortProvisioningJobs(ArrayList<Integer> profileIds) {
        // Uses the same selection as findScheduledPortProvisioningJobs, but collects ids across
        // all profiles without duplicates and cancels each one at the end.
        Map<String, ArrayList<Integer>> runningJobs = findRunningPortProvisioningJobs(profileIds);
        ArrayList<Integer> jobIdList = new ArrayList<Integer>();
        Collection jobList = jobMgr.getScheduledOrRunningJobInstanceByService(
                "CDCMPortProfileProvisionManagerEJB",
                "doPortProfileProvisioning");
        if (jobList == null)
            return;
        for (Integer profileId : profileIds) {
            try {
                String templateName = templateMgr.getTemplateById(profileId)
                        .getName();
                Iterator jobsIter = jobList.iterator();
                while (jobsIter.hasNext()) {
                    Object[] results = (Object[]) jobsIter.next();
                    Integer jobId = (Integer) results[0];
                    Object finalResult = null;
                    finalResult = InfoSender.decodeSerializedObject((byte[]) results[1]);
                    if (finalResult instanceof Collection) {
                        Collection<CDCMDeviceMO> deviceMOs = (Collection<CDCMDeviceMO>) finalResult;
                        for (CDCMDeviceMO deviceMO : deviceMOs) {
                            Collection<CDCMPortToProfileMapInfo> ports = deviceMO
                                    .getPorts();
                            for (CDCMPortToProfileMapInfo port : ports) {
                                if (templateName.equals(port.getProfileName())) {
                                    ArrayList<Integer> runningJobsForTemp = runningJobs
                                            .get(templateName);
                                    if (!runningJobsForTemp.contains(jobId) && !jobIdList.contains(jobId))
										jobIdList.add(jobId);
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        for (Integer jobId : jobIdList) {
            jobMgr.cancelJobInstance(jobId, null);
        }
    }

    /**
     * Given a list of profile ids, this method returns a map of job ids of the running port provisioning jobs for every profile.
     */
    @Override
    public Map<String, ArrayList<Integer>> findRunningPortProvisioningJobs(
            ArrayList<Integer> profileIds) {
        // Lists running provisioning jobs whose argument names the profile on any port, one id per
        // job, keyed by template name.
        HashMap<String, ArrayList<Integer>> jobIdList = new HashMap<String, ArrayList<Integer>>();

        Collection jobList = jobMgr.getRunningJobInstanceByService(
                "CDCMPortProfileProvisionManagerEJB",
                "doPortProfileProvisioning");
        if (jobList == null)
            return jobIdList;
        for (Integer profileId : profileIds) {
            try {
                ArrayList<Integer> jobIds = new ArrayList<Integer>();
                String templateName = templateMgr.getTemplateById(profileId)
                        .getName();
                Iterator jobsIter = jobList.iterator();
                while (jobsIter.hasNext()) {
                    Object[] results = (Object[]) jobsIter.next();
                    Integer jobId = (Integer) results[0];
                    Object finalResult = null;
                    finalResult = InfoSender
                            .decodeSerializedObject((byte[]) results[1]);
                    if (finalResult instanceof Collection) {
                        Collection<CDCMDeviceMO> deviceMOs = (Collection<CDCMDeviceMO>) finalResult;
                        for (CDCMDeviceMO deviceMO : deviceMOs) {
                            Collection<CDCMPortToProfileMapInfo> ports = deviceMO
                                    .getPorts();
                            for (CDCMPortToProfileMapInfo port : ports) {
                                if (templateName.equals(port.getProfileName())
                                        && !jobIds.contains(jobId)) {
                                    jobIds.add(jobId);
                                }
                            }
                        }
                    }
                }
                jobIdList.put(templateMgr.getTemplateById(profileId).getName(),
                        jobIds);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return jobIdList;
    }

    /**
     * Detects, per device, where the current configuration clashes with the profiles requested for
     * creation. Templates are filtered by the same eligibility rules as in
     * getConflictsRemovalConfig. GROUP_EX_CAFFEINE devices also get scheduler-map detection. Each
     * input device yields one entry, in the same order. Any failure outside the configuration read
     * becomes a RuntimeException.
     */
    @Override
    public List<CDCMDeviceMO> getConflicts(List<CDCMDeviceMO> deviceMOs) {
        ArrayList<CDCMDeviceMO> mos = new ArrayList<CDCMDeviceMO>();

        try {
            JAXBContext jc = JAXBContext
                    .newInstance(MetaData.class.getPackage().getName());
            Unmarshaller u = jc.createUnmarshaller();

            for (CDCMDeviceMO deviceMO : deviceMOs) {
                DeviceDO device = deviceManager.getADeviceById(deviceMO
                        .getDeviceId());
                String osVersion = device.getSoftwareRelease();
                ArrayList<String> conflicts = new ArrayList<String>();
                String deviceConfiguration = null;
                try {
                    deviceConfiguration = importConfigService
                            .getLatestConfiguration(deviceMO.getDeviceId(),
                                    null, false);
                } catch (ConfigurationException e) {
                    e.printStackTrace();
                }
                // A device whose configuration cannot be read gets an empty conflict list rather
                // than an error.
                if (deviceConfiguration != null) {
                    OMElement deviceConfig = AXIOMUtil
                            .stringToOM(deviceConfiguration);

                    Map<CDCMPortToProfileMapInfo, String> createPortProfileMaps = new HashMap<>();
                    Map<CDCMPortToProfileMapInfo, String> deletePortProfileMaps = new HashMap<>();
                    // Ports set to NONE take no part in detection; only profiles being created are
                    // checked.
                    for (CDCMPortToProfileMapInfo port : deviceMO.getPorts()) {
                        if (port.getProfileName().equals("NONE")) {
                            deletePortProfileMaps.put(port,
                                    port.getProfileName());
                        } else {
                            createPortProfileMaps.put(port,
                                    port.getProfileName());
                        }
                    }
                    Collection<String> profileNames = new ArrayList<String>();
                    for (String profName : createPortProfileMaps.values()) {
                        if (!profileNames.contains(profName))
                            profileNames.add(profName);
                    }
                    // Each created profile is checked against all predefined templates, with only
                    // its own ports.
                    for (String profileName : profileNames) {
                        ArrayList<CDCMPortToProfileMapInfo> oneProfilePorts = new ArrayList<>();
                        for (CDCMPortToProfileMapInfo portProfileMap : createPortProfileMaps
                                .keySet()) {
                            if (createPortProfileMaps.get(portProfileMap)
                                    .equals(profileName)) {
                                oneProfilePorts.add(portProfileMap);
                            }
                        }
                        Query query = manager
                                .createQuery("Select t from CDCMTemplate t where t.name = :name");
                        query.setParameter("name", profileName);
                        // Exactly one template must carry the profile name, or getSingleResult
                        // throws and the whole call fails.
                        CDCMTemplate temp = (CDCMTemplate) query.getSingleResult();
                        List<CDCMTemplate> predefinedTemps = findPredefinedTemplatesByType("port-profile");

                        for (CDCMTemplate predefinedTemp : predefinedTemps) {
                            ArrayList<CDCMPortToProfileMapInfo> aeRemovedPorts = new ArrayList<CDCMPortToProfileMapInfo>();
                            if (predefinedTemp.getName().equals(
                                    "802.3ah Settings")) {

                                if (isDeviceFamilyMember(
                                        "GROUP_EX_JASMINE",
                                        deviceMO.getDeviceId())) {
                                    continue;
                                }

                                if (isDeviceFamilyMember(
                                        "GROUP_EX_CAFFEINE",
                                        deviceMO.getDeviceId())
                                        && !isOSVersionSupported(
                                                predefinedTemp.getName(),
                                                "GROUP_EX_CAFFEINE",
                                                osVersion)) {
                                    continue;
                                }

                                for (Iterator i = oneProfilePorts.iterator(); i
                                        .hasNext();) {
                                    CDCMPortToProfileMapInfo port = (CDCMPortToProfileMapInfo) i
                                            .next();
                                    if (!port.getPortName().startsWith("ae")) {
                                        aeRemovedPorts.add(port);
                                    }
                                }
                            }
                            else if (predefinedTemp
                                    .getName()
                                    .equals("Security Settings")
                                    && (isDeviceFamilyMember(
                                            "GROUP_EX_CAFFEINE",
                                            deviceMO.getDeviceId()))
                                    && (!isOSVersionSupported(
                                            predefinedTemp.getName(),
                                            "GROUP_EX_CAFFEINE",
                                            osVersion))) {
                                continue;
                            } else {
                                aeRemovedPorts = oneProfilePorts;
                            }

                            if (!aeRemovedPorts.isEmpty()) {
                                // Add device specific variables for creation
                                // i.e. EX8200
                                List<CDCMTemplateVariable> baseTempVariables = findVariables(
                                        temp.getId(), predefinedTemp.getId());

                                baseTempVariables = modifyTemplateVariablesForDeviceFamily(
                                        deviceMO.getDeviceId(),
                                        baseTempVariables);

                                // To handle the template differences for EX8200
                                if (baseTempVariables.size() > 0
                                        && baseTempVariables.get(0)
                                                .getBaseTemplate().getId() != predefinedTemp
                                                .getId()) {
                                    log.info("Changing the default template from "
                                            + predefinedTemp.getName()
                                            + " to "
                                            + baseTempVariables.get(0)
                                                    .getBaseTemplate()
                                                    .getName());
                                    predefinedTemp = baseTempVariables.get(0)
                                            .getBaseTemplate();
                                }

                                MetaData m = (MetaData) u.unmarshal(new InputSource(
                                        new StringReader(predefinedTemp
                                                .getTemplateMetaData())));
                                OMElement predefinedTempConflictsConfig = AXIOMUtil
                                        .stringToOM(predefinedTemp
                                                .getConflictsXml());
                                // Detection runs only when the profile has variables for the
                                // template; found conflicts are appended to the shared list.
                                if (baseTempVariables.size() > 0) {
                                    CDCMPortProfileHelper.detectConflicts(m,
                                            predefinedTempConflictsConfig,
                                            deviceConfig, aeRemovedPorts,
                                            baseTempVariables, conflicts);
                                }
                            }
                        }
                    }
                    // Scheduler-map detection covers all created ports of the device at once, not
                    // profile by profile.
                    if (!createPortProfileMaps.isEmpty()
                            && isDeviceFamilyMember(
                                    "GROUP_EX_CAFFEINE",
                                    deviceMO.getDeviceId())) {
                        Collection deviceIds = new ArrayList();
                        deviceIds.add(deviceMO.getDeviceId());
                        CDCMDeviceChassisInfoMO chassisInfo = (CDCMDeviceChassisInfoMO) getChassisInfo(deviceIds)
                                .get(deviceMO.getDeviceId());

                        CDCMPortProfileHelper.detectSchedulerMapConflicts(
                                createPortProfileMaps.keySet(),
                                deviceConfig, chassisInfo, conflicts);

                    }
                }
                ArrayList<String> updatedConflicts = new ArrayList<String>();
                for (String conflict : conflicts) {
                    // The first 15 characters of each conflict string from the helpers are dropped
                    // before duplicates are removed.
                    conflict = conflict.substring(15);
                    if (!updatedConflicts.contains(conflict))
                        updatedConflicts.add(conflict);
                }

                // The result entry takes its id, name, platform and family from the device manager
                // rather than from the request.
                CDCMDeviceMO mo = new CDCMDeviceMO();
                mo.setDeviceId(device.getId());
                mo.setDeviceName(device.getName());
                mo.setPlatform(device.getPlatform());
                mo.setDeviceModel(device.getDeviceFamily());
                mo.setConflicts(updatedConflicts);
                mos.add(mo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Conflict detection failed", e);
        }
        return mos;
    }

    @Override
    public List<Object> findProfileApplications(int profileId) {

        Query query = manager
                .createQuery("Select p from CDCMPortProfileApplication p where p.portProfile.id = :profileId");
        query.setParameter("profileId", profileId);
        return query.getResultList();
    }

    /**
     * Checks each device against the stored provisioning task metadata: device family first, then
     * platform, then release. A device that passes is absent from the map; a failing device maps
     * to the message of the first check it failed.
     */
    @Override
    public Map<Integer, String> validatePortProfileProvisionDevices(
            ArrayList<Integer> deviceIds) {

        HashMap<Integer, String> unsupported = new HashMap<Integer, String>();

        Query query = manager
                .createQuery("Select tmd from CDCMTaskMetaData tmd where tmd.name = :task");
        query.setParameter("task", "ProvisionPortProfile");

        ArrayList<CDCMTaskMetaData> taskMetaDatas = (ArrayList) query
                .getResultList();
        // Only the first metadata row named ProvisionPortProfile is used.
        CDCMTaskMetaData taskMetaData = taskMetaDatas.get(0);
        CDCMDeviceFamilyGroup deviceFamilyGroup = taskMetaData
                .getDeviceFamilyGroup();
        CDCMDeviceModelGroup deviceModelGroup = taskMetaData
                .getDeviceModelGroup();
        int minMajorVesrion = taskMetaData.getMinOSVersionMajor();
        int minMinorVesrion = taskMetaData.getMinOSVersionMinor();
        for (Integer deviceId : deviceIds) {
            DeviceDO device = deviceManager.getADeviceById(deviceId);
            boolean familyCheck = false;
            for (CDCMDeviceFamily family : deviceFamilyGroup.getFamilies()) {
                if (family.getName().equals(device.getDeviceFamily())) {
                    familyCheck = true;
                    break;
                }
            }
            // A family mismatch skips the platform and release checks.
            if (!familyCheck) {
                unsupported
                        .put(deviceId,
                                "This device family is not supported. Port profiles can only be provisioned on EX Series switches.");
            } else {
                boolean platformCheck = false;
                for (CDCMDeviceModelGroupMember model : deviceModelGroup
                        .getModels()) {
                    if (model.getName().equals(device.getPlatform())) {
                        platformCheck = true;
                        break;
                    }
                }
                if (!platformCheck) {
                    unsupported
                            .put(deviceId,
                                    "This device platform is not supported. Port profiles can only be provisioned on EX Series switches.");
                    continue;
                }

                int major = -1;
                int minor = -1;

                // Major is the text before the first dot. Minor is the longest numeric prefix of
                // the second field that is shorter than the whole field. '10.4R2' gives 10 and 4,
                // and '9.12R1' gives 9 and 12. Either value left at -1 marks the release
                // unsupported.
                String os = device.getSoftwareRelease();
                String[] str = null;
                try {
                    str = os.split("\\.");
                    major = Integer.parseInt(str[0]);
                } catch (Exception e) {
                    major = -1;
                }

                int i = 1;
                while (i < str[1].length()) {
                    try {
                        minor = Integer.parseInt(str[1].substring(0, i));

                    } catch (Exception e) {
                        break;
                    }
                    i += 1;
                }
                if (major == -1 || minor == -1) {
                    unsupported
                            .put(deviceId,
                                    "This device is running a JUNOS version that is not supported. Port profiles can only be provisioned on EX series switches that run JUNOS version 9.6 and higher.");
                    continue;
                }

                // A release below the minimum major, or with an equal major and a lower minor, is
                // unsupported. A higher major passes whatever its minor.
                if (major < minMajorVesrion) {
                    unsupported
                            .put(deviceId,
                                    "This device is running a JUNOS version that is not supported. Port profiles can only be provisioned on EX series switches that run JUNOS version 9.6 and higher.");
                    continue;

                } else if (major == minMajorVesrion && minor < minMinorVesrion) {
                    unsupported
                            .put(deviceId,
                                    "This device is running a JUNOS version that is not supported. Port profiles can only be provisioned on EX series switches that run JUNOS version 9.6 and higher.");
                }
            }
        }
        return unsupported;
    }

    /**
     * Looks at jobs of the service method 'doProvisioning', whose argument is a collection of
     * device profile entries; only the first entry's profile id is compared. Results are keyed by
     * template name, and a profile with no matching jobs maps to an empty list.
     */
    @Override
    public Map<String, ArrayList<Integer>> findProvisioningJobs(
            ArrayList<Integer> profileIds) {
        HashMap<String, ArrayList<Integer>> jobIdList = new HashMap<String, ArrayList<Integer>>();

        Collection jobList = jobMgr.getScheduledOrRunningJobInstanceByService(
                "CDCMPortProfileProvisionManagerEJB", "doProvisioning");
        for (Integer profileId : profileIds) {
            try {
                ArrayList<Integer> jobIds = new ArrayList<Integer>();
                if (jobList != null) {
                    Iterator jobsIter = jobList.iterator();
                    while (jobsIter.hasNext()) {
                        Object[] results = (Object[]) jobsIter.next();
                        Integer jobId = (Integer) results[0];
                        Object finalResult = null;
                        finalResult = InfoSender.decodeSerializedObject((byte[]) results[1]);
                        if (finalResult instanceof Collection) {
                            Collection<CDCMDeviceProfileMO> deviceProfileMOs = (Collection<CDCMDeviceProfileMO>) finalResult;
                            CDCMDeviceProfileMO deviceProfileMO = (CDCMDeviceProfileMO) deviceProfileMOs
                                    .toArray()[0];
                            if (deviceProfileMO.getProfileId() == profileId) {
                                jobIds.add(jobId);
                            }
                        }
                    }
                }
                jobIdList.put(templateMgr.getTemplateById(profileId).getName(),
                        jobIds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jobIdList;
    }

    /**
     * Removes every device row of the device, across all applications, directly through the entity
     * manager without an API context.
     */
    @Override
    public void deleteProfileApplications(int deviceId) {
        Query query = manager
                .createQuery("Select dev from CDCMDevice dev where dev.deviceId = :deviceId");
        query.setParameter("deviceId", deviceId);
        List<CDCMDevice> devs = query.getResultList();

        for (CDCMDevice dev : devs) {
            manager.remove(dev);
        }
    }

    /**
     * Builds a readable error message from the failed netconf replies.
     * 
     * @param netconfReplyList
     * @return the error message, one line per error
     */
	private String formatErrorMessage(List<NetconfReply> netconfReplyList) {
		String rep = "";
		String tempStr="";
		for (int i = 0; i < netconfReplyList.size(); i++) {
			if (StatusCodeType.Failure.equals(netconfReplyList.get(i).getStatus())) {
				NetconfReply rpcReply = netconfReplyList.get(i);
				List<NetconfError> netconfErroList = rpcReply.getErrorVec();
				for (int j = 0; j < netconfErroList.size(); j++) {
					NetconfError ncerror = netconfErroList.get(j);
					if (!ncerror.error_message.equals("configuration check-out failed")) {
						// For analyzer errors, the text inside the first angle brackets is saved
						// and the first bracketed part becomes ' <vlan_name> '.
						if(ncerror.error_info!=null && ncerror.error_info.contains("analyzer")){
						    tempStr=ncerror.error_message.substring(ncerror.error_message.indexOf('<')+1,ncerror.error_message.indexOf('>'));
						    ncerror.error_message=ncerror.error_message.replaceFirst("<.+?>"," <vlan_name> ");
						}
						// For output errors with more than three words, the fourth word is saved
						// and replaced: 'a b c ge-0/0/1 d' becomes 'a b c <interface_name> d',
						// with ge-0/0/1 saved.
						if(ncerror.error_info!=null && ncerror.error_info.contains("output"))
						{
						    String[] msgSplt=ncerror.error_message.split(" ");
						    if(msgSplt!=null && msgSplt.length>3)
						    {
						        tempStr=msgSplt[3];
						        msgSplt[3]="<interface_name>";
						        String tmp="";
						        for(String msg:msgSplt){
						            tmp+=msg+" ";
						        }
						        ncerror.error_message=tmp.trim();
						    }
						}
						// The mapped text is added only when the report does not already contain
						// it, so repeated errors of one kind give one line.
						if (CDCMProvisionConstants.commitErrors.containsKey(ncerror.error_message)) {
							if(!rep.contains(CDCMProvisionConstants.commitErrors.get(ncerror.error_message)))
								rep+=CDCMProvisionConstants.commitErrors.get(ncerror.error_message)+'\n';							
						} else if (ncerror.error_info != null && ncerror.error_info.length() > 0) {							
							rep += ncerror.error_info.concat(" - "+ ncerror.error_message)+ '\n';							
						} else {
							String error = ncerror.error_message;
							error = error.replaceAll("<", " ");
							error = error.replaceAll(">", " ");
							rep += error + '\n';							
						}
						// The placeholder is replaced throughout the text built so far, using the
						// value saved for this error.
						if(ncerror.error_info!=null && (ncerror.error_info.contains("analyzer")||ncerror.error_info.contains("output"))){
						    if(rep.contains("<vlan_name>")){
						        rep=rep.replaceAll("<vlan_name>", tempStr);
						    }else if(rep.contains("<interface_name>")){
						        rep=rep.replaceAll("<interface_name>", tempStr);
						    }
						 }                           
					}
				}
			}
		}
		return rep;
	}
	
	/**
	 * With an API context, the wrapper performs the operation using that context; without one, the
	 * entity manager is called directly. remove and merge below follow the same rule.
	 */
	private void persist(OptimisticEntity obj, ApiContextInterface ctx) {
        if (ctx == null)
            manager.persist(obj);
        else {
            EntityManagerWrapper mgr = new EntityManagerWrapper(manager);
            mgr.persist(obj, ctx);
        }
    }
	private void remove(OptimisticEntity obj, ApiContextInterface ctx) {
        if (ctx == null)
            manager.remove(obj);
        else {
            EntityManagerWrapper mgr = new EntityManagerWrapper(manager);
             mgr.remove(obj, ctx);
        }
        return;
    }
	private void merge(OptimisticEntity obj, ApiContextInterface ctx) {
        if (ctx == null)
            manager.merge(obj);
        else {
            EntityManagerWrapper mgr = new EntityManagerWrapper(manager);
             mgr.merge(obj, ctx);
        }
        return;
    }
	
    /**
     * Minimum releases are known for only three pairs: 'Security Settings' on GROUP_EX_CAFFEINE at
     * 10.3, '802.3ah Settings' on GROUP_EX_CAFFEINE at 10.0, and '802.3ah Settings' on
     * GROUP_EX_JASMINE at 10.3. Any other pair is unsupported. The release is parsed as in
     * findMajorMinorVersion, so '10.2R3' falls below 10.3 and '11.1R1' passes.
     */
    private boolean isOSVersionSupported(String profile, String deviceGroup, String osVersion) {
    	
    	int supportedMajorVersion = -1;
    	int supportedMinorVersion = -1;
    	
        int majorVersion = -1;
        int minorVersion = -1;
        
        if(profile.equals("Security Settings") && deviceGroup.equals("GROUP_EX_CAFFEINE")){
        	supportedMajorVersion = 10;
        	supportedMinorVersion = 3;
        	
        } else if(profile.equals("802.3ah Settings") && deviceGroup.equals("GROUP_EX_CAFFEINE")){
        	supportedMajorVersion = 10;
        	supportedMinorVersion = 0;
        	
        } else if(profile.equals("802.3ah Settings") && deviceGroup.equals("GROUP_EX_JASMINE")){
        	supportedMajorVersion = 10;
        	supportedMinorVersion = 3;
        	
        }

        String[] os = osVersion.split("\\.");
        majorVersion = Integer.parseInt(os[0]);
        Pattern p = Pattern.compile("[^0-9]");
        minorVersion = Integer.parseInt(p.split(os[1])[0]);

        if (majorVersion == -1 || minorVersion == -1 || supportedMajorVersion == -1 || supportedMinorVersion == -1) {
            return false;
        } else if (majorVersion < supportedMajorVersion) {
            return false;
        } else if (majorVersion == supportedMajorVersion && minorVersion < supportedMinorVersion) {
            return false;
        } else {
            return true;
        }
    }
    
	/**
	 * Checks that the profile's CoS scheduler map agrees with the one already used in the same
	 * port group, on the two recognized module models. Without a $SCHEDULER_MAP_NAME variable the
	 * profile cannot conflict, and null is returned. Otherwise each selected port on such a module
	 * is placed in its group. The scheduler map of the first other configured port in that group
	 * is found, and a mismatch flags every selected port of the group. The result is null or an
	 * HTML-formatted message.
	 */
	@Override
	public String validateProfileApplication(List<String> selectedPorts, String profile, int deviceId, List<CDCMPortToProfileMapInfo> configuredPorts)
	{
		Map<String, String> errorPorts = new HashMap<String, String>();
    	String error = null;
    	String selectedSchedulerMap = null;
        CDCMTemplateMO temp = null;
        try{
            temp = templateMgr.getTemplateByName(profile);
        } catch(TemplateNotFoundException e){
            e.printStackTrace();
        }
        for (CDCMTemplateVariableMO var : temp.getTemplateVariables()) {
            if (var.getName().equals("$SCHEDULER_MAP_NAME")) {
                selectedSchedulerMap = var.getValue();
            }
        }
        // Returns the still-null error, meaning no conflict.
        if(selectedSchedulerMap == null){
        	return error;
        }        
        
        Map<String, String> configuredPortMap = new HashMap<String, String>();
		if(configuredPorts != null){
			for(CDCMPortToProfileMapInfo configuredPort : configuredPorts){
				configuredPortMap.put(configuredPort.getPortName(), configuredPort.getProfileName());                           
			}
		}
		        
        Query query = manager.createQuery("Select t from CDCMPortToProfileAssociation t where t.device.deviceId = :deviceId");
        query.setParameter("deviceId", deviceId);
        List<CDCMPortToProfileAssociation> portsCfgDB = query.getResultList();
        Map<String,String> dbPorts = new HashMap<String, String>();
        for (CDCMPortToProfileAssociation port : portsCfgDB) {        	
        	dbPorts.put(port.getPortName(), port.getDevice().getProfile().getPortProfile().getName());
        }
        
        Collection deviceIds = new ArrayList();
        deviceIds.add(deviceId);
        CDCMDeviceChassisInfoMO chassisInfo = (CDCMDeviceChassisInfoMO) getChassisInfo(deviceIds).get(deviceId);
        int maxGroups = 0;
        int groupSize = 0;
        // The two recognized module models are split into 8 groups of 5 ports and 6 groups of 6
        // ports; any other model is skipped.
        for(CDCMDeviceChassisInfoMO.FPCInfo fpc : chassisInfo.getFpcs()){
        	if(fpc.getFpcModel().equals("EX8200-40XS")){
        		maxGroups = 8;
        		groupSize = 5;
        	} else if(fpc.getFpcModel().equals("EX8200-36XS")){
        		maxGroups = 6;
        		groupSize = 6;
        	} else {
        		maxGroups = 0;
        		groupSize = 0;
        	}
        	
        	if(maxGroups <= 0 || groupSize <= 0){
        		continue;
        	}
        	
        	List<String> fpcSelectedPorts = new ArrayList<String>();
        	for(String selectedPort: selectedPorts){
        		if(!selectedPort.startsWith("ae")){
	        		// The slot is read as the single character at index 3, so 'xe-3/0/7' belongs
	        		// to slot 3. This relies on a two-letter type and a one-digit slot.
	        		Character c = selectedPort.charAt(3);
		            if(Integer.parseInt(c.toString()) == fpc.getSlot()){
		            	fpcSelectedPorts.add(selectedPort);
		            }
        		}
        	}
        	
        	if(fpcSelectedPorts.isEmpty()){
        		continue;
        	}
        	
        	// Group i covers ports i*groupSize through i*groupSize+groupSize-1 on pic 0. With
        	// groups of 5, group 1 is xe-<slot>/0/5 to xe-<slot>/0/9.
        	for(int i=0; i < maxGroups; i++){
        		int startPortNumber = i * groupSize;
        		List<String> portGroup = new ArrayList<String>();
        		for(int j = 0; j < groupSize; j++){
        			String portName = "xe-" + fpc.getSlot() + "/0/" + (startPortNumber + j);
        			portGroup.add(portName);
        		}

        		// Groups without a selected port are not checked.
        		boolean checkSchedulerMap = false;
        		for(String port: portGroup){
        			if(fpcSelectedPorts.contains(port)){
        				checkSchedulerMap = true;
        				break;
        			}
        		}
        		if(checkSchedulerMap == false){
        			continue;
        		}

        		String configuredSchedulerMap = null;
        		CDCMTemplateMO configuredTemp = null;
	
        		// Selected ports are skipped. A pending choice in configuredPorts takes precedence
        		// over the stored association of the same port, and the first port that yields a
        		// scheduler map ends the search.
        		for(String port: portGroup){
        			if(configuredSchedulerMap != null){
        				break;
        			}
        			
    				if(!fpcSelectedPorts.contains(port)){
    					if(configuredPortMap.containsKey(port)){
    						try{
	    						configuredTemp = templateMgr.getTemplateByName(configuredPortMap.get(port));	
    						} catch(TemplateNotFoundException e){
    			        		e.printStackTrace();
    			        	}
    						// When several variables carry the scheduler-map name, the last one
    						// wins.
    						for (CDCMTemplateVariableMO var : configuredTemp.getTemplateVariables()) {
				                if (var.getName().equals("$SCHEDULER_MAP_NAME")) {
				                	configuredSchedulerMap = var.getValue();
				                }
    					    }
    					} else if(dbPorts.containsKey(port)){
    						try{
                                configuredTemp = templateMgr.getTemplateByName(dbPorts.get(port));	
    						} catch(TemplateNotFoundException e){
    			        		e.printStackTrace();
    			        	}
    					    for (CDCMTemplateVariableMO var : configuredTemp.getTemplateVariables()) {
                                if (var.getName().equals("$SCHEDULER_MAP_NAME")) {
                                	configuredSchedulerMap = var.getValue();
                                }
    					    }
    				    }
    				}
			    }
	        		
        		// No configured scheduler map in the group, or the same map, means no conflict.
        		if(configuredSchedulerMap == null || selectedSchedulerMap.equals(configuredSchedulerMap)){
        			continue;
        		}
        		
        		for(String port: portGroup){
    				if(fpcSelectedPorts.contains(port)){
    					// Each flagged port maps to a label of the group index and range, such as
    					// '1 (xe-3/0/5 - xe-3/0/9)'.
    					errorPorts.put(port, new StringBuilder().append(String.valueOf(i)).append(" (xe-").append(fpc.getSlot()).append("/0/").append(startPortNumber).append(" - ").append("xe-").append(fpc.getSlot()).append("/0/").append(startPortNumber + groupSize - 1).append(")").toString());
    				}
    			}
        	}
    		// The message is rebuilt after each module from all ports flagged so far, so its last
    		// build covers every module. Ports are listed under their group label.
    		if(!errorPorts.isEmpty()){
    			error = "Error in applying " + profile + " profile to one or more of selected ports: <br/><br/>";    			
    			ArrayList<String> groups = new ArrayList<String>();
    			for(Map.Entry<String, String> entry : errorPorts.entrySet()) {
		            if(!groups.contains(entry.getValue())) {
		                groups.add(entry.getValue());
		            }
		        }
    			for(String group: groups){
    			    ArrayList<String> errorPortsInGrp = new ArrayList<String>();
    			    for(Map.Entry<String, String> entry : errorPorts.entrySet()) {
    			        if(entry.getValue().equals(group)) {
    			            errorPortsInGrp.add(entry.getKey());
    			         }
    			     }
    				error += errorPortsInGrp.toString() + " - The CoS scheduler map of this profile conflicts with an existing configuration in its port group " + group + "<br/>";
    			}
    			error+="<br/>Please remove existing port profiles for the group and try again.";
    		}
    	
        }
    	
    	return error;
	}
        /**
         * Checks in order: port name, profile name, then, unless the profile is NONE in any letter
         * case, at least one member VLAN and, for desktop-phone templates, a voice VLAN. Blank
         * strings count as missing.
         */
        public void validatePortMO(CDCMPortToProfileMapInfo portMO)
                throws JMPException {
            if (portMO.getPortName() == null
                    || portMO.getPortName().trim().equals(""))
                throw new MissingRequiredFieldException(
                        "Port name cannot be null");
            if (portMO.getProfileName() == null
                    || portMO.getProfileName().trim().equals(""))
                throw new MissingRequiredFieldException(
                        "Profile name cannot be null");
            if ("NONE".equalsIgnoreCase(portMO.getProfileName()))
                return;
            if (portMO.getVlans().size() == 0)
                throw new MissingRequiredFieldException(
                        "Member VLAN cannot be null");
            String template = templateMgr.getTemplateByName(
                    portMO.getProfileName()).getPortTemplateType();
            if (template.equals("desktop-phone")
                    && (portMO.getVoiceVlan() == null || portMO.getVoiceVlan()
                            .trim().equals("")))
                throw new MissingRequiredFieldException(
                        "Voice VLAN cannot be null");
        }
    	
}
