/*
 * Activates devices that exist only as modeled records. In the space-initiated path the server
 * connects out to the device; in the device-initiated path it prepares configlets the device
 * receives when it connects in. It also validates REST requests for cloning a device and for
 * viewing its configlets. The REST entry points check the request fields, then call
 * activateManagedDevice through a looked-up bean reference; that method checks the NAT global
 * parameter, dispatches on the activation object's subclass and writes the result and progress to
 * the job instance. Both paths fill configlet text in setMergedConfigletData, and
 * cacheConfigletsData zips it under the job id.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.manageActivation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.apps.datastorage.data.CandidateConfigMerge;
import net.jalnero.jmp.cems.cloneDevice.ejb.CloneDeviceManager;
import net.jalnero.jmp.cems.cloneDevice.managedObject.CloneDeviceMO;
import net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigManager;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory.utils.DevicePingUtils;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory.utils.DeviceSnmpUtils;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.mgmtCLIGenerator.MgmtCLIGeneratorHelper;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.utils.ConfigletTaskHelper;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.utils.FileUploadDownloadUtils;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.utils.GenerateConfigletRESTUtils;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.utils.RapidDeploymentBeanUtils;
import net.jalnero.jmp.cems.manageActivation.ejb.ManageActivationManager;
import net.jalnero.jmp.cems.manageActivation.ejb.ManageActivationManagerLocal;
import net.jalnero.jmp.cems.manageActivation.managedObject.DeviceInitManageActivationMO;
import net.jalnero.jmp.cems.manageActivation.managedObject.ManageActivationMO;
import net.jalnero.jmp.cems.manageActivation.managedObject.ModeledDeviceConfigletBean;
import net.jalnero.jmp.cems.manageActivation.managedObject.SpaceInitManageActivationMO;
import net.jalnero.jmp.cems.rapiddeployment.ejb.ConnectionProfileManager;
import net.jalnero.jmp.cems.rapiddeployment.ejb.ModeledDevicesManagerREST;
import net.jalnero.jmp.cems.rapiddeployment.ejb.RapidDeploymentManager;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileMOREST;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceConfiglet;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledDeviceImageAssociationMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf;
import net.jalnero.jmp.cems.systemDiscovery.SnmpSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV1Setting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV2CSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting;
import net.jalnero.jmp.cmp.deviceManager.CCStateEnum;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSvcInf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSystemInfo;
import net.jalnero.jmp.cmp.deviceManager.ModeledDeviceConnDO;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.nma.NMACommand;
import net.jalnero.jmp.cmp.nma.NMAUtil;
import net.jalnero.jmp.cmp.resourceDistributionManager.RdmUtils;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.systemService.param.GlobalParamManager;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;
import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigUtils;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.NBIException;
import net.jalnero.jmp.exception.NotAcceptableException;
import net.jalnero.jmp.exception.ResponseCode;
import net.jalnero.jmp.utils.ValidationUtil;
import net.jalnero.jmp.webSvc.security.AuthorizationContext;

import org.jboss.logging.Logger;

/**
 * Stateless session bean exposed remotely and locally. It extends JobWorker so that
 * activateManagedDevice can run as a scheduled job whose progress and result go through the shared
 * job manager.
 */
@Stateless(name = "ManageActivationManagerEJB")
@Remote(ManageActivationManager.class)
@Local(ManageActivationManagerLocal.class)
public class ManageActivationManagerBean extends JobWorker implements ManageActivationManager {
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    @Resource
    SessionContext ctx;

    private final static Logger LOGGER = Logger.getLogger(ManageActivationManagerBean.class);
    private static final String EDIT = "edit";
    private static final String COMMIT = "commit";
    private static final String NEW_LINE = "\n";
    /**
     * Looked up once when the class is initialized and shared by all bean instances; every job
     * result and progress update in this class goes through it.
     */
    private final static JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
    /**
     * These references are looked up per instance when the bean is constructed, not per call.
     */
    private final DeviceSvcInf deviceSvcAPI = RapidDeploymentBeanUtils.getDeviceServiceAPI();
    private final DeviceManagerItf deviceMgr = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB.remote");
    /**
     * Looked up under this bean's own EJB name. The REST methods call activateManagedDevice
     * through this reference rather than on this, so the call passes through the container.
     */
    private final ManageActivationManager activationManager = (ManageActivationManager)JxServiceLocator.lookup("ManageActivationManagerEJB");
    /**
     * Overwritten by every validate and ipv4Validate call; they hold only the most recent regex
     * and input and carry no meaning from one call to the next.
     */
    private Pattern pattern;
    private Matcher matcher;
    private String regExpIPV4 = "^(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)(?:\\.(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)){3}$";
    /**
     * Whole numbers 1 to 32 with no leading zero: "24" matches, while "0", "033" and "33" do not.
     * Used as the IPv4 prefix-length check.
     */
    private String regExponeto32 = "^([1-9]|[1][0-9]|[2][0-9]|[3][0-2])$";
    /**
     * Whole numbers 1 to 128: "64" and "128" match, "0" and "129" do not. The IPv6 prefix check in
     * activateManagedDeviceDeviceInitRest spells out the same pattern inline.
     */
    private static final String regExponeto128 = "^([1-9]|[1-9][0-9]|[1][0-1][0-9]|[1][2][0-8])$";
    /**
     * Accepts the same strings as regExpIPV4, but with one capturing group per octet.
     */
    private String regExpGateWay = "^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
    /**
     * The string must start with 1 to 60 letters or digits, then have up to 254 letters, digits,
     * hyphens or dots, then up to 61 letters or digits. "router-1.lab" matches; a leading hyphen
     * or dot, or any underscore or colon, fails.
     */
    private String regExpHostName = "^[a-zA-Z0-9]{1,60}[-.a-zA-Z0-9]{0,254}[a-zA-Z0-9]{0,61}$";


    /**
     * Job body for both activation kinds; without a schedule context it does nothing and returns
     * null. It fails the job when the useNAT global parameter is "false" in any case and the
     * request, or its connection profile, asks for NAT. Otherwise it sets progress to 20,
     * dispatches on the subclass, and returns a JobInfoTO holding only the job id. A null or
     * unrecognized subclass skips dispatch but still returns the id, leaving progress at 20.
     */
    @JobData(name = "Activate Modeled Device", appName = "CMP", ilpName = "manageDevices", detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.manageActivation.action.ModeledDeviceConfigletsJobDailogBuilder", detailsActionType = "dlgform", isCleanupNeeded = true, iconFileName = "")
    @Override
    @Schedulable
    @TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO activateManagedDevice(ManageActivationMO activationMO, ScheduleContext sctx){
        LOGGER.error("\n ###############  Modeled And Activate ############### \n");
        int jobInstanceId = -1;
        InternalScheduleContext isctx = null;


        if (sctx != null) {
            // The context must be an InternalScheduleContext; its job instance id keys every
            // status update this job makes.
            isctx = (InternalScheduleContext) sctx;
            jobInstanceId = isctx.getJobInstanceId();

            GlobalParamManager paramMgr = getGlobalParamManager() ;
            String useNAT = paramMgr.getGlobalParam("useNAT");
            // A missing useNAT parameter skips this check entirely, whereas isNATEnabled treats a
            // missing value as disabled.
            if(activationMO!=null && useNAT!=null && useNAT.equalsIgnoreCase("false")){

                // Space-initiated requests carry the NAT flag themselves. Device-initiated ones
                // take it from the named connection profile, and when no profile is found there is
                // no NAT failure.
                if(activationMO instanceof SpaceInitManageActivationMO && activationMO.isUseNAT()){
                    jobMgr.setJobInstanceResult(jobInstanceId,null, JobStatus.FAILURE, "Currently NAT configure is in disabled. So unable to activate modeled device", null ) ;
                    jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true, null);
                    return null;
                }
                if(activationMO instanceof DeviceInitManageActivationMO ){
                    ConnectionProfileManager connectionProfileMgr = getConnectionProfileManagerInterface();
                    ConnectionProfileMO connectionProfileMO = connectionProfileMgr.findConnectionProfile(((DeviceInitManageActivationMO)activationMO).getConnectionProfileName());

                    if(connectionProfileMO!=null && connectionProfileMO.isUseNAT()){
                        jobMgr.setJobInstanceResult(jobInstanceId,null, JobStatus.FAILURE, "Currently NAT configure is in disabled. So unable to activate modeled device", null ) ;
                        jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true, null);
                        return null;
                    }
                }
            }
            jobMgr.updateJobInstanceProgress(jobInstanceId, 20.0, true);
            // An exception from either path, including the IllegalStateException raised when a
            // configuration merge fails, fails the job with its message and sets progress to 100.
            // Failures a path detects itself are reported inside that path instead.
            try {
                if(activationMO instanceof SpaceInitManageActivationMO) {
                    initiateSpaceConnection((SpaceInitManageActivationMO)activationMO, sctx);
                } else if(activationMO instanceof DeviceInitManageActivationMO) {
                    updateLogicalDevice((DeviceInitManageActivationMO)activationMO, sctx);
                }
            } catch(Exception e) {
                jobMgr.setJobInstanceResult(jobInstanceId, "Couldn't process discovery", JobStatus.FAILURE,
                        "Internal server error:" + e.getMessage(), null);
                jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true, null);
            }

