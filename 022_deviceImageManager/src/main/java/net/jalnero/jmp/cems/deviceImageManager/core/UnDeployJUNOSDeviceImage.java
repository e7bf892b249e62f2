/*
 * Undeploys a JAM package from a device by sending a configured, comma-separated sequence of RPCs
 * over the DMI channel and recording progress on the job result. doSWImageUnDeployment drives the
 * whole flow. It checks pending OOB changes and connectivity, picks the RPC list for single- or
 * dual-RE devices and fills default placeholders. Then, for each RPC name, it expands the name
 * into XML requests, substitutes placeholders, strips blocked tags and sends plain RPCs through
 * sendRequest. Each step's text is published with updateJob, and the first failing RPC ends the
 * run with a JMPException. A separate group of helpers polls out-of-band change logs for a JAM
 * entry and accepts them.
 */
package net.jalnero.jmp.cems.deviceImageManager.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO;
import net.jalnero.jmp.cems.configManager.ejb.CommitTag;
import net.jalnero.jmp.cems.configManager.ejb.DeviceConfigChangeLogManager;
import net.jalnero.jmp.cems.configManager.ejb.ImportConfigService;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageDeployJobResultMgr;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageErrorAndLogUtility;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageFileUtil;
import net.jalnero.jmp.cems.deviceImageManager.utils.LoadRPCsToExecute;
import net.jalnero.jmp.cems.shared.utils.ConfigChangeLogUtility;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * Works on state inherited from UnDeployDeviceImageHelper (deviceID, deviceDO, unDeployOptions,
 * deployImageDeviceResult, mapOfPlaceholders), which the constructor hands to the superclass.
 */
public class UnDeployJUNOSDeviceImage extends UnDeployDeviceImageHelper {

  private static final Logger log = Logger.getLogger(UnDeployJUNOSDeviceImage.class);
  /**
   * These service beans are looked up once, when the class is loaded, and are shared by every
   * instance.
   */
  static DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");
  static DeviceImageDeployJobResultMgr deployImageJobResultManager = (DeviceImageDeployJobResultMgr) JxServiceLocator.lookup("DeviceImageDeployJobResultManagerEJB");
  static DeviceImageAssociationMgr deviceImageAssociationMgr = (DeviceImageAssociationMgr) JxServiceLocator.lookup("DeviceImageAssociationManagerEJB");
  final static String SWID_COMMA = ",";
  final static String PENDING_OOB_CHANGES_MSG = "Cannot procceed with JAM Package Undeployement "
      + "since <br> there are unresolved OOB changes for this device." + "<br>Please retry after resolving the OOB changes. ";
  final static String CHANGE_LOG_NOT_GOT = "\n JAM Package Undeployement is successful. However did not recieve the "
      + "\nchange syslog from the device within 10 min." + "\nPlease accept the JAM Package Undeployement related OOB changes (if any) manually.\n";
  final static String CHANGE_LOG_NOT_RESOLVED = "\n JAM Package Undeployement is successful. However there has been \n"
      + "failure while resolving JAM Package Undeployement change log from the device." + "\nPlease accept the JAM Package Undeployement related OOB changes (if any) manually.\n";
  final static String IMAGE_MGT_APP_NAME = "Platform.ImageManager";
  /**
   * Sentinel value: passing it to updateJob leaves the stored percentage unchanged, and it is also
   * handed to updateDeviceConfig.
   */
  final int NA = -1;
  /**
   * Names of RPCs to skip. doSWImageUnDeployment assigns it, and blockExcecutedRPC adds to it, so
   * that method needs it assigned first.
   */
  List<String> lstRPCsToBeBlocked;

  /**
   * Constructor.
   *
   * @param jobID                   unique identifier of job
   * @param deployImageDeviceResult deployImageDeviceResult
   * @param deviceImageID           identifier of imagee
   * @param deviceID                identifier of device
   * @param deviceDO                device to which image is to be uploaded.
   * @param unDeployOptions         under-deploy options
   */
  public UnDeployJUNOSDeviceImage(int jobID, DeviceImageDeployJobResult deployImageDeviceResult, String deviceImageID, int deviceID, DeviceDO deviceDO,
      DeviceImageInstallOptionsMO unDeployOptions) {
    super(jobID, deployImageDeviceResult, deviceImageID, deviceID, deviceDO, unDeployOptions);

  }

