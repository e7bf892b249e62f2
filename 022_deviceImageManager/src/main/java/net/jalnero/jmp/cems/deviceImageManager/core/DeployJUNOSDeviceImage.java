/*
 * Deploys a software image package to one JUNOS device by running a chosen list of named device
 * RPCs and recording progress in a job result. doSWImageDeployment checks preconditions and
 * classifies the device: SRX SME or high end, dual RE, MX dual RE, VM host, or an ISSU request. It
 * then picks the RPC list, plus the RPC names and XML tags to leave out, all derived from the
 * install options. Each remaining RPC gets its placeholders filled and is either sent through
 * sendRequest or run as a file transfer, and processRpcReply checks the reply. The reply handlers
 * update mapOfPlaceholders, mapOfREBootDisk, reVersion and lstRPCsToBeBlocked, so later steps
 * depend on earlier replies.
 */
package net.jalnero.jmp.cems.deviceImageManager.core;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO;
import net.jalnero.jmp.cems.configManager.ejb.CommitTag;
import net.jalnero.jmp.cems.configManager.ejb.DeviceConfigChangeLogManager;
import net.jalnero.jmp.cems.configManager.ejb.ImportConfigService;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageAssociationMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageValidationMO;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageDeployJobResultMgr;
import net.jalnero.jmp.cems.deviceImageManager.util.RouteEngineReply;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageErrorAndLogUtility;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageFileUtil;
import net.jalnero.jmp.cems.deviceImageManager.utils.ISSUUtility;
import net.jalnero.jmp.cems.deviceImageManager.utils.LoadRPCsToExecute;
import net.jalnero.jmp.cems.deviceImageManager.utils.RebootOptionUtility;
import net.jalnero.jmp.cems.shared.utils.ConfigChangeLogUtility;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.IUpdateEditConfig;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class DeployJUNOSDeviceImage extends DeployDeviceImageHelper {
	private static final Logger log = Logger.getLogger(DeployJUNOSDeviceImage.class);
	/**
	 * These four service references are static, so they are resolved once when the class is first
	 * initialised and shared by every deployment in the same class loader.
	 */
	static DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");
	static DeviceImageDeployJobResultMgr deployImageJobResultManager = (DeviceImageDeployJobResultMgr) JxServiceLocator.lookup("DeviceImageDeployJobResultManagerEJB");
	static DeviceImageAssociationMgr deviceImageAssociationMgr = (DeviceImageAssociationMgr) JxServiceLocator.lookup("DeviceImageAssociationManagerEJB");
	static DeviceManagerItf managerItf = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
	/**
	 * Separator for both the top-level RPC list from LoadRPCsToExecute and the sub-RPC name lists
	 * expanded in replacePlaceHolders.
	 */
	static final String SWID_COMMA = ",";
	
	/**
	 * CEMS should not initiate JAM package deployment if it detects that there are pending OOB changes for the device 
	 *  
	 */
	static final String PENDING_OOB_CHANGES_MSG = "Cannot procceed with Image Upgrade since <br> there are unresolved OOB changes for this device."
													+"<br>Please retry after resolving the OOB changes. ";
	/**
	 * Appended to the job's fail reason by handleImageVersionChangeInConfig when the ten-minute
	 * poll ends without a pending OOB change containing "version"; the job is not thrown as failed
	 * because of it.
	 */
	static final String VERSION_CHANGE_LOG_NOT_GOT = "\n Image upgrade is successful. However did not recieve the \n" +
			"image version change syslog from the device within 10 min.\n" +
			"Please accept the image upgrade related OOB changes (if any) manually.\n";
	
	/**
	 * Appended to the fail reason when the polling or the OOB processing throws; the rest of the
	 * upgrade result is left as it is.
	 */
	static final String VERSION_CHANGE_LOG_NOT_RESOLVED = "\n Image upgrade is successful. However there has been \n" +
			"failure while resolving image version change log from the device.\n" +
			"Please accept the image upgrade related OOB changes (if any) manually.\n";
	
	/**
	 * Used as the commit-tag module name, as the application name stamped on the version change
	 * log entry, and as the application name passed to the edit-config push.
	 */
	static final String IMAGE_MGT_APP_NAME = "Platform.ImageManager";
	final int NA = -1;
	/**
	 * Names of RPC steps to skip in this run. Each branch in doSWImageDeployment assigns a fresh
	 * list, and blockExcecutedRPC extends it while the step loop is running, so a reply to one
	 * step can cancel later steps.
	 */
	List<String> lstRPCsToBeBlocked;

	public DeployJUNOSDeviceImage(int jobID, DeviceImageDeployJobResult deployImageDeviceResult, String deviceImageID, int deviceID, DeviceDO deviceDO, DeviceImageInstallOptionsMO installationOptions) {
		super(jobID, deployImageDeviceResult, deviceImageID, deviceID, deviceDO, installationOptions);
	}
	
	/**
	 * Main method to deploy the JUNOS device image onto the network device. This block of code will do JUNOS device specific operation.
		 */
		@Override
		public void doSWImageDeployment() throws JMPException {

			// The image ID arrives as a string; the numeric packageID is used for repository
			// lookups, association updates and the JAM check.
			int packageID = ACLUtilities.toId(deviceImageID);
			// Read before anything runs because, at the end, it decides whether association
			// removal uses the JAM-specific delete and whether OOB changes are resolved after the
			// upgrade.
			boolean isJAMPackage = devImgrepository.isJAMPackage(packageID);
			
			/**
			 * CEMS should not initiate JAM package deployment if it detects that there are 
			 * pending OOB changes for the device.
			 */
			if(ApplicationSettingUtils.isSpaceAsSOR())
			{
				// The change-log manager is looked up only in this mode. This check runs before
				// the connection test, so when both conditions hold the pending OOB message is the
				// one reported.
				DeviceConfigChangeLogManager deviceChangeLogManager = (DeviceConfigChangeLogManager)
						JxServiceLocator.lookup("DeviceConfigChangeLogManagerEJB");
				
				if(deviceChangeLogManager.isAnyPendingOOBChange(deviceID))
				{
					throw new JMPException(PENDING_OOB_CHANGES_MSG);
				}
			}
			
			// Checked before any RPC list is built, so a down connection fails the job with the
			// device name and nothing is sent.
			if (!DeviceImageFileUtil.isDeviceConnected(deviceDO)) {
				String description = "Device connection is down. Device:" + deviceDO.getName();
				throw new JMPException(description);
			}

			// deviceFamily selects the per-family RPC lists from LoadRPCsToExecute and is copied
			// into the DMI params; a value containing "qfx" adds <no-copy/> to the tag removal
			// list.
			String deviceFamily = deviceDO.getDeviceFamily();  // like mx,m,srx3600
			// isDualRE comes from the generic dual-RE check and drives the JAM, non-SRX and step
			// description paths; SRX devices are also tested with the separate SRX check below.
			boolean isDualRE = DeviceImageFileUtil.checkWhetherDeviceHasDualRE(deviceID);
			// ISSU is requested whenever the conventional upgrade option is off; the version check
			// and most branch choices below test this flag.
			boolean userRequestsISSU = !installationOptions.isConventionalUpgrade(); 
			boolean isDeviceISSUCapable = false;   
			boolean isISSU_SRX_HIGHEND = false;    // apply ISSU for SRX High End Device
			boolean isISSU_SRX_SME = false;        // apply ISSU for SRX SME Device
			boolean isISSU_SRX_HIGHEND_DUAL_RE = false;    // apply ISSU for SRX High End Device
			boolean isISSU_SRX_SME_DUAL_RE = false;        // apply ISSU for SRX SME Device
			boolean isISSU_MX_DUAL_RE = false;	  //apply ISSU for MX Dual RE	device to support nonstop-software-upgrade
			boolean isSRXDualRE = false;      // characterize peer-to-peer deployment for SRX Dual RE		
			// Lowercased once so platform tests such as contains("srx") and contains("mx") ignore
			// case.
			String devicePlatformLowercase = deviceDO.getPlatform().toLowerCase();
			DeviceImageMO deviceImageMo = devImgrepository.getDeviceImageByID(packageID);
			
			// Any platform containing "srx" is treated as ISSU capable unless it reports the
			// SECONDARY redundancy group status. It is then placed in exactly one of four SRX
			// categories by the dual-RE and SME checks. Example: a single-RE "srx340" sets
			// isISSU_SRX_SME, while a dual-RE high-end box sets isISSU_SRX_HIGHEND_DUAL_RE.
			if (devicePlatformLowercase.contains("srx")) {   // SRX High End  & SME
				isDeviceISSUCapable = true;
				/**
				 * For SRX HA device, the user is allowed to start upgrade from primary device.
				 */
				if (deviceDO.getRedundancyGroupStatus() == DeviceDO.RedundancyGroupStatusEnum.SECONDARY) {
					isDeviceISSUCapable = false;
				}	
				
				isSRXDualRE = DeviceImageFileUtil.checkWhetherDeviceHasDualRE_SRX(deviceID);
				if (isSRXDualRE) {
					if (isSRX_SME(devicePlatformLowercase)) { 
						isISSU_SRX_SME_DUAL_RE = true;							
					} else {
						isISSU_SRX_HIGHEND_DUAL_RE = true;
					}
				} else if (isSRX_SME(devicePlatformLowercase)) {
					isISSU_SRX_SME = true;	
				} else {
					isISSU_SRX_HIGHEND = true;
				}
			} else {  // Non SRX HA device
				// For other platforms, capability comes from ISSUUtility checked against the
				// target image, and only a capable dual-RE platform containing "mx" gets the MX
				// dual-RE ISSU path.
				isDeviceISSUCapable = ISSUUtility.checkDeviceForISSUCapability(deviceDO, deviceImageMo);
				
				if(isDeviceISSUCapable && 
					devicePlatformLowercase.contains("mx") && isDualRE) 
				{
					isISSU_MX_DUAL_RE = true;
				}
				
				log.warn("@@@ It is non SRX HA device; isDeviceISSUCapable : " 
						+ isDeviceISSUCapable + " isISSU_MX_DUAL_RE : " +
						isISSU_MX_DUAL_RE);
			
			}

			if  (installationOptions.isUseAlreadyDownloadedImage())
			{
				// The returned DeviceDO replaces the field, and its staged status for this package
				// decides reuse. If the image is not STAGED, the option is switched off here,
				// before the block lists are built, so file-put is not blocked and the image is
				// transferred again.
				deviceDO = deviceImageAssociationMgr.getDeviceStageStatus(deviceDO, packageID);
				if(DeviceDO.StagedStatusEnum.STAGED != deviceDO.getStagedStatus())
				{
					// Reset the flag to enable the CEMS to stage the image.
					installationOptions.setUseAlreadyDownloadedImage(false);
				}
			}
			
			// VM host support is a property of the image, not the device; it selects the vmhost
			// RPC lists in the standalone, dual-RE and ISSU paths.
			boolean isSupportVmHost = deviceImageMo.isVMHost();
			
			if (userRequestsISSU) {// For ISSU, the image version should be newer than the device version.
				String imageVersion = deviceImageMo.getImageVersion();
				String deviceSoftwareVersion = deviceDO.getSoftwareRelease();
				// Example: image "15.1R7" on a device running "15.1R3" has equal majors 15.1, and
				// the last number 3 is below 7, so versionCheck returns null and the ISSU
				// proceeds. Any non-null message aborts before anything is sent.
				String result = versionCheck(imageVersion, deviceSoftwareVersion);
				
				if (result != null) {
					throw new JMPException(result);
				}
			}
			
			log.warn("@@@ isSupportVmHost : " + isSupportVmHost
					+ " userRequestsISSU : " + userRequestsISSU
					+ " Device Image Type : " + deviceImageMo.getType());
			
			/**
			 * Validate checksum of the image stored int he device only if the user has opted
			 * to use an already downloaded image.
			 */
			if(installationOptions.isUseAlreadyDownloadedImage())
			{
				// Runs only after the staged-status reset above, so the checksum is verified only
				// for an image reported STAGED; a failed check throws before any RPC list is
				// built.
				this.validateFileCheckSum(deviceImageMo, installationOptions);
				
			}

			// An empty RPC string makes both tokenizers below yield no tokens, so the step loop is
			// skipped.
			String rpcsToBeExecuted = "";
			// Stays empty on the two VM-host ISSU paths, which set no tag list, so their RPC text
			// is sent with no tags removed.
			List<String> lstTagsToBlock = new ArrayList<String>();
			
			// JAM and satellite packages bypass the ISSU and SRX logic. JAM picks the dual-RE or
			// single-RE family list, satellite uses the aggregation-device list, and both use the
			// conventional tag rules.
			if(deviceImageMo.getType().equals("jam"))
			{				
				if (isDualRE)
				{
					rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToExecuteForDualRE(deviceFamily);
					lstRPCsToBeBlocked = getRPCsToBlockInDualRE(installationOptions);
					lstTagsToBlock = getTagsToBlock(installationOptions);
					updateTagsToBlockForQFX(deviceFamily, lstTagsToBlock);
				}
				else
				{
					rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToExecute(deviceFamily);
					lstRPCsToBeBlocked = getRPCsToBlock(installationOptions);
					lstTagsToBlock = getTagsToBlock(installationOptions);
					updateTagsToBlockForQFX(deviceFamily, lstTagsToBlock);
				}
			}
			else if(deviceImageMo.getType().equals("satellite"))
			{
				rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToExecuteForAggregationDeviceSD();
				lstRPCsToBeBlocked = getRPCsToBlockForSatellite(installationOptions);
				lstTagsToBlock = getTagsToBlock(installationOptions);
				updateTagsToBlockForQFX(deviceFamily, lstTagsToBlock);
			}
			else
			{
				// Standalone mode means neither the generic check nor the SRX check found two REs.
				// Inside it, only the SRX SME and high-end categories honour the ISSU request;
				// other devices get the VM host or conventional list even when ISSU was requested.
				if (!isDualRE && !(isSRXDualRE && devicePlatformLowercase.contains("srx"))) { // SA mode 
					// SRX SME
					if (isISSU_SRX_SME) { 
						if (userRequestsISSU) {// It is SRX SME ISSU
							// Capability is tested only after ISSU was requested, so a
							// conventional upgrade of the same device never fails this test.
							if (!isDeviceISSUCapable) {
								String description = "ISSU is not supported on the device. Platform:" + deviceDO.getPlatform() + " Software Version:"
										+ deviceDO.getSoftwareRelease();
								throw new JMPException(description);
							}
							rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToExecuteForISSU_SRXSME();
							lstRPCsToBeBlocked = getRPCsToBlockInISSU_SRXSME(installationOptions, false);
							lstTagsToBlock = getTagsToBlockForISSU(installationOptions);
						} else { // It is not an ISSU
							rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToExecute(deviceFamily);
							lstRPCsToBeBlocked = getRPCsToBlock(installationOptions);
							lstTagsToBlock = getTagsToBlock(installationOptions);
							updateTagsToBlockForQFX(deviceFamily, lstTagsToBlock);
						}
					// SRX High End
					} else if (isISSU_SRX_HIGHEND) {   //It is SRX High End Device.
						if (userRequestsISSU) {
							if (!isDeviceISSUCapable) {
								String description = "ISSU is not supported on the device. Platform:" + deviceDO.getPlatform() + " Software Version:"
										+ deviceDO.getSoftwareRelease();
								throw new JMPException(description);
							}
							rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToExecuteForISSU_SRX_HIGHEND();		
							lstRPCsToBeBlocked = getRPCsToBlockInISSU_SRX_HIGHEND(installationOptions, false);
							lstTagsToBlock = getTagsToBlockForISSU(installationOptions);
						} else {  // It is not an ISSU
							rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToExecute(deviceFamily);
							lstRPCsToBeBlocked = getRPCsToBlock(installationOptions);
							lstTagsToBlock = getTagsToBlock(installationOptions);
							updateTagsToBlockForQFX(deviceFamily, lstTagsToBlock);
						}
					} else if(isSupportVmHost) { //support active/backup VM Host
						rpcsToBeExecuted = LoadRPCsToExecute.instance().getVmHostRPCList();		
						lstRPCsToBeBlocked = getBlockedVmHostRPCList(installationOptions); 
						lstTagsToBlock = getBlockedVmHostTagsList(installationOptions); 
					} else {
						rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToExecute(deviceFamily);
						lstRPCsToBeBlocked = getRPCsToBlock(installationOptions);
						lstTagsToBlock = getTagsToBlock(installationOptions);
						updateTagsToBlockForQFX(deviceFamily, lstTagsToBlock);
					}
				} else if (userRequestsISSU) {
					if (!isDeviceISSUCapable) {
						String description = "ISSU is not supported on the device. Platform:" + deviceDO.getPlatform() + " Software Version:"
								+ deviceDO.getSoftwareRelease();
						throw new JMPException(description);
					}
					
					if(isISSU_SRX_SME_DUAL_RE) {
						rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToExecuteForISSU_SRXSME_DUAL_RE();
						lstRPCsToBeBlocked = getRPCsToBlockInISSU_SRXSME(installationOptions, true);
						lstTagsToBlock = getTagsToBlockForISSU(installationOptions);
					} else if (isISSU_SRX_HIGHEND_DUAL_RE) {
						rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToExecuteForISSU_SRX_HIGHEND_DUAL_RE();
						lstRPCsToBeBlocked = getRPCsToBlockInISSU_SRX_HIGHEND(installationOptions, true);
						lstTagsToBlock = getTagsToBlockForISSU(installationOptions);
					} else if (isISSU_MX_DUAL_RE) {
						// MX dual RE splits by image architecture: VM host images use the vmhost
						// ISSU list with no tag removal, other images use the MX ISSU list with
						// the ISSU tag rules.
						if(isSupportVmHost)
						{
							log.warn("@@@ It is MX DUAL RE VM Host Architecture ISSU Upgrade..");
							rpcsToBeExecuted = LoadRPCsToExecute.instance().getISSUVmHostRPCList();
							lstRPCsToBeBlocked = getBlockedISSUVmHostRPCLists(installationOptions);
						}
						else
						{
							log.warn("@@@ It is MX DUAL RE Legacy Architecture ISSU Upgrade..");
							rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToExecuteForISSU_MX_DUAL_RE();
							lstRPCsToBeBlocked = getRPCsToBlockInISSU_MX_DUAL_RE(installationOptions);
							lstTagsToBlock = getTagsToBlockForISSU(installationOptions);
						}
					}
					else if(isSupportVmHost) {
						rpcsToBeExecuted = LoadRPCsToExecute.instance().getISSUVmHostRPCList();
						lstRPCsToBeBlocked = getBlockedISSUVmHostRPCLists(installationOptions); 
					}
					else {
						rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToExecuteForISSU();
						lstRPCsToBeBlocked = getRPCsToBlockInISSU(installationOptions);
						lstTagsToBlock = getTagsToBlockForISSU(installationOptions);
					}
				}  
				else if(isSupportVmHost) { //support active/backup VM Host
					rpcsToBeExecuted = LoadRPCsToExecute.instance().getDualREVmHostRPCList();		
					lstRPCsToBeBlocked = getBlockedDualREVmHostRPCsLists(installationOptions);
					lstTagsToBlock = getBlockedVmHostTagsList(installationOptions);
				}
				else { //Non-ISSU & Dual_RE
					rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToExecuteForDualRE(deviceFamily);
					lstRPCsToBeBlocked = getRPCsToBlockInDualRE(installationOptions);
					lstTagsToBlock = getTagsToBlock(installationOptions);
					updateTagsToBlockForQFX(deviceFamily, lstTagsToBlock);
				}
			}
			
			// Both maps are reset to defaults (master re0, backup re1, every boot disk Primary)
			// before the first placeholder is filled. RPCs that run before get-re-info or
			// get-vmhost-info therefore use these assumed values.
			populateDefaultPlaceHolders();
			populateDefaultREBootDisk();
			log.warn("@@@ Deploy JUNOS Image: RPCs to be executed " + rpcsToBeExecuted);
			log.warn("@@@ Deploy JUNOS Image: RPCs to be blocked " + lstRPCsToBeBlocked);
			log.warn("@@@ Deploy JUNOS Image: Tags to be blocked " + lstTagsToBlock);
			// One params object is reused for every RPC in the loop. sendRequest changes its
			// rpcTimeout for long-running RPCs, and that value stays set for the RPCs that follow.
			DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB");
			DMIParams params = new DMIParams();
			params.deviceFamily = deviceFamily;
			params.devId = deviceID;
			// Progress starts at 10 and each non-skipped step adds percPerRPC.
			int percCompelte = 10;
			boolean isAnISSUUpgrade = false;
 
			StringTokenizer token = new StringTokenizer(rpcsToBeExecuted, SWID_COMMA);
			// Short version taken from the image file name, shown in the first job description
			// line.
			String versionShort = DeviceImageErrorAndLogUtility.getVersion(deviceImageMo.getImageFileName());
			// The 80 points between the starting 10 and a full 100 are split evenly over the RPCs
			// that will actually run; if every listed RPC is blocked one step is assumed.
			// Example: 6 listed, 2 blocked gives 80 / 4 = 20 per step.
			int rpcsToRun = 0;
			StringTokenizer countToken = new StringTokenizer(rpcsToBeExecuted, SWID_COMMA);
			while (countToken.hasMoreTokens()) {
				if (!lstRPCsToBeBlocked.contains(countToken.nextToken())) {
					rpcsToRun++;
				}
			}
			int percPerRPC = 80 / Math.max(rpcsToRun, 1);
			StringBuilder descBuilder = new StringBuilder();
			descBuilder.append("Image [" + versionShort + "] to be deployed :" + deviceImageMo.getImageFileName() + ".\n");
			// Written before any RPC runs, so the job shows the target image at 10 percent.
			updateJob(descBuilder.toString(), percCompelte);
			if (isAnISSUUpgrade) {
				descBuilder.append("RPC's to be executed are in this order [ISSU = " + isAnISSUUpgrade + "].\n " + rpcsToBeExecuted.toString() + ".\n");
				updateJob(descBuilder.toString(), percCompelte);
			}
			// Steps run strictly in list order. The block list is consulted again for each name,
			// so entries added by blockExcecutedRPC during the loop skip later steps.
			while (token.hasMoreTokens()) {
				String stepResult = null; // stepResult reserved for ISSU.
				String rpcName = token.nextToken();
				log.warn("\nRPC to be executed " + rpcName);
				if (lstRPCsToBeBlocked.contains(rpcName)) {
					log.warn("\nSkipping RPC " + rpcName);
					continue;
				}

				// The forward type from LoadRPCsToExecute decides the step kind. 0 sends RPC text
				// through sendRequest and 1 runs a file transfer. Any other value does neither,
				// but the step still advances progress and appends a description.
				String sMode = LoadRPCsToExecute.instance().getRPCForwardType(rpcName);
				int mode = Integer.parseInt(sMode);
				// One step name can expand to several RPC bodies. Each body first has its
				// placeholders replaced, then has every tag in lstTagsToBlock cut out.
				List<String> rpcStrList = replacePlaceHolders(rpcName, installationOptions, deviceImageMo.getImageFileName());
				DeviceImageErrorAndLogUtility.logMessage(rpcStrList, "After PH replacement", log);
				List<String> rpcStrColl = new ArrayList<String>();
				for (String rpcStr : rpcStrList) {
					rpcStrColl.add(getRPCAfterRemovingUnwatedTags(rpcStr, lstTagsToBlock));
				}
				DeviceImageErrorAndLogUtility.logMessage(rpcStrColl, "After removing unwanted tags", log);

				long start = System.currentTimeMillis();
				if (mode == 0) {
					log.info("TYPE is RPC");
					String errMsg = null;
					if (isAnISSUUpgrade) { // For  Non-ISSU, Will not show progress bar.
						stepResult = "Executing " + rpcName + ".\n";
						descBuilder.append(stepResult);
						updateJob(stepResult, percCompelte);
					}

					// For a vmhost snapshot step, the RE is picked from the step name: backup,
					// master, or the single-RE key "re". The snapshot is skipped when
					// get-vmhost-info reported that RE booted from the Secondary disk. Such a skip
					// uses continue, so it adds no progress and no step description beyond the
					// note appended here.
					if (rpcName.contains("request-vmhost-snapshot")) {
						String currentRE = "re";
						if (rpcName.contains("backup")) {
							currentRE = mapOfPlaceholders.get("BackupRE");
						} else if (rpcName.contains("master")) {
							currentRE = mapOfPlaceholders.get("MasterRE");
						}

						if ("Secondary".equals(mapOfREBootDisk.get(currentRE))) {
							descBuilder.append("Skipping VmHost Snapshot for " + currentRE + " - Boot Disk is Secondary.");
							continue;
						}
					}

					// The last argument is true only for an ISSU request on one of the four SRX
					// categories; it makes software-information replies be checked per release
					// comment. A non-null return is a failure: an empty string means no status
					// came back, and any other text is the device or check error.
					if ((errMsg = sendRequest(dmiCmd, params, rpcName, rpcStrColl, deviceImageMo, descBuilder, 
							userRequestsISSU & (isISSU_SRX_HIGHEND||isISSU_SRX_SME||isISSU_SRX_HIGHEND_DUAL_RE||isISSU_SRX_SME_DUAL_RE))) != null) {
						log.error("ErrorMsg is " + errMsg.trim());
						stepResult = errMsg.equals("") ? 
								"Execution of RPC " + rpcName + " returned NULL. Possible Channel Failure or RPC Timeout in " + ((System.currentTimeMillis() - start) / 1000.0f) + " seconds.\n"
								: "Failed to execute RPC " + rpcName + " in " + ((System.currentTimeMillis() - start) / 1000.0f) + " seconds.\n" + errMsg;
						descBuilder.append(stepResult);
						// Progress is set to 100 on failure, so the job shows complete with the
						// error text before the exception is thrown.
						updateJob(stepResult, 100);

						// A device message containing "Cannot use" also records a failed
						// validation and marks the association checksum INVALID before the job
						// fails.
						if (errMsg.indexOf("Cannot use") >= 0) {
							updateValidationResult();
						}
						// The exception carries the whole accumulated description, not only this
						// step's error.
						throw new JMPException(descBuilder.toString());
					}
					if (isAnISSUUpgrade) {
						stepResult = "Completed  " + rpcName + ". in " + ((System.currentTimeMillis() - start) / 1000.0f) + "seconds. \n";
						descBuilder.append(stepResult);
						updateJob(stepResult, percCompelte);
					}
				} else if (mode == 1) {
					log.info("TYPE is Stream");
					// The downloader is built with percPerRPC as its progress share and with the
					// same job result, install options, image and device as this deployment.
					DownloadJUNOSDeviceImage downloader = new DownloadJUNOSDeviceImage(jobID, deployImageDeviceResult, installationOptions, deviceImageID, deviceID, percPerRPC, 0, 0);
					if (isAnISSUUpgrade) {
						stepResult = "Transfering image Started ." + rpcName + "\n";
						descBuilder.append(stepResult);
						updateJob(stepResult, percCompelte);
					}
					downloader.doSWImageFileTransfer();
					if (isAnISSUUpgrade) {
						stepResult = "Transfer Completed in " + ((System.currentTimeMillis() - start) / 1000.0f) + "seconds. \n";
						descBuilder.append(stepResult);
						updateJob(stepResult, percCompelte);
					}
				}
				// Added after each step that was not skipped, including a transfer. Example: a
				// 6-step list with no blocks gives 80 / 6 = 13 per step and ends at 10 + 6 × 13 =
				// 88.
				percCompelte = percCompelte + percPerRPC;

				String currentMasterRE = null;
				String currentBackupRE = null;
				String currentREVersion = null;
				// These steps feed their results into the step description: get-re-info passes the
				// RE names it just stored, and the software-version steps pass reVersion as set by
				// their reply handler.
				if (rpcName.equals("get-re-info")) {
					currentMasterRE = mapOfPlaceholders.get("MasterRE");
					currentBackupRE = mapOfPlaceholders.get("BackupRE");
				}
				if (rpcName.equals("get-software-master") || rpcName.equals("get-software-information-backup") || rpcName.equals("get-software-re")) {
					currentREVersion = reVersion;
				}
				
				// Recomputed each step with the same value as the flag passed to sendRequest; the
				// description text also depends on the platform, the options and the dual-RE
				// state.
				boolean isISSUUpgrade = userRequestsISSU & (isISSU_SRX_HIGHEND||isISSU_SRX_SME||isISSU_SRX_HIGHEND_DUAL_RE||isISSU_SRX_SME_DUAL_RE);
				stepResult = DeviceImageErrorAndLogUtility.getDescription(rpcName, devicePlatformLowercase, installationOptions, deviceImageMo, currentMasterRE, currentBackupRE,
						currentREVersion, isISSUUpgrade, isDualRE);
				descBuilder.append(stepResult);

				// Cleanup runs only while handling the last listed step, and only when the
				// remove-package option is set. The association is deleted through the JAM or the
				// regular call, and files named jinstall- or satellite- are also deleted on the
				// device.
				if (installationOptions.getRemovePkgAfterInstallation() && !token.hasMoreTokens()) {
					if(isJAMPackage)
					{
						deviceImageAssociationMgr.deleteJAMImageAssociationByDeviceIDAndImageID(deviceID, packageID, false);
					}
					else
					{
						deviceImageAssociationMgr.deleteDeviceImageAssociationByDeviceIDAndImageID(deviceID, packageID);
					}

					String fileName = deviceImageMo.getImageFileName();
					if (fileName.startsWith("jinstall-")||fileName.startsWith("satellite-")) {
						DeleteJUNOSDeviceImage junos = new DeleteJUNOSDeviceImage();
						junos.doDeleteJbundleFileOnDevice(fileName, deviceID, isDualRE);
					}
				}

				// Remove the associations of any other JAM image for this device.
				List<Integer> imageIDs = deviceImageAssociationMgr.getAssociatedSoftwaresByDeviceID(deviceID);
				// Runs after every executed step, not once at the end, so that no JAM image other
				// than this package stays associated with the device.
				if (imageIDs != null && imageIDs.size() > 0) {
					for(int imageID: imageIDs)
					{
						if (devImgrepository.isJAMPackage(imageID)) {
							if (imageID != packageID) {
								deviceImageAssociationMgr.deleteDeviceImageAssociationByDeviceIDAndImageID(deviceID,imageID);
							}
						}
					}
				}

				// The step's description replaces the job's fail-reason text each time, while
				// descBuilder keeps the running history used in a failure exception.
				updateJob(stepResult, percCompelte);
			}
			
			/**
			 * Allow the outband changes that are already saved as they are pushed out as a part of 
			 * upgrade package push 
			 */
			if(!isJAMPackage && ApplicationSettingUtils.isSpaceAsSOR())
			{
				// Only non-JAM upgrades in this mode wait for and resolve the version change; the
				// wait can add up to ten minutes after the last step.
				handleImageVersionChangeInConfig();
				
			}
		}
		/**
		 * Checks that the image version is newer than the device software version, as ISSU does not support downgrades.
		 * 
		 * @return error message, or null if the versions allow an ISSU
		 */
		private String versionCheck(String imageVersion, String deviceSoftwareVersion) {
			// The first number found is treated as the major version and the last as the minor,
			// both parsed as doubles. Example: image "15.1R7-S2" against device "15.1R7-S1" gives
			// equal majors 15.1 and minors 2 against 1, so the result stays null and the upgrade
			// is allowed.
			String[] imageVersionList = getVersionsFromString(imageVersion);
			String[] deviceVersionList = getVersionsFromString(deviceSoftwareVersion);
			String result = null;
			if (imageVersionList != null && deviceVersionList != null) {

				Double imgMajorVersion = Double.parseDouble(imageVersionList[0]);
				Double imgMinorVersion = Double.parseDouble(imageVersionList[imageVersionList.length - 1]);

				Double deviceMajorVersion = Double.parseDouble(deviceVersionList[0]);
				Double devMinorVersion = Double.parseDouble(deviceVersionList[deviceVersionList.length - 1]);

				// Equal majors go on to the minor comparison. A lower device major, or a lower
				// device minor with equal majors, leaves the result null. Example: device "14.2R3"
				// against image "15.1R7" has major 14.2 below 15.1, so no message.
				if (deviceMajorVersion.equals(imgMajorVersion)) {
					if (devMinorVersion.equals(imgMinorVersion)) {
						result = "Device has the same version of the image, and please notice ISSU does not support software downgrades.";
					} else if (devMinorVersion > imgMinorVersion) {
						result = "ISSU does not support software downgrades.";
					}
				} else if (deviceMajorVersion > imgMajorVersion) {
					result = "ISSU does not support software downgrades.";
				}
			}
			return result;
		}

		private String[] getVersionsFromString(String version) {
			List<String> verisonList = new ArrayList<String>(3);
			// Each match is a number with an optional decimal part, so single digits also match.
			// Example: "15.1R7-S2" gives "15.1", "7" and "2".
			String regex = "(\\d+(?:\\.\\d+)?)";
			Pattern pt = Pattern.compile(regex);
			Matcher versionMatcher = pt.matcher(version);
			while (versionMatcher.find()) {
				verisonList.add(versionMatcher.group(1));
			}
			// An input with no digits gives an empty array.
			return verisonList.toArray(new String[0]);
		}

		/**
		 * Classification is by substring, so any platform string containing one of the listed
		 * model names counts as SME. Every other platform in the SRX branch is treated as high
		 * end.
		 */
		private boolean isSRX_SME(String devicePlatformLowercase) {
			if ((devicePlatformLowercase.contains("srx100") || 
					devicePlatformLowercase.contains("srx110") || 
					devicePlatformLowercase.contains("srx210") ||
					devicePlatformLowercase.contains("srx220") || 
					devicePlatformLowercase.contains("srx240") || 
					devicePlatformLowercase.contains("srx550") || 
					devicePlatformLowercase.contains("srx650") || 
					devicePlatformLowercase.contains("srx300") ||
					devicePlatformLowercase.contains("srx320") ||
					devicePlatformLowercase.contains("srx340") ||
					devicePlatformLowercase.contains("srx345")))
						return true;
					 else 
						return false;			
		}
		
		
		/**
		 * Records a failed Verify validation for this device and image with a fixed non-gzip
		 * reason, then merges an association marked INVALID. Any exception is only logged, so the
		 * caller still throws its deployment failure afterwards.
		 */
		private void updateValidationResult()
		{
			int imageID = ACLUtilities.toId(deviceImageID);
			
			try
			{
				String imageName = null;
				// The file name comes from the job result when there is one, otherwise from the
				// repository by image ID.
				if (deployImageDeviceResult != null) {
					imageName = deployImageDeviceResult.getDeviceImageFileName();
				} else {
					DeviceImageMO deviceImageMo = devImgrepository.getDeviceImageByID(imageID);
					imageName = deviceImageMo.getImageFileName();
				}
				
				DeviceImageValidationMO devImageValidationMO = new DeviceImageValidationMO();
				devImageValidationMO.setImageId(imageID);
				devImageValidationMO.setDeviceId(deviceID);
				devImageValidationMO.setImageFileName(imageName);
				if (deployImageDeviceResult != null) {
				devImageValidationMO.setDeviceName(deployImageDeviceResult.getHostname());
				}
				devImageValidationMO.setActionType((DeviceImageDeployJobResult.ActionTypeEnum.Verify));
				DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
				if (deviceManager != null) {
				String attributeColumn0 = deviceManager.getAttributeColumnByDeviceID(deviceID);
					devImageValidationMO.setAttributeColumn0(attributeColumn0);
				}
				devImageValidationMO.setResult(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				devImageValidationMO.setReason("Image file is not in gzip format, may be corrupted. ");
				Timestamp currentTimestamp = new Timestamp(new Date().getTime());
				devImageValidationMO.setUploadedTime(currentTimestamp);

				// The validation record and the association merge use the same currentTimestamp,
				// so the upload and checksum times match.
				devImgrepository.addValidationResult(devImageValidationMO, null);
				
				DeviceImageAssociationMO deviceImageAssociationMo = new DeviceImageAssociationMO();
				deviceImageAssociationMo.setImageId(imageID);
				deviceImageAssociationMo.setDeviceId(deviceID);
				deviceImageAssociationMo.setChecksumStatus(DeviceImageAssociationMO.ChecksumStatusEnum.INVALID);
				deviceImageAssociationMo.setChecksumTime(currentTimestamp);

				deviceImageAssociationMgr.mergeDeviceImageAssociation(deviceImageAssociationMo);
			}
			catch(Exception e)
			{
				log.error(String.format("Error happens during updateValidationResult() for device: %s, image: %s", deviceID, imageID));
			}
		}
		
		/**
		 * Update the job description and progress. A percent of -1 leaves the progress unchanged.
		 * 
		 * @param description
		 * @param percent
		 */
		private void updateJob(String description, int percent) {
			// The description replaces the previous fail-reason text rather than appending to it,
			// and every call writes the result through the job result manager immediately.
			deployImageDeviceResult.setDeployFailReason(description);
			if (percent != -1) {
				deployImageDeviceResult.setPercComplete(percent);
			}
			deployImageJobResultManager.updateDeployJobResult(deployImageDeviceResult, null);
		}
		
		/**
		 * Method to handle version change log from the device. Check if the log has been received. If yes process 
		 * the OOB only if the log has been received, else do nothing. This is to handle the setting of 
		 * the "version" field which is represented as a XMLTAG in the deviceconfigchangelog table. 
		 * 
		 */
		private void handleImageVersionChangeInConfig()
		{
			//Sleep 10 min and see if version change logged
			boolean versionChangeLogFound = false;
			try 
			{
				//Sleep total for ten min checking every min
				int sleepTimeInMin = 10;
				Date tempDate = new Date();
				// endTime is ten minutes from now. The log is checked once immediately, then after
				// each one-minute sleep until it is found or endTime has passed, which gives about
				// eleven checks at most.
				long endTime = tempDate.getTime() + (sleepTimeInMin * 60L * 1000L);
				versionChangeLogFound = isVersionChangeLogged();
				while(!versionChangeLogFound)
				{
					if(endTime > System.currentTimeMillis())
					{
						sleep(1);
						versionChangeLogFound = isVersionChangeLogged();
					}
					else
					{
						break;
					}
				}
				
				if(versionChangeLogFound)
				{
					// OOB processing starts only once a version change is seen, because
					// processPendingOOBChanges accepts all pending changes at once.
					processPendingOOBChanges();
					
				}
				else
				{
					// The notice is appended to the existing fail reason, so the last step's text
					// is kept.
					String description = deployImageDeviceResult.getDeployFailReason();
					description += VERSION_CHANGE_LOG_NOT_GOT;
					deployImageDeviceResult.setDeployFailReason(description);
					
				}
				
			}
			catch (Exception e) 
			{
				//Need not fail the entire upgrade
				log.error("Exception got while handling image upgrade version change log. " 
							+ e.getMessage());
				
				// Failures here are logged and noted in the job text but not rethrown, so a
				// completed upgrade is not turned into a failed job.
				String description = deployImageDeviceResult.getDeployFailReason();
				description += VERSION_CHANGE_LOG_NOT_RESOLVED;
				deployImageDeviceResult.setDeployFailReason(description);
						
			}
			
		}

		/**
		 * Method to get current config in the device and resolve OOB chanages including the 
		 * image upgrade related changes.
		 */
		private void processPendingOOBChanges() 
		{
			try
			{
				DMICmdStat cmdStat = null;
				ImportConfigService importSrvc = (ImportConfigService) JxServiceLocator.lookup("ImportConfigServiceEJB");
				// The device configuration is fetched and passed through the import flow first, so
				// the change log holds the upgrade's changes before they are listed and accepted.
				cmdStat = importSrvc.getConfigFromDevice(deviceID);
				
				CommitTag commitTag = new CommitTag();
				commitTag.addInternalComment(CommitTag.MODULE_NAME, IMAGE_MGT_APP_NAME);
				/**
				 *  Add OOB changes into the queue using the import config flow. Following method is doing it.
				 */
				ConfigChangeLogUtility.updateDeviceConfig(deviceDO, commitTag, cmdStat, -1);

				DeviceConfigChangeLogManager deviceChangeLogManager = (DeviceConfigChangeLogManager) JxServiceLocator
						.lookup("DeviceConfigChangeLogManagerEJB");
				
				// Only the first change whose XML contains "version" is reclassified as INBAND
				// under the image manager's name; the loop stops there, and the remaining pending
				// changes are then accepted as a group.
				PagingResult<DeviceConfigChangeLogDO> oobChangeResult = deviceChangeLogManager.getOutbandChangeLogList(deviceID, null);
				if(oobChangeResult != null && oobChangeResult.size() != 0)
				{
					for(DeviceConfigChangeLogDO dcclDO : oobChangeResult)
					{
						if(dcclDO.getChangeXmlString() != null && dcclDO.getChangeXmlString().contains("version"))
						{
							dcclDO.setChangeType(DeviceConfigChangeLogDO.DeviceConfigChangeType.INBAND);
							dcclDO.setApplicationName(IMAGE_MGT_APP_NAME);
							deviceChangeLogManager.updateDeviceConfigChangeLog(dcclDO, null);
							break;
						}
						
					}
					
					/**
					 * Update all pending changes to OUTOFBAND_ACCEPTED state.
					 */
					deviceChangeLogManager.updatePendingOOBChange(deviceID, DeviceConfigChangeLogDO.DeviceConfigChangeType.OUTOFBAND_ACCEPTED, null);
					
					/**
					 * Raise the SPACE_Resolve_OOB_Change event for the device.
					 */
					DeviceStateMachineItf deviceStateMachine = (DeviceStateMachineItf)JxServiceLocator
							.lookup("cmp.deviceManager.DeviceStateMachine");
					// The device event is raised only when pending changes were found and
					// accepted; a failed state machine lookup is logged and returns without
					// raising it.
					if(deviceStateMachine == null)
					{
						log.error("Failed to lookup cmp.deviceManager.DeviceStateMachine");
						return;
					}
					
					deviceStateMachine.event(null, deviceDO.getId()+"", 
											"SPACE_Resolve_OOB_Change");
					
				}
			}
			catch(Exception e)
			{
				//Need not fail the entire upgrade
				log.error("Exception got while processing pending OOB changes after image upgrade. " 
							+ e.getMessage());
				
				String description = deployImageDeviceResult.getDeployFailReason();
				description += VERSION_CHANGE_LOG_NOT_RESOLVED;
				deployImageDeviceResult.setDeployFailReason(description);
						
			}
			
		}

		/**
		 * The argument is in minutes. An interrupt ends the sleep early without error, so the
		 * polling loop simply checks again sooner.
		 */
		private void sleep(long timeInMin) {
			log.info("Sleep time in min:" + timeInMin);
			try {
				Thread.sleep(timeInMin * 60L * 1000L);
			} catch (InterruptedException e) {
			}
			
		}

		/**
		 * @return true if a pending OOB change contains the version change
		 */
		private boolean isVersionChangeLogged() {
			
			// Scans every pending OOB change without stopping at the first match; a change counts
			// when its XML text contains "version" anywhere.
			boolean found = false;
			DeviceConfigChangeLogManager deviceChangeLogManager = (DeviceConfigChangeLogManager) JxServiceLocator
					.lookup("DeviceConfigChangeLogManagerEJB");
			PagingResult<DeviceConfigChangeLogDO> oobChangeResult = deviceChangeLogManager.getOutbandChangeLogList(deviceID, null);
			if(oobChangeResult != null && oobChangeResult.size() != 0)
			{
				for(DeviceConfigChangeLogDO dcclDO : oobChangeResult)
				{
					if(dcclDO.getChangeXmlString() != null && dcclDO.getChangeXmlString().contains("version"))
					{
						found = true;
						
					}
					
				}
				
			}
			return found;
		}

		private void markJobFailure(String description) {
			// Sets the reason, forces progress to 100 and writes through updateJobResult, whereas
			// updateJob writes through updateDeployJobResult.
			log.error(description);
			deployImageDeviceResult.setDeployFailReason(description);
			deployImageDeviceResult.setPercComplete(100);
			deployImageJobResultManager.updateJobResult(deployImageDeviceResult, null);
		}

		/**
		 * Sends the RPC to the device and processes the reply.
		 * 
		 * @return error message, or null on success
		 */
		private String sendRequest(DMICmd dmiCmd, DMIParams params, String rpcName, List<String> rpcToSend, DeviceImageMO deviceImageMO, StringBuilder descBuilder, boolean isAnISSUUpgrade) {
			String stepResult = null; // stepResult reserved for ISSU.
			String version = deviceImageMO.getImageVersion();
			DeviceImageErrorAndLogUtility.logMessage(rpcToSend,
					"In sendRequest", log);
			
			// Only these three package-add RPCs get the force-host hint appended to a "command is
			// not valid on the" device error, and only when the force-host option is set.
			List<String> forceHostSupportedRPClist = new ArrayList<String>();
			forceHostSupportedRPClist.add("request-package-add");			
			forceHostSupportedRPClist.add("request-package-add-master");
			forceHostSupportedRPClist.add("request-package-add-backup");
			
			DMICmdStat dmiCmdStat = null;
			// Before any reboot RPC, the device is checked for uncommitted configuration. If any
			// is found, the reboot is not sent and the returned message fails the step.
			if (rpcName.equals("request-reboot") || rpcName.equals("request-reboot-backup")
					|| rpcName.equals("request-reboot-master") || rpcName.equals("request-vmhost-reboot")
					|| rpcName.equals("request-vmhost-reboot-master") 
					|| rpcName.equals("request-vmhost-reboot-backup")) 
			{
				boolean changes = checkDeviceHaveUnCommittedChanges(dmiCmd, params);
				if (changes) {
					return "Uncommitted changes are present in Device(s). Please perform \"rollback\" or \"commit\" in Device(s).\nAlso use \"request system reboot\" command to complete the pending installation."; 
				}
			}
			// edit-config sends only the first RPC body, through the edit-config push bean, tagged
			// with the image manager's application name.
			if (rpcName.equals("edit-config") && rpcToSend.size() > 0) {
				IUpdateEditConfig configBean = (IUpdateEditConfig)JxServiceLocator.lookup("cems.SimpleEditCmdPushEJB");
				dmiCmdStat = configBean.updateEditConfig(params, rpcToSend.get(0), IMAGE_MGT_APP_NAME);
			} else if(rpcName.equals("request-package-in-service-upgrade") || rpcName.equals("request-package-add-former-master") 
					|| rpcName.equals("request-package-in-service-upgrade-mx")
					|| rpcName.equals("request-vmhost-software-add-former-master")
					|| rpcName.equals("request-vmhost-software-in-service-upgrade")) {
				// ISSU and former-master install RPCs get a two-hour timeout and package-add RPCs
				// get thirty minutes; other RPCs use whatever rpcTimeout the shared params already
				// hold.
				params.rpcTimeout= 7200000;   // 2 hours
				dmiCmdStat = dmiCmd.operationalRpcReq(params, rpcToSend);
			} else if(rpcName.equals("request-package-in-service-upgrade-srxHighEnd") || rpcName.equals("request-package-in-service-upgrade-srxsme")){
				params.rpcTimeout= 7200000;   // 2 hours
				dmiCmdStat = dmiCmd.operationalRpcReq(params, rpcToSend);
			} else if (rpcName.equals("request-package-add") || rpcName.equals("request-package-add-backup") 
					|| rpcName.equals("request-package-add-es") || rpcName.equals("request-package-add-master") 
					|| rpcName.equals("request-vmhost-software-add") || rpcName.equals("request-vmhost-software-add-backup")) {
				params.rpcTimeout= 1800000;   // 30 minutes
				dmiCmdStat = dmiCmd.operationalRpcReq(params, rpcToSend);
			} else {
				dmiCmdStat = dmiCmd.operationalRpcReq(params, rpcToSend);
			}
			// dmiCmdStat may be null here; it is logged as "null" and reported as no reply below.
			log.info("dmiCmdStat : " + dmiCmdStat);
			// On Success status, device errors are collected by handleErrors and a missing-reboot
			// error is handed to RebootOptionUtility. The reply handler's failure is appended only
			// when it differs from the device error, so the same text is not reported twice.
			if (dmiCmdStat != null && StatusCodeType.Success.equals(dmiCmdStat.getStatus())) {
				String errorMsgFromDevice = "Error details:\n";
				
				boolean errPresent = false;
				String errMsg = DeviceImageErrorAndLogUtility.handleErrors(dmiCmdStat, version);
				if(errMsg!=null && errMsg.length() > 0){
					errPresent = true;
					errorMsgFromDevice += errMsg.trim();
					if (RebootOptionUtility.isMissingRebootError(errorMsgFromDevice)) {
						errorMsgFromDevice = RebootOptionUtility.handleMandatoryReboot(errorMsgFromDevice, dmiCmd, params, rpcName, rpcToSend, deviceImageMO, deviceDO);
						// A null here means the mandatory reboot was handled. The steps that would
						// repeat it are blocked, and the step counts as a success without the
						// reply checks.
						if (errorMsgFromDevice == null) {
							// Mandatory reboot handled; block the RPCs that need not run again.
							blockExcecutedRPC(rpcName);
							return null;
						}
					}
				}
				

				List<NetconfReply> rpcReplyList = dmiCmdStat.getReplyData();
				
				// For SRX ISSU RPCs with no device error, a progress note is written with -1 so
				// the percentage stays unchanged.
				if ((rpcName.equals("request-package-in-service-upgrade-srxHighEnd") || rpcName.equals("request-package-in-service-upgrade-srxsme")) 
						&& (errMsg == null || errMsg.equals("")) ) {
					stepResult = "ISSU/ICU completed sucessfully . Waiting for the primary device to come up. \n";
					descBuilder.append(stepResult);
					updateJob(stepResult, -1);
				}
				// processRpcReply may itself wait for reconnects or reboots, so this call can take
				// many minutes.
				String failureMsg = processRpcReply(rpcName, rpcReplyList, deviceImageMO, dmiCmdStat, isAnISSUUpgrade, errMsg, params);
				if(failureMsg != null && failureMsg.length() > 0 && !failureMsg.equals(errMsg))
				{
					errPresent = true;
					errorMsgFromDevice += failureMsg;
				}
				if(errPresent)
					return errorMsgFromDevice;

			} else if (dmiCmdStat != null) {
				// A non-success status on the SRX high-end ISSU RPC is first treated as a possible
				// reboot. After a one-minute wait, a connection status of 0 leads to waiting for
				// reconnection, and a reconnect counts as success.
				log.info("special handling for highend SRX since ISSU rpc carries the reboot option");
				DeviceServiceItf deviceServiceBean =
						(DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB");
				
				if (rpcName.equals("request-package-in-service-upgrade-srxHighEnd")) {

					try { // wait for 1 minute .. to get the correct status from device
						log.info("wait for 60 sec for the device connection states to be updated");
						Thread.sleep(1000 * 60);
						log.info("wait got resumed");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				
					int conStatus = deviceServiceBean.getDeviceConnStatus(deviceDO.getId());
					
					log.info("SRXHighEnd Device connection status is " + conStatus);
					if (conStatus == 0)
					{
						//device disconnected
						log.info("SRXHighEnd Device disconnected after issue of ISSU.");
						log.info("Device disconnected before sending the ISSU upgrade reply. "
								+"Waiting for device to reconnect.");
						boolean reconnected = DeviceImageFileUtil.waitUntilDeviceReconnects(deviceDO);
						if(!reconnected){
							String errorMsgFromDevice = "Unable to reconnect to device after ISSU."
									+ DeviceImageErrorAndLogUtility.getDeviceErrorMsg(dmiCmdStat);
							log.info("SRXHighEnd Device did not reconnect after ISSU." + errorMsgFromDevice);
							return errorMsgFromDevice;
						}
						log.info("SRXHighEnd Device reconnected after ISSU.");
						return null;
					}
				}
				// For the three listed in-service upgrade RPCs, an empty formatted error means the
				// device went quiet. The code waits for reconnection, then fifteen more minutes,
				// before returning success. Any other case returns the formatted error as the
				// step's result.
				String errorMsgFromDevice = DeviceImageErrorAndLogUtility.formatErrorMessage(rpcName, dmiCmdStat, deviceDO);
				//no reply is commonly observed before ISSU reply. Does not mean failure
				String issuNoReplyMsg = "Recieved no reply from the device "+deviceDO.getHostName() + " after ISSU. "
						+ "Will wait for 15 min for device to reconnect and check the software version. ";
				
				log.info(issuNoReplyMsg);
				if((rpcName.equals("request-package-in-service-upgrade") 
						|| rpcName.equals("request-vmhost-software-in-service-upgrade")
						|| rpcName.equals("request-package-in-service-upgrade-srxHighEnd"))
					&& errorMsgFromDevice != null && errorMsgFromDevice.equals(""))
				{
					boolean reconnected = DeviceImageFileUtil.waitUntilDeviceReconnects(deviceDO);
					if(!reconnected){
						String errMsg =issuNoReplyMsg + "Unable to reconnect to device after ISSU.";
						log.info("Device "+deviceDO.getHostName() + " did not reconnect after ISSU.");
						return errMsg;
					}
					try { // wait for 15 minutes .. to give time for connection to be established for former master device
						log.info("wait for 15 mins for the former master device connection states to be updated");
						Thread.sleep(1000 * 60 * 15);
						log.info("wait for former master device got resumed");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					log.info("Device "+deviceDO.getHostName() + " reconnected after ISSU.");
				}
				else{
					if(forceHostSupportedRPClist.contains(rpcName) && installationOptions.getForceHostUpgrade()){
						if(errorMsgFromDevice.startsWith("command is not valid on the ")){
							errorMsgFromDevice = errorMsgFromDevice + ".\nForce Host Upgrade option might not be supported for device " + deviceDO.getName();
						}
					}
					if(errorMsgFromDevice != null)
						log.error(errorMsgFromDevice);
					return errorMsgFromDevice;
				}
			} else {
				// No status object: channel failure or timeout
				return "";
			}
			// Reached only through the paths that did not return, which means the step succeeded.
			return null;
		}

		/**
		 * Check device has uncommitted changes.
		 * @param dmiCmd
		 * @param params
		 * @return
		 */
		private boolean checkDeviceHaveUnCommittedChanges(DMICmd dmiCmd, DMIParams params) {
			DMICmdStat dmiCmdStat = null;
			List<String> rpcList = new ArrayList<String>();
			// Requests the configuration in text form with the changed attribute; the reply is
			// later searched for a run of "#" followed, anywhere after it, by ": Changed".
			rpcList.add("<get-configuration changed=\"changed\" format=\"text\"></get-configuration>");
			try {
				dmiCmdStat = dmiCmd.operationalRpcReq(params, rpcList);
				// Any non-success status, and any exception, is read as no uncommitted changes, so
				// the reboot goes ahead.
				if (dmiCmdStat == null || !StatusCodeType.Success.equals(dmiCmdStat.getStatus())) {
					return false;
				}

				List<NetconfReply> netconfRplyDataLists = dmiCmdStat.getReplyData();
				for (NetconfReply netconfReply : netconfRplyDataLists) {
					String rpcData = netconfReply.getRpcData();
					rpcData = (rpcData == null || rpcData.isEmpty()) ? "" : rpcData.replace("\n", " ");

					Pattern p = Pattern.compile("(##+).*(: Changed+).*");
					Matcher m = p.matcher(rpcData);
					// Only the first reply is examined, because the loop returns on its first
					// pass; an empty reply list returns false.
					return m.find();
				}
			} catch (Exception e) {
				log.error("Error while checking Device State changes : " + e.getMessage());
			}
			return false;
		}

		/**
		 * If RPC is executed and should not execute in next call then use this method.
		 * @param rpcName
		 */
		private void blockExcecutedRPC(String rpcName) {
			// After a mandatory reboot during a master or single-RE package add, the later reboot
			// and master version check are skipped. After a backup package add, the backup reboot
			// and backup version check are skipped.
			if (rpcName.equals("request-package-add") || rpcName.equals("request-package-add-es") 
					|| rpcName.equals("request-package-add-master")) {
				lstRPCsToBeBlocked.add("request-reboot");
				lstRPCsToBeBlocked.add("request-reboot-master");
				lstRPCsToBeBlocked.add("get-software-master");
			} else if (rpcName.equals("request-package-add-backup")) {
				lstRPCsToBeBlocked.add("request-reboot-backup");
				lstRPCsToBeBlocked.add("get-software-information-backup");
			}
		}
		/**
		 * Checks each <comment> in the reply that contains "JUNOS Software Release [" against the
		 * image version. It returns an error at the first mismatch and otherwise stores the last
		 * matching version in reVersion. Example: "JUNOS Software Release [15.1X49-D100.6]" yields
		 * "15.1X49-D100.6" before getVersion normalises it. A reply with no such comment returns
		 * null.
		 */
		private String processClusterSoftwareInfo(String version, String rpcReply) {
		
		    Pattern COMMENT_REGEX = Pattern.compile("<comment>(.+?)</comment>");
		    List<String> tagValues = new ArrayList<String>();
		    Matcher matcher = COMMENT_REGEX.matcher(rpcReply);
		    while (matcher.find()) {
		    	tagValues.add(matcher.group(1));
		    }
		    
		    for (String singleVersion : tagValues) {
			    	if (singleVersion.indexOf("JUNOS Software Release [") == -1)
			    		continue;
			    	String temp = singleVersion.substring(
							singleVersion.indexOf("JUNOS Software Release [")
									+ "JUNOS Software Release [".length());
					String versionCurrentlyInDevice = temp.substring(0, temp.indexOf("]"));
					if (versionCurrentlyInDevice == null) {
						return "Not able to get version information from get-software-information " +  singleVersion;
					}
					versionCurrentlyInDevice = DeviceImageErrorAndLogUtility.getVersion(versionCurrentlyInDevice);
					if (versionCurrentlyInDevice.compareToIgnoreCase(version) != 0) {
						return "Device Image is not installed properly.Version in device " + versionCurrentlyInDevice;
					} else {
						reVersion = versionCurrentlyInDevice;
					}
		    }
			return null;
		}
		
		/**
		 * Dispatches on the step name to the matching reply check. errorMsg starts empty, so steps
		 * without a handler return "", and sendRequest reads both "" and null as no failure.
		 */
		private String processRpcReply(String rpcName, List<NetconfReply> rpcReplyList, DeviceImageMO deviceImageMO, DMICmdStat dmiCmdStat,  boolean isAnISSUUpgrade, String errMssg, DMIParams params) {
			String errorMsg = "";

			if (rpcName.equals("get-vmhost-info") || rpcName.equals("get-vmhost-info-re")) {
				// Boot disks recorded here decide later whether a vmhost snapshot step is skipped.
				getREBootDisk(rpcReplyList);
			} else if (rpcName.equals("get-software-information")) {
				String versionCheckError = handleVersionCheckRpc(rpcReplyList);
				if (versionCheckError != null) {
					errorMsg = errorMsg.concat(versionCheckError);
				}
			} else if (rpcName.equals("get-software-information-backup")
					|| rpcName.equals("get-software-master")) {
				errorMsg = handleGetSwInfoRpc(rpcReplyList, deviceImageMO, isAnISSUUpgrade);
			} else if (rpcName.equals("get-re-info")) {
				handleGetREInfoRpc(rpcReplyList);
			} else if (rpcName.equals("request-package-in-service-upgrade-srxHighEnd") || rpcName.equals("request-package-in-service-upgrade-srxsme")) {
				String issuError = handleISSUupgrade(rpcReplyList, dmiCmdStat, errMssg);
				if (issuError != null) {
					errorMsg = errorMsg.concat(issuError);
				}
			} else if (rpcName.equals("request-package-in-service-upgrade") 
					|| rpcName.equals("request-package-in-service-upgrade-mx")
					|| rpcName.equals("request-vmhost-software-in-service-upgrade") ) {
				
				String issuError = handleISSUpgradeAndCheckMasterRE(rpcReplyList, dmiCmdStat, errMssg, params);
				if (issuError != null) {
					errorMsg = errorMsg.concat(issuError);
				}
			} else if (rpcName.equals("request-reboot") || rpcName.equals("request-reboot-master")
					|| rpcName.equals("request-vmhost-reboot") ) {
				// A false result from the reboot handler fails the step with the 30-minute timeout
				// message; the backup variants below use the backup RE handler instead.
				if (!RebootOptionUtility.handleDeviceReboot(rpcName, deviceDO.getId())) {
					errorMsg = errorMsg.concat("Device could not be rebooted successfully within timeout period of 30 min.");
				}
			} else if (rpcName.equals("request-reboot-backup") || rpcName.equals("request-vmhost-reboot-backup")) {
				if (!RebootOptionUtility.handleBackupREReboot(rpcName, deviceDO)) {
					errorMsg = errorMsg.concat("Backup RE could not be rebooted successfully within timeout period of 30 min.");
				}
			} else if (rpcName.equals("request-vmhost-reboot-master")) {
				// The master vmhost reboot needs both the device reboot and the RE reconnect check
				// to pass; the second check runs only after the first succeeds.
				boolean rebooted = RebootOptionUtility.handleDeviceReboot(rpcName, deviceDO.getId());
				if (!rebooted) {
					errorMsg = errorMsg.concat("Device could not be rebooted successfully within timeout period of 30 min.");
				} else {
					if (!RebootOptionUtility.handleBackupREReboot(rpcName, deviceDO)) {
						errorMsg = errorMsg.concat("Master RE rebooted. Device didnot connect back within 30 min.");
					}
				}

			} else if (rpcName.equals("get-software-re")) {
				errorMsg = handleGetSwInfoAllCheckMaster(rpcReplyList, deviceImageMO);
			}
			return errorMsg;
		}

		/**
		 * @param rpcReplyList
		 * @param dmiCmdStat 
		 * @param errMsg - initial error msg from the device.
		 * @param params 
		 * @return
		 */
		private String handleISSUpgradeAndCheckMasterRE(List<NetconfReply> rpcReplyList, DMICmdStat dmiCmdStat, String errMsg, DMIParams params) {
			
			// A device error is returned at once without waiting. Otherwise any reply leads to
			// waiting for reconnection with a check that uses the backup RE name, and an empty
			// reply list is a failure.
			if(errMsg != null && errMsg.length() > 0) //no need to wait if switch back took place
				return errMsg;  
			String errorMsg = null;
			if(rpcReplyList.size() > 0){
				rpcReplyList.get(0).getRpcData();
				boolean reconnected = DeviceImageFileUtil.waitUntilDeviceReconnectsAndCheckMasterRE(deviceDO, mapOfPlaceholders.get("BackupRE"), params);
				if(!reconnected){
					errorMsg = "Unable to reconnect to device after ISSU."
							+ DeviceImageErrorAndLogUtility.getDeviceErrorMsg(dmiCmdStat);
				}
			}else{
				errorMsg = "Unable to confirm the success of ISSU. No RPC reply received from the device." 
						+ DeviceImageErrorAndLogUtility.getDeviceErrorMsg(dmiCmdStat);
			}
			return errorMsg;
		}

		/**
		 * @param rpcReplyList
		 * @return
		 */
		private String handleVersionCheckRpc(List<NetconfReply> rpcReplyList) {
			String errorMsg = null;
			// Exactly two replies are expected, read as master first and backup second; any other
			// count fails the ISSU precheck.
			if(rpcReplyList.size() == 2){
				String masterREVersion = parseGetSWInfoForVersion(rpcReplyList.get(0).getRpcData());
				String backupREVersion = parseGetSWInfoForVersion(rpcReplyList.get(1).getRpcData());
				if(!masterREVersion.equals(backupREVersion)){
					errorMsg = "Cannot proceed with ISSU. There is mismatch in the software version on the two REs."
					+ " Version on Master: "+masterREVersion +"and version on Backup: "+backupREVersion;	
				}
			}else{
				errorMsg = "Cannot proceed with ISSU. Failure in checking the software version on the two REs. ";
			}
			return errorMsg;
		}
		
	private void getREBootDisk(List<NetconfReply> rpcReplyList) {
		if (rpcReplyList != null && !rpcReplyList.isEmpty()) {
			String rpcData = null;
			for (NetconfReply netconfReply : rpcReplyList) {
				rpcData = netconfReply.getRpcData();
				
				if (rpcData != null && !rpcData.trim().isEmpty()) {

					// A multi-RE reply is split at each item tag. The text before the first item
					// has no RE name and is skipped by the null check. A single-RE reply is stored
					// under "re", the key used by snapshot steps whose names mention neither
					// backup nor master.
					if (rpcData.contains("<multi-routing-engine-results>")) {
						String[] routingEngineInfos = rpcData.split("<multi-routing-engine-item>");
						
						for (String routingEngineInfo : routingEngineInfos) {
							
							String reName = getREName(routingEngineInfo);
							String currentBootDisk = getCurrentBootDisk(routingEngineInfo);

							if (reName != null && currentBootDisk != null) {
								mapOfREBootDisk.put(reName, currentBootDisk);
							}
						}

					} else {
						String currentBootDisk = getCurrentBootDisk(rpcData);
						
						if (currentBootDisk != null) {
							mapOfREBootDisk.put("re", currentBootDisk);
						}
					}
				}
			}
		}
	}

	private String getCurrentBootDisk(String routingEngineInfo) {
		String currentBootDisk = null;
		// Matches "Current boot disk:" followed by exactly one whitespace character and then
		// Primary or Secondary; any other text leaves the map entry unchanged.
		Pattern pt = Pattern.compile("Current boot disk:\\s(Primary|Secondary)");
		Matcher mt = pt.matcher(routingEngineInfo);
		if (mt.find()) {
			if (mt.group(1) != null) {
				currentBootDisk = mt.group(1).trim();
			}
		}

		return currentBootDisk;
	}

	private String getREName(String routingEngineInfo) {
		String reName = null;
		// The greedy match spans from the first opening tag to the last closing tag in the
		// segment.
		Pattern reNamePattern = Pattern.compile("<re-name>(.*)</re-name>");
		Matcher mt = reNamePattern.matcher(routingEngineInfo);
		if (mt.find()) {
			reName = mt.group(1);
		}
		return reName;
	}

	/**
	 * Later checks override earlier ones: a "JUNOS Software Release [" or "<junos-version>" value
	 * replaces one taken from a Software Suite comment. Example: a reply holding "JUNOS Base OS
	 * Software Suite [15.1R7]</comment>" and "<junos-version>15.1R7.9</junos-version>" yields
	 * "15.1R7.9" before getVersion. A reply matching none of these returns null.
	 */
	private String parseGetSWInfoForVersion(String rpcReply) {
			String versionCurrentlyInDevice = null;
			if(rpcReply.contains("JUNOS Base OS Software Suite [")){
				String temp = rpcReply.substring(
						rpcReply.indexOf("JUNOS Base OS Software Suite [") + "JUNOS Base OS Software Suite [".length());
				 versionCurrentlyInDevice = temp.substring(0, temp.indexOf("]</comment>"));
			}
			else if(rpcReply.contains("Software Suite [")){

				String temp = rpcReply.substring(
							rpcReply.indexOf("Software Suite [") + "Software Suite [".length());
				versionCurrentlyInDevice = temp.substring(0, temp.indexOf("]</comment>"));
			}
			if(rpcReply.contains("JUNOS Software Release [")){

				String temp = rpcReply.substring(
						rpcReply.indexOf("JUNOS Software Release [") + "JUNOS Software Release [".length());
				versionCurrentlyInDevice = temp.substring(0, temp.indexOf("]</comment>"));
			}
			else if(rpcReply.contains("<junos-version>")){

				String temp = rpcReply.substring(
							rpcReply.indexOf("<junos-version>") + "<junos-version>".length());
				versionCurrentlyInDevice = temp.substring(0, temp.indexOf("</junos-version>"));
			}
			
			if(versionCurrentlyInDevice != null)
			{
					versionCurrentlyInDevice = DeviceImageErrorAndLogUtility.getVersion(versionCurrentlyInDevice);
			}
			
			return versionCurrentlyInDevice;
		}

		/**
		 * @param rpcReplyList
		 * @param deviceImageMO 
		 */
		private String handleGetSwInfoAllCheckMaster(List<NetconfReply> rpcReplyList, DeviceImageMO deviceImageMO) {
			String errorMsg = null;
			String versionCurrentlyInDevice = null;
			if(rpcReplyList!= null && rpcReplyList.size()>0)
			{
				String rpcReply = rpcReplyList.get(0).getRpcData();
				// DOTALL lets each RE item span lines. Only the item whose name equals
				// InitialMasterRE is parsed, so the version checked is the one on the master from
				// the start of the upgrade. reVersion is set below even when no version was found.
				String regex = "<multi-routing-engine-item>.*?<re-name>(re.)</re-name>(.*?)</multi-routing-engine-item>";
				Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
				Matcher matcher = pattern.matcher(rpcReply);
				while(matcher.find()){
					String re = matcher.group(1);
					//master version only
					if(re != null && re.equals(mapOfPlaceholders.get("InitialMasterRE"))){
						String content = matcher.group(2);
						if(content != null && !content.isEmpty()){
							versionCurrentlyInDevice = parseGetSWInfoForVersion(content);
						}
						break;
					}
				}
			}
			if(versionCurrentlyInDevice == null) {
				errorMsg = "Can't get version in device.";
				log.error((rpcReplyList.get(0).getRpcData()));
			}else if (versionCurrentlyInDevice.compareToIgnoreCase(deviceImageMO.getImageVersion()) != 0) {
					errorMsg = "Device Image is not installed properly.Version in device " + versionCurrentlyInDevice;
			}
				reVersion =versionCurrentlyInDevice;
			return errorMsg;
		}
		
		/**
		 * @param rpcReplyList
		 */
		private String handleGetSwInfoRpc(List<NetconfReply> rpcReplyList, DeviceImageMO deviceImageMO,  boolean isAnISSUUpgrade) {
			
			String errorMsg = null;
			String versionCurrentlyInDevice = null;
			if(rpcReplyList!= null && rpcReplyList.size()>0)
			{
				String rpcReply = rpcReplyList.get(0).getRpcData();
				// Image file names starting with "iceaaa" are checked against the application
				// version comment instead of the JUNOS version text.
				if(deviceImageMO.getImageFileName().toLowerCase().startsWith("iceaaa")) {
					if(rpcReply.contains("ICEAAA Application [")) {
						String temp = rpcReply.substring(
								rpcReply.indexOf("ICEAAA Application [") + "ICEAAA Application [".length());
						 versionCurrentlyInDevice = temp.substring(0, temp.indexOf("]</comment>"));		
					}
				} else if(rpcReply.contains("JUNOS Base OS Software Suite [") 
						|| rpcReply.contains("Software Suite [")
						|| rpcReply.contains("JUNOS Software Release [")
						|| rpcReply.contains("<junos-version>"))
				{
					// For an SRX ISSU reply with release comments, the whole check is handed to
					// processClusterSoftwareInfo, which sets reVersion itself.
					if(isAnISSUUpgrade) {
						if( rpcReply.contains("JUNOS Software Release [")) {
							return processClusterSoftwareInfo(deviceImageMO.getImageVersion(), rpcReply);
						}
					}
					versionCurrentlyInDevice = parseGetSWInfoForVersion(rpcReply);
					
				}
			}
			if(versionCurrentlyInDevice == null) {
				errorMsg = "Can't get version in device.";
			}else if (versionCurrentlyInDevice.compareToIgnoreCase(deviceImageMO.getImageVersion()) != 0) {
					errorMsg = "Device Image is not installed properly.Version in device " + versionCurrentlyInDevice;
				
			}
			// reVersion is overwritten even with null; the step description reads it after this
			// reply is handled.
			reVersion = versionCurrentlyInDevice;
			return errorMsg;
		}

		/**
		 * @param rpcReplyList
		 */
		private void handleGetREInfoRpc(List<NetconfReply> rpcReplyList) {
			String errorMsg = null;
			if(rpcReplyList!= null && rpcReplyList.size()>0)
			{
				// Overwrites BackupRE, MasterRE and InitialMasterRE only with the values the reply
				// yields; a null slot keeps the default from populateDefaultPlaceHolders.
				String rpcReply = rpcReplyList.get(0).getRpcData();
				String backupRESlot = getBackupRESlot(rpcReply);
				if(backupRESlot != null)
					mapOfPlaceholders.put("BackupRE", backupRESlot);	
				String masterRESlot = getMasterRESlot(rpcReply);
				if(masterRESlot != null){
					mapOfPlaceholders.put("MasterRE", masterRESlot);
					mapOfPlaceholders.put("InitialMasterRE", masterRESlot);
				}
			}
		}

		/**
		 * @param rpcReplyList
		 * @param dmiCmdStat 
		 * @param errMsg - initial error msg from the device.
		 * @return
		 */
		private String handleISSUupgrade(List<NetconfReply> rpcReplyList, DMICmdStat dmiCmdStat, String errMsg) {
			
			// Same early return and empty-reply failure as the MX path, but success needs only
			// reconnection, with no RE check.
			if(errMsg != null && errMsg.length() > 0) //no need to wait if switch back took place
				return errMsg;
			String errorMsg = null;
			if(rpcReplyList.size() > 0){
				rpcReplyList.get(0).getRpcData();
				boolean reconnected = DeviceImageFileUtil.waitUntilDeviceReconnects(deviceDO);
				if(!reconnected){
					errorMsg = "Unable to reconnect to device after ISSU."
							+ DeviceImageErrorAndLogUtility.getDeviceErrorMsg(dmiCmdStat);
				}
			}else{
				errorMsg = "Unable to confirm the success of ISSU. No RPC reply received from the device." 
						+ DeviceImageErrorAndLogUtility.getDeviceErrorMsg(dmiCmdStat);
			}
			return errorMsg;
		}

		/**
		 * @return
		 */
		@SuppressWarnings("unused")
		private boolean requiresDisconnectDevice() {
			// True only for the two app-initiated connection types; valueOf throws for a type name
			// that is not one of the enum constants.
			boolean disconnect = false;
			String conType = deviceDO.getDeviceConnectionType();
			if (DeviceConnDO.ConnectionType.valueOf(conType).equals(DeviceConnDO.ConnectionType.APPINIT) 
					|| DeviceConnDO.ConnectionType.valueOf(conType).equals(DeviceConnDO.ConnectionType.APPINITADAPTERED))
					disconnect = true;
			return disconnect;
		}
	
		/**
		* will return the list of rpc to be blocked based on the options
		* 
		* @param installationOptions
		* @return
		*/
		private List<String> getRPCsToBlock( DeviceImageInstallOptionsMO installationOptions)
		{
			// Each option that is off removes its steps. No snapshot drops request-snapshot. No
			// reboot drops the reboot, clear-reboot and the post-reboot master version check. No
			// primary-partition upgrade drops the backup snapshot, and reusing a staged image
			// drops file-put. Example: snapshot on, reboot off, partition on, reuse on gives
			// [request-reboot, clear-reboot, get-software-master, file-put].
			List<String> lstRPCsToBlock = new ArrayList<String>();
			if(!installationOptions.getSnapShotRequired())
				lstRPCsToBlock.add("request-snapshot");
			if(!installationOptions.getRebootDevice())
			{
				lstRPCsToBlock.add("request-reboot");
				lstRPCsToBlock.add("clear-reboot");
				lstRPCsToBlock.add("get-software-master");
			}
		
			if(!installationOptions.getUpgradePrimaryPartition())
			{
				lstRPCsToBlock.add("request-snapshot-backup");
			}
			if(installationOptions.isUseAlreadyDownloadedImage())
			{
				lstRPCsToBlock.add("file-put");
			}
		
			return lstRPCsToBlock;
		}
		/**
		* will return the list of VM Host rpc to be blocked based on the options
		* 
		* @param installationOptions
		* @return
		*/
		private List<String> getBlockedVmHostRPCList( DeviceImageInstallOptionsMO installationOptions)
		{
			// VM host single-RE rules: reuse drops the transfer, no snapshot drops both the info
			// query and the snapshot, and no reboot drops the reboot and the master version check.
			List<String> lstRPCsToBlock = new ArrayList<String>();
			
			if(installationOptions.isUseAlreadyDownloadedImage()) {
				lstRPCsToBlock.add("file-put");
			}
			
			if(!installationOptions.getSnapShotRequired()) {
				lstRPCsToBlock.add("get-vmhost-info");
				lstRPCsToBlock.add("request-vmhost-snapshot");
			}
			
			if(!installationOptions.getRebootDevice()) {
				lstRPCsToBlock.add("request-vmhost-reboot");
				lstRPCsToBlock.add("get-software-master");
			}
			return lstRPCsToBlock;
		}
		
		/**
		 * When validation is on, <no-validate/> is removed; when it is off nothing is removed,
		 * unlike getTagsToBlock, which then removes <validate/>.
		 */
		private List<String> getBlockedVmHostTagsList( DeviceImageInstallOptionsMO installationOptions) {
				List<String> lstTagsToBlock = new ArrayList<String>();
				
				if(installationOptions.getValidateImage()) {
					lstTagsToBlock.add("<no-validate/>");
				}
				
				return lstTagsToBlock;
		}
		
		private List<String> getBlockedDualREVmHostRPCsLists( DeviceImageInstallOptionsMO installationOptions)
		{
			// Reuse drops the RE transfer and the copy. Backup-only drops the master install, the
			// master reboot and the combined version check, so request-vmhost-reboot-master can
			// appear twice, which contains() treats the same as once.
			List<String> lstRPCsToBlock = new ArrayList<String>();
			
			if (installationOptions.isUseAlreadyDownloadedImage())
			{
				lstRPCsToBlock.add("file-put-re");
				lstRPCsToBlock.add("file-copy");
			}
			
			if(!installationOptions.getSnapShotRequired())
			{
				lstRPCsToBlock.add("get-vmhost-info-re");
				lstRPCsToBlock.add("request-vmhost-snapshot-backup-re");
				lstRPCsToBlock.add("request-vmhost-snapshot-master-re");
			}
			if(!installationOptions.getRebootDevice())
			{
				lstRPCsToBlock.add("request-vmhost-reboot-backup");
				lstRPCsToBlock.add("get-software-information-backup");
				lstRPCsToBlock.add("get-software-re");
				lstRPCsToBlock.add("request-vmhost-reboot-master");
			}
			if(installationOptions.getUpgradeBackupREOnly())
			{
				lstRPCsToBlock.add("request-vmhost-software-add");
				lstRPCsToBlock.add("request-vmhost-reboot-master");
				lstRPCsToBlock.add("get-software-re");
			}
			return lstRPCsToBlock;
		}
		
		private List<String> getBlockedISSUVmHostRPCLists( DeviceImageInstallOptionsMO installationOptions)
		{
			// The backup version check is kept only when the former master is both upgraded and
			// rebooted; turning either option off drops it.
			List<String> lstRPCsToBlock = new ArrayList<String>();
			
			if (installationOptions.isUseAlreadyDownloadedImage())
			{
				lstRPCsToBlock.add("file-put-re");
			}
			if(!installationOptions.getSnapShotRequired())
			{
				lstRPCsToBlock.add("get-vmhost-info-re");
				lstRPCsToBlock.add("request-vmhost-snapshot-backup-re");
				lstRPCsToBlock.add("request-vmhost-snapshot-former-master-re");
				
			}
			if(!installationOptions.isUpgradeFormermasterRE())
			{
				lstRPCsToBlock.add("request-vmhost-software-add-former-master");
			}
			if(!installationOptions.isRebootFormerMasterRE())
			{
				lstRPCsToBlock.add("request-vmhost-reboot-backup");
			}
			if(!installationOptions.isUpgradeFormermasterRE()
					|| !installationOptions.isRebootFormerMasterRE())
			{
				lstRPCsToBlock.add("get-software-information-backup");
			}
			
			return lstRPCsToBlock;
		}
		
		/**
		* rpcs to be blocked for the device satelite device
		* 
		* @param installationOptions
		* @return
		*/
		private List<String> getRPCsToBlockForSatellite( DeviceImageInstallOptionsMO installationOptions)
		{
			// Satellite lists never block request-reboot itself; turning reboot off drops only
			// clear-reboot.
			List<String> lstRPCsToBlock = new ArrayList<String>();
			if(!installationOptions.getSnapShotRequired())
				lstRPCsToBlock.add("request-snapshot");
			if(!installationOptions.getRebootDevice())
			{
				lstRPCsToBlock.add("clear-reboot");
			}
			if(installationOptions.isUseAlreadyDownloadedImage())
			{
				lstRPCsToBlock.add("file-put");
			}
			return lstRPCsToBlock;
		}
		
		/**
		* will return the list of rpc to be blocked based on the options in DUAL RE
		* 
		* @param installationOptions
		* @return
		*/
		private List<String> getRPCsToBlockInDualRE( DeviceImageInstallOptionsMO installationOptions) {
			// Turning reboot off drops both RE reboots and both version checks. Backup-only drops
			// the master's install, reboot and check, so only the backup RE is upgraded.
			List<String> lstRPCsToBlock = new ArrayList<String>();
			
			if(!installationOptions.getSnapShotRequired())
			{
				lstRPCsToBlock.add("request-snapshot-re");
			}
			if(!installationOptions.getRebootDevice())
			{
				lstRPCsToBlock.add("request-reboot-backup");
				lstRPCsToBlock.add("clear-reboot-re");
				lstRPCsToBlock.add("get-software-information-backup");
				lstRPCsToBlock.add("request-reboot-master");
				lstRPCsToBlock.add("get-software-master");
			}
			if(!installationOptions.getUpgradePrimaryPartition())
			{
				lstRPCsToBlock.add("request-snapshot-backup");
			}
			if(installationOptions.isUseAlreadyDownloadedImage())
			{
				lstRPCsToBlock.add("file-put-re");
				lstRPCsToBlock.add("file-copy");
			}
			if(installationOptions.getUpgradeBackupREOnly())
			{
				lstRPCsToBlock.add("request-package-add-master");
				lstRPCsToBlock.add("request-reboot-master");
				lstRPCsToBlock.add("get-software-master");
			}
			
			return lstRPCsToBlock;
		}
		
		/**
		* will return the list of rpc to be blocked based on the options in ISSU
		* 
		* @param installationOptions
		* @return
		*/
		private List<String> getRPCsToBlockInISSU( DeviceImageInstallOptionsMO installationOptions) {
			// clear-reboot-re is dropped only when the former master is neither upgraded nor
			// rebooted. Not upgrading drops its install and version check, and not rebooting drops
			// its reboot.
			List<String> lstRPCsToBlock = new ArrayList<String>();
			if(!installationOptions.getSnapShotRequired())
			{
				lstRPCsToBlock.add("request-snapshot-re");
			}
			if(installationOptions.isUseAlreadyDownloadedImage())
			{
				lstRPCsToBlock.add("file-put-re");
			}
			if(!installationOptions.isUpgradeFormermasterRE()
					&& !installationOptions.isRebootFormerMasterRE())
			{
				lstRPCsToBlock.add("clear-reboot-re");
			}
			if(!installationOptions.isUpgradeFormermasterRE())
			{
				lstRPCsToBlock.add("request-package-add-former-master");
				lstRPCsToBlock.add("get-software-information-backup");
			}
			if(!installationOptions.isRebootFormerMasterRE())
			{
				lstRPCsToBlock.add("request-reboot-backup");
			}
			if(!installationOptions.getUpgradePrimaryPartition())
			{
				lstRPCsToBlock.add("request-snapshot-backup");
			}
			
			return lstRPCsToBlock;
		}
		
		/**
		* will return the list of rpc to be blocked based on the options in SRX SME ISSU
		* 
		* @param installationOptions
		* @return
		*/
		private List<String> getRPCsToBlockInISSU_SRXSME( DeviceImageInstallOptionsMO installationOptions, boolean dualRE) {
			// The dualRE flag only chooses between the -re and plain names for the snapshot and
			// transfer steps; the former-master and partition rules apply in both cases.
			List<String> lstRPCsToBlock = new ArrayList<String>();
			if (dualRE) {
				if(!installationOptions.getSnapShotRequired())
				{
					lstRPCsToBlock.add("request-snapshot-re");
				}
				if(installationOptions.isUseAlreadyDownloadedImage())
				{
					lstRPCsToBlock.add("file-put-re");
				}
			} else {
				if(!installationOptions.getSnapShotRequired())
				{
					lstRPCsToBlock.add("request-snapshot");
				}
				if(installationOptions.isUseAlreadyDownloadedImage())
				{
					lstRPCsToBlock.add("file-put");
				}
			}
			
			if(!installationOptions.isUpgradeFormermasterRE())
			{
				lstRPCsToBlock.add("request-package-add-former-master");
				lstRPCsToBlock.add("get-software-information-backup");
			}
			
			if(!installationOptions.getUpgradePrimaryPartition())
			{
				lstRPCsToBlock.add("request-snapshot-backup");
			}

			return lstRPCsToBlock;
		}
	
		/**
		* will return the list of rpc to be blocked based on the options in SRX High End ISSU
		* 
		* @param installationOptions
		* @return
		*/
		private List<String> getRPCsToBlockInISSU_SRX_HIGHEND( DeviceImageInstallOptionsMO installationOptions, boolean dualRE) {
			// Both branches apply the same four rules and differ only in step names: snapshot,
			// transfer and clear-reboot use the -re forms for dual RE, while
			// request-snapshot-backup is the same in both.
			List<String> lstRPCsToBlock = new ArrayList<String>();
			if (dualRE) {
				if(!installationOptions.getSnapShotRequired())
				{
					lstRPCsToBlock.add("request-snapshot-re");
				}
				if(installationOptions.isUseAlreadyDownloadedImage())
				{
					lstRPCsToBlock.add("file-put-re");
				}
				
				if(!installationOptions.isUpgradeFormermasterRE()
						&& !installationOptions.isRebootFormerMasterRE())
				{
					lstRPCsToBlock.add("clear-reboot-re");
				}
				
				if(!installationOptions.getUpgradePrimaryPartition())
				{
					lstRPCsToBlock.add("request-snapshot-backup");
				}

			} else {
				
				if(!installationOptions.getSnapShotRequired())
				{
					lstRPCsToBlock.add("request-snapshot");
				}
				if(installationOptions.isUseAlreadyDownloadedImage())
				{
					lstRPCsToBlock.add("file-put");
				}
				
				if(!installationOptions.isUpgradeFormermasterRE()
						&& !installationOptions.isRebootFormerMasterRE())
				{
					lstRPCsToBlock.add("clear-reboot");
				}
				
				if(!installationOptions.getUpgradePrimaryPartition())
				{
					lstRPCsToBlock.add("request-snapshot-backup");
				}
			}
			
			return lstRPCsToBlock;
		}
	
		/**
		* will return the list of rpc to be blocked based on the options in MX DUAL RE ISSU
		* 
		* @param installationOptions
		* @return
		*/
		private List<String> getRPCsToBlockInISSU_MX_DUAL_RE( DeviceImageInstallOptionsMO installationOptions)
		{
			// Same four rules as the dual-RE SRX high-end ISSU list, with the same -re step names.
			List<String> lstRPCsToBlock = new ArrayList<String>();
			if(!installationOptions.getSnapShotRequired())
			{
				lstRPCsToBlock.add("request-snapshot-re");
			}
			
			if(installationOptions.isUseAlreadyDownloadedImage())
			{
				lstRPCsToBlock.add("file-put-re");
			}
			
			if(!installationOptions.isUpgradeFormermasterRE()
				&& !installationOptions.isRebootFormerMasterRE())
			{
				lstRPCsToBlock.add("clear-reboot-re");
			}
			
			if(!installationOptions.getUpgradePrimaryPartition())
			{
				lstRPCsToBlock.add("request-snapshot-backup");
			}

			return lstRPCsToBlock;
		}
		
		/**
		* will return the list of tags to be blocked based on the options
		* 
		* @param installationOptions
		* @return
		*/
		private List<String> getTagsToBlock(DeviceImageInstallOptionsMO installationOptions) {
			// Blocked tags are cut from the RPC text, so an option that is off removes its tag.
			// Validation always removes one of the pair, leaving exactly one of <validate/> and
			// <no-validate/> in place.
			List<String> lstTagsToBlock = new ArrayList<String>();
			
			if(!installationOptions.getValidateImage()) {
				lstTagsToBlock.add("<validate/>");
			} else {
				lstTagsToBlock.add("<no-validate/>");
			}
			if(!installationOptions.getBestEffortLoad()) {
				lstTagsToBlock.add("<best-effort-load/>");
			}
			if(!installationOptions.getForceHostUpgrade()) {
				lstTagsToBlock.add("<force-host/>");
			}
			if(!installationOptions.getRemovePkgAfterInstallation()) {
				lstTagsToBlock.add("<unlink/>");
			}
			if(!installationOptions.getSrxDualRootPartition()) {
				lstTagsToBlock.add("<partition/>");
			}
			
			// With reboot on, a delay below 1 removes the <in> delay form and any other value
			// removes the <at> date form. Example: a delay of 5 removes <at>%%date%%</at>.
			if(installationOptions.getRebootDevice())
			{
				if(installationOptions.getRebootAfterXMinutes() != 1 && installationOptions.getRebootAfterXMinutes() <= 1)
					lstTagsToBlock.add("<in>" + "%%delayInMinutes%%" + "</in>");
				else
					lstTagsToBlock.add("<at>" + "%%date%%" + "</at>");
			}
			// <no-copy/> is removed on every conventional path, whatever the options.
			lstTagsToBlock.add("<no-copy/>");
			log.warn("Updated Ear file in place ");
			
			return lstTagsToBlock;
		}
		
		private void updateTagsToBlockForQFX(String deviceFamily, List<String> lstTagsToBlock) {
			if (deviceFamily != null && deviceFamily.toLowerCase().contains("qfx")) {
				lstTagsToBlock.add("<no-copy/>");// The QFX does not process the no-copy option
			}
		}
		
		private List<String> getTagsToBlockForISSU(DeviceImageInstallOptionsMO installationOptions) {
			// Unlike the conventional list, <no-copy/> is removed only when package file copies
			// are to be kept, and the best-effort, force-host, partition and reboot tags are left
			// in place.
			List<String> lstTagsToBlock = new ArrayList<String>();
			
			if(!installationOptions.getValidateImage()) {
				lstTagsToBlock.add("<validate/>");
			} else {
				lstTagsToBlock.add("<no-validate/>");
			}
				
			if(!installationOptions.getRemovePkgAfterInstallation()) {
				lstTagsToBlock.add("<unlink/>");
			}
			
			if(installationOptions.isSavePackageFileCopies()) {
				// Keep copies of the package files on the device
				lstTagsToBlock.add("<no-copy/>");
			}
			
			return lstTagsToBlock;
		}
		
		
		
		
		/**
		 * Remove the unwanted tags from the RPC.
		 * 
		 * @param rpcStringToExecute
		 * @param lstTagsToRemove
		 */
		private String getRPCAfterRemovingUnwatedTags(String rpcStringToExecute, List<String> lstTagsToRemove) {
			// Each blocked tag found in the text is replaced by a single space at every
			// occurrence, as literal text. Example: "<a><no-validate/><b/></a>" with
			// "<no-validate/>" blocked becomes "<a> <b/></a>".
			String rpcStr = rpcStringToExecute;
			Iterator iter = lstTagsToRemove.iterator();
			while (iter.hasNext()) {
				String tagName = (String)iter.next();
				if (rpcStringToExecute.contains(tagName)) {
							rpcStr = rpcStr.replace(tagName, " ");
						}
					}
					return rpcStr;
				}
		
		/**
		 * Get RPC and replace the place holders
		 * 
		 * @param rpcStr
		 *            - RPC to be executed on the device
		 * @return
		 */
		private List<String> replacePlaceHolders(String rpcStr, DeviceImageInstallOptionsMO devImageInstallOpt, String fileName) {
			// A step name maps to a comma-separated list of sub-RPC names, each expanded to full
			// text, so one step can send several RPCs in order.
			String rpcNames = LoadRPCsToExecute.instance().getRPCNames(rpcStr);
			StringTokenizer token = new StringTokenizer(rpcNames, SWID_COMMA);
			List<String> rpcList = new ArrayList<String>();
			while (token.hasMoreElements()) {
				String rpcName = token.nextToken();
				rpcList.add(replaceSinlgeRPCPlaceHolders(rpcName, devImageInstallOpt, fileName));
			}
			return rpcList;
		}

		/**
		 * Get RPC and replace the place holders
		 * 
		 * @param rpcStr
		 *            - RPC to be executed on the device
		 * @return
		 */
		private String replaceSinlgeRPCPlaceHolders(String rpcStr, DeviceImageInstallOptionsMO devImageInstallOpt, String fileName) {
			// replaceAll treats the placeholder as a regular expression and the value as a
			// replacement pattern, so a "$" or "\" in a file name or RE name is interpreted rather
			// than copied.
			String rpc = LoadRPCsToExecute.instance().getRPCContents(rpcStr);
			if (rpc.contains("%%filename%%")) {
				rpc = rpc.replaceAll("%%filename%%", fileName);
			}
			
			// Without install options only the file name is filled in; the RE, delay and date
			// placeholders stay as written.
			if(devImageInstallOpt == null)
			{
				return rpc;
			}
			
			// Snapshot-master and former-master placeholders use InitialMasterRE, the master at
			// upgrade start or from get-re-info, while the backup placeholders use BackupRE.
			if (rpc.contains("%%snapshot_backup_re%%")) {
				rpc = rpc.replaceAll("%%snapshot_backup_re%%", mapOfPlaceholders.get("BackupRE"));
			}
			
			if (rpc.contains("%%snapshot_master_re%%")) {
				rpc = rpc.replaceAll("%%snapshot_master_re%%", mapOfPlaceholders.get("InitialMasterRE"));
			}
			
			if (rpc.contains("%%delayInMinutes%%")) {
				rpc = rpc.replaceAll("%%delayInMinutes%%", Integer.toString(devImageInstallOpt.getRebootAfterXMinutes()));
			}
			if (rpc.contains("%%date%%")) {
				rpc = rpc.replaceAll("%%date%%", "todo");
			}

			// we need to replace backup for ISSU. so BackupRE is the right value to be used always -- dualRE quick fix
			if (rpc.contains("%%backup_re%%")) {
				String currentBackupRE = mapOfPlaceholders.get("BackupRE");
				rpc = rpc.replaceAll("%%backup_re%%", currentBackupRE);
			}

			if (rpc.contains("%%former_master_re%%")) {
				String formerMasterRE = mapOfPlaceholders.get("InitialMasterRE");
				rpc = rpc.replaceAll("%%former_master_re%%", formerMasterRE);
			}

			if (rpc.contains("%%re%%")) {
				// %%re%% becomes the backup RE prefix when a staged image is reused and is removed
				// otherwise. Example: with BackupRE "re1", "%%re%%/var/tmp/x" becomes
				// "re1:/var/tmp/x".
				if(devImageInstallOpt.isUseAlreadyDownloadedImage())
				{
					String currentBackupRE = mapOfPlaceholders.get("BackupRE");
					rpc = rpc.replaceAll("%%re%%", currentBackupRE+":");
				}
				else
				{
					rpc = rpc.replaceAll("%%re%%", "");
				}
			}

			return rpc;
		}
		
		
		/**
		 * @param rpcReply
		 * @return
		 */
		private String getMasterRESlot(String rpcReply)
		{
			// The reply text is wrapped in a RouteEngineReply marked Success, and that object's
			// parser supplies the master slot name.
			RouteEngineReply reply =  new RouteEngineReply(StatusCodeType.Success, rpcReply);
			return reply.getMasterRouteEngine();
		}
		
		/**
		 * @param rpcReply
		 * @return
		 */
		private String getBackupRESlot(String rpcReply)
		{
			RouteEngineReply reply =  new RouteEngineReply(StatusCodeType.Success, rpcReply);
			return reply.getbackupRouteEngine();
		}
		
		
		
		/**
		 * These defaults stand until get-re-info overwrites them with the slots the device
		 * reports.
		 */
		private void populateDefaultPlaceHolders()
		{
			/*
			 * Always initialPrimaryRE = PrimaryRE at upgrade start
			 */
			mapOfPlaceholders.put("InitialMasterRE", "re0");
			/*
			 * Always PrimaryRE = re0 at upgrade start
			 */
			mapOfPlaceholders.put("MasterRE", "re0"); // PrimaryRE=re0
			/*
			 * Always RedundantRE = re1 at upgrade start
			 */
			mapOfPlaceholders.put("BackupRE", "re1"); // RudundantRE=re1
		}
		
		private void populateDefaultREBootDisk() {
			// Every boot disk defaults to Primary, so snapshot steps run unless get-vmhost-info
			// reports Secondary for that RE.
			mapOfREBootDisk.put("re0", "Primary"); // PrimaryRE=re0
			mapOfREBootDisk.put("re1", "Primary"); // RudundantRE=re1
			mapOfREBootDisk.put("re", "Primary");
		}
		
		/**
		* Perform file verification of image on device.
		* @param deviceImageMo
		* @param deviceImageInstallOptionsMO
		* @throws JMPException
		*/
		private void validateFileCheckSum(DeviceImageMO deviceImageMo, DeviceImageInstallOptionsMO deviceImageInstallOptionsMO) throws JMPException
		{
			// The verifier works on the same job result with 100 as its progress value.
			// Backup-only upgrades verify the copy in the backup RE, and others use the general
			// verification. A failure throws with the verifier's detail, or with a generic
			// checksum message when the detail is empty.
			VerifyJUNOSDeviceImage verifier = new VerifyJUNOSDeviceImage(jobID, deployImageDeviceResult,
							deviceImageID, deviceID, 100);
			ImageFileValidationResult verifyResult = null;
			
			if(deviceImageInstallOptionsMO.getUpgradeBackupREOnly())
			{
				verifyResult = verifier.doFileVerificationInBackupRE();
			
			}
			else
			{
				verifyResult = verifier.doFileVerification();
			}
			if(ImageFileValidationResult.ValidationResult.SUCCESS != verifyResult.getValidationResult())
			{
				log.error("Checksum validation of the device image failed "
						+ deviceImageMo.getImageFileName());
				String resultDetail = verifyResult.getDetail();
				if(resultDetail == null || resultDetail.isEmpty())
				{
					resultDetail = "Checksum validation of the device image failed.";
				}
				throw new JMPException(resultDetail);
			}

		}

}