            JobInfoTO info = new JobInfoTO();
            info.setId(jobInstanceId);
            return info;
        }
        return null;
    }


    private static GlobalParamManager getGlobalParamManager() {
        return (GlobalParamManager)JxServiceLocator.lookup("cmp.GlobalParamManagerEJB");
    }

    /**
     * Device-initiated path: builds the modeled connection record, fills its configlets, caches
     * them under the job id, and asks the device service to update the modeled device. The job
     * succeeds only when that call returns OK, and progress ends at 100 either way; the method
     * returns null.
     */
    private JobInfoTO updateLogicalDevice(DeviceInitManageActivationMO activationMO, ScheduleContext sctx) {
        LOGGER.error("###############  DEVICE INITIATE ###############");

        DeviceConnDO deviceConnDO = createDeviceConn(activationMO);
        ((ModeledDeviceConnDO)deviceConnDO).setSerialNumberValidation(activationMO.isValidateBySerialNumber());
        ((ModeledDeviceConnDO)deviceConnDO).setDomainId(sctx.getDomainCtx().getCurrentDomainId());
        ((ModeledDeviceConnDO)deviceConnDO).setConfigurationUpdateType(activationMO.getConfigUpdateType().name());

        // Must run before cacheConfigletsData, which reads the configlet bytes set here and skips
        // caching when the CLI bytes are missing or too short.
        setMergedConfigletData((ModeledDeviceConnDO) deviceConnDO,activationMO);

        int jobId = ((InternalScheduleContext)sctx).getJobInstanceId();

        // Write the configlets to the cache directory
        cacheConfigletsData(jobId, deviceConnDO);

        DeviceSvcInf.DeviceSvcReturn deviceReturn = deviceSvcAPI.updateModeledDevice(deviceConnDO);
        if(deviceReturn.status.equals(DeviceSvcInf.DeviceSvcStatus.OK)) {
            jobMgr.setJobInstanceResult(jobId, "Device Initiated discovery success.", JobStatus.SUCCESS,
                    "Device has been activated with Device-Initiated discovery.", null);
        } else {
            // A non-OK result is reported with its status enum in the failure text.
            jobMgr.setJobInstanceResult(jobId, "Updated device configuration has failed", JobStatus.FAILURE,
                    "Updated device configuration has failed, due to " + deviceReturn.status, null);
        }
        jobMgr.updateJobInstanceProgress(jobId, 100.0, true, null);
        return null;
    }


    /**
     * Fallback deployment unit built from the stored device when the deployment manager has none.
     * An unknown id returns the new unit without setting any of its fields or a deploy instance.
     * Family matching is exact and case-sensitive: "junos-es" maps to JUNOS_ES, but "JUNOS-ES", or
     * any family outside the eight listed strings, leaves the family type null.
     */
    private DeployDeviceUnitMO makeDeviceUnitMO(int deviceId) {
        DeployDeviceUnitMO unitMO = new DeployDeviceUnitMO();

        DeviceDO deviceDO = deviceMgr.getADeviceById(deviceId);
        if(deviceDO == null)
            return unitMO;

        unitMO.setDeviceId(deviceId);
        unitMO.setDeviceName(deviceDO.getDeviceName());
        unitMO.setPlatform(deviceDO.getPlatform());
        unitMO.setOsVersion(deviceDO.getOSVersion());

        DeployInstanceMO instanceMO = new DeployInstanceMO();
        instanceMO.setDeviceFamily(deviceDO.getDeviceFamily());

        DeployInstanceMO.DeploymentDeviceFamily deviceFamilyType = null;
        if(deviceDO.getDeviceFamily().equals("junos-es")) {
            deviceFamilyType = DeployInstanceMO.DeploymentDeviceFamily.JUNOS_ES;
        } else if(deviceDO.getDeviceFamily().equals("screenos")) {
            deviceFamilyType = DeployInstanceMO.DeploymentDeviceFamily.SCREENOS;
        } else if(deviceDO.getDeviceFamily().equals("junos")) {
            deviceFamilyType = DeployInstanceMO.DeploymentDeviceFamily.JUNOS;
        } else if(deviceDO.getDeviceFamily().equals("junos-ex")) {
            deviceFamilyType = DeployInstanceMO.DeploymentDeviceFamily.JUNOS_EX;
        } else if(deviceDO.getDeviceFamily().equals("junos-qf")) {
            deviceFamilyType = DeployInstanceMO.DeploymentDeviceFamily.JUNOS_QF;
        } else if(deviceDO.getDeviceFamily().equals("junos-qfx")) {
            deviceFamilyType = DeployInstanceMO.DeploymentDeviceFamily.JUNOS_QFX;
        } else if(deviceDO.getDeviceFamily().equals("bxos")) {
            deviceFamilyType = DeployInstanceMO.DeploymentDeviceFamily.BXOS;
        } else if(deviceDO.getDeviceFamily().equals("tcaos")) {
            deviceFamilyType = DeployInstanceMO.DeploymentDeviceFamily.TCAOS;
        }
        instanceMO.setDeploydeviceFamilyType(deviceFamilyType);
        unitMO.setDeployInstanceMO(instanceMO);
        return unitMO;
    }

    /**
     * Fills the CLI, XML and curly-brace configlet bytes on deviceConnDO. Each starts as "", so a
     * path that produces nothing stores empty byte arrays rather than null, and the curly-brace
     * configlet is always empty. Device-initiated requests render configlets from a deployment
     * unit; space-initiated ones fill data only for MANUAL updates, from the device's pending
     * delta configuration.
     */
    private void setMergedConfigletData(ModeledDeviceConnDO deviceConnDO,ManageActivationMO activationMO) {
        String xmlConfig = "";
        String cliConfig = "";
        String curlyBraceConfig = "";

        ConsolidatedConfigManager ccManager = (ConsolidatedConfigManager)JxServiceLocator.lookup(
                "ConsolidatedConfigManagerEJB");
        DeviceServiceItf deviceService = (DeviceServiceItf)JxServiceLocator.lookup("DeviceServiceEJB");

        if(activationMO instanceof DeviceInitManageActivationMO) {

            RapidDeploymentManager manager = (RapidDeploymentManager)JxServiceLocator.lookup("RapidDeploymentManagerEJB.remote");
            ConnectionProfileManager profileManager = getConnectionProfileManagerInterface();
            // The stored deployment unit is preferred; makeDeviceUnitMO builds one from the device
            // record only when none is stored.
            DeployDeviceUnitMO deviceUnitMO = manager.getDeplyedDevice(activationMO.getDeviceId());

            if(deviceUnitMO == null)
                deviceUnitMO = makeDeviceUnitMO(activationMO.getDeviceId());

            ConnectionProfileMO connectionProfileMO = profileManager.findConnectionProfile(((DeviceInitManageActivationMO)activationMO).getConnectionProfileName());
            if(connectionProfileMO != null){
                // The profile's type string must equal a ConnectionProfileType constant name,
                // because enum valueOf throws IllegalArgumentException on anything else.
                deviceUnitMO.getDeployInstanceMO().setConnectionProfileType(ModeledInstanceStateInf.ConnectionProfileType.valueOf(connectionProfileMO.getType()));
                deviceUnitMO.getDeployInstanceMO().setConnectionProfileMO(connectionProfileMO);
            }

            // On the device-initiated path deviceConnDO comes from createDeviceConn, so the
            // rendered configlet and the connection record carry the same generated external id.
            deviceUnitMO.setExternalID(deviceConnDO.externalID());
            deviceUnitMO.getDeployInstanceMO().setSshKeyBased(activationMO.isSshKeyBased());
            deviceUnitMO.getDeployInstanceMO().setSshUserName(activationMO.getSshUserName());
            deviceUnitMO.getDeployInstanceMO().setSshPassword(activationMO.getSshPassword());
            byte[] bSnmp = null;
            // SNMP settings are optional here: a lookup error is only logged, and a null result
            // skips setting the trap version.
            try {
                bSnmp = deviceService.getSnmp(activationMO.getDeviceId());
            } catch (JMPException e) {
                LOGGER.error("setMergedConfigletData: failed to get snmp settings");
                e.printStackTrace();
            }
            if(bSnmp != null) {
                try {
                SnmpSetting settings = null;
                // The stored bytes are decoded with the platform default charset and unmarshalled
                // as one of the three setting classes; the class that comes back picks the trap
                // version "v1", "v2" or "v3". A parse error is logged and the trap version is left
                // unset.
                StringReader reader = new StringReader(new String(bSnmp));
                Class[] classesToBind = {SnmpV1Setting.class, SnmpV2CSetting.class, SnmpV3Setting.class};
                JAXBContext jaxbContext = JAXBContext.newInstance(classesToBind);
                Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
                settings = (SnmpSetting) unmarshaller.unmarshal(reader);
                if(settings instanceof SnmpV1Setting)
                    deviceUnitMO.setTrapVersion("v1");
                else if(settings instanceof SnmpV2CSetting)
                    deviceUnitMO.setTrapVersion("v2");
                else if(settings instanceof SnmpV3Setting)
                    deviceUnitMO.setTrapVersion("v3");
                } catch (Exception ex) {
                    LOGGER.error("Error : During snmp setting parsing "+ex.getMessage());
                }
            }
        
            if(connectionProfileMO!=null && connectionProfileMO.getType().equals("Static")) {
                String subNetId = null;
                if (((DeviceInitManageActivationMO)activationMO).getSubNetId() == null) {
                    if (IPv6AddressUtil.isValidIPv4(((DeviceInitManageActivationMO)activationMO).getIpAddress())) {
                        subNetId = "32";
                    } else if (IPv6AddressUtil.isValidIPv6(((DeviceInitManageActivationMO)activationMO).getIpAddress())) {
                        subNetId = "128";
                    }

                } else {
                    subNetId = ((DeviceInitManageActivationMO)activationMO).getSubNetId();
                }

                deviceUnitMO.setStaticIP(((DeviceInitManageActivationMO)activationMO).getIpAddress() + "/" + subNetId);
                // A null or empty gateway leaves the unit's gateway unset.
                if (((DeviceInitManageActivationMO) activationMO).getGateway()!=null && !((DeviceInitManageActivationMO) activationMO).getGateway().equals("")){
                    deviceUnitMO.setGateway(((DeviceInitManageActivationMO) activationMO).getGateway());
                }
            }
            // The deployment manager renders XML and CLI configlets for the filled unit; a null
            // result leaves both strings empty.
            DeployDeviceUnitMO unitMO = manager.generateModeldeDeviceConfiglets(deviceUnitMO);
            if(unitMO != null) {
                // MANUAL: only the configuration element of the rendered XML is merged with the
                // device's pending delta config, and the merged element replaces the original in
                // the full XML. The CLI is regenerated from the merged element and framed as
                // "edit\n<cli>\ncommit". AUTOMATIC takes the rendered XML and CLI unchanged.
                if (activationMO.getConfigUpdateType() == ModeledInstanceStateInf.ConfigurationUpdateType.MANUAL) {
                    String completeXml = new String(unitMO.getXmlConfigletData());
                    if (completeXml != null && !completeXml.trim().equals("")) {
                        String conigurationPartofXML = XmlConfigUtils.getXMLByPath(completeXml,"configlet/data/configuration");
                        // When the rendered XML has no configuration element, both configlets stay
                        // empty.
                        if(conigurationPartofXML != null){
                            String mergedconfigurationPartofXML = getMergedXMLForDevice(activationMO.getDeviceId(),conigurationPartofXML);
                            cliConfig = ccManager.convertXmlToCli(activationMO.getDeviceId(), mergedconfigurationPartofXML);
                            cliConfig = EDIT + NEW_LINE + cliConfig + NEW_LINE + COMMIT;
                            xmlConfig = XmlConfigUtils.replacePartOfXMLByPath(completeXml, mergedconfigurationPartofXML, "configlet/data/configuration");
                        }
                    }
                }else{
                    xmlConfig = new String(unitMO.getXmlConfigletData());
                    cliConfig = new String(unitMO.getCliConfigletData());
                }
            }
        } else { // space initiated
            // Space-initiated AUTOMATIC leaves all configlets empty. MANUAL uses the pending delta
            // XML as it is, with no merge, and converts it to CLI between edit and commit lines.
            if (activationMO.getConfigUpdateType() == ModeledInstanceStateInf.ConfigurationUpdateType.MANUAL) {
                String deviceConfigXML = fetchDeviceConfigXML(activationMO.getDeviceId());
                if(deviceConfigXML != null) {
                    xmlConfig = deviceConfigXML;
                    cliConfig = ccManager.convertXmlToCli(activationMO.getDeviceId(), deviceConfigXML);
                    cliConfig = EDIT + NEW_LINE + cliConfig + NEW_LINE + COMMIT;

                }
            }
        }

        // getBytes uses the platform default charset, matching the new String(bytes) decoding used
        // when the bytes are read back in this class.
        deviceConnDO.setCliConfigletData(cliConfig.getBytes());
        deviceConnDO.setXmlConfigletData(xmlConfig.getBytes());
        deviceConnDO.setCurlyBracesConfiglet(curlyBraceConfig.getBytes());
    }

    /**
     * Returns the consolidated config manager's pending delta XML for the device.
     * getMergedXMLForDevice treats null or blank as no pending config; the space-initiated branch
     * of setMergedConfigletData treats only null that way.
     */
    private String fetchDeviceConfigXML(int deviceId) {
        ConsolidatedConfigManager ccManager = (ConsolidatedConfigManager) JxServiceLocator.lookup(
                "ConsolidatedConfigManagerEJB");
        return ccManager.getPushingDeltaConfigXml(deviceId);
    }

    /**
     * Merges the generated configuration onto the device's current delta config for its family and
     * release. Returns "" when the device is unknown, throws when the merge throws (so the job
     * fails instead of pushing a configlet without its configuration), and returns the input
     * unchanged when there is no current config.
     */
    private String getMergedXMLForDevice(int deviceId, String xmlConfig) {
        String mergedXML = "";
        DeviceDO deviceDO = deviceMgr.getADeviceById(deviceId);
        if(deviceDO == null) {
            LOGGER.error("failed to query deviceDO for device "+deviceId);
        } else {
            String deviceConfigXML = fetchDeviceConfigXML(deviceId);
            if(deviceConfigXML != null && !deviceConfigXML.trim().equals("")) {
                // The list order sets the merge order: the current device configuration first,
                // then the generated part.
                List<String> configList = new ArrayList<String>();
                // the current device XML goes first
                configList.add(deviceConfigXML);
                configList.add(xmlConfig);
                try {
                    // The merger is built for the family and software release of the stored device
                    // record, and all collected configurations are merged in one call.
                    CandidateConfigMerge ccMerge = new CandidateConfigMerge(deviceDO.getDeviceFamily(), deviceDO.getSoftwareRelease());
                    ccMerge.mergeAllCRs(configList);
                    mergedXML = ccMerge.getMergedCRXml();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IllegalStateException("Merging the configuration of device " + deviceId + " failed: " + e, e);
                }
            } else {
                mergedXML = xmlConfig;
            }
        }
        return mergedXML;
    }

    /**
     * Builds the ADD-type modeled connection record for device-initiated activation, marked
     * ACTIVATED, with a freshly generated external id and a fixed OTP string. Key-based SSH sets
     * RSA_KEY status and stores no password; otherwise the password is stored with CREDENTIAL
     * status. NAT is set only when the named profile exists and uses NAT; otherwise the record
     * keeps its default.
     */
    private DeviceConnDO createDeviceConn(DeviceInitManageActivationMO activationMO) {
        ModeledDeviceConnDO deviceConnDO = null;
        String otp = "Juniper";
        deviceConnDO = new ModeledDeviceConnDO(DeviceConnDO.ActionType.ADD);

        deviceConnDO.setModledDeviceActionType(ModeledDeviceConnDO.ModeledDeviceActionType.ACTIVATED.name());
        deviceConnDO.setDeviceID(activationMO.getDeviceId());
        deviceConnDO.setAdminName(activationMO.getSshUserName());
        if(activationMO.isSshKeyBased()) {
            deviceConnDO.setAuthenticationStatus(DeviceStateMachineItf.AuthenticationStatus.RSA_KEY);
        } else {
            deviceConnDO.setAdminPassword(activationMO.getSshPassword());
            deviceConnDO.setAuthenticationStatus(DeviceStateMachineItf.AuthenticationStatus.CREDENTIAL);
        }
        deviceConnDO.setConnOTP(otp);
        deviceConnDO.setSerialNumber(activationMO.getSerialNumber());
        deviceConnDO.setExternalID(MgmtCLIGeneratorHelper.generateExternalIDForJUNOS());
        deviceConnDO.setSerialNumberValidation(activationMO.isValidateBySerialNumber());
        deviceConnDO.setConfigurationUpdateType(activationMO.getConfigUpdateType().name());
        ConnectionProfileManager connectionProfileMgr = getConnectionProfileManagerInterface();
        ConnectionProfileMO connectionProfileMO = connectionProfileMgr.findConnectionProfile(activationMO.getConnectionProfileName());

        if(connectionProfileMO!=null && connectionProfileMO.isUseNAT()){
            deviceConnDO.setUseNAT(connectionProfileMO.isUseNAT());
        }
        return deviceConnDO;
    }

    private String getJMPServerIP(){
        Enumeration<NetworkInterface> netInterfaces = null;
        try {
            netInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            return "127.0.0.1";
        }

        while (netInterfaces.hasMoreElements()) {
            NetworkInterface ni =  netInterfaces.nextElement();

            Enumeration<InetAddress> address = ni.getInetAddresses();
            while (address.hasMoreElements()){
                InetAddress addr = address.nextElement();
                if (!addr.isLoopbackAddress()) {
                    return addr.getHostAddress();
                }
            }
        }
        return "127.0.0.1";
    }

    // Checks job initiating from space
    // return false if we have any problems during the connection validation.
    private boolean validation(SpaceInitManageActivationMO activationMO, DeviceConnDO conn, ScheduleContext sctx) {
        // The checks run in a fixed order: resolve the address, reject an already-managed IP, pick
        // the server IP, ping, an optional SNMP serial check, then the system-info RPC with family
        // and serial checks. After that come optional device-user creation and, for MANUAL
        // updates, configlet generation. The first failure writes the job failure and returns
        // false; progress is left for initiateSpaceConnection to finish.
        DeviceServiceItf deviceService = (DeviceServiceItf)JxServiceLocator.lookup("DeviceServiceEJB");
        int jobId = ((InternalScheduleContext)sctx).getJobInstanceId();

        String ipAddr = null;
        if(activationMO.isIpAddressPresent()){
            ipAddr = activationMO.getIpAddressHostName();
        }else {
            // A host name is resolved through DNS to one address; a name that does not resolve
            // fails the job.
            ipAddr = getIPformHostName(activationMO.getIpAddressHostName());
            if(ipAddr==null){
                jobMgr.setJobInstanceResult(jobId, null, JobStatus.FAILURE, "Space initiated activation failed due to invalid Hostname.", null );
                return false;
            }
        }
        // IPv6 addresses are compressed before the already-managed check and before being stored
        // on conn, so both use the same textual form.
        if(IPv6AddressUtil.isValidIPv6(ipAddr)) {
            ipAddr = IPv6AddressUtil.compress(ipAddr);
        }

        if(deviceService.isDeviceAlreadyManagedIP(ipAddr)) {
            jobMgr.setJobInstanceResult(jobId, null, JobStatus.FAILURE,
                    "Space initiated activation failed as the given device is already managed.", null);
            return false;
        }
        conn.setIp(ipAddr);

        String serverIP = null;
        // The IP version is read from the address just stored on conn, so conn.setIp must come
        // first.
        String deviceIpVersion = RdmUtils.getDeviceIpVersion(conn.ipAddress());

        try {
            ResourceDistributionManagerInterface rdm  = (ResourceDistributionManagerInterface) JxServiceLocator.lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");

            // In a cluster, the node's device-management interface for that IP version becomes the
            // source address. A null answer is turned into an exception so it reports the same
            // "does not support" failure as a lookup error.
            serverIP = ServerInfo.getHostIP();
            if (ServerInfo.isInCluster()) {
                serverIP = rdm.retrieveDevMgmtIfIPbyVersion(deviceIpVersion, serverIP);
                if( serverIP == null ) {
                    throw new Exception();
                }
            }
        } catch (Exception e) {
            LOGGER.error("Node does't support to manage device :" + conn.ipAddress());
            jobMgr.setJobInstanceResult(jobId, null, JobStatus.FAILURE,
                "Space does not support " + deviceIpVersion, null);
            return false;
        }

        // Reachability is tested from the chosen server address, so a device reachable only from
        // another interface fails here.
        if(!DevicePingUtils.startICMPCheck(conn.ipAddress(), serverIP)) {
            jobMgr.setJobInstanceResult(jobId, null, JobStatus.FAILURE,
                "Space initiated activation failed as the given device IP is not reachable.", null);
            return false;
        }

        // A failure to load SNMP settings is only logged; settings stay null and the SNMP serial
        // check below is skipped.
        SnmpSetting settings = null;
        try {
            byte[] snmpBytes = deviceService.getSnmp(activationMO.getDeviceId());
            ByteArrayInputStream bais = new ByteArrayInputStream(snmpBytes);
            Class[] classesToBind = {SnmpV1Setting.class, SnmpV2CSetting.class, SnmpV3Setting.class};
            JAXBContext jc = JAXBContext.newInstance(classesToBind);
            Unmarshaller u = jc.createUnmarshaller();
            settings = (SnmpSetting) u.unmarshal(bais);
        } catch (Exception e) {
            LOGGER.error("Activate later - Space initiated failed get SNMP from " + activationMO.getDeviceId() +
                    ", exception: " + e);
        }

        String retrievedSerialNumber = null;
        boolean isSnmpNotUsed = true;

        // SNMP is queried unless there are no settings, or they are v2c with the community
        // "public-not-used". v1 and v3 settings are always queried.
        if(settings != null) {
            if (settings instanceof SnmpV2CSetting) {
                if(!((SnmpV2CSetting) settings).getCommunityName().equals("public-not-used"))
                    isSnmpNotUsed = false;
            } else {
                isSnmpNotUsed = false;
            }
        }

        if(!isSnmpNotUsed) {
            // Four values are requested in one get; only the fourth, results[3], is used here, as
            // the serial number.
            String [] varbinds =  {".1.3.6.1.2.1.1.1.0", ".1.3.6.1.2.1.1.2.0", ".1.3.6.1.2.1.1.5.0",
                    ".1.3.6.1.4.1.2636.3.1.3.0"};

            String [] results = DeviceSnmpUtils.doSnmpGet(conn.ipAddress(), serverIP, settings, varbinds);
            if(results == null) {
                jobMgr.setJobInstanceResult(jobId, null, JobStatus.FAILURE,
                    "Space initiated activation failed due Junos Space is unable to query the device information through SNMP.", null);
                return false;
            }
            // A blank serial, or the literal "NULL" in any case, skips the already-managed serial
            // check instead of failing.
            retrievedSerialNumber = results[3];
            // Check whether the serial number read through SNMP is already managed
            if (retrievedSerialNumber != null && retrievedSerialNumber.trim().length() != 0
                && !retrievedSerialNumber.equalsIgnoreCase("NULL")
                && deviceService.isAlreadyManaged(retrievedSerialNumber)) {
                jobMgr.setJobInstanceResult(jobId, null, JobStatus.FAILURE,
                    "Space initiated activation failed as the given device is already managed.", null);
                return false;
            }
        }

        // pick up device information through RPC
        DeviceSystemInfo rpcResult = deviceService.executeGetSystemInfoRPC(conn);
        // A null result, or a missing serial number or OS name, is reported as a credentials
        // failure.
        if(rpcResult == null || rpcResult.getSerialNumber() == null || rpcResult.getOsName() == null) {
            jobMgr.setJobInstanceResult(jobId, null, JobStatus.FAILURE,
                    "Space initiated activation failed as it is not possible to establish the connection to the device, due to invalid credentials.", null);
            return false;
        } else {
            // After trimming, the reported OS name must equal the stored device family exactly;
            // for example, a device reporting "junos" fails against a stored "junos-es".
            String deviceSerialNumber = rpcResult.getSerialNumber().trim();
            String deviceFamily = rpcResult.getOsName().trim();

            DeviceDO deviceDO =  deviceMgr.getADeviceById(activationMO.getDeviceId());

            if(deviceDO == null || deviceDO.getDeviceFamily() == null) {
                LOGGER.error(">>>>>>>>>>>>>>>>>>Unable to Fetch Device Information From DB - cannot get DevicDo by Id<<<<<<<<<<<<<<<<<<<<<<");
                jobMgr.setJobInstanceResult(jobId, null, JobStatus.FAILURE,
                        "Space initiated activation failed during  device family validation.", null);
                return false;
            }
            if(!deviceFamily.equals(deviceDO.getDeviceFamily())) {
                LOGGER.error("Space initiated activation failed due to device family mis-match.");
                jobMgr.setJobInstanceResult(jobId, null, JobStatus.FAILURE,
                        "Space initiated activation failed due to device family mis-match.", null);
                return false;
            }

            // The comparison is exact and case-sensitive; only the device-reported value has been
            // trimmed.
            if(activationMO.isValidateBySerialNumber()) {
                if(!deviceSerialNumber.equals(activationMO.getSerialNumber())) {
                    LOGGER.error("Space initiated activation failed due to serial number mis-match.");
                    jobMgr.setJobInstanceResult(jobId, null, JobStatus.FAILURE,
                            "Space initiated activation failed due to serial number mis-match.", null);
                    return false;
                }
            }

            if(activationMO.isAuthAsDifferentUser()) {
                // A temporary DeviceConnDO is used only to build a credential entry. Once the
                // device user is created or updated, conn switches to that user's credentials for
                // every later call.
                DeviceConnDO deviceConnDO = new DeviceConnDO();
                deviceConnDO.addNewCredentialEntry(activationMO.getUserOnDevice(), activationMO.getPasswordOnDevice());
                if(!deviceService.createORUpdateDeviceUser(conn, (DeviceConnDO.DeviceCredential) deviceConnDO.getCredentials().get(0))) {
                    jobMgr.setJobInstanceResult(jobId, null, JobStatus.FAILURE,
                            "Space initiated activation failed as the user " + activationMO.getUserOnDevice()
                            + " could not be created/updated on the device.", null);
                    return false;
                }
                conn.setCredentials(deviceConnDO.getCredentials()); // copy new user credentials.
            }

        }

        // For MANUAL updates, configlets are built on a separate modeled record carrying conn's
        // id, name and update type, saved through the device service, then cached. Any exception
        // here fails validation.
        if (activationMO.getConfigUpdateType() == ModeledInstanceStateInf.ConfigurationUpdateType.MANUAL) {
            try {
                ModeledDeviceConnDO forConfig = new ModeledDeviceConnDO();
                forConfig.setConfigurationUpdateType(conn.getConfigurationUpdateType());
                forConfig.setDeviceID(conn.deviceID());
                forConfig.setDeviceName(conn.deviceName());
                setMergedConfigletData(forConfig, activationMO);
                deviceService.updateModeledDeviceConfiguration(forConfig);
                cacheConfigletsData(jobId, forConfig);
            } catch(Exception e) {
                jobMgr.setJobInstanceResult(jobId, null, JobStatus.FAILURE,
                        "Space Initiate - Unable to start, due to issue in generate configlets.", null);
                return false;
            }
        }
        return true;
    }

    /**
     * Space-initiated path: builds an ADD connection record and uses SpaceInitiatedJobCacheUtility
     * to refuse a second job for the same device. It then validates and asks the device service to
     * add the reachable device. On success the job is left INCOMPLETE at 80 percent; on validation
     * failure or an existing job it ends at 100. The cached device id is removed only when
     * validation fails.
     */
    private JobInfoTO initiateSpaceConnection(SpaceInitManageActivationMO activationMO, ScheduleContext sctx) {
        LOGGER.error("###############  SPACE INITIATE ###############");
        DeviceSvcInf deviceSvc = (DeviceSvcInf)JxServiceLocator.lookup("DeviceSvcEJB.remote");
        AppSettingsManager applicationManager = (AppSettingsManager)JxServiceLocator.lookup("cmp.configTemplate.AppSettingsManagerEJB.remote");
        DeviceServiceItf deviceServiceItf = (DeviceServiceItf)JxServiceLocator.lookup("DeviceServiceEJB");
        DeviceConnDO conn = new DeviceConnDO(DeviceConnDO.ActionType.ADD);
        conn.setDomainId(sctx.getDomainCtx().getCurrentDomainId());

        // The IP or host name entered is used as the initial device name.
        conn.setDeviceName(activationMO.getIpAddressHostName());
        conn.setDeviceID(activationMO.getDeviceId());
        conn.setNodeAddr(getJMPServerIP());
        // Get SSH port from Application setting
        int sshPort = 22;
        byte [] deviceSnmp = null;

        try {
            String result = applicationManager.getLeafNodeValueByPath(
                "cmp",
                "/configuration/Device/SSH-port-for-device-connection",
                null);
            if(result != null && result.trim().length() > 0) {
                    sshPort = Integer.parseInt(result.trim());
            }
        } catch (Exception e) {
            LOGGER.error("Error getting Application Settings value for fail over check", e);
        }

        conn.setSSHPort(sshPort);

        // With key-based login the password fields are set to "", so the credential entry below
        // receives "" instead of a supplied value.
        if(activationMO.isSshKeyBased()) {
            activationMO.setSshPassword(""); // just initialize with empty string.
        }

        if(activationMO.isKeyBasedOnDevice()) {
            activationMO.setPasswordOnDevice(""); // just initialize with empty string.
        }

        conn.addNewCredentialEntry(activationMO.getSshUserName(), activationMO.getSshPassword());

        conn.setConfigurationUpdateType(activationMO.getConfigUpdateType().name());

        if(activationMO.isUseNAT()){
            conn.setUseNAT(activationMO.isUseNAT());
        }

        double jobComplete = 100;
        // A device id already in the cache means another space-initiated job holds it: this job
        // fails, naming the cached job id, and nothing is validated.
        if(!SpaceInitiatedJobCacheUtility.isAlreadyCached(conn.deviceID())) {
            SpaceInitiatedJobCacheUtility.cacheID(conn.deviceID(),
                ((InternalScheduleContext)sctx).getJobInstanceId());
            if(validation(activationMO, conn, sctx)){
                deviceSvc.AddDeviceReachable(conn);
                // if the device exists update the snmp with new IP
                try {
                    // SNMP settings are rewritten with the validated IP only when some exist; a
                    // failure is only logged and does not change the job result.
                    deviceSnmp = deviceServiceItf.getSnmp(activationMO.getDeviceId());
                    if(deviceSnmp!=null) {
                        deviceServiceItf.updateSnmp(activationMO.getDeviceId(), conn.ipAddress());
                    }
                } catch (JMPException e) {
                    LOGGER.warn("device snmp details not updated");
                }
                // 80 rather than 100 keeps the job open with status INCOMPLETE; this method does
                // not finish it.
                jobComplete = 80;
                jobMgr.setJobInstanceResult(((InternalScheduleContext)sctx).getJobInstanceId(),
                        "Space Initiated discovery.", JobStatus.INCOMPLETE,
                        "Device has been initiated with Space-Initiated discovery.", null);
            }else{
                SpaceInitiatedJobCacheUtility.removeCachedID(conn.deviceID());
            }
        } else {
            jobMgr.setJobInstanceResult(((InternalScheduleContext)sctx).getJobInstanceId(),
                    "Space Initiated discovery Failed.", JobStatus.FAILURE,
                    "Device has not been initiated with Space-Initiated discovery. Due to already device initated with job "
                            +SpaceInitiatedJobCacheUtility.getCachedJobID(Integer.valueOf(conn.deviceID())) , null);
        }

        jobMgr.updateJobInstanceProgress(((InternalScheduleContext)sctx).getJobInstanceId(), jobComplete, true, null);
        return null;
    }
    
    /**
     * Uses InetAddress.getByName, which parses a literal address without a lookup and resolves a
     * name to a single address. Any failure, such as an unknown host, yields null.
     */
    private String getIPformHostName(String hostName){
        try{
            InetAddress iAddress = InetAddress.getByName(hostName);
            return iAddress.getHostAddress();
        }catch(Exception e){
            return null;
        }
    }
    
    // writes the rendered configlets to the cache location
    private void cacheConfigletsData(int jobID,DeviceConnDO connDO){
        // Runs only when the CLI configlet is longer than one byte, so the empty configlets of
        // space-initiated AUTOMATIC activation are not cached. Configlets go into a scratch
        // subdirectory, are zipped into a file named by the job id, the scratch directory is
        // deleted, and a syncFiles NMA command is sent. Any exception is only logged, so
        // activation proceeds even when caching fails.
        try{
            ModeledDeviceConnDO modeledDeviceConnDO = (ModeledDeviceConnDO)connDO;
            if(modeledDeviceConnDO!=null &&  modeledDeviceConnDO.getCliConfigletData().length>1){
                // mkdir creates only the last path level.
                File dir = new File("/var/cache/jboss/modeledDeviceConfiglets");
                if(!dir.exists()){
                    dir.mkdir();
                }
                // A random double such as 0.7314 names the scratch directory, giving each call its
                // own folder so that concurrent jobs do not mix their files.
                double randomValue = new SecureRandom().nextDouble();
                File temp = new File(dir.getPath()+"/"+randomValue);
                if(!temp.exists()){
                    temp.mkdir();
                }
                ModeledDeviceConfigletBean configletBean = new ModeledDeviceConfigletBean();
                // The connection record's device name is the fallback; the stored device's name
                // replaces it when the device exists.
                configletBean.setName(connDO.deviceName());
                DeviceDO deviceDO = deviceMgr.getADeviceById(connDO.deviceID());
                if(deviceDO!=null){
                    configletBean.setName(deviceDO.getName());
                }
                configletBean.setConfigurationType(connDO.getConfigurationUpdateType());
                configletBean.setCli(new StringBuffer(new String(modeledDeviceConnDO.getCliConfigletData())));
                configletBean.setXml(new StringBuffer(new String(modeledDeviceConnDO.getXmlConfigletData())));
                ConfigletTaskHelper.parseToFILE(configletBean, temp.getPath());
                // The zip path depends only on the job id, so calls for the same job id write to
                // the same path.
                FileUploadDownloadUtils.zipDirectory(temp.getPath(), dir.getPath()+"/"+jobID, null);
                FileUploadDownloadUtils.deleteDirectory(temp);
                NMACommand cmd = new NMACommand("localhost", "syncFiles");
                cmd.addParam("syncGroup", "modeledDeviceConfiglets");
                NMAUtil.sendNMACommand(cmd);
            }
        }catch (Exception e){
            LOGGER.error(""+e.getMessage());
        }
    }

    /**
     * REST entry for space-initiated activation. It throws JMPException with a user message on the
     * first invalid field, then schedules through activationManager. The device must exist and be
     * Modeled. When the configuration-approval workflow is on, its configuration state must be
     * null, DOES_NOT_EXISTS or APPROVED.
     */
    public JobInfoTO activateManagedDeviceSpaceInitRest(Integer deviceId,
                                                SpaceInitManageActivationMO activationMO, ScheduleContext sctx) throws JMPException {

        if(deviceId == null) {
            throw new JMPException("Device id should not be empty.");
        }

        // The path id overrides any device id in the body.
        activationMO.setDeviceId(deviceId);
        DeviceDO deviceDO = deviceMgr.getADeviceById(activationMO.getDeviceId());
        if(deviceDO == null) {
            throw new JMPException("No such device found with Id " + deviceId + ".");
        }else {
            if(deviceDO.getConfigStatus() != DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_MODELED) {
                throw new JMPException("Only \"Modeled\" State devices can be activated.");
            }
        }
        if (ApplicationSettingUtils.canApproveCCWorkFlow()) {
            if (deviceDO.getCcState() != null && deviceDO.getCcState() != CCStateEnum.DOES_NOT_EXISTS
                    && deviceDO.getCcState() != CCStateEnum.APPROVED) {
                throw new JMPException("Device configuration not \"Approved\" yet.");
            }
        }
        // The address counts as an IP when it matches IPv4, or when it is valid IPv6 and the
        // server is not configured IPv4-only; the server then checks the version and
        // isIpAddressPresent becomes true. Anything else must pass the host-name pattern and is
        // resolved later, in validation. For example, "2001:db8::1" on an IPv4-only server is
        // checked as a host name and fails on its colons.
        if((activationMO.getIpAddressHostName() != null && !activationMO.getIpAddressHostName().equals(""))) {

            ModeledDevicesManagerREST modeleddevicesmanagerrest = (ModeledDevicesManagerREST)JxServiceLocator.doLookup("cems/ModeledDevicesManagerBeanREST/remote");
            activationMO.setIpAddressPresent(false);
            if((!validate(activationMO.getIpAddressHostName(),regExpIPV4)) && (!ValidationUtil.isValidIPv6Address(activationMO.getIpAddressHostName()) || RdmUtils.IPCONFIGURED_IPv4.equals(RdmUtils.getConfiguredIpType()))){
                if (!validate(activationMO.getIpAddressHostName(), regExpHostName)){
                    throw new JMPException("Invalid host.Host should be a valid IP or host name.");
                }
            } else {
                modeleddevicesmanagerrest.ValidateIPVersionOnServer(activationMO.getIpAddressHostName(),"");
                activationMO.setIpAddressPresent(true);
            }
            // Requesting NAT needs the useNAT global parameter to be exactly "true".
            if(activationMO.isUseNAT() && !isNATEnabled()){
                throw new JMPException("Currently NAT Configuration is disabled.");
            }
        }else{
            throw new JMPException("Invalid host.Host should not be empty.");
        }
        if(activationMO.getSshUserName() != null && !activationMO.getSshUserName().equals("")) {
            // A word character followed by 1 to 63 word characters or hyphens: "ab" and "admin-1"
            // pass, while "a" and "-admin" fail.
            if(activationMO.getSshUserName() != null && !validate(activationMO.getSshUserName(), "^[\\w][\\w-]{1,63}$")) {
                throw new JMPException("User-name must be 2 to 64 characters (letters, numbers, underscores or hyphens) starting with a non-hyphen character.");
            }
        }else{
            throw new JMPException("User-name should not be empty.");
        }
        // A password is required exactly when login is not key-based, and with key-based login any
        // non-null password, even "", is rejected. The pattern needs at least 6 characters,
        // including a letter and a digit or a listed punctuation or whitespace character: "abc123"
        // passes, "abcdef" and "12345!" fail.
        if(!activationMO.isSshKeyBased()) {
            if(activationMO.getSshPassword() == null || activationMO.getSshPassword().equals("")) {
                throw new JMPException("Passwod should not be empty if key-based authentication is false.");
            }
            if(!validate(activationMO.getSshPassword(),"^(?=.*[a-zA-Z])(?=.*[0-9!@#$%&*()_+=|<>:;?{}\\\\\\[\\]~\\s\\.\\,'\"-]).{6,}$")) {
                throw new JMPException("Passwod should be at least 6 characters long and must have a combination of case, digits or punctuation.");
            }
        }else if(activationMO.getSshPassword() != null){
            throw new JMPException("Could not accept password if key-based is true.");
        }

        // The new-user fields go together with the auth-as-different-user flag. When it is off,
        // any user, password or key-based flag fails the request; when it is on, the same username
        // rules apply and a password is required unless the new user is key-based.
        if(activationMO.isAuthAsDifferentUser()) {
            if(activationMO.getUserOnDevice() == null) {
                throw new JMPException("New-user-name should not be empty if create new user is true.");
            }
            if(activationMO.getUserOnDevice() != null && !validate(activationMO.getUserOnDevice(), "^[\\w][\\w-]{1,63}$")) {
                throw new JMPException("New-user-name must be 2 to 64 characters (letters, numbers, underscores or hyphens) starting with a non-hyphen character.");
            }
            if(!activationMO.isKeyBasedOnDevice()) {
                if(activationMO.getPasswordOnDevice() == null) {
                    throw new JMPException("New-user-Passwod should not be empty if key-based authentication is false.");
                }
                if(!validate(activationMO.getPasswordOnDevice(),"^(?=.*[a-zA-Z])(?=.*[0-9!@#$%&*()_+=|<>:;?{}\\\\\\[\\]~\\s\\.\\,'\"-]).{6,}$")) {
                    throw new JMPException("New-user-Passwod should be at least 6 characters long and must have a combination of case, digits or punctuation.");
                }
            }else if(activationMO.getPasswordOnDevice() != null){
                throw new JMPException("Could not accept value for new-user-Passwod if new user keybased is true.");
            }
        } else if(activationMO.getUserOnDevice() != null || activationMO.isKeyBasedOnDevice() || activationMO.getPasswordOnDevice() != null) {
            throw new JMPException("Could not accept value for new-user-name , new-user-Passwod "
                    + "and new user key based if create new user is false.");
        }
        // The serial number must be non-empty when serial validation is on and null when it is
        // off; "" with validation off is rejected as present.
        if(activationMO.isValidateBySerialNumber() && (activationMO.getSerialNumber() == null || activationMO.getSerialNumber().equals(""))) {
            throw new JMPException("Serial number should not be empty.");
        }
        if(!activationMO.isValidateBySerialNumber() && activationMO.getSerialNumber() != null){
            throw new JMPException("could not accept serial number if serial number validation is false.");
        }
        if(activationMO.getConfigUpdateType() == null
                && activationMO.getConfigUpdateType() != ModeledInstanceStateInf.ConfigurationUpdateType.AUTOMATIC
                && activationMO.getConfigUpdateType() != ModeledInstanceStateInf.ConfigurationUpdateType.MANUAL) {
            throw new JMPException("Configuration update type should be AUTOMATIC or MANUAL.");
        }

        return activationManager.activateManagedDevice(activationMO, sctx);
    }

    /**
     * REST entry for device-initiated activation. It applies the same device-state, approval, SSH
     * credential and serial checks as the space-initiated method, plus connection-profile
     * resolution and static-address validation in place of the host check.
     */
    public JobInfoTO activateManagedDeviceDeviceInitRest(Integer deviceId, DeviceInitManageActivationMO activationMO,
            ScheduleContext sctx) throws JMPException {
        if(deviceId==null){
            throw new JMPException("Device id should not be empty.");
        }
        activationMO.setDeviceId(deviceId);
        DeviceDO deviceDO = deviceMgr.getADeviceById(activationMO.getDeviceId());
        if(deviceDO == null) {
            throw new JMPException("No such device found with Id "+ deviceId + ".");
        }else{
            if(deviceDO.getConfigStatus() != DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_MODELED){
                throw new JMPException("Only \"Modeled\" State devices can be activated.");
            }
        }
        if(ApplicationSettingUtils.canApproveCCWorkFlow()){
            if(deviceDO.getCcState()!=null && deviceDO.getCcState()!=CCStateEnum.DOES_NOT_EXISTS && deviceDO.getCcState()!=CCStateEnum.APPROVED){
                throw new JMPException("Device configuration not \"Approved\" yet.");
            }
        }
        // The profile is resolved by the REST object's id. No REST object, an unknown id or a
        // lookup error leaves connectionProfileMO null, and the request continues without a
        // profile.
        ConnectionProfileMO connectionProfileMO = new ConnectionProfileMO();
        if(activationMO.getConnectionProfileREST() == null || activationMO.getConnectionProfileREST().getId() == 0) {
            LOGGER.info("Connection profile is empty.");
        }
            ConnectionProfileMOREST conectionProfile = activationMO.getConnectionProfileREST();
            if((connectionProfileMO = connectionProfileUpdationSucceed(conectionProfile,
                    connectionProfileMO)) == null) {
                LOGGER.info("Connection profile is empty.");
            }else {
                // When the request also names the profile, the name must equal the resolved
                // profile's name exactly; omitting the name skips this check.
                if(conectionProfile.getName()!=null) {
                    if(connectionProfileMO.getName().equals("")){
                        throw new JMPException("Connection profile name should not be empty,You may give correct name or remove it(ensure you given the correct href).");
                    }
                    if(!connectionProfileMO.getName().equals(conectionProfile.getName())){
                        throw new JMPException("Connection profile name mis-match with given href object,You may give correct name or remove it(ensure you given the correct href).");
                    }
                }
                // activateManagedDevice, createDeviceConn and setMergedConfigletData later look
                // the profile up by this name.
                activationMO.setConnectionProfile(connectionProfileMO);
                activationMO.setConnectionProfileName(connectionProfileMO.getConnectionProfileName());
            }
            if(connectionProfileMO!=null && connectionProfileMO.isUseNAT() && !isNATEnabled()){
                throw new JMPException("Currently NAT Configuration is disabled.");
            }
            // The type is compared ignoring case here. The IP must be IPv4 or IPv6, supported by
            // the server, and match the profile's IP type.
            if(connectionProfileMO!=null && "Static".equalsIgnoreCase(connectionProfileMO.getType())){
                if(activationMO.getIpAddress() == null || "".equals(activationMO.getIpAddress())){
                    throw new JMPException("Ip address should not be empty for static conection profile.");
                }
                ModeledDevicesManagerREST modeleddevicesmanagerrest = (ModeledDevicesManagerREST)JxServiceLocator.doLookup("cems/ModeledDevicesManagerBeanREST/remote");
                if(validate(activationMO.getIpAddress(),regExpIPV4) ||
                        (ValidationUtil.isValidIPv6Address(activationMO.getIpAddress()))){
                    modeleddevicesmanagerrest.ValidateIPVersionOnServer(activationMO.getIpAddress(),"Static");
                    modeleddevicesmanagerrest.validateConnectionProfileTypeAndDeviceIPType(connectionProfileMO.getIpType(),activationMO.getIpAddress(),"Static");
                }else{
                    throw new JMPException("Invalid Static IP address.");
                }
                if(activationMO.getSubNetId() != null){
                    if(validate(activationMO.getIpAddress(),regExpIPV4)) {
                        if (!validate(activationMO.getSubNetId(), regExponeto32)) {
                            throw new JMPException("Sub-net id value for IPv4 must be a number between 1 and 32 (inclusive).");
                        }
                    } else if (ValidationUtil.isValidIPv6Address(activationMO.getIpAddress())){
                        if (!validate(activationMO.getSubNetId(), "^([1-9]|[1-9][0-9]|[1][0-1][0-9]|[1][2][0-8])$")) {
                            throw new JMPException("Sub-net id value for IPv6 must be a number between 1 and 128 (inclusive).");
                        }
                    }
                }else if (validate(activationMO.getIpAddress(),regExpIPV4)){
                    activationMO.setSubNetId("32");
                }
                else if (ValidationUtil.isValidIPv6Address(activationMO.getIpAddress())){
                    activationMO.setSubNetId("128");
                }
                // The gateway is optional; when present it gets the same IPv4-or-IPv6,
                // server-version and profile-IP-type checks as the static address.
                if(activationMO.getGateway() != null && !"".equals(activationMO.getGateway())){
                    if(validate(activationMO.getGateway(),regExpIPV4) ||
                            ValidationUtil.isValidIPv6Address(activationMO.getGateway())){
                        modeleddevicesmanagerrest.ValidateIPVersionOnServer(activationMO.getGateway(),"Gateway");
                        modeleddevicesmanagerrest.validateConnectionProfileTypeAndDeviceIPType(
                                connectionProfileMO.getIpType(),activationMO.getGateway(),"Gateway");
                    }else {
                        throw new JMPException("Invalid Gateway IP Address.");
                    }
                }
        }

        // Same SSH username and password rules as the space-initiated request.
        if(activationMO.getSshUserName() != null && !activationMO.getSshUserName().equals("")) {
            if(activationMO.getSshUserName() != null && !validate(activationMO.getSshUserName(), "^[\\w][\\w-]{1,63}$")) {
                throw new JMPException("User-name must be 2 to 64 characters (letters, numbers, underscores or hyphens) starting with a non-hyphen character.");
            }
        }else{
            throw new JMPException("Username should not be empty.");
        }
        if(!activationMO.isSshKeyBased()) {
            if(activationMO.getSshPassword() == null || activationMO.getSshPassword().equals("")) {
                throw new JMPException("Passwod should not be empty if key-based authentication is false.");
            }
            if(!validate(activationMO.getSshPassword(),"^(?=.*[a-zA-Z])(?=.*[0-9!@#$%&*()_+=|<>:;?{}\\\\\\[\\]~\\s\\.\\,'\"-]).{6,}$")) {
                throw new JMPException("Passwod should be at least 6 characters long and must have a combination of case, digits or punctuation.");
            }
        }else if(activationMO.getSshPassword() != null){
            throw new JMPException("Could not accept password if key-based is true.");
        }

        if(activationMO.isValidateBySerialNumber() && (activationMO.getSerialNumber() == null || activationMO.getSerialNumber().equals(""))) {
            throw new JMPException("Serial number should not be empty.");
        }
        if(!activationMO.isValidateBySerialNumber() && activationMO.getSerialNumber() != null){
            throw new JMPException("could not accept serial number.");
        }
        if(activationMO.getConfigUpdateType() == null
                && activationMO.getConfigUpdateType() != ModeledInstanceStateInf.ConfigurationUpdateType.AUTOMATIC
                && activationMO.getConfigUpdateType() != ModeledInstanceStateInf.ConfigurationUpdateType.MANUAL) {
            throw new JMPException("Configuration update type should be AUTOMATIC or MANUAL.");
        }
        return activationManager.activateManagedDevice(activationMO, sctx);
    }

    /**
     * Resolves the profile by its REST id. A missing profile, lookup errors and unknown ids all
     * give null, so callers cannot tell them apart.
     */
    private ConnectionProfileMO connectionProfileUpdationSucceed(ConnectionProfileMOREST connectionProfileREST,ConnectionProfileMO connectionProfileMO){
        if(connectionProfileREST == null) {
            return null;
        }
        ConnectionProfileManager connectionProfileMgr = getConnectionProfileManagerInterface();
        try {
            // The incoming connectionProfileMO value is never returned; the argument only receives
            // the lookup result.
            connectionProfileMO = connectionProfileMgr.findConnectionProfile(connectionProfileREST.getId());
        } catch (JMPException e) {
            return null;
        }
        if(connectionProfileMO == null) {
            return null;
        }
        return connectionProfileMO;
    }

    /**
     * Compiles the regex on every call and requires the whole string to match. A null input makes
     * Pattern.matcher throw NullPointerException, so the callers here test for null first.
     */
    private boolean validate(final String input,final String regex) {

        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(input);
        return matcher.matches();
    }

    private boolean ipv4Validate(final String ip,final String regex) {

        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(ip);
        if(!matcher.matches()){
            return false;
        }
        Long value = 0L;
        Double maxLimit = new Double("3758096382");
        String[] addrInSting = ip.split("\\.");
        int[] addrInInt = {0,0,0,0};
        for(int i = 0; i <= 3; i++){
            addrInInt[i] = Integer.parseInt(addrInSting[i]);
            value = value + (long)(addrInInt[i] * Math.pow(256, 3 - i));
        }
        if( addrInInt[0] != 127
                && value >= 16777217L && !(value>maxLimit)
                ){
            return true;
        }
        return false;
    }

    /**
     * Validates a clone request and hands it to the clone device manager with the caller's
     * username, which is empty without an auth context. The source device must exist; the clone
     * name must match the host-name pattern, which here also allows underscores, and must not be
     * used by any device. The count must be 1 to 200, and image handling depends on
     * imageUpgradeValidation, which must be non-null.
     */
    public JobInfoTO cloneDevice(Integer deviceId, CloneDeviceMO cloneDeviceMO, ScheduleContext context) throws JMPException {
        if(deviceId!=null){
            DeviceManagerItf deviceMgr = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
            if(deviceMgr==null){
                throw new JMPException("Internal server error.");
            }
            if(cloneDeviceMO==null){
                throw new JMPException("Clone details should not be empty.");
            }
            if(cloneDeviceMO.getCloneDeviceName()==null || "".equals(cloneDeviceMO.getCloneDeviceName().trim())){
                throw new JMPException("Cloned device name should not be empty.");
            }else{
                if(!cloneDeviceMO.getCloneDeviceName().matches("^[a-zA-Z0-9]{1,60}[-_.a-zA-Z0-9]{0,254}[a-zA-Z0-9]{0,61}$")){
                    throw new JMPException("The hostname can be any combination of alphanumeric, hyphens, and periods.");
                }
            }
                DeviceDO deviceDO = deviceMgr.getADeviceById(deviceId);
                if(deviceDO==null){
                    throw new JMPException("No such device found with ID "+deviceId+".");
                }

                AuthorizationContext authorizationContext = context.getAuthCtx();
                String userName = "";
                if(authorizationContext!=null){
                    userName = authorizationContext.getUsername();
                }
                // Name uniqueness is an exact, case-sensitive scan of every device; devices with a
                // null name are skipped.
                List<DeviceDO> deviceDOs = (List<DeviceDO>)deviceMgr.getAllDevices();
                if(deviceDOs!=null){
                    for(DeviceDO deviceDO2:deviceDOs){
                        if(deviceDO2.getDeviceName()!=null){
                            if(deviceDO2.getDeviceName().equals(cloneDeviceMO.getCloneDeviceName())){
                                throw new JMPException("Device name "+cloneDeviceMO.getCloneDeviceName()+" already exist.");
                            }
                        }
                    }
                }

                // The range is inclusive: 1 and 200 pass, 0 and 201 fail.
                if (!(cloneDeviceMO.getDeviceCount() >= 1 && cloneDeviceMO.getDeviceCount() <= 200)) {
                	throw new JMPException("Device count must be range of 1 to 200.");
                }
                
                // The clone takes the source's id, name, family and platform; the family is what
                // the available-image list below is fetched for.
                cloneDeviceMO = updateCloneDeviceMO(deviceDO, cloneDeviceMO);


                CloneDeviceManager cloneDeviceManager = (CloneDeviceManager)JxServiceLocator.lookup("CloneDeviceManagerEJB");

                ModeledDevicesManagerREST modeleddevicesmanagerrest = (ModeledDevicesManagerREST)JxServiceLocator.doLookup("cems/ModeledDevicesManagerBeanREST/remote");

                DeviceImageRepository devImgrepository = (DeviceImageRepository)JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB.remote");
                
                if(devImgrepository!=null && modeleddevicesmanagerrest!=null){
                    if(cloneDeviceMO.isImageUpgradeValidation()==null){
                        throw new JMPException("Image upgrade validation should not be empty.");
                    }
                    // An image given in the request (non-null with a non-zero id) takes
                    // precedence. Otherwise the source device's image association is used, and a
                    // missing association fails. Either way the image id resolves to a name, the
                    // name to an image, and that image's file must be in the family's available
                    // list.
                    if(cloneDeviceMO.isImageUpgradeValidation()){
                        RapidDeploymentManager deploymentMgr = (RapidDeploymentManager)JxServiceLocator.lookup("RapidDeploymentManagerEJB");
                        if(deploymentMgr==null){
                            throw new JMPException("Interna server error.Could not get associated image details.");
                        }
                        ModeledDeviceImageAssociationMO deviceImageAssociationMO = deploymentMgr.getModeledDeviceImageAssociationByDeviceId((int)deviceId);
                        if(deviceImageAssociationMO!=null && (cloneDeviceMO.getDeviceImageMO()==null || cloneDeviceMO.getDeviceImageMO().getId()==0) ){
                            List<Integer> imageIds =  new ArrayList<Integer>();
                            imageIds.add(deviceImageAssociationMO.getDeviceImageId());
                            // getImageByID returns image names; only the first is used.
                            List<String> deviceImageMos = devImgrepository.getImageByID(imageIds);
                            if (deviceImageMos == null || deviceImageMos.isEmpty()) {
                                throw new JMPException("Image doesnot exist.");
                            }

                            DeviceImageMO deviceImageMo = devImgrepository.getImageByName(deviceImageMos.get(0));

                              if(deviceImageMo==null){
                                  throw new JMPException("Image doesnot exist.");
                              }else{
                                  List<String> availableDeviceImages = modeleddevicesmanagerrest.getAvailableDeviceImageList(cloneDeviceMO.getDeviceFamily());
                                  if(!availableDeviceImages.contains(deviceImageMo.getImageFileName())){
                                      throw new JMPException("Device platform mis-match.Unsupported device image.");
                                  }
                                  cloneDeviceMO.setImageName(deviceImageMo.getImageFileName());
                                  cloneDeviceMO.setImageId(""+deviceImageMo.getMOID());
                                  cloneDeviceMO.setOsVersion(deviceImageMo.getImageVersion());
                                  cloneDeviceMO.setImageUpgradeValidation(true);
                              }
                        }else{
                            if(cloneDeviceMO.getDeviceImageMO()==null || cloneDeviceMO.getDeviceImageMO().getId()==0){
                                throw new JMPException("Could not associate image to device,there is no image association found for device: "+deviceDO.getDeviceName() +".Please give device image.");
                            }
                            List<Integer> imageIds =  new ArrayList<Integer>();
                            imageIds.add(cloneDeviceMO.getDeviceImageMO().getId());
                            List<String> deviceImageMos = devImgrepository.getImageByID(imageIds);
                            if (deviceImageMos == null || deviceImageMos.isEmpty()) {
                                throw new JMPException("Image doesnot exist.");
                            }
                            
                            if(cloneDeviceMO.getDeviceImageMO().getName()!=null){ // a name was given, check it against the image found for the href
                                if(cloneDeviceMO.getDeviceImageMO().getName().equals("")){
                                    throw new JMPException("Image name should not be empty.");
                                }
                                if(!cloneDeviceMO.getDeviceImageMO().getName().equals(deviceImageMos.get(0))){
                                    throw new JMPException("Image name mis-match with given href object,You may give correct name or remove it(ensure you given the correct href).");
                                }
                            }
                            
                            DeviceImageMO deviceImageMo = devImgrepository.getImageByName(deviceImageMos.get(0));
                            
                            if(deviceImageMo==null){
                                throw new JMPException("Image doesnot exist.");
                            }else{
                                List<String> availableDeviceImages = modeleddevicesmanagerrest.getAvailableDeviceImageList(cloneDeviceMO.getDeviceFamily());
                                if(!availableDeviceImages.contains(deviceImageMo.getImageFileName())){
                                    throw new JMPException("Device platform mis-match.Unsupported device image.");
                                }
                                cloneDeviceMO.setImageName(deviceImageMo.getImageFileName());
                                cloneDeviceMO.setImageId(""+deviceImageMo.getMOID());
                                cloneDeviceMO.setOsVersion(deviceImageMo.getImageVersion());
                                cloneDeviceMO.setImageUpgradeValidation(true);
                            }
                        }
                    }else{
                        // With validation off no image may be given, and the image name is set to
                        // "N/A".
                        if(cloneDeviceMO.getDeviceImageMO()!=null && cloneDeviceMO.getDeviceImageMO().getId()!=0 ){
                            throw new JMPException("Could not accept device image if image upgrade validation is set to false.");
                        }
                        cloneDeviceMO.setImageName("N/A");
                    }

                    if(cloneDeviceMO.isImageUpgradeValidation()){
                        // The OS version is read again by the image MOID, replacing the one set
                        // from the image object; if no image has that id, the version becomes
                        // null.
                        cloneDeviceMO.setOsVersion(getAssociatedImageVersion(cloneDeviceMO.getImageId()));
                    }

                    return cloneDeviceManager.cloneDevice(cloneDeviceMO,userName,context);

                }else{
                    throw new JMPException("Interna server error.Could not get associated image details.");
                }
        }else{
            throw new JMPException("Device ID should not be empty.");
        }
    }
    
    
    
    /**
     * Returns the stored configlets of an Activated device with their comments rewritten by
     * GenerateConfigletRESTUtils. Any other state throws NotAcceptableException. A modeled record
     * whose three configlets are all null throws NBIException with NO_CONTENT, and no modeled
     * record returns an empty DeployDeviceConfiglet.
     */
    public DeployDeviceConfiglet getDeviceConfigletData(Integer deviceId) throws JMPException{
    	DeployDeviceConfiglet deployDeviceConfiglet = new DeployDeviceConfiglet();
    	
    	DeviceManagerItf deviceMgr = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
        ModeledDeviceConnDO connDO =  deviceMgr.getAModeledDeviceConnDOById(deviceId);
        List<String> availableDeviceImages =  new ArrayList<String>();
        DeviceDO deviceDO = deviceMgr.getADeviceById(deviceId);
        if (deviceDO == null) {
            throw new JMPException("No such device found with id "+deviceId+".");
        }
        if(!deviceDO.getConfigStatus().name().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_ACTIVATED.name())) {
            throw new NotAcceptableException("View Configlet is only applicable for devices in \"Waiting For Deployment\" State.");
        }
        
            if(connDO!=null){
                if( (connDO.getCliConfigletData()==null && connDO.getXmlConfigletData()==null && connDO.getCurlyBracesConfiglet()==null)
                        ||  ("".equals(connDO.getCliConfigletData()) && "".equals(connDO.getXmlConfigletData()) && "".equals(connDO.getCurlyBracesConfiglet()))){
                    throw new NBIException(ResponseCode.NO_CONTENT,"No configlet avaliable for this device.");
                }
                // Each configlet is converted separately, so a partly filled record returns only
                // the non-null ones.
                if(connDO.getCliConfigletData()!=null){
                    deployDeviceConfiglet.setCliConfigletData(new String(GenerateConfigletRESTUtils.rephraseCLIComments(connDO.getCliConfigletData())));
                }
                if(connDO.getXmlConfigletData()!=null){
                    deployDeviceConfiglet.setXmlConfigletData(new String(GenerateConfigletRESTUtils.rePharseXMLComments(connDO.getXmlConfigletData())));
                }
                if(connDO.getCurlyBracesConfiglet()!=null && !connDO.getCurlyBracesConfiglet().equals("")){
                    deployDeviceConfiglet.setCurlyBracesConfiglet(new String(GenerateConfigletRESTUtils.rePharseCurlyBraces(connDO.getCurlyBracesConfiglet())));
                }
            }
        return deployDeviceConfiglet;
    }
    

    /**
     * Converts the MOID string to a numeric id with ACLUtilities and returns that image's version,
     * or null when no image has that id.
     */
    private String getAssociatedImageVersion(String imageMOID){
        DeviceImageRepository devImgrepository = (DeviceImageRepository)JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");
        int imageId = ACLUtilities.toId(imageMOID);
        DeviceImageMO imageMO = devImgrepository.getDeviceImageByID(imageId);
        if(imageMO!=null){
            return imageMO.getImageVersion();
        }
        return null;
    }

    /**
     * Mutates and returns the same object passed in.
     */
    private CloneDeviceMO updateCloneDeviceMO(DeviceDO deviceDO,CloneDeviceMO cloneDeviceMO){
        cloneDeviceMO.setOrginalDeviceID(deviceDO.getId());
        cloneDeviceMO.setOrginalDeviceName(deviceDO.getDeviceName());
        cloneDeviceMO.setDeviceFamily(deviceDO.getDeviceFamily());
        cloneDeviceMO.setPlatform(deviceDO.getPlatform());
        return cloneDeviceMO;
    }

    private static ConnectionProfileManager getConnectionProfileManagerInterface() {
        return (ConnectionProfileManager)JxServiceLocator.lookup("ConnectionProfileManagerEJB");
    }

    /**
     * True only for the exact lowercase string "true"; null, "TRUE" or any other value means
     * disabled.
     */
    private boolean isNATEnabled() {
        GlobalParamManager paramMgr = getGlobalParamManager() ;
        String useNAT = paramMgr.getGlobalParam("useNAT");
        if(useNAT!=null && useNAT.equals("true")){
            return true;
        }
        return false;
    }
}