  /**
   * Performs image under-deployment.
   */
  @Override
  public void doSWImageUnDeployment() throws JMPException {
    // When isSpaceAsSOR is true, undeployment refuses to start while the device has unresolved
    // out-of-band changes.
    if (ApplicationSettingUtils.isSpaceAsSOR()) {
      DeviceConfigChangeLogManager deviceChangeLogManager = (DeviceConfigChangeLogManager) JxServiceLocator.lookup("DeviceConfigChangeLogManagerEJB");
      if (deviceChangeLogManager.isAnyPendingOOBChange(deviceID)) {
        throw new JMPException(PENDING_OOB_CHANGES_MSG);
      }
    }
    // Fails before any RPC is built if the device is not connected, so no job progress is written.
    if (!DeviceImageFileUtil.isDeviceConnected(deviceDO)) {
      String description = "Device connection is down. Device:" + deviceDO.getName();
      throw new JMPException(description);
    }
    String deviceFamily = deviceDO.getDeviceFamily();
    boolean isDualRE = DeviceImageFileUtil.checkWhetherDeviceHasDualRE(deviceID);
    String rpcsToBeExecuted = "";
    List<String> lstTagsToBeBlocked = new ArrayList<String>();
    // Dual-RE devices get their own RPC sequence per device family. The block lists are computed
    // the same way in both branches, and each call returns a new mutable list.
    if (isDualRE) {
      rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToUnDeployJAMForDualRE(deviceFamily);
      lstRPCsToBeBlocked = getRPCsToBlock(unDeployOptions);
      lstTagsToBeBlocked = getTagsToBlock(unDeployOptions);
    } else {
      rpcsToBeExecuted = LoadRPCsToExecute.instance().getRPCToUnDeployJAM(deviceFamily);
      lstRPCsToBeBlocked = getRPCsToBlock(unDeployOptions);
      lstTagsToBeBlocked = getTagsToBlock(unDeployOptions);
    }

    // Must run before replacePlaceHolders, because %%backup_re%% is filled from the BackupRE entry
    // set here.
    populateDefaultPlaceHolders(); //populate default PHs

    log.warn("RPCs to be executed " + rpcsToBeExecuted);
    log.warn("RPCs to be blocked " + lstRPCsToBeBlocked);
    log.warn("Tags to be blocked " + lstTagsToBeBlocked);

    DeviceImageMO deviceImageMo = devImgrepository.getDeviceImageByID(ACLUtilities.toId(deviceImageID));
    DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB");
    DMIParams params = new DMIParams();
    params.deviceFamily = deviceFamily;
    params.devId = deviceID;
    // Progress starts at 10 and grows by percPerRPC (80) for each RPC that is not skipped, e.g.
    // 10, then 90 after the first RPC.
    int percCompelte = 10;

    // An empty rpcsToBeExecuted yields no tokens, so the loop sends nothing and only the initial
    // description is recorded.
    StringTokenizer token = new StringTokenizer(rpcsToBeExecuted, SWID_COMMA);
    String versionShort = DeviceImageErrorAndLogUtility.getVersion(deviceImageMo.getImageFileName());
    int percPerRPC = 80;

    String description = "JAM Package [" + versionShort + "] to be undeployed :" + deviceImageMo.getImageFileName() + ".\n";
    updateJob(description, percCompelte);

    while (token.hasMoreTokens()) {
      String stepResult = null;
      String rpcName = token.nextToken();
      log.warn("\nRPC to be executed " + rpcName);

      // A skipped RPC adds neither progress nor description text.
      if (lstRPCsToBeBlocked.contains(rpcName)) {
        log.warn("\nSkipping RPC " + rpcName);
        continue;
      }
      String sMode = LoadRPCsToExecute.instance().getRPCForwardType(rpcName);
      // The forward type must be numeric; otherwise Integer.parseInt throws NumberFormatException
      // and the run stops.
      int mode = Integer.parseInt(sMode);
      // One RPC name may expand into several XML requests. The package name derived from the image
      // file name fills %%filename%%.
      List<String> rpcStrList = replacePlaceHolders(rpcName, unDeployOptions, getFileNameToUndeploy(deviceImageMo.getImageFileName()));

      DeviceImageErrorAndLogUtility.logMessage(rpcStrList, "After PH replacement", log);

      List<String> rpcStrColl = new ArrayList<String>();
      for (String rpcStr : rpcStrList) {
        rpcStrColl.add(getRPCAfterRemovingUnwatedTags(rpcStr, lstTagsToBeBlocked));
      }
      DeviceImageErrorAndLogUtility.logMessage(rpcStrColl, "After removing unwanted tags", log);

      long start = System.currentTimeMillis();
      // forward type 0 is a plain RPC
      if (mode == 0) {

        log.info("TYPE is RPC");
        String errMsg = null;
        // sendRequest returns null on success, an empty string when no status object came back, or
        // the error text otherwise.
        if ((errMsg = sendRequest(dmiCmd, params, rpcName, rpcStrColl, deviceImageMo, description)) != null) {
          /** If we get error, then update the job result accordingly */
          errMsg.trim();
          // An empty result is reported as a channel failure or timeout. Otherwise the message
          // gives the elapsed seconds followed by the device error, e.g. "in 2.5 seconds." plus
          // the details.
          stepResult = (errMsg.equals("")) ?
              "\nExecution of RPC " + rpcName + " returned NULL. Possible Channel Failure or RPC "
                  + "Timeout in " + ((System.currentTimeMillis() - start) / 1000.0f) + " seconds.\n" :
              "\nFailed to execute RPC " + rpcName + " in " + ((System.currentTimeMillis() - start) / 1000.0f) + " seconds.\n" + errMsg;
          description += stepResult;
          // The failing step is stored at 100 percent, then the exception carries the full
          // accumulated description of all steps.
          updateJob(stepResult, 100);
          /** abort further processing. */
          throw new JMPException(description);
        }
      }
      percCompelte += percPerRPC;
      // Each successful step's text is appended to the running description and published with the
      // new percentage.
      stepResult = DeviceImageErrorAndLogUtility.getDescription(rpcName, "", unDeployOptions, deviceImageMo, null, null, null, false, false);
      description += stepResult;
      updateJob(stepResult, percCompelte);
    }
  }

