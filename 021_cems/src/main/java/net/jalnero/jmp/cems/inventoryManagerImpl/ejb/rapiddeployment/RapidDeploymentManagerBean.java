/*
 * Runs the creation of modeled device instances as scheduled jobs, stores those instances with
 * JPA, and also serves lookups, updates, deletion and image-deployment follow-ups for them. A
 * creation job records its task results and generates configlets for each device unit: management
 * CLIs for ScreenOS, and XML, CLI and curly-brace renderings for other families. It then adds
 * logical devices through the device service, saves SNMP settings and tags, persists the instance
 * with its units and device associations, links a device image and assigns a template.
 * Transactional steps such as persisting the instance and reading template or image names go
 * through deploymentMgr, the container proxy of this same bean, so their transaction attributes
 * apply. Device units carry state between steps: configlet bytes set during generation and device
 * ids set during device creation are read later, when connections, entities and associations are
 * built.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.domain.Domain;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.apps.datastorage.data.CandidateConfigMerge;
import net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigManager;
import net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateDeploy;
import net.jalnero.jmp.cems.configManager.quickTemplate.ResolvedVariablesPerDevice;
import net.jalnero.jmp.cems.configManager.template.consolidatedConfig.TemplateCCUtilManager;
import net.jalnero.jmp.cems.deviceImageManager.AdvanceImageDeployOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageSchedulerRemote;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployGUIMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.inventory.DeleteDevicesManager;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.ConfigletGenerator;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.ConfigletNodeValueRepositoryIf;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.ConfigletNodeValueRepositoryImpl;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.configletEncryption.ConfigletEncryptionHelper;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.configletEncryption.ConfigletEncryptionStrategy;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.mgmtCLIGenerator.MgmtCLIGenerator;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.utils.RapidDeploymentBeanUtils;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployDeviceUnitEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployDeviceUnitLogicalDeviceAssociationEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.ModeledDeviceImageAssociationEntity;
import net.jalnero.jmp.cems.rapiddeployment.ejb.DeployInstanceCreationTaskResultManager;
import net.jalnero.jmp.cems.rapiddeployment.ejb.RapidDeploymentManager;
import net.jalnero.jmp.cems.rapiddeployment.ejb.RapidDeploymentManagerLocal;
import net.jalnero.jmp.cems.rapiddeployment.job.DeployInstanceCreationTaskResult;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledDeviceImageAssociationMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf;
import net.jalnero.jmp.cems.systemDiscovery.SnmpSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV1Setting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV2CSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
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
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.param.GlobalParamManager;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigUtils;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateManager;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

@Stateless(name = "RapidDeploymentManagerEJB")
@Remote(RapidDeploymentManager.class)
@Local(RapidDeploymentManagerLocal.class)
public class RapidDeploymentManagerBean extends JobWorker implements RapidDeploymentManager {
    /**
     * Container-managed persistence context for the inventory unit. It persists, finds and removes
     * the instance, unit, association and image-association entities used below.
     */
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    @Resource
    SessionContext ctx;

    /**
     * Resolved each time a bean instance is built, and used by getAssociatedTemplateName.
     * assignTemplates looks up its own local reference instead.
     */
    ConfigTemplateManager    configTemplateManager = (ConfigTemplateManager)JxServiceLocator.lookup("cmp.configTemplate.ConfigTemplateManagerEJB");
    /**
     * These static lookups run once, when the class initialises, so the job manager and result
     * manager must be resolvable by then.
     */
    private static final JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
    private static final DeployInstanceCreationTaskResultManager resultMgr = (DeployInstanceCreationTaskResultManager) JxServiceLocator.lookup("DeployInstanceCreationTaskResultManagerEJB");
    /**
     * Proxy to this same EJB. Calling createDeploymentInstance, assignTemplates, the name lookups
     * and the image-association methods through it, rather than directly, makes the container
     * apply their transaction attributes, such as REQUIRES_NEW on createDeploymentInstance.
     */
    private final RapidDeploymentManager deploymentMgr = (RapidDeploymentManager) JxServiceLocator.lookup("RapidDeploymentManagerEJB");
    private final DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
    private static final DeviceServiceItf deviceService =  (DeviceServiceItf)JxServiceLocator.lookup("DeviceServiceEJB");
    ConsolidatedConfigManager ccManager         = (ConsolidatedConfigManager) JxServiceLocator.lookup("ConsolidatedConfigManagerEJB");

    private static final Logger logger = Logger.getLogger(RapidDeploymentManagerBean.class);
    /**
     * EDIT and COMMIT wrap a merged CLI configlet in mergeAssocaitedTemplateConfiguration, each on
     * its own line.
     */
    private static final String EDIT = "edit";
    private static final String COMMIT = "commit";
    private static final String NEW_LINE = "\n";
    /**
     * Default community used by addMoreModeledDeviceInstance when the bulk device has no saved
     * SNMP settings and the trap version is not v3.
     */
    private static final String SNMPV2C_COMMUNITY_STRING = "public-not-used";

    /**
     * Job entry point for creating a modeled instance. With no schedule context it does nothing
     * and returns null. Otherwise the job instance id keys the task results, the progress and the
     * final job result.
     */
    @Override
    @JobData(
            name = "Create Modeled Instance",
            iconFileName = "cems_inventoryManagerWeb_job_Add_Device_265x315.png",
            appName = "CMP",
            ilpName = "rapidDeployment",
            isCleanupNeeded = true)
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO executeDeploymentInstanceCreationTasks(DeployInstanceMO deploymentInstanceMO, ScheduleContext sctx) {
        // Stays -1, with isctx null, when no schedule context is given; that path falls through to
        // return null.
        int jobInstanceId = -1;
        InternalScheduleContext isctx = null;

        if (sctx != null) {
            isctx = (InternalScheduleContext)sctx;
            jobInstanceId = isctx.getJobInstanceId();
            GlobalParamManager paramMgr = getGlobalParamManager();

            // The NAT check fails the job only when the profile asks for NAT and the global useNAT
            // parameter equals "false", ignoring case. A missing parameter lets the job proceed.
            String useNAT = paramMgr.getGlobalParam("useNAT");
            ConnectionProfileMO connectionProfileMO = deploymentInstanceMO.getConnectionProfileMO();
            if(connectionProfileMO!=null && connectionProfileMO.isUseNAT() && useNAT!=null && useNAT.equalsIgnoreCase("false")) {
                // Progress is pushed to 100 after the failure result so that the job shows as
                // finished.
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE,"Currently NAT configure is in disabled. So unable to create modeled device", null);
                jobMgr.updateJobInstanceProgress(jobInstanceId, Double.valueOf(100), true, null);
                return null;
            }

            deploymentInstanceMO.setJobId(jobInstanceId);

            // Two task rows are saved up front: configlet generation, then device creation.
            // Reading them back gives the stored result objects that the later status updates
            // refer to.
            ArrayList<DeployInstanceCreationTaskResult> resultList = new ArrayList<DeployInstanceCreationTaskResult>();
            resultList.add(new DeployInstanceCreationTaskResult(DeployInstanceCreationTaskResult.TaskTypeEnum.CONFIGLET_GENERATION));
            resultList.add(new DeployInstanceCreationTaskResult(DeployInstanceCreationTaskResult.TaskTypeEnum.DEVICE_CREATION));

            resultMgr.saveJobResults(resultList, jobInstanceId);
            Collection<DeployInstanceCreationTaskResult> resultList1 = resultMgr.getJobResults(jobInstanceId);
            // 10 percent marks setup as done. Each finished task then raises progress to
            // completed/total times 100, for example 50 and then 100 for the two tasks here.
            jobMgr.updateJobInstanceProgress(jobInstanceId, Double.valueOf(10), true);

            boolean toBeAdded = true;
            //Execute tasks till deployment instance Creation
            executeDeploymentInstanceCreationTasks(deploymentInstanceMO, resultList1, toBeAdded, isctx);
            // The JobInfoTO carries only the job instance id; the outcome itself is reported
            // through jobMgr.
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
     * Runs each task result in turn, then persists the instance, links the device image and
     * template, and sets the job result. toBeAdded is true for a new instance and false when units
     * are added to an existing one. sctxt must be an InternalScheduleContext, because it is cast
     * to read the job id.
     */
    protected JobInfoTO executeDeploymentInstanceCreationTasks(
            DeployInstanceMO deploymentData,
            Collection<DeployInstanceCreationTaskResult> resultList, boolean toBeAdded, ScheduleContext sctxt) {

        double completedTasks = 0.0;
        double totalTasks = resultList.size();

        // Tasks run in the order getJobResults returned them. Device ids must already be set on
        // the units before createDeploymentInstance runs after the loop, so device creation has to
        // complete inside it.
        Iterator iter = resultList.iterator();
        while (iter.hasNext()) {

            DeployInstanceCreationTaskResult result = (DeployInstanceCreationTaskResult) iter.next();
            // Task methods record FAILED in their own result rows. Only an exception that escapes
            // them stops the loop, and then the method returns null before anything is persisted
            // or a job result is set.
            try {
                if (result.getTaskType().equals(DeployInstanceCreationTaskResult.TaskTypeEnum.CONFIGLET_GENERATION)) {
                    generateConfiglets(deploymentData, result);
                } else if (result.getTaskType().equals(DeployInstanceCreationTaskResult.TaskTypeEnum.DEVICE_CREATION)) {
                    createLogicalDevices(deploymentData, result, toBeAdded, sctxt);
                } else {
                    result.setStatus(DeployInstanceCreationTaskResult.TaskStatusEnum.SUCCESS);
                    resultMgr.updateJobResult(result, null);
                }
            } catch (Exception e) {
                logger.error("Error while " + e);
                return null;
            }
            completedTasks++;
            // Example: with one task, as in the add-more job, the single completion gives 1*100/1
            // = 100.
            double perc = (completedTasks * 100) / totalTasks;
            jobMgr.updateJobInstanceProgress(((InternalScheduleContext)sctxt).getJobInstanceId(), Double.valueOf(perc), true, null);
        }

        // Called through the proxy so that it runs in its own transaction. The device ids set
        // during device creation are copied into the association rows there.
        deploymentMgr.createDeploymentInstance(deploymentData, toBeAdded, sctxt);
        // One image association with status NOT_DEPLOYED is made per unit, and only when an image
        // id is set and non-empty.
        if((deploymentData.getDeviceImageId()!=null) && (!deploymentData.getDeviceImageId().isEmpty())) {
            int deviceImageID = ACLUtilities.toId(deploymentData.getDeviceImageId());
            createDeployDeviceInmageAssociation(deploymentData, deviceImageID);
        }

        // A single template id is wrapped in a list; assignTemplates reads the template type from
        // the first entry.
        if (deploymentData.getTemplateId() != null) {
            String templateMOID = deploymentData.getTemplateId();
            List<String>templateMOIds = new ArrayList<String>();
            templateMOIds.add(templateMOID);
            deploymentMgr.assignTemplates(deploymentData, templateMOIds, sctxt);
        }

        // The job ends as SUCCESS whenever this point is reached. Failed tasks show only in their
        // own result rows.
        String jobDescription = null;
        if(toBeAdded)
        {
            // Example: an instance named "lab" with 3 devices whose family enum is named X gives
            // "Modeled Instance 'lab' has been created for 3 X device(s)". The configlet clause is
            // added for rapid-deployment instances, and a period for other instances.
            jobDescription = "Modeled Instance '" + deploymentData.getName() +
                    "' has been created for " + deploymentData.getNumDevices() + " " +
                    deploymentData.getDeploydeviceFamilyType().name() + " device(s)";
            if(deploymentData.getInstanceType() == ModeledInstanceStateInf.InstanceType.RAPIDDEPLOYMENTDEVICE) {
                jobDescription += " and the corresponding configlet(s) has also been generated successfully.";
            } else {
                jobDescription += ".";
            }
        } else {
            // For add-more jobs, the count is the number of units in the MO passed to the job, not
            // the instance's total device count.
            jobDescription = deploymentData.getDeviceUnitsMOColl().size() + " new device(s) has been successfully added to the " +
                    "Modeled Instance '" + deploymentData.getName() + "'.";
        }
        jobMgr.setJobInstanceResult(((InternalScheduleContext)sctxt).getJobInstanceId(), null, JobStatus.SUCCESS,
                jobDescription , null );
        return null;

    }

    /**
     * Creates one NOT_DEPLOYED image association per unit, keyed by the device id that device
     * creation set on that unit. Each association goes through the proxy.
     */
    private void createDeployDeviceInmageAssociation(DeployInstanceMO instanceMO, int deviceImageId) {
        for (DeployDeviceUnitMO deviceUnitMO : instanceMO.getDeviceUnitsMOColl()) {

            ModeledDeviceImageAssociationMO  associationMO = new ModeledDeviceImageAssociationMO();
            associationMO.setDeviceId(deviceUnitMO.getDeviceId());
            associationMO.setDeviceImageId(deviceImageId);
            associationMO.setStatus(ModeledDeviceImageAssociationMO.ImageDeployStatusEnum.NOT_DEPLOYED);

            deploymentMgr.createModeledDeviceImageAssociation(associationMO);
        }
    }

    /**
     * Only rapid-deployment instances get configlets. ScreenOS units get management CLIs and all
     * other families get generated configlets. Other instance types leave this task's result row
     * untouched.
     */
    private void generateConfiglets(DeployInstanceMO deploymentData, DeployInstanceCreationTaskResult result) throws Exception {
        if (deploymentData.getInstanceType() == ModeledInstanceStateInf.InstanceType.RAPIDDEPLOYMENTDEVICE) {
            if (deploymentData.getDeploydeviceFamilyType() == DeployInstanceMO.DeploymentDeviceFamily.SCREENOS) {
                generateMgmtCLIs(deploymentData, result);
            } else {
                generateNonScreenOSConfiglets(deploymentData, result);
            }
        }
    }

    /**
     * A failure on any unit marks the task FAILED and stops, while units before it keep their
     * generated CLIs. A null result from the generator leaves that unit unchanged.
     */
    private void generateMgmtCLIs(DeployInstanceMO deploymentData, DeployInstanceCreationTaskResult result) throws Exception {
        Collection<DeployDeviceUnitMO> depDeviceUnitMOList = deploymentData.getDeviceUnitsMOColl();

        try {
            for (DeployDeviceUnitMO deviceUnitMO : depDeviceUnitMOList) {
                String[] mgmtCLIs = MgmtCLIGenerator.generateMgmtCLIs(deviceUnitMO);
                if (mgmtCLIs != null) {
                    deviceUnitMO.setMgmtCLIs(mgmtCLIs);
                    // The same CLI lines are also stored as the unit's CLI configlet, joined by
                    // newlines.
                    deviceUnitMO.setCliConfigletData(convertStringArrayToBytes(mgmtCLIs));
                }
            }
        } catch (Exception e) {
            logger.error("Error generating configlets.....", e);
            result.setStatus(DeployInstanceCreationTaskResult.TaskStatusEnum.FAILED);
            resultMgr.updateJobResult(result, null);
            return;
        }
        result.setStatus(DeployInstanceCreationTaskResult.TaskStatusEnum.SUCCESS);
        resultMgr.updateJobResult(result, null);
    }

    /**
     * Appends a newline after every entry, including the last: ["a","b"] gives "a\nb\n". An empty
     * vector gives an empty string.
     */
    private String getCLIString(Vector<String> cli) {
        StringBuffer cliStr = new StringBuffer();
        for(String s : cli) {cliStr.append(s).append('\n');}
        return cliStr.toString();
    }

    @Override
    public  DeployDeviceUnitMO generateModeldeDeviceConfiglets(DeployDeviceUnitMO deviceUnitMO) {

        try{
            // The generator comes from instance() and is given this unit's node-value repository
            // before generating. The CLI and curly-brace outputs are then read from that same
            // generator.
            ConfigletNodeValueRepositoryIf node = new ConfigletNodeValueRepositoryImpl(deviceUnitMO);
            ConfigletGenerator configletGenerator = ConfigletGenerator.instance();
            configletGenerator.setConfigletNodeValueRepository(node);
            String xmlConfiglet = configletGenerator.generateConfiglet();
            String cliConfiglet = getCLIString(configletGenerator.getCLIs());
            String curlyBracesConfiglet = getCLIString(configletGenerator.getCurlyBraces());
            // getBytes here and below uses the platform default charset.
            deviceUnitMO.setXmlConfigletData(xmlConfiglet.getBytes());
            deviceUnitMO.setCliConfigletData(cliConfiglet.getBytes());
            deviceUnitMO.setCurlyBracesConfiglet(curlyBracesConfiglet.getBytes());

        }catch(Exception e){
            logger.error("Error, while generate Configlets for Modeled devices");
        }

        return deviceUnitMO;
    }

    /**
     * Performs the same generation as generateModeldeDeviceConfiglets, adds optional encryption,
     * and records the task outcome. An exception on any unit marks the task FAILED and skips the
     * remaining units.
     */
    private void generateNonScreenOSConfiglets(DeployInstanceMO deploymentData, DeployInstanceCreationTaskResult result) throws Exception {
        Collection<DeployDeviceUnitMO> depDeviceUnitMOList = deploymentData.getDeviceUnitsMOColl();
        String encryptionMethod = "";
        String encryptionKey = null;

        try {

            for (DeployDeviceUnitMO depDeviceUnitMO : depDeviceUnitMOList) {
                ConfigletNodeValueRepositoryIf node = new ConfigletNodeValueRepositoryImpl(depDeviceUnitMO);
                ConfigletGenerator configletGenerator = ConfigletGenerator.instance();
                configletGenerator.setConfigletNodeValueRepository(node);
                String xmlConfiglet = configletGenerator.generateConfiglet();
                String cliConfiglet = getCLIString(configletGenerator.getCLIs());
                String curlyBracesConfiglet = getCLIString(configletGenerator.getCurlyBraces());

                // ConfigletEncryptionHelper decides from encryptionMethod whether to encrypt. When
                // it does, one strategy, chosen by platform, OS version, method and key, encrypts
                // all three renderings of the unit.
                if (ConfigletEncryptionHelper.isEncryptionNeeded(encryptionMethod)) {
                    ConfigletEncryptionStrategy encryptionHandler = ConfigletEncryptionHelper.getEncryptionStrategy(
                            depDeviceUnitMO.getPlatform(), depDeviceUnitMO.getOsVersion(),
                            encryptionMethod, encryptionKey);
                    String encryptedXmlConfiglet = encryptionHandler.encrypt(xmlConfiglet);
                    String encryptedCliConfiglet = encryptionHandler.encrypt(cliConfiglet);
                    String encryptedCurlyBracesConfiglet = encryptionHandler.encrypt(curlyBracesConfiglet);
                    depDeviceUnitMO.setXmlConfigletData(encryptedXmlConfiglet.getBytes());
                    depDeviceUnitMO.setCliConfigletData(encryptedCliConfiglet.getBytes());
                    depDeviceUnitMO.setCurlyBracesConfiglet(encryptedCurlyBracesConfiglet.getBytes());
                } else {
                    depDeviceUnitMO.setXmlConfigletData(xmlConfiglet.getBytes());
                    depDeviceUnitMO.setCliConfigletData(cliConfiglet.getBytes());
                    depDeviceUnitMO.setCurlyBracesConfiglet(curlyBracesConfiglet.getBytes());
                }
            }

        } catch (Exception e) {
            logger.error("Error generating configlets.....", e);
            logger.error(e);
            result.setStatus(DeployInstanceCreationTaskResult.TaskStatusEnum.FAILED);
            resultMgr.updateJobResult(result, null);
            return;
        }
        result.setStatus(DeployInstanceCreationTaskResult.TaskStatusEnum.SUCCESS);
        resultMgr.updateJobResult(result, null);
    }

    @Override
    public int getSSHPortForDeviceConnection() {
        int sshPort = 22;
        AppSettingsManager applicationManager = null;
        try {
            applicationManager = (AppSettingsManager)JxServiceLocator.lookup("cmp.configTemplate.AppSettingsManagerEJB.remote");

            String result = applicationManager.getLeafNodeValueByPath("cmp", "/configuration/Device/SSH-port-for-device-connection", null);
            if(result != null && result.trim().length() > 0){
                sshPort = Integer.parseInt(result.trim());
            }
        } catch (Exception e) {
            logger.error("Error getting Application Settings value for fail over check, " + e.getMessage());
        }
        return sshPort;
    }

    /**
     * Adds a logical device for each unit and writes the new device ids back onto the units. Later
     * steps use those ids for SNMP, tags, candidate configs and association rows. Rapid-deployment
     * non-ScreenOS instances take the bulk path; everything else adds each unit as a single
     * modeled device.
     */
    private void createLogicalDevices(DeployInstanceMO deploymentInstance, DeployInstanceCreationTaskResult result, boolean toBeAdded, ScheduleContext sctx) throws Exception {

        ConsolidatedConfigManager consolidatedConfigManager = (ConsolidatedConfigManager) JxServiceLocator.lookup("ConsolidatedConfigManagerEJB");
        DeviceSvcInf deviceSvcAPI = RapidDeploymentBeanUtils.getDeviceServiceAPI();

        Collection<DeployDeviceUnitMO> depDeviceUnitMOList = deploymentInstance.getDeviceUnitsMOColl();
        List<DeployDeviceUnitMO> failedUnits = new ArrayList<DeployDeviceUnitMO>();
        if (depDeviceUnitMOList != null) {
            // Looked up once and applied to every unit's connection.
            int port = getSSHPortForDeviceConnection();

            if(deploymentInstance.getInstanceType() == ModeledInstanceStateInf.InstanceType.RAPIDDEPLOYMENTDEVICE
                    && deploymentInstance.getDeploydeviceFamilyType() != DeployInstanceMO.DeploymentDeviceFamily.SCREENOS){
                // Any exception in the bulk branch is printed, marks the task FAILED and returns
                // before SNMP and tagging.
                try {
                    if (toBeAdded) {
                        // A new instance first gets a bulk container device, built from the first
                        // unit and named after the instance. Its returned id becomes the
                        // instance's bulk device id, which is later used for SNMP, configlet
                        // read-back and deletion.
                        DeviceConnDO deviceConnDO = createDeviceConn(deploymentInstance, depDeviceUnitMOList.iterator().next());
                        // The domain comes from the schedule context, so sctx must carry a domain
                        // context.
                        deviceConnDO.setDomainId(sctx.getDomainCtx().getCurrentDomainId());
                        deviceConnDO.setDeviceContainerName(deploymentInstance.getName());
                        DeviceSvcInf.DeviceSvcReturn deviceReturn = deviceSvcAPI.addBulkModeledDevice(deviceConnDO);
                        if (deviceReturn.idList != null && deviceReturn.idList.size() > 0) {
                            int deviceId = deviceReturn.idList.get(0);
                            deploymentInstance.setBulkdeviceId(deviceId);
                        }
                    } else {
                        DeviceServiceItf deviceService =  (DeviceServiceItf)JxServiceLocator.lookup("DeviceServiceEJB");
                        // When adding to an existing instance, the bulk device found by the first
                        // unit's external id is instead updated to the instance's new device
                        // count.
                        deviceService.updateBulkModeledDeviceCount(depDeviceUnitMOList.iterator().next().getExternalID(), deploymentInstance.getNumDevices());
                    }
                    for (Iterator iterator = depDeviceUnitMOList.iterator(); iterator.hasNext();) {
                        DeployDeviceUnitMO deviceUnitMo = (DeployDeviceUnitMO) iterator.next();
                        DeviceConnDO deviceConnDO = createDeviceConn(deploymentInstance, deviceUnitMo);
                        deviceConnDO.setSSHPort(port);
                        deviceConnDO.setDomainId(sctx.getDomainCtx().getCurrentDomainId());
                        // The first unit whose add does not return OK fails the task and returns.
                        // Later units are not added, and no unit gets SNMP, tags or candidate
                        // configs.
                        DeviceSvcInf.DeviceSvcReturn deviceReturn = deviceSvcAPI.addSingleBulkModeledDevice(deviceConnDO);
                        if (!deviceReturn.status.equals(DeviceSvcInf.DeviceSvcStatus.OK)) {
                            result.setStatus(DeployInstanceCreationTaskResult.TaskStatusEnum.FAILED);
                            resultMgr.updateJobResult(result, null);
                            logger.error("AddDeviceUnreachable returned with error " + deviceReturn.status);
                            return;
                        }

                        // An OK status with no ids leaves the unit's device id unchanged.
                        if(deviceReturn.idList!=null && deviceReturn.idList.size()>0){
                            int deviceId = deviceReturn.idList.get(0);
                            deviceUnitMo.setDeviceId(deviceId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result.setStatus(DeployInstanceCreationTaskResult.TaskStatusEnum.FAILED);
                    resultMgr.updateJobResult(result, null);
                    return;
                }

            }else{
                // Unlike the bulk branch, a failed device here marks the task FAILED but
                // continues. Its unit is skipped below, and the task is left FAILED.
                for (DeployDeviceUnitMO deviceUnitMo : depDeviceUnitMOList) {
                    DeviceConnDO deviceConnDO = createDeviceConn(deploymentInstance, deviceUnitMo);
                    deviceConnDO.setSSHPort(port);
                    deviceConnDO.setDomainId(sctx.getDomainCtx().getCurrentDomainId());
                    // The new id arrives as devTuple text and is parsed with Integer.valueOf. A
                    // non-numeric value throws out of this method to the task loop.
                    DeviceSvcInf.DeviceSvcReturn deviceReturn = deviceSvcAPI.AddDeviceModeled(sctx, deviceConnDO );
                    if (!deviceReturn.status.equals(DeviceSvcInf.DeviceSvcStatus.OK)) {
                        logger.error("AddDeviceModeled returned with error " + deviceReturn.status);
                        result.setStatus(DeployInstanceCreationTaskResult.TaskStatusEnum.FAILED);
                        resultMgr.updateJobResult(result, null);
                        failedUnits.add(deviceUnitMo);
                        continue;
                    }
                    int deviceId = Integer.valueOf(deviceReturn.devTuple);
                    deviceUnitMo.setDeviceId(deviceId);
                }
            }
        }

        // Only units whose device was added reach SNMP, tagging and candidate config creation.
        for (DeployDeviceUnitMO deviceUnitMo : depDeviceUnitMOList) {
            if (failedUnits.contains(deviceUnitMo)) { continue; }
            saveSnmp(deviceUnitMo.getDeviceId(), deploymentInstance);
            //Assigning tags
            assignTag(deploymentInstance,getDeviceTagIdformate(deviceUnitMo.getDeviceId()),null);

            // Creates the candidate config of the device
            consolidatedConfigManager.createCandidateConfig(deviceUnitMo.getDeviceId());
        }
        // The bulk device gets the same SNMP settings, but only on first creation, when its id was
        // assigned above.
        if(toBeAdded && deploymentInstance.getBulkdeviceId() > 0){
            saveSnmp(deploymentInstance.getBulkdeviceId(), deploymentInstance);
        }
        // Returning here keeps the FAILED status already recorded instead of overwriting it with
        // SUCCESS.
        if (!failedUnits.isEmpty()) { return; }
        result.setStatus(DeployInstanceCreationTaskResult.TaskStatusEnum.SUCCESS);
        resultMgr.updateJobResult(result, null);
    }

    /**
     * Dispatches on the instance's trap version: "v1", "v2" and "v3" each build their own setting
     * type, and any other value saves nothing.
     */
    private void saveSnmp(int deviceId, DeployInstanceMO deploymentInstance) {
        String snmpTrapVer = deploymentInstance.getTrapVersion();
        if(snmpTrapVer.equals("v1")){
            configureSnmpV1(deviceId, deploymentInstance.getSnmpCommunity());
        }else if(snmpTrapVer.equals("v2")){
            configureSnmpV2C(deviceId, deploymentInstance.getSnmpCommunity());
        }else if(snmpTrapVer.equals("v3")){
            configureSnmpV3(deviceId, deploymentInstance);
        }
    }

    /**
     * The parameter carries the instance's SNMP community, applied here as a v1 community.
     */
    private void configureSnmpV1(int deviceId, String snmpV2Community){
        SnmpV1Setting snmpSetting = new SnmpV1Setting();
        snmpSetting.setCommunityName(snmpV2Community);
        try{
            saveSnmp(snmpSetting, deviceId);
            logger.info("SNMP Settings added successfully ");
        }catch (Exception ex){
            logger.warn("Failed to save snmp v2 settings of device "+deviceId);
        }
    }

    private void configureSnmpV2C(int deviceId, String snmpV2Community){
        SnmpV2CSetting snmpSetting = new SnmpV2CSetting();
        snmpSetting.setCommunityName(snmpV2Community);
        try{
            saveSnmp(snmpSetting, deviceId);
            logger.info("SNMP Settings added successfully ");
        }catch (Exception ex){
            logger.warn("Failed to save snmp v2 settings of device "+deviceId);
        }

    }

    /**
     * The enum valueOf calls run before the try. An auth or privacy type name that matches no
     * constant therefore throws IllegalArgumentException out to the caller.
     */
    private void configureSnmpV3(int deviceId, DeployInstanceMO deviceUnitMo){
        SnmpV3Setting snmpSetting = new SnmpV3Setting();
        snmpSetting.setUserName(deviceUnitMo.getSnmpV3UserName());
        snmpSetting.setAuthenticationType(SnmpV3Setting.SnmpUSMAuthenticationTypeEnum.valueOf(deviceUnitMo.getSnmpv3AuthType()));
        snmpSetting.setAuthenticationPassword(deviceUnitMo.getSnmpV3Authpass());
        snmpSetting.setPrivacyType(SnmpV3Setting.SnmpUSMPrivacyTypeEnum.valueOf(deviceUnitMo.getSnmpV3PrivacyType()));
        snmpSetting.setPrivacyPassword(deviceUnitMo.getSnmpV3PrivacyPass());
        try{
            saveSnmp(snmpSetting, deviceId);
            logger.info("SNMP v3 Settings added successfully ");
        }catch (Exception ex){
            logger.warn("Failed to save snmp v3 settings of device "+deviceId);
        }

    }

    /**
     * Serialises the setting as formatted XML, using a JAXB context bound to its runtime class,
     * then hands the XML to the device service. If marshalling fails, xmlData stays null and is
     * still passed on. A JMPException from the save is logged, not rethrown.
     */
    private void  saveSnmp(SnmpSetting snmpSetting, int deviceId){

        String xmlData = null;
        try {
            Class[] classesToBind = { snmpSetting.getClass()};
            JAXBContext jaxbContext = JAXBContext.newInstance(classesToBind);
            StringWriter sw = new StringWriter();

            Marshaller marshaller = jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, new Boolean(true));
            marshaller.marshal(snmpSetting, sw);

            xmlData = sw.toString();

        }catch(Exception ex){
            logger.error("Error converting SNMP setting to XML data.");
            ex.printStackTrace();
        }

        DeviceServiceItf deviceService =  (DeviceServiceItf)JxServiceLocator.lookup("DeviceServiceEJB");
        try {
            deviceService.saveSnmp(xmlData,deviceId);
        } catch (JMPException ex) {
            logger.warn("Failed to save snmp setting of device "+deviceId);
        }
    }

    /**
     * Builds the connection object sent to the device service for one unit. Non-ScreenOS families
     * split by instance type. Rapid-deployment units are BULKADD, with the instance's SSH
     * credentials, key or credential authentication, a fixed OTP and the unit's configlets. Other
     * types are plain ADD modeled devices with no authentication available and an empty admin
     * password. ScreenOS units are always ADD and activated, carry the configlets, and do not set
     * max bulk add or NAT.
     */
    private DeviceConnDO createDeviceConn(DeployInstanceMO instanceMO, DeployDeviceUnitMO deviceUnitMO) {
        String deviceFamily;
        ModeledDeviceConnDO deviceConnDO;
        if (instanceMO.getDeploydeviceFamilyType() != DeployInstanceMO.DeploymentDeviceFamily.SCREENOS) {
            deviceFamily = instanceMO.getDeploydeviceFamilyType().getFamily();
            String user = "root";
            String password = "juniper";
            String otp = "Juniper";

            if(instanceMO.getInstanceType() != ModeledInstanceStateInf.InstanceType.RAPIDDEPLOYMENTDEVICE) {
                deviceConnDO = new ModeledDeviceConnDO(DeviceConnDO.ActionType.ADD);
                deviceConnDO.setAuthenticationStatus(DeviceStateMachineItf.AuthenticationStatus.NOT_AVAILABLE);
                deviceConnDO.setModledDeviceActionType(ModeledDeviceConnDO.ModeledDeviceActionType.MODELED.name());

                deviceConnDO.setAdminPassword("");
            }else {
                deviceConnDO = new ModeledDeviceConnDO(DeviceConnDO.ActionType.BULKADD);
                deviceConnDO.setAdminName(instanceMO.getSshUserName());
                deviceConnDO.setAdminPassword(instanceMO.getSshPassword());
                deviceConnDO.setModledDeviceActionType(ModeledDeviceConnDO.ModeledDeviceActionType.ACTIVATED.name());
                if(instanceMO.isSshKeyBased()){
                    deviceConnDO.setAuthenticationStatus(DeviceStateMachineItf.AuthenticationStatus.RSA_KEY);
                }else {
                    deviceConnDO.setAuthenticationStatus(DeviceStateMachineItf.AuthenticationStatus.CREDENTIAL);
                }
                deviceConnDO.setConnOTP(otp);
                deviceConnDO.setExternalID(deviceUnitMO.getExternalID());

                deviceConnDO.setXmlConfigletData(deviceUnitMO.getXmlConfigletData());
                deviceConnDO.setCurlyBracesConfiglet(deviceUnitMO.getCurlyBracesConfiglet());
                deviceConnDO.setCliConfigletData(deviceUnitMO.getCliConfigletData());
            }

            // Shared fields for both non-ScreenOS cases. The bulk container built from the first
            // unit also takes maxBulkAdd from the instance's device count.
            deviceConnDO.setDeviceContainerName(deviceUnitMO.getDeviceName());
            deviceConnDO.setDeviceFamily(deviceFamily);
            deviceConnDO.setOS(deviceUnitMO.getOsVersion());
            deviceConnDO.setDeviceName(deviceUnitMO.getDeviceName());
            deviceConnDO.setExternalID(deviceUnitMO.getExternalID());
            deviceConnDO.setMaxBulkAdd(instanceMO.getNumDevices());
            deviceConnDO.setDevicePlatform(deviceUnitMO.getPlatform());
            deviceConnDO.setSerialNumber(deviceUnitMO.getSerialnumber());
            deviceConnDO.setSerialNumberValidation(instanceMO.isSerialNumberValidation());
            deviceConnDO.setHostNameValidation(instanceMO.isHostNameValiadtion());
            deviceConnDO.setImageUpgradeValidation(instanceMO.isImageUpgradeValidation());
            deviceConnDO.setConfigurationUpdateType(instanceMO.getConfigurationUpdateType().name());
            // NAT is set only when a connection profile exists and asks for it; otherwise the DO
            // keeps its default.
            if(instanceMO.getConnectionProfileMO()!=null && instanceMO.getConnectionProfileMO().isUseNAT()){
                deviceConnDO.setUseNAT(instanceMO.getConnectionProfileMO().isUseNAT());
            }
        } else {
            deviceFamily = "screenos";
            String user = "netscreen";
            String password = "netscreen";
            String otp = "Juniper";

            deviceConnDO = new ModeledDeviceConnDO(DeviceConnDO.ActionType.ADD);
            deviceConnDO.setModledDeviceActionType(ModeledDeviceConnDO.ModeledDeviceActionType.ACTIVATED.name());
            deviceConnDO.setAdminName(user);
            deviceConnDO.setAdminPassword(password);
            deviceConnDO.setConnOTP(otp);
            // These calls replace the admin name and password set just above, so the DO carries
            // the instance's SSH credentials.
            deviceConnDO.setAdminName(instanceMO.getSshUserName());
            deviceConnDO.setAdminPassword(instanceMO.getSshPassword());
            if(instanceMO.isSshKeyBased()){
                deviceConnDO.setAuthenticationStatus(DeviceStateMachineItf.AuthenticationStatus.RSA_KEY);
            }else {
                deviceConnDO.setAuthenticationStatus(DeviceStateMachineItf.AuthenticationStatus.CREDENTIAL);
            }
            deviceConnDO.setDeviceContainerName(deviceUnitMO.getDeviceName());
            deviceConnDO.setDeviceFamily(deviceFamily);
            deviceConnDO.setDevicePlatform(deviceUnitMO.getPlatform());
            deviceConnDO.setOS(deviceUnitMO.getOsVersion());
            deviceConnDO.setDeviceName(deviceUnitMO.getDeviceName());
            deviceConnDO.setExternalID(deviceUnitMO.getExternalID());
            deviceConnDO.setSerialNumber(deviceUnitMO.getSerialnumber());
            deviceConnDO.setSerialNumberValidation(instanceMO.isSerialNumberValidation());
            deviceConnDO.setHostNameValidation(instanceMO.isHostNameValiadtion());
            deviceConnDO.setImageUpgradeValidation(instanceMO.isImageUpgradeValidation());
            deviceConnDO.setXmlConfigletData(deviceUnitMO.getXmlConfigletData());
            deviceConnDO.setCurlyBracesConfiglet(deviceUnitMO.getCurlyBracesConfiglet());
            deviceConnDO.setCliConfigletData(deviceUnitMO.getCliConfigletData());
            deviceConnDO.setConfigurationUpdateType(instanceMO.getConfigurationUpdateType().name());

        }
        return deviceConnDO;
    }

    @Override
    @Cursor(
            entityClass = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceEntity",
            queryName = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceEntity.getAllDeploymentInstances")
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public PagingResult<DeployInstanceMO> getDeploymentInstances(PagingContext apictx) throws JMPException {
        PagingResult<DeployInstanceMO> deploymentInstanceList = new PagingResult<DeployInstanceMO>();
        EntityManagerWrapper ew = new EntityManagerWrapper(em);
        List<DeployInstanceEntity> list = null;
        try {
            list = (List<DeployInstanceEntity>) ew.executeNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceEntity.getAllDeploymentInstances", apictx);
        } catch (Exception ex) {
            logger.error("Error in finding the DeploymentInstance in DB", ex);
            throw new JMPException("Error in finding the 'DeploymentInstance' in DB", ex);

        }
        if (list != null && !list.isEmpty()) {
            for (DeployInstanceEntity entity : list) {
                DeployInstanceMO instanceMO = entity.toManagedObject();
                deploymentInstanceList.add(instanceMO);
            }
        }
        return deploymentInstanceList;
    }

    //Helper method for assigning tag for devices
    private String getDeviceTagIdformate(int deviceId){
        String moClass = "net.jalnero.jmp.cmp.deviceManager.DeviceDO";
        return moClass+ "::"+deviceId ;
    }

    /**
     * Same format using the DeployInstanceMO class name; it is called with the stored instance id.
     */
    private String getDeployInstanceTagIdformate(int deviceId){
        String moClass ="net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO";
        return moClass+ "::"+deviceId ;
    }

    /**
     * Tags one object with the instance's tag name, first creating the tag empty if getTag finds
     * none. A null tag name skips tagging. Every exception is logged here, so tagging does not
     * fail the caller.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private void assignTag(DeployInstanceMO deploymentData,String tagobj,
                           ApiContextInterface apiCtx){
        try {
            String tagname =deploymentData.getTagName();
            if(tagname!=null) {
                TagManager tagManager = (TagManager) JxServiceLocator.lookup("cmp.systemService.TagManagerEJB.remote");
                ArrayList<String> tagobjList = new ArrayList<String>();
                tagobjList.add(tagobj);
                Tag tag = tagManager.getTag(tagname,2);
                if (tag== null){
                    tagManager.createEmptyTag(tagname,2,null);
                }
                tagManager.tagObjects(tagname, 2, tagobjList,(ApiContext)apiCtx);
            }

        } catch (Exception e) {
            logger.error("Error while assign tag :"+e.getMessage());
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    @Domain
    public void createDeploymentInstance(DeployInstanceMO deploymentData, boolean toBeAdded, ApiContextInterface apiCtx) {
        try {
            DeployInstanceEntity baseDeployInstanceEntity = geDeploymentInstance(deploymentData);
            if (baseDeployInstanceEntity != null){
                if(toBeAdded) {
                    em.persist(baseDeployInstanceEntity);
                    deploymentData.setId(baseDeployInstanceEntity.getId());
                }else {
                    baseDeployInstanceEntity = em.find(DeployInstanceEntity.class, deploymentData.getId());
                    baseDeployInstanceEntity.setTagName(deploymentData.getTagName());
                    baseDeployInstanceEntity.setNumDevices(deploymentData.getNumDevices());
                    em.merge(baseDeployInstanceEntity);
                }
                // The instance is tagged with its stored id, which is why tagging follows the
                // persist or find.
                assignTag(deploymentData,getDeployInstanceTagIdformate(baseDeployInstanceEntity.getId()),apiCtx);
            }

            if (deploymentData.getDeviceUnitsMOColl() != null && deploymentData.getDeviceUnitsMOColl().size() > 0) {
                for (DeployDeviceUnitMO unitMO : deploymentData.getDeviceUnitsMOColl()) {
                    // Each unit in the MO becomes a new unit row linked to the instance, plus an
                    // association row holding the device id set during device creation.
                    DeployDeviceUnitEntity deviceUnitEntity = getDeployDeviceUnitEntity(unitMO);
                    deviceUnitEntity.setDeployInstance(baseDeployInstanceEntity);
                    em.persist(deviceUnitEntity);
                    DeployDeviceUnitLogicalDeviceAssociationEntity associationEntity = new  DeployDeviceUnitLogicalDeviceAssociationEntity();
                    associationEntity.setDeviceId(unitMO.getDeviceId());
                    associationEntity.setDeployDeviceUnit(deviceUnitEntity);
                    em.persist(associationEntity);
                }

            }

            if (baseDeployInstanceEntity != null) {
                EntityManagerWrapper ew = new EntityManagerWrapper(em);
                // The instance is re-read by id and merged through the wrapper with the API
                // context.
                DeployInstanceEntity instanceEntity = em.find(DeployInstanceEntity.class, baseDeployInstanceEntity.getId());
                ew.merge(instanceEntity, apiCtx);
            }
        } catch (Exception e) {
            logger.error("Error while createDeploymentInstance :"+e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void assignTemplates(DeployInstanceMO instanceMO, List<String> templateMOIds, ScheduleContext sctxt) {

        try {
            ConfigTemplateInfo configTemplate = null;
            try{
                ConfigTemplateManager templateMgr = (ConfigTemplateManager)JxServiceLocator.doLookup("cmp"+"/"+"cmp.configTemplate.ConfigTemplateManagerEJB"+"/"+"local");
                configTemplate = templateMgr.getTemplateInfo(templateMOIds.get(0), null);
            }catch(Exception e){
                logger.error("Error while fetching template info : "+e.getMessage());
            }

            TemplateCCUtilManager templateCCUtilManager = (TemplateCCUtilManager) JxServiceLocator.lookup("TemplateCCUtilManagerBeanEJB.local");
            boolean isBulkDevice = false;
            // Rapid-deployment instances count as bulk devices, which turns on immediate approval
            // and configlet merging below.
            if (instanceMO.getInstanceType() == ModeledInstanceStateInf.InstanceType.RAPIDDEPLOYMENTDEVICE)
                isBulkDevice = true;
            List<Integer> associatedDeviceIds = new ArrayList<Integer>();
            for (DeployDeviceUnitMO unitMO : instanceMO.getDeviceUnitsMOColl()) {
                associatedDeviceIds.add(unitMO.getDeviceId());
            }
            if(configTemplate == null){
                return;
            }
            XmlConfigEnum ctype = configTemplate.getConfigType();

            if(ctype == XmlConfigEnum.QUICK_TEMPLATE){
                // Quick template: publish its configuration to the candidate config of each device
                String sessionID = sctxt.getAuthCtx().getJSessionIdSSO();
                List<DeviceDO> deviceList = new ArrayList<DeviceDO>();
                for(Integer id : associatedDeviceIds){
                    // The device list holds one DeviceDO per unit, in unit order, fetched by
                    // device id.
                    deviceList.add(deviceMgr.getADeviceById(id));
                }
                List<ResolvedVariablesPerDevice> variables = null;
                QuickTemplateDeploy quickTemplateDeploy = (QuickTemplateDeploy)JxServiceLocator.lookup("QuickTemplateDeployEJB");
                quickTemplateDeploy.publishToCC(configTemplate, sessionID, deviceList, variables);
                if(isBulkDevice){
                    // For bulk devices the candidate configs are approved right away
                    int selectedDeviceList[] = new int[associatedDeviceIds.size()];
                    int count=0;
                    for(Integer deviceId: associatedDeviceIds) {
                        selectedDeviceList[count] = deviceId;
                        count++;
                    }
                    ConsolidatedConfigManager consolidatedConfigManager = (ConsolidatedConfigManager) JxServiceLocator.lookup("ConsolidatedConfigManagerEJB");
                    consolidatedConfigManager.approveConsolidatedConfigsForModeledDevices(selectedDeviceList, null);
                }
            }
            else {
                // Other template types go to the template utility with the full id list and the
                // bulk flag.
                templateCCUtilManager.assignTemplateforModeledDevice(templateMOIds, associatedDeviceIds, null, isBulkDevice);

            }

            // Only bulk instances with a MANUAL configuration update type write the template
            // result back into each unit's configlets.
            if (isBulkDevice && instanceMO.getConfigurationUpdateType() == ModeledInstanceStateInf.ConfigurationUpdateType.MANUAL) {
                logger.warn("Merging device template configuration in to configlets");
                mergeAssocaitedTemplateConfiguration(instanceMO);
            }

        } catch (JMPException e) {
            e.printStackTrace();
        }

    }

    /**
     * For each unit with an XML configlet, takes its configuration section and merges it with the
     * device's pending delta. It converts the result to CLI, then sends both the rebuilt XML
     * configlet and the CLI to the device service. Units without a configuration section are left
     * unchanged. A failed update for one unit is logged, and the rest continue.
     */
    public void mergeAssocaitedTemplateConfiguration(DeployInstanceMO instanceMO) {
        String mergedXmlConfiguration = null;
        String mergedCliConfiguration = null;
        for (DeployDeviceUnitMO unitMO : instanceMO.getDeviceUnitsMOColl()) {
            // A unit with null configlet bytes gets null here and is skipped by the check below.
            String xmlConfilet = unitMO.getXmlConfigletData() != null ? new String(unitMO.getXmlConfigletData()) : null;
            if(xmlConfilet != null) {
                String configurationPart = XmlConfigUtils.getXMLByPath(xmlConfilet, "configlet/data/configuration");
                if(configurationPart != null) {
                    mergedXmlConfiguration = getMergedXMLForDevice(unitMO.getDeviceId(), configurationPart);
                    mergedCliConfiguration = ccManager.convertXmlToCli(unitMO.getDeviceId(), mergedXmlConfiguration);
                    // Example: if conversion returns C, the stored CLI is "edit\nC\ncommit".
                    mergedCliConfiguration = EDIT + NEW_LINE + mergedCliConfiguration + NEW_LINE + COMMIT;
                    // Puts the merged configuration back at the same path inside the original
                    // configlet, so the rest of the configlet keeps its content.
                    mergedXmlConfiguration = XmlConfigUtils.replacePartOfXMLByPath(xmlConfilet, mergedXmlConfiguration, "configlet/data/configuration");
                    ModeledDeviceConnDO updateConfig = new ModeledDeviceConnDO();
                    // The update DO carries only the update type, the device id and the two
                    // configlets.
                    updateConfig.setConfigurationUpdateType(instanceMO.getConfigurationUpdateType().name());
                    updateConfig.setDeviceID(unitMO.getDeviceId());
                    updateConfig.setCliConfigletData(mergedCliConfiguration.getBytes());
                    updateConfig.setXmlConfigletData(mergedXmlConfiguration.getBytes());
                    try {
                        deviceService.updateModeledDeviceConfiguration(updateConfig);
                    } catch (Exception e) {
                        logger.error("Error while merging configlet in to device template configuration");
                    }
                }
            }
        }
    }

    /**
     * Returns xmlConfig unchanged when the device is not found, its pushing delta is null or
     * blank, or the merge throws. Otherwise the delta and xmlConfig are merged in that order,
     * using the device's family and software release.
     */
    private String getMergedXMLForDevice(int deviceId, String xmlConfig) {
        String mergedXmlConfiguration = xmlConfig;
        DeviceDO deviceDO = deviceMgr.getADeviceById(deviceId);
        if(deviceDO != null){
            String deviceConfigXML = ccManager.getPushingDeltaConfigXml(deviceId);
            if(deviceConfigXML != null  && !deviceConfigXML.trim().equals("")) {
                List<String> configList = new ArrayList<String>();
                configList.add(deviceConfigXML);
                configList.add(xmlConfig);
                try{
                    CandidateConfigMerge ccMerge = new CandidateConfigMerge(deviceDO.getDeviceFamily(), deviceDO.getSoftwareRelease());
                    ccMerge.mergeAllCRs(configList);
                    mergedXmlConfiguration = ccMerge.getMergedCRXml();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

        return mergedXmlConfiguration;
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void updateDeploymentInstanceEntity(DeployInstanceMO deploymentData,ApiContextInterface apiCtx){
        try {
            EntityManagerWrapper manager = new EntityManagerWrapper(em);
            DeployInstanceEntity baseDeployInstanceEntity = geDeploymentInstance(deploymentData);
            if (baseDeployInstanceEntity != null) {
                manager.merge(baseDeployInstanceEntity, apiCtx);
            }
            if (deploymentData.getDeviceUnitsMOColl() != null && deploymentData.getDeviceUnitsMOColl().size() > 0) {

                for (DeployDeviceUnitMO unitMO : deploymentData.getDeviceUnitsMOColl()) {
                    DeployDeviceUnitEntity deviceUnitEntity = getDeployDeviceUnitEntity(unitMO);
                    deviceUnitEntity.setId(unitMO.getId());
                    deviceUnitEntity.setDeployInstance(baseDeployInstanceEntity);
                    manager.merge(deviceUnitEntity, apiCtx);
                }

            }
        }catch (Exception e) {
            logger.error("Error while updateDeploymentInstanceEntity :"+e.getMessage());
            e.printStackTrace();
        }

    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void updateRapidDeploymentInstance( DeployInstanceMO deploymentData, ApiContextInterface apiCtx) {

        try{
            EntityManagerWrapper manager = new EntityManagerWrapper(em);
            DeployInstanceEntity baseDeployInstanceEntity = null;
            DeployInstanceEntity instanceEntity = em.find(DeployInstanceEntity.class, deploymentData.getId());
            if(instanceEntity !=null) {
                Collection<DeployDeviceUnitEntity> deviceUnitColl = instanceEntity.getDeviceUnits();
                if(deviceUnitColl !=null) {
                    for(DeployDeviceUnitEntity unitEntity : deviceUnitColl) {
                        for(Iterator<DeployDeviceUnitMO> it = deploymentData.getDeviceUnitsMOColl().iterator(); it.hasNext();) {
                            DeployDeviceUnitMO unitMO = it.next();
                            // Matching is by exact device name, comparing every stored unit with
                            // every MO unit.
                            if(unitEntity.getDeviceName().equals(unitMO.getDeviceName())) {
                                unitEntity.setSerialnumber(unitMO.getSerialnumber());
                                DeviceDO deviceDO = new DeviceDO();

                                if(unitEntity.getLogicalDeviceAssociation() !=null) {
                                    deviceDO.setId(unitEntity.getLogicalDeviceAssociation().getDeviceId());
                                }
                                deviceDO.setSerialNumber(unitEntity.getSerialnumber());
                            }
                        }
                    }
                }
            }

            baseDeployInstanceEntity = geDeploymentInstance(deploymentData);
            if (baseDeployInstanceEntity != null) {
                manager.merge(baseDeployInstanceEntity, apiCtx);
            }
            if (deploymentData.getDeviceUnitsMOColl() != null && deploymentData.getDeviceUnitsMOColl().size() > 0) {

                for (DeployDeviceUnitMO unitMO : deploymentData.getDeviceUnitsMOColl()) {
                    DeployDeviceUnitEntity deviceUnitEntity = getDeployDeviceUnitEntity(unitMO);
                    deviceUnitEntity.setId(unitMO.getId());
                    deviceUnitEntity.setDeployInstance(baseDeployInstanceEntity);
                    manager.merge(deviceUnitEntity, apiCtx);
                }

            }
        }catch (Exception e) {
            logger.error("Error while updateRapidDeploymentInstance  :"+e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Always returns a new, unmanaged entity filled from the MO; the caller persists or merges it.
     */
    public DeployInstanceEntity geDeploymentInstance(DeployInstanceMO deployInstanceMO) {
        DeployInstanceEntity deployInstanceEntity = new DeployInstanceEntity();
        deployInstanceEntity.setManagedObject(deployInstanceMO);
        return deployInstanceEntity;
    }

    /**
     * Same for a unit; callers that merge set the id afterwards.
     */
    public DeployDeviceUnitEntity getDeployDeviceUnitEntity(DeployDeviceUnitMO deviceUnitMO) {
        DeployDeviceUnitEntity deviceUnitEntity = new DeployDeviceUnitEntity();
        deviceUnitEntity.setManagedObject(deviceUnitMO);
        return deviceUnitEntity;
    }

    /**
     * Puts "\n" only between entries: ["a","b"] gives "a\nb" with no trailing newline, unlike
     * getCLIString. An empty array gives no bytes.
     */
    private byte[] convertStringArrayToBytes(String[] array) {
        int size = array.length;
        StringBuffer buffer = new StringBuffer();
        for(int i=0; i<size; i++) {
            buffer.append(array[i]);
            if (i < size-1) {
                buffer.append("\n");
            }
        }
        return buffer.toString().getBytes();
    }

    /**
     * Splits on newlines with StringTokenizer, which drops empty lines: "a\n\nb" gives ["a","b"].
     */
    private String[] convertBytesToStringArray(byte[] bytes) {
        StringTokenizer tokenizer = new StringTokenizer(new String(bytes),"\n");
        List<String> array = new ArrayList<String>();
        while(tokenizer.hasMoreTokens()) {
            array.add(tokenizer.nextToken());
        }
        return array.toArray(new String[0]);
    }


    @Override
    public DeployInstanceMO findDeployInstance(int id) throws JMPException {

        DeployInstanceMO dpMO = null;
        DeployInstanceEntity dp = em.find(DeployInstanceEntity.class, id);
        if (dp != null) {
            dpMO = dp.toManagedObject(null);
            populateMO(dp, dpMO);
        }
        return dpMO;

    }

    @Override
    public DeployInstanceMO getFullDeployInstanceMO(int id) {
        DeployInstanceMO instanceMO = null;
        try {
            DeployInstanceEntity instanceEntity = em.find(DeployInstanceEntity.class, id);
            if (instanceEntity != null) {
                instanceMO = instanceEntity.toManagedObject(null);
                DeviceConnDO deviceConnDO = deviceService.getModeledDeviceConnectionInfo(instanceMO.getBulkdeviceId());
                // Only a ModeledDeviceConnDO carries configlets; any other type, or null, leaves
                // those fields unset.
                if(deviceConnDO!=null && deviceConnDO instanceof ModeledDeviceConnDO ) {
                    instanceMO.setXmlConfigletData(((ModeledDeviceConnDO) deviceConnDO).getXmlConfigletData());
                    instanceMO.setCliConfigletData(((ModeledDeviceConnDO) deviceConnDO).getCliConfigletData());
                    instanceMO.setCurlyBracesConfiglet(((ModeledDeviceConnDO) deviceConnDO).getCurlyBracesConfiglet());

                    instanceMO.setExternalID(((ModeledDeviceConnDO) deviceConnDO).externalID());
                    instanceMO.setPlatform(((ModeledDeviceConnDO) deviceConnDO).devicePlatform());
                    instanceMO.setOsVersion(((ModeledDeviceConnDO) deviceConnDO).osVersion());

                }
                populateFullMO(instanceEntity, instanceMO);
            }
        } catch (JMPException e) {
            e.printStackTrace();
        }
        return instanceMO;
    }


    @Override
    public DeployInstanceMO findDeployInstance( String name) {

        DeployInstanceEntity instanceEntity = findDeployInstanceByName(name);
        if (instanceEntity == null){
            return null;
        }
        DeployInstanceMO instanceMO = instanceEntity.toManagedObject(null);
        populateMO(instanceEntity, instanceMO);
        return instanceMO;
    }

    /**
     * Returns null when the named query finds no row, finds more than one, or fails, since every
     * exception from getSingleResult is swallowed.
     */
    public DeployInstanceEntity findDeployInstanceByName(String name) {

        DeployInstanceEntity instanceEntity = null;

        Query query = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceEntity.getDeployInstanceByName");
        query.setParameter("name", name);
        try
        {
            instanceEntity = (DeployInstanceEntity) query.getSingleResult();

        } catch (Exception e) {
            // Ignore
        }

        return instanceEntity;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public String getAssociatedTemplateName(DeployInstanceMO instanceMO) {

        if (instanceMO.getTemplateId() != null) {
            try {
                ConfigTemplateInfo templateInfo = configTemplateManager.getTemplateInfo(instanceMO.getTemplateId(), null);

                return templateInfo.getName();

            } catch (Exception e) {
                logger.error("Error While getting Associated Template Name :"+e.getMessage(),e);
            }
        }
        return null;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public String getAssociatedImageName(DeployInstanceMO instanceMO) {

        if (instanceMO.getDeviceImageId() != null) {
            try {

                DeviceImageRepository devImgrepository =  (DeviceImageRepository) JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB.remote");
                if (devImgrepository == null) return null;
                int deviceImageID = ACLUtilities.toId(instanceMO.getDeviceImageId());

                DeviceImageMO imageMO = devImgrepository.getDeviceImageByID(deviceImageID);
                if (imageMO == null) return null;
                return imageMO.getImageFileName();

            } catch (Exception e) {
                logger.error("Error While getting Associated Image Name :"+e.getMessage(),e);
            }
        }
        return null;

    }

    /**
     * Copies units to MOs, skipping null entries. If the entity has no units, the MO's unit
     * collection is not replaced. Template and image names go through the proxy, so those lookups
     * run under their NOT_SUPPORTED attribute, and are set only when found.
     */
    private void populateMO(DeployInstanceEntity entity, DeployInstanceMO mo) {
        ArrayList<DeployDeviceUnitEntity> unitEntities = new ArrayList<DeployDeviceUnitEntity>(entity.getDeviceUnits());
        ArrayList<DeployDeviceUnitMO> unitMOs = new ArrayList<DeployDeviceUnitMO>();

        if (unitEntities != null && unitEntities.size() >= 1) {
            for (DeployDeviceUnitEntity unitEntity : unitEntities) {
                if (unitEntity != null){
                    unitMOs.add(unitEntity.toManagedObject());
                }
            }
            mo.setDeviceUnitsMOColl(unitMOs);
        }

        // The connection profile name is always set to N/A here.
        mo.setConnectionProfileNameForUI("N/A");

        String tmpValue = deploymentMgr.getAssociatedTemplateName(mo);
        if (tmpValue != null) mo.setTemplateName(tmpValue);

        tmpValue = deploymentMgr.getAssociatedImageName(mo);
        if (tmpValue != null) mo.setDeviceImageName(tmpValue);

    }

    /**
     * Like populateMO, but each unit MO is also pointed back at the instance MO. Errors are logged
     * and not rethrown.
     */
    private void populateFullMO(DeployInstanceEntity entity, DeployInstanceMO mo)
            throws JMPException{

        try{

            Collection<DeployDeviceUnitEntity> unitEntities = entity.getDeviceUnits();
            ArrayList<DeployDeviceUnitMO> unitMOs = new ArrayList<DeployDeviceUnitMO>();

            if (unitEntities != null && unitEntities.size() > 0) {
                for (DeployDeviceUnitEntity unitEntity : unitEntities) {
                    if (unitEntity != null){
                        DeployDeviceUnitMO deviceUnitMO = unitEntity.toManagedObject();
                        deviceUnitMO.setDeployInstanceMO(mo);
                        unitMOs.add(deviceUnitMO);
                    }
                }
                mo.setDeviceUnitsMOColl(unitMOs);
            }
            String tmpValue = deploymentMgr.getAssociatedTemplateName(mo);
            if (tmpValue != null) mo.setTemplateName(tmpValue);

            tmpValue = deploymentMgr.getAssociatedImageName(mo);
            if (tmpValue != null) mo.setDeviceImageName(tmpValue);
        }catch(Exception e) {
            logger.error("Error While populate deploy instance :"+e.getMessage(),e);

        }
    }


    @Override
    public void deleteDeployInstance(DeployInstanceMO deployInstanceMO ,ApiContextInterface ac) throws JMPException {

        HashSet<Integer> deviceList = new HashSet<Integer>();
        EntityManagerWrapper ew = new EntityManagerWrapper(em);
        DeployInstanceEntity entity = findDeployInstanceByName(deployInstanceMO.getName());

        // Instances without units skip both the unit removal and the bulk device deletion.
        if (entity.getDeviceUnits() != null && !entity.getDeviceUnits().isEmpty()) {
            if(entity.getBulkdeviceId()!=0) {
                deviceList.add(entity.getBulkdeviceId());
            }
            for (DeployDeviceUnitEntity unitEntity : entity.getDeviceUnits()) {

                DeployDeviceUnitLogicalDeviceAssociationEntity associationEntity = unitEntity.getLogicalDeviceAssociation();
                if(associationEntity !=null) {
                    // Each association is removed before its unit, and the instance is removed
                    // last through the wrapper with the API context.
                    em.remove(associationEntity);
                }

                em.remove(unitEntity);

            }
        }

        ew.remove(entity, ac);
        // Devices are deleted after all row removals have been issued.
        executeDeleteDevice(deviceList);
    }

    /*
	 * Deletes the given devices and their SNMP settings.
	 */
    private void executeDeleteDevice(HashSet<Integer> deviceList) {

        // A device whose removal throws is logged and skipped. Its SNMP settings are deleted only
        // after removeADevice succeeds.
        DeviceManagerItf dmi =  (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        for(Integer deviceID : deviceList) {
            try {
                dmi.removeADevice(null, deviceID);
                deviceService.deleteSnmp(deviceID.intValue());
            } catch (Exception e) {
                logger.error("Failed to remove Device By "+deviceID +",due do: "+e.getMessage());
            }

        }
    }

    @Override
    public void setModeledDeviceImageAssociationDeployStatus(int associationID,
                                                             ModeledDeviceImageAssociationMO.ImageDeployStatusEnum status) {

        ModeledDeviceImageAssociationEntity associationEntity =  em.find(ModeledDeviceImageAssociationEntity.class, associationID);
        if (associationEntity != null) {
            associationEntity.setStatus(status);
            em.merge(associationEntity);
        }
    }


    @Override
    public void createModeledDeviceImageAssociation(ModeledDeviceImageAssociationMO  associationMO) {
        if (associationMO != null) {

            ModeledDeviceImageAssociationEntity associationEntity = new ModeledDeviceImageAssociationEntity();
            associationEntity.setDeviceId(associationMO.getDeviceId());
            associationEntity.setDeviceImageId(associationMO.getDeviceImageId());
            associationEntity.setStatus(associationMO.getStatus());

            em.persist(associationEntity);
        }

    }

    @Override
    public ModeledDeviceImageAssociationMO getModeledDeviceImageAssociationByDeviceId(int deviceId, ModeledDeviceImageAssociationMO.ImageDeployStatusEnum status) {
        ModeledDeviceImageAssociationMO  associationMO = null;

        javax.persistence.Query query = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.ModeledDeviceImageAssociationEntity.getAssociationByDeviceIdandStatus");
        query.setParameter("deviceId", deviceId);
        query.setParameter("status", status);

        ModeledDeviceImageAssociationEntity associationEntity = null;
        try
        {
            associationEntity = (ModeledDeviceImageAssociationEntity) query.getSingleResult();
        }
        catch (Exception e)
        {
            logger.error("No entity found in the DB.");
        }

        if (associationEntity != null) {
            associationMO = new ModeledDeviceImageAssociationMO();
            associationMO.setId(associationEntity.getId());
            associationMO.setDeviceId(associationEntity.getDeviceId());
            associationMO.setDeviceImageId(associationEntity.getDeviceImageId());
            associationMO.setStatus(associationEntity.getStatus());
        }

        return associationMO;
    }

    @Override
    public ModeledDeviceImageAssociationMO getModeledDeviceImageAssociationByDeviceId(int deviceId) {
        ModeledDeviceImageAssociationMO  associationMO = null;

        javax.persistence.Query query = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.ModeledDeviceImageAssociationEntity.getAssociationByDeviceId");
        query.setParameter("deviceId", deviceId);

        ModeledDeviceImageAssociationEntity associationEntity = null;
        try
        {
            associationEntity = (ModeledDeviceImageAssociationEntity) query.getSingleResult();
        }
        catch (Exception e)
        {
            logger.error("No entity found in the DB.");
        }

        if (associationEntity != null) {
            associationMO = new ModeledDeviceImageAssociationMO();
            associationMO.setId(associationEntity.getId());
            associationMO.setDeviceId(associationEntity.getDeviceId());
            associationMO.setDeviceImageId(associationEntity.getDeviceImageId());
            associationMO.setStatus(associationEntity.getStatus());

            DeviceImageRepository devImgrepository =  (DeviceImageRepository) JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB.remote");
            DeviceImageMO deviceImageMo = devImgrepository.getDeviceImageByID(associationEntity.getDeviceImageId());
            associationMO.setImageFileName(deviceImageMo.getImageFileName());

        }

        return associationMO;
    }

    @Override
    public void deployDeviceImage(int deviceId) {

        DeployImageSchedulerRemote imageDeployerBean = (DeployImageSchedulerRemote) JxServiceLocator.lookup("DeployImageSchedulerEJB.remote");

        DeviceImageRepository devImgrepository =  (DeviceImageRepository) JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB.remote");
        // Looks up the proxy again; this local variable shadows the field of the same name.
        RapidDeploymentManager deploymentMgr = (RapidDeploymentManager) JxServiceLocator.lookup("RapidDeploymentManagerEJB");
        DeviceManagerItf deviceManagerItf = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB.remote");

        ModeledDeviceImageAssociationMO  associationMO = deploymentMgr.getModeledDeviceImageAssociationByDeviceId(deviceId, ModeledDeviceImageAssociationMO.ImageDeployStatusEnum.NOT_DEPLOYED);
        if (associationMO != null) {
            Integer deviceImageId = associationMO.getDeviceImageId();
            DeviceImageMO deviceImageMo = devImgrepository.getDeviceImageByID(deviceImageId);
            DeviceDO device = deviceManagerItf.getADeviceById(deviceId);


            boolean isValidPlatformAndImage = false;
            String  description = null;
            AdvanceImageDeployOptionsMO advanceDeployOptionsMO = null;
            ScheduleContext sctx = null;
            Collection<DeviceImageDeployMO> deployImageMOlist = null;
            DeviceImageDeployGUIMO   bean = null;
            if (device == null) {
                logger.error("No such device found.");
                return;
            }

            if (deviceImageMo != null) {
                String devicePlatform =  device.getPlatform();
                description = "Deployment of image failed as the associated image is incompatible with the device platform "+ device.getPlatform() +"." ;
                if (devicePlatform != null) {
                    // Supported series is a comma-separated list, and the platform is valid if it
                    // starts with any entry. Example: series "A1,B2" and platform "B2-X" match on
                    // "B2". A null platform stays invalid with the incompatible-platform message.
                    StringTokenizer  tokens = new StringTokenizer(deviceImageMo.getSupportedSeries(),",");
                    while(tokens.hasMoreTokens()) {
                        if (devicePlatform.startsWith(tokens.nextToken())){
                            isValidPlatformAndImage = true;
                            description= "";
                            break;
                        }
                    }
                }


                if (isValidPlatformAndImage) {
                    // A valid platform also needs a known software release that differs from the
                    // image version. An equal or null release marks the device invalid with the
                    // same-version message.
                    if ((device.getSoftwareRelease() != null) &&  (!device.getSoftwareRelease().equals(deviceImageMo.getImageVersion()))) {
                        //ok to upgrade
                    } else {
                        isValidPlatformAndImage = false;
                        description = "Deployment of image failed as the device already runs with the same version of associated image ("+ deviceImageMo.getImageFileName()+ ").";
                    }
                }


                List<DeviceDO> selectedDeviceList = new ArrayList<DeviceDO>();
                selectedDeviceList.add(device);

                deployImageMOlist = new ArrayList<DeviceImageDeployMO>();
                DeviceImageDeployMO deployMO = new DeviceImageDeployMO();
                deployMO.setDeviceImageMOId(deviceImageMo.getMOID());
                deployMO.setDeviceImageName(deviceImageMo.getImageFileName());
                deployMO.setDeviceMOId(device.getMOID());

                deployImageMOlist.add(deployMO);

                bean = new  DeviceImageDeployGUIMO();
                bean.setDeviceImageName(deviceImageMo.getImageFileName());
                bean.setSelectedDevices(selectedDeviceList);
                bean.setAdvanceDeployOptions(new AdvanceImageDeployOptionsMO());
                bean.setInstallOptions(new DeviceImageInstallOptionsMO());
                bean.setConventionalInstallOptions(new DeviceImageInstallOptionsMO());
                // Conventional installs reboot the device and ISSU options reboot the former
                // master RE; advanced and install options are left at their defaults.
                bean.getConventionalInstallOptions().setRebootDevice(true);

                bean.setIssuOptionsSelection(new DeviceImageInstallOptionsMO());
                bean.getIssuOptionsSelection().setRebootFormerMasterRE(true);

                // One empty ScheduleTO is shared by the schedule context and the GUI bean.
                ScheduleTO schedule = new ScheduleTO();
                sctx = new ScheduleContext();
                sctx.setSchedule(schedule);

                bean.setSchedule(schedule);

                advanceDeployOptionsMO = bean.getAdvanceDeployOptions();
            } else {

                // Without an image, the request names only the device. The bean, options and
                // schedule stay null, and the check fails with the missing-image message.
                deployImageMOlist = new ArrayList<DeviceImageDeployMO>();
                DeviceImageDeployMO deployMO = new DeviceImageDeployMO();
                deployMO.setDeviceMOId(device.getMOID());
                deployImageMOlist.add(deployMO);

                isValidPlatformAndImage = false;
                description = "Deployment of image failed as the associated image doesn't exist.";
            }

            imageDeployerBean.runValidateDeployImageOnSelDevicesAdvFromObjSelector(deployImageMOlist, bean, advanceDeployOptionsMO, sctx, isValidPlatformAndImage, description);
            logger.warn("\n Deploy Image Job Triggered \n");

            // Marked DEPLOYED after the handoff, so a later call for this device finds no
            // NOT_DEPLOYED association.
            deploymentMgr.setModeledDeviceImageAssociationDeployStatus(associationMO.getId(), ModeledDeviceImageAssociationMO.ImageDeployStatusEnum.DEPLOYED);

        }
    }

    @Override
    @JobData(
            name = "Add More Devices",
            iconFileName = "cems_inventoryManagerWeb_job_Add_Device_265x315.png",
            appName = "CMP",
            ilpName = "rapidDeployment",
            isCleanupNeeded = true)
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO addMoreModeledDeviceInstance(DeployInstanceMO deploymentInstanceMO, ScheduleContext sctx) {
        logger.error("In add More Modeled Device Instance job  Called ");
        int jobInstanceId = -1;
        InternalScheduleContext isctx = null;

        if (sctx != null) {
            isctx = (InternalScheduleContext)sctx;
            jobInstanceId = isctx.getJobInstanceId();
            // Progress goes to 0, then to 10 after setup, then to 100 when the single task
            // finishes.
            jobMgr.updateJobInstanceProgress(jobInstanceId, Double.valueOf(0), true);

            deploymentInstanceMO.setJobId(jobInstanceId);

            ArrayList<DeployInstanceCreationTaskResult> resultList = new ArrayList<DeployInstanceCreationTaskResult>();
            resultList.add(new DeployInstanceCreationTaskResult(DeployInstanceCreationTaskResult.TaskTypeEnum.DEVICE_CREATION));

            resultMgr.saveJobResults(resultList, jobInstanceId);
            Collection<DeployInstanceCreationTaskResult> resultList1 = resultMgr.getJobResults(jobInstanceId);
            jobMgr.updateJobInstanceProgress(jobInstanceId, Double.valueOf(10), true);

            boolean toBeAdded = false;
            //Execute tasks till deployment instance Creation
            updateDeployInstanceMowithSnmpSettings(deploymentInstanceMO);
            executeDeploymentInstanceCreationTasks(deploymentInstanceMO, resultList1, toBeAdded,isctx);
            JobInfoTO info = new JobInfoTO();
            info.setId(jobInstanceId);
            return info;

        }
        return null;

    }

    /**
     * Fills the MO's SNMP fields from the bulk device's saved XML, chosen by trap version. "v1"
     * and "v3" are handled explicitly and any other version reads as v2c. Without saved settings,
     * fixed defaults are used, with random SNMPv3 passwords.
     */
    private void updateDeployInstanceMowithSnmpSettings(
            DeployInstanceMO deploymentInstanceMO) {
        byte[] snmpSettings = null;
        // Settings are read only when the instance already has a bulk device. A read failure is
        // logged and treated as no saved settings.
        if(deploymentInstanceMO.getBulkdeviceId() > 0) {
            try {
                snmpSettings = deviceService.getSnmp(deploymentInstanceMO.getBulkdeviceId());
            } catch (JMPException e) {
                logger.error(e.getMessage());
            }
        }

        if(snmpSettings != null) {
            SnmpSetting settings = null;
            try {
                // The context knows all three setting types, so the root of the stored XML picks
                // the class. If unmarshalling fails, settings stays null.
                Class[] classesToBind = {SnmpV1Setting.class, SnmpV2CSetting.class, SnmpV3Setting.class};
                StringReader reader = new StringReader(new String(snmpSettings));
                JAXBContext jaxbContext = JAXBContext.newInstance(classesToBind);
                Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
                settings = (SnmpSetting) unmarshaller.unmarshal(reader);
            } catch (JAXBException e) {
                e.printStackTrace();
            }
            // The cast must match the stored type; for example, trap version v3 over stored v2c
            // XML throws ClassCastException.
            if(deploymentInstanceMO.getTrapVersion().equals("v1")) {
                deploymentInstanceMO.setSnmpCommunity(((SnmpV1Setting) settings).getCommunityName());
            }else if (deploymentInstanceMO.getTrapVersion().equals("v3")){
                deploymentInstanceMO.setSnmpV3UserName(((SnmpV3Setting)settings).getUserName());
                deploymentInstanceMO.setSnmpv3AuthType(((SnmpV3Setting) settings).getAuthenticationType().name());
                deploymentInstanceMO.setSnmpV3Authpass(((SnmpV3Setting) settings).getAuthenticationPassword());
                deploymentInstanceMO.setSnmpV3PrivacyType(((SnmpV3Setting) settings).getPrivacyType().name());
                deploymentInstanceMO.setSnmpV3PrivacyPass(((SnmpV3Setting) settings).getPrivacyPassword());
            }else {
                deploymentInstanceMO.setSnmpCommunity(((SnmpV2CSetting) settings).getCommunityName());
            }
        }else {
            if (deploymentInstanceMO.getTrapVersion().equals("v3")) {
                deploymentInstanceMO.setSnmpV3UserName("DefaultUser");
                deploymentInstanceMO.setSnmpv3AuthType(SnmpV3Setting.SnmpUSMAuthenticationTypeEnum.SHA1.toString());
                // 130 random bits written in base 32 give a password of up to 26 characters, since
                // each base-32 digit holds 5 bits.
                deploymentInstanceMO.setSnmpV3Authpass(new BigInteger(130, new SecureRandom()).toString(32));
                deploymentInstanceMO.setSnmpV3PrivacyType(SnmpV3Setting.SnmpUSMPrivacyTypeEnum.AES128.toString());
                deploymentInstanceMO.setSnmpV3PrivacyPass(new BigInteger(130, new SecureRandom()).toString(32));
            }else {
                deploymentInstanceMO.setSnmpCommunity(SNMPV2C_COMMUNITY_STRING);
            }
        }

    }

    @Cursor(
            entityClass = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceEntity",
            queryName = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceEntity.getAllDeploymentInstances")
    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String moType,PagingContext ctx) {

        PagingResult<ManagedObjectInfo> infoList = new PagingResult<ManagedObjectInfo>();

        if (moType.indexOf("DeployInstanceMO") >= 0) {
            EntityManagerWrapper qm = new EntityManagerWrapper(em);
            List<DeployInstanceEntity> resultList = (List<DeployInstanceEntity>)qm.executeNamedQuery(
                    "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceEntity.getAllDeploymentInstances",ctx);
            if (resultList != null && !resultList.isEmpty()) {
                for (DeployInstanceEntity deployEntity : resultList) {
                    ManagedObjectInfo moInfo = new ManagedObjectInfo();
                    moInfo.setObjectName(deployEntity.getName());
                    moInfo.setRowId(deployEntity.getId());
                    moInfo.setObjectType(moType);
                    moInfo.setEntityCategory("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceEntity");
                    moInfo.setDescription(deployEntity.getDescription());
                    moInfo.setDomainId(deployEntity.getDomainId());
                    infoList.add(moInfo);
                }
            }
        }
        return infoList;
    }

    /**
     * True only when id is positive and an instance with that id exists. moType is not consulted,
     * and lookup errors return false.
     */
    public Boolean isObjectExistbyIDandMOType(String moType, int id) {
        Boolean isObjectExist = false;
        if(id > 0) {
            try {
                if (em.find(DeployInstanceEntity.class, id) != null) {
                    isObjectExist = true;
                }
            }catch (Exception e){
                logger.error(e.getMessage());
            }
        }

        return isObjectExist;
    }

    /**
     * Non-paged variant that fetches the given row ids with an IN query; ids with no row are
     * simply absent from the result.
     */
    public List<ManagedObjectInfo> getManagedObjectInfos(String moType, List<Integer> rowIds) {

        List<ManagedObjectInfo> infoList = new ArrayList<ManagedObjectInfo>();

        if (moType.indexOf("DeployInstanceMO") >= 0) {
            List<DeployInstanceEntity> resultList = (List<DeployInstanceEntity>)em.createQuery("select  p from DeployInstanceEntity p where p.id in (:idList)")
                    .setParameter("idList",rowIds).getResultList();
            if (resultList != null && !resultList.isEmpty()) {
                for (DeployInstanceEntity deployEntity : resultList) {
                    ManagedObjectInfo moInfo = new ManagedObjectInfo();
                    moInfo.setObjectName(deployEntity.getName());
                    moInfo.setRowId(deployEntity.getId());
                    moInfo.setObjectType(moType);
                    moInfo.setEntityCategory("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceEntity");
                    moInfo.setDescription(deployEntity.getDescription());
                    moInfo.setDomainId(deployEntity.getDomainId());
                    infoList.add(moInfo);
                }
            }
        }
        return infoList;
    }

    /**
     * Returns false for every moType.
     */
    public Boolean isMoTypeDisabled(String moType) {
        return false;
    }

    @Override
    public DeployDeviceUnitMO getDeplyedDevice(int logicalDeviceID) {
        DeployDeviceUnitMO  deviceUnitMO = null;

        javax.persistence.Query query = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployDeviceUnitEntity.getAssociatedDeployedDeviceByDeviceID");
        query.setParameter("deviceID", logicalDeviceID);
        try {
            DeployDeviceUnitEntity unitEntity = (DeployDeviceUnitEntity) query.getSingleResult();
            if (unitEntity != null) {
                deviceUnitMO = unitEntity.toManagedObject(null);
                if(unitEntity.getDeployInstance() !=null) {
                    DeployInstanceMO instanceMO =unitEntity.getDeployInstance().toManagedObject(null);
                    deviceUnitMO.setDeployInstanceMO(instanceMO);
                }
            }

        } catch (Exception e) {
            logger.error("Error while fetching Deploy device unit, due to"+e.getMessage());
        }

        return deviceUnitMO;
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    @Override
    public void removeDeployDeviceUnitByDeviceId(int deviceId) {
        javax.persistence.Query query = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployDeviceUnitLogicalDeviceAssociationEntity.getAssociatedDeployedDeviceUnitByDeviceID");
        query.setParameter("deviceID", deviceId);
        try {
            DeployDeviceUnitLogicalDeviceAssociationEntity associationEntity = (DeployDeviceUnitLogicalDeviceAssociationEntity) query.getSingleResult();
            if (associationEntity != null) {
                em.remove(associationEntity);
            }
        } catch (NoResultException e) {
            //nothing to remove
        } catch (Exception e) {
            logger.error("Error occure ,while deleting Deploy device unit Association ,deviceId:"+deviceId, e);
        }
    }

    /**
     * For each instance, registers a bulk device built from the instance name, family and the
     * first unit's external id and configlets, and stores the returned id as the instance's bulk
     * device id. It also adds one association row per unit, with no device id set. Each run adds
     * new association rows, and any error stops the remaining instances and is logged.
     */
    public void migration14Dot1() {
        try {

            logger.warn("\n Migration 14.1 for Modeled devices \n");
            javax.persistence.Query query = em.createQuery("select p from DeployInstanceEntity p");
            List< DeployInstanceEntity> list = query.getResultList();
            if(list!=null && list.size()>0) {
                for(DeployInstanceEntity instanceEntity : list) {
                    Integer bulkDeviceId = null;
                    ModeledDeviceConnDO deviceConnDO = new ModeledDeviceConnDO();
                    deviceConnDO.setDeviceName(instanceEntity.getName());
                    deviceConnDO.setDeviceFamily(instanceEntity.getDeploydeviceFamilyType().getFamily());

                    // Instances without units get no bulk device and keep their current bulk id.
                    if(instanceEntity.getDeviceUnits().iterator().hasNext()) {
                        DeployDeviceUnitEntity entity = instanceEntity.getDeviceUnits().iterator().next();
                        deviceConnDO.setExternalID(entity.getExternalID());
                        deviceConnDO.setCliConfigletData(entity.getCliConfiglet());
                        deviceConnDO.setXmlConfigletData(entity.getXmlConfigletData());
                        deviceConnDO.setCurlyBracesConfiglet(entity.getCurlyBracesConfiglet());
                        bulkDeviceId = deviceService.updateBulkDevicefor14Dot1Migration(deviceConnDO);
                    }


                    for(DeployDeviceUnitEntity unitEntity : instanceEntity.getDeviceUnits()) {
                        DeployDeviceUnitLogicalDeviceAssociationEntity associationEntity  = new DeployDeviceUnitLogicalDeviceAssociationEntity ();
                        associationEntity.setDeployDeviceUnit(unitEntity);
                        em.persist(associationEntity);
                    }
                    if(bulkDeviceId!=null) {
                        instanceEntity.setBulkdeviceId(bulkDeviceId);
                        em.merge(instanceEntity);
                    }
                }
            }
        }catch(Exception e) {
            logger.error("error, while migrate to 14.1",e);
        }
    }

    /**
     * Deletes every activated ScreenOS device together with its SNMP settings. A failure on one
     * device is logged and the rest continue; a failure while fetching the ids is logged as a
     * failed migration.
     */
    public void migration15Dot1(){
        logger.warn("Migration 15.1 for Modeled devices : remove Screenos entry \n");
        try {
            List<Integer> deviceIds = deviceService.getDeviceIdsByDeviceFamilyAndState("screenos",DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_ACTIVATED);
            DeleteDevicesManager deleteDevicesMgr = (DeleteDevicesManager) JxServiceLocator.lookup("DeleteDevicesManagerEJB");

            if(deviceIds != null && deviceIds.size() != 0){
                for (Integer deviceId: deviceIds){
                    try {

                        deleteDevicesMgr.deleteDeviceByDeviceId(deviceId);
                        deviceService.deleteSnmp(deviceId.intValue());

                    } catch (Exception e) {
                        logger.error("Error while deleting device: "+deviceId+",due to: "+e.getMessage());
                    }
                }
            }

        } catch (Exception e) {
            logger.error("Migration 15.1 for Modeled devices : remove Screenos entry : FAILED due to"+e.getMessage());
        }

    }

    @Override
    public boolean havingOnlyDiscoveredDevices(DeployInstanceMO deployInstanceMO){
        DeviceManagerItf deviceManager = DeviceUIUtils.getDeviceManager();
        if(deviceManager!=null && deployInstanceMO!=null){
            List<Integer> deviceIDIntList = new ArrayList<Integer>();
            try{
                List<DeployDeviceUnitMO> deviceUnitMOs = (List<DeployDeviceUnitMO>)deployInstanceMO.getDeviceUnitsMOColl();
                if(deviceUnitMOs!=null){
                    for(DeployDeviceUnitMO deviceUnitMO : deviceUnitMOs){
                        if(deviceUnitMO!=null){
                            deviceIDIntList.add(deviceUnitMO.getDeviceId());
                        }
                    }
                    // Null unit entries are skipped, so no device is fetched or checked for them.
                    PagingResult<DeviceDO> pagingList = deviceManager.getDevicesInListWithExplicitAttributes(deviceIDIntList,null);
                    for(DeviceDO deviceDO : pagingList){
                        if(deviceDO != null && deviceDO.getIpAddress() == null){
                            return false;
                        }
                    }
                }else{
                    return true;
                }
                return true;
            }catch (Exception e){
                logger.error("Error while fetching modeled device status by model instance, due do : "+e.getMessage());
                return false;
            }

        }
        return false;
    }

}