  /**
   * Based on the JAM package to be unloaded, calculate the file name
   *
   * @param fileName
   */
  private String getFileNameToUndeploy(String fileName) {
    String packageName = "";

    // Splits on '-' and collects tokens until the first one that starts with a digit and contains
    // a dot, treating that as the version.
    StringTokenizer tokens = new StringTokenizer(fileName, "-");
    Pattern pattern = Pattern.compile("\\d");
    String token;

    if (fileName.startsWith("jam")) {
      while (tokens.hasMoreElements()) {
        token = tokens.nextToken();
        // Example: "jam-abc-1.2-x.tgz" gives tokens "jam", "abc", "1.2"; at "1.2" packageName is
        // "jam-abc-", and the trailing '-' is cut to return "jam-abc".
        if (pattern.matcher(token).lookingAt() && token.contains(".")) {
          return packageName.substring(0, packageName.lastIndexOf('-'));
        }
        packageName += token + "-";
      }
    }

    // A name not starting with "jam" yields an empty string. A jam name with no version token
    // returns every token joined, with a trailing '-'.
    return packageName;
  }

  /**
   * Request to device via DMI interface.
   *
   * @param dmiCmd         dmiCmd
   * @param params         dmiParams
   * @param rpcName        rpc name to be executed
   * @param rpcToSend      rpc string
   * @param deviceImageMO  deviceImageMO
   * @param description    description
   * @return result string
   */
  private String sendRequest(DMICmd dmiCmd, DMIParams params, String rpcName, List<String> rpcToSend, DeviceImageMO deviceImageMO, String description) {
    String version = deviceImageMO.getImageVersion();

    DeviceImageErrorAndLogUtility.logMessage(rpcToSend, "In sendRequest", log);

    DMICmdStat dmiCmdStat = null;
    // Sends every request string of this step in one operational RPC call.
    dmiCmdStat = dmiCmd.operationalRpcReq(params, rpcToSend);

    // On a success status, device errors found in the status and failures from processRpcReply are
    // combined under "Error details:".
    if (dmiCmdStat != null && StatusCodeType.Success.equals(dmiCmdStat.getStatus())) {
      String errorMsgFromDevice = "Error details:\n";
      boolean errPersent = false;
      String errMsg = DeviceImageErrorAndLogUtility.handleErrors(dmiCmdStat, version, true);
      if (errMsg != null && errMsg.length() > 0) {
        errPersent = true;
        errorMsgFromDevice += errMsg.trim();
      }
      List<NetconfReply> rpcReplyList = dmiCmdStat.getReplyData();

      String failureMsg = processRpcReply(rpcName, rpcReplyList, deviceImageMO, dmiCmdStat, errMsg);
      if (failureMsg != null && failureMsg.length() > 0) {
        errPersent = true;
        errorMsgFromDevice += failureMsg;
      }

      if (errPersent) {
        return errorMsgFromDevice;
      }

    } else if (dmiCmdStat != null) {
      // Error
      DeviceServiceItf deviceServiceBean = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB");
      // On a non-success status, the formatted error message is logged and returned to the caller
      // as the step failure text.
      String errorMsgFromDevice = DeviceImageErrorAndLogUtility.formatErrorMessage(rpcName, dmiCmdStat, deviceDO);
      if (errorMsgFromDevice != null) {
        log.error(errorMsgFromDevice);
      }
      return errorMsgFromDevice;

    } else {
      // No status object: channel failure or timeout
      return "";
    }
    // Reached only on a success status where neither handleErrors nor processRpcReply produced any
    // text.
    return null;
  }

  /**
   * @param rpcName name of RPC
   */
  private void blockExcecutedRPC(String rpcName) {
    // After a package-add on the master or single RE, later reboot and software-info RPCs for the
    // master are added to the skip list. A backup add blocks the backup's reboot and info RPCs.
    if (rpcName.equals("request-package-add") || rpcName.equals("request-package-add-es") || rpcName.equals("request-package-add-master")) {
      lstRPCsToBeBlocked.add("request-reboot");
      lstRPCsToBeBlocked.add("request-reboot-master");
      lstRPCsToBeBlocked.add("get-software-master");
    } else if (rpcName.equals("request-package-add-backup")) {
      lstRPCsToBeBlocked.add("request-reboot-backup");
      lstRPCsToBeBlocked.add("get-software-information-backup");
    }
  }

  /**
   * @param rpcName name of RPC
   * @param rpcReplyList
   * @param deviceImageMO
   * @param dmiCmdStat
   * @param alreadyErrStr
   * @return
   */
  private String processRpcReply(String rpcName, List<NetconfReply> rpcReplyList, DeviceImageMO deviceImageMO, DMICmdStat dmiCmdStat, String alreadyErrStr) {
    return "";
  }

  private void updateJob(String description, int percent) {
    // Overwrites the fail reason with this step's text rather than appending to it, then persists
    // the result through the job result manager.
    deployImageDeviceResult.setDeployFailReason(description);
    if (percent != NA) {
      deployImageDeviceResult.setPercComplete(percent);
    }
    deployImageJobResultManager.updateDeployJobResult(deployImageDeviceResult, null);
  }

  /**
   * @param installationOptions
   * @return
   */
  private List<String> getRPCsToBlockInDualRE(DeviceImageInstallOptionsMO installationOptions) {
    return new ArrayList<String>();
  }

  /**
   * @param installationOptions
   * @return
   */
  private List<String> getRPCsToBlock(DeviceImageInstallOptionsMO installationOptions) {
    return new ArrayList<String>();
  }

  /**
   * @param installationOptions
   * @return
   */
  private List<String> getTagsToBlock(DeviceImageInstallOptionsMO installationOptions) {
    return new ArrayList<String>();
  }

  /**
   * Replaces the place holders in xml request which is a form of string.
   *
   * @param rpcStr       rpc name
   * @param devImageInstallOpt
   * @param fileName
   * @return xml form of string
   */
  private List<String> replacePlaceHolders(String rpcStr, DeviceImageInstallOptionsMO devImageInstallOpt, String fileName) {
    // getRPCNames maps one RPC name to a comma-separated list of request names. Each request is
    // loaded and filled separately, and their order is kept.
    String rpcNames = LoadRPCsToExecute.instance().getRPCNames(rpcStr);
    StringTokenizer token = new StringTokenizer(rpcNames, ",");
    List<String> rpcList = new ArrayList<String>();
    while (token.hasMoreElements()) {
      String rpcName = token.nextToken();
      rpcList.add(replaceSinlgeRPCPlaceHolders(rpcName, devImageInstallOpt, fileName));
    }
    return rpcList;
  }

  /**
   * Replaces the place holders in xml request which is a form of string.
   *
   * @param rpcStr       rpc name
   * @param devImageInstallOpt
   * @param fileName
   * @return xml form of string
   */
  private String replaceSinlgeRPCPlaceHolders(String rpcStr, DeviceImageInstallOptionsMO devImageInstallOpt, String fileName) {
    String rpc = LoadRPCsToExecute.instance().getRPCContents(rpcStr);

    // %%filename%% is replaced even when no install options are given; the RE placeholders are
    // replaced only when options exist.
    if (rpc.contains("%%filename%%")) {
      rpc = rpc.replaceAll("%%filename%%", fileName);
    }

    if (devImageInstallOpt == null) {
      return rpc;
    }
    if (rpc.contains("%%backup_re%%")) {
      // BackupRE comes from populateDefaultPlaceHolders. A missing entry would make replaceAll
      // throw a NullPointerException.
      String currentBackupRE = mapOfPlaceholders.get("BackupRE");
      rpc = rpc.replaceAll("%%backup_re%%", currentBackupRE);
    }

    if (rpc.contains("%%re%%")) {
      // %%re%% is removed entirely rather than given a value.
      rpc = rpc.replaceAll("%%re%%", "");
    }

    return rpc;
  }

  /**
   * Removes the given unwanted tags from the RPC string.
   *
   * @param rpcStringToExecute
   * @param lstTagsToRemove
   * @return
   */
  private String getRPCAfterRemovingUnwatedTags(String rpcStringToExecute, List<String> lstTagsToRemove) {
    String rpcStr = rpcStringToExecute;
    Iterator iter = lstTagsToRemove.iterator();
    while (iter.hasNext()) {
      String tagName = (String) iter.next();
      // Containment is tested on the original string while replacements build up in rpcStr. Every
      // occurrence becomes one space, e.g. tag "<x/>" turns "<a><x/></a>" into "<a> </a>".
      if (rpcStringToExecute.contains(tagName)) {
        rpcStr = rpcStr.replace(tagName, " ");
      }
    }

    return rpcStr;
  }

  /**
   * Waits up to 10 min for the JAM change log from the device. As soon as the log is received,
   * the pending OOB changes are processed. If it is not received within 10 min, the user is
   * informed about it.
   */
  private void handleImageVersionChangeInConfig() {
    try {
      long endTime;
      Date tempDate = new Date();
      // The deadline is ten minutes from now. The log is checked once immediately and then after
      // each one-minute sleep, so there are about eleven checks at most.
      endTime = tempDate.getTime() + (10 * 60 * 1000);
      boolean versionChangeLogFound = false;

      versionChangeLogFound = isVersionChangeLogged();

      while (!versionChangeLogFound && endTime > System.currentTimeMillis()) {
        sleep(1);
        versionChangeLogFound = isVersionChangeLogged();
      }

      if (versionChangeLogFound) {
        processPendingOOBChanges();
      } else {
        // The timeout message is appended to the existing fail reason on the result object; this
        // method does not call updateJob.
        String description = deployImageDeviceResult.getDeployFailReason();
        description += CHANGE_LOG_NOT_GOT;
        deployImageDeviceResult.setDeployFailReason(description);
      }
    } catch (Exception e) {
      log.error("Exception got while handling JAM package undeployement change log. " + e.getMessage());
      String description = deployImageDeviceResult.getDeployFailReason();
      description += CHANGE_LOG_NOT_RESOLVED;
      deployImageDeviceResult.setDeployFailReason(description);
    }
  }

  /**
   * Sleep between interval
   *
   * @param timeInMin Time interval
   */
  private void sleep(long timeInMin) {
    log.info("Sleep time in min:" + timeInMin);
    try {
      // An interrupt ends this wait early and is swallowed, so the polling loop simply continues.
      Thread.sleep(timeInMin * 60 * 1000);
    } catch (InterruptedException ie) {
      //Do nothing
    }
  }

  /**
   * Check if the change log of JAM package under-deployement is logged in to CMP
   */
  private boolean isVersionChangeLogged() {
    boolean found = false;
    DeviceConfigChangeLogManager deviceChangeLogManager = (DeviceConfigChangeLogManager) JxServiceLocator.lookup("DeviceConfigChangeLogManagerEJB");

    // Any out-of-band change log whose XML text contains "jam" counts as found; a null or empty
    // result means not found.
    PagingResult<DeviceConfigChangeLogDO> oobChangeResult = deviceChangeLogManager.getOutbandChangeLogList(deviceID, null);

    if (oobChangeResult == null || oobChangeResult.size() == 0) {
      return found;
    } else {
      for (DeviceConfigChangeLogDO dcclDO : oobChangeResult) {
        if (dcclDO.getChangeXmlString() != null && dcclDO.getChangeXmlString().contains("jam")) {
          found = true;
        }
      }
    }

    return found;
  }

  /**
   * Processes all pending OOB changes once the JAM change log is received from the device.
   * It imports the config from the device, marks the JAM change log as INBAND and accepts
   * the pending OOB changes.
   */
  private void processPendingOOBChanges() {
    try {
      DMICmdStat cmdStat = null;
      ImportConfigService importSrvc = (ImportConfigService) JxServiceLocator.lookup("ImportConfigServiceEJB");
      // Order matters: the device's current config is imported and stored under a commit tag
      // naming the image manager before any change log is reclassified.
      cmdStat = importSrvc.getConfigFromDevice(deviceID);

      CommitTag commitTag = new CommitTag();
      commitTag.addInternalComment(CommitTag.MODULE_NAME, IMAGE_MGT_APP_NAME);

      ConfigChangeLogUtility.updateDeviceConfig(deviceDO, commitTag, cmdStat, NA);

      // Marking the change version change log as INBAND
      DeviceConfigChangeLogManager deviceChangeLogManager = (DeviceConfigChangeLogManager) JxServiceLocator.lookup("DeviceConfigChangeLogManagerEJB");

      PagingResult<DeviceConfigChangeLogDO> oobChangeResult = deviceChangeLogManager.getOutbandChangeLogList(deviceID, null);

      // With no out-of-band logs, nothing is accepted and no state machine event is fired.
      if (oobChangeResult == null || oobChangeResult.size() == 0) {
        return;
      } else {
        // Only the first matching "jam" log is marked INBAND and attributed to the image manager.
        for (DeviceConfigChangeLogDO dcclDO : oobChangeResult) {
          if (dcclDO.getChangeXmlString() != null && dcclDO.getChangeXmlString().contains("jam")) {
            dcclDO.setChangeType(DeviceConfigChangeLogDO.DeviceConfigChangeType.INBAND);
            dcclDO.setApplicationName(IMAGE_MGT_APP_NAME);
            deviceChangeLogManager.updateDeviceConfigChangeLog(dcclDO, null);
            break;
          }
        }
      }

      // All remaining pending changes for the device are then marked accepted, and the state
      // machine is told the OOB change is resolved.
      deviceChangeLogManager.updatePendingOOBChange(deviceID, DeviceConfigChangeLogDO.DeviceConfigChangeType.OUTOFBAND_ACCEPTED, null);

      DeviceStateMachineItf deviceStateMachine = (DeviceStateMachineItf) JxServiceLocator.lookup("cmp.deviceManager.DeviceStateMachine");
      if (deviceStateMachine == null) {
        log.error("Failed to lookup cmp.deviceManager.DeviceStateMachine");
        return;
      }
      deviceStateMachine.event(null, deviceDO.getId() + "", "SPACE_Resolve_OOB_Change");

    } catch (Exception e) {
      // Any failure in this sequence appends CHANGE_LOG_NOT_RESOLVED to the existing fail reason
      // instead of propagating.
      log.error("Exception got while processing pending OOB changes after image upgrade. " + e.getMessage());
      String description = deployImageDeviceResult.getDeployFailReason();
      description += CHANGE_LOG_NOT_RESOLVED;
      deployImageDeviceResult.setDeployFailReason(description);
    }
  }

  /**
   * populates default placeholder
   */
  private void populateDefaultPlaceHolders() {

    // Assumes re0 is master and re1 is backup. These entries overwrite any earlier values in the
    // inherited map.
    mapOfPlaceholders.put("InitialMasterRE", "re0");
    mapOfPlaceholders.put("MasterRE", "re0");
    mapOfPlaceholders.put("BackupRE", "re1");
  }
}
