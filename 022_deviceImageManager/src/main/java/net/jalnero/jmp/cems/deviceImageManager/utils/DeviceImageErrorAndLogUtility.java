/*
 * Turns the results of device RPC steps in an image install or upgrade workflow into text for
 * users and logs. getDescription maps a successful RPC name to a progress description.
 * formatErrorMessage, getDeviceErrorMsg and cropErrorMessage build failure text from the replies
 * held in a DMICmdStat. handleErrors scans raw reply text for error markers and returns null when
 * it finds none. getVersion pulls a version string out of an image file name. All members are
 * static and share only the class logger.
 */
package net.jalnero.jmp.cems.deviceImageManager.utils;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.NetconfError;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;

import org.apache.log4j.Logger;

public class DeviceImageErrorAndLogUtility {

	private static final Logger log = Logger.getLogger(DeviceImageErrorAndLogUtility.class);

	/**
	 * Picks the description with one else-if chain on rpcName, so each call appends at most one
	 * block of text. deviceImageMO and installationOptions are dereferenced only in the
	 * package-add branches and in the final log call. installationOptions must therefore be
	 * non-null for any rpcName outside the VmHost and package-delete names, because its toString
	 * is always called for those.
	 */
	public static String getDescription(String rpcName,
			String devicePlatform, DeviceImageInstallOptionsMO installationOptions,
			DeviceImageMO deviceImageMO,	String currentMasterRE, String currentBackupRE,	String currentREVersion,
			boolean isAnISSUUpgrade, boolean isDualRE) {
		// An rpcName that matches no branch returns this empty string unchanged, though the
		// options may still be logged below.
		String description = "";
		if (rpcName.equals("get-vmhost-info") || rpcName.equals("get-vmhost-info-re") ) {
			description += "Gathered VmHost Information.\n";
		} else if (rpcName.equals("request-vmhost-snapshot")) {
			description += "VmHost Snapshot is taken.\n";
		} else if (rpcName.equals("request-vmhost-software-add")) {
			description += "Package installed in device.\n";
		} else if (rpcName.equals("request-vmhost-reboot") || rpcName.equals("request-vmhost-reboot-master") ) {
			description += "Device rebooted.\n";
		} else if (rpcName.equals("request-vmhost-snapshot-backup-re")) {
			description += "VmHost Snapshot is taken from the Backup RE.\n";
		} else if (rpcName.equals("request-vmhost-snapshot-master-re")) {
			description += "VmHost Snapshot is taken from the Master RE.\n";
		} else if (rpcName.equals("request-vmhost-software-add-backup") || rpcName.equals("request-vmhost-software-in-service-upgrade")) {
			description += "Package installed in device Backup RE.\n";
		} else if (rpcName.equals("request-vmhost-reboot-backup")) {
			description += "Backup RE rebooted.\n";
		} else if (rpcName.equals("request-vmhost-snapshot-former-master-re")) {
			description += "VmHost Snapshot is taken from the former Master RE.\n";
		} else if (rpcName.equals("request-package-delete")) {
			description += "Package uninstalled from device.\n";
		} else if (rpcName.equals("request-package-delete-backup")) {
			description += "Package uninstalled from backup RE.\n";
		} else if (rpcName.equals("request-package-delete-master")) {
			description += "Package uninstalled from master RE.\n";
		} else if (rpcName.equals("request-snapshot") || rpcName.equals("request-snapshot-re") ) {
			description += "Snapshot of the device is taken.\n";
		} else if (rpcName.equals("get-re-info")) {
			description += "Gathered Routing Engine Information.\n";
			// The master and backup names are reported only for dual-RE devices, and only when
			// both names are non-empty.
			if (isDualRE){
				if (currentMasterRE != null && !currentMasterRE.isEmpty()
						&& currentBackupRE != null && !currentBackupRE.isEmpty()){
					description += "Master RE : " + currentMasterRE + ", backup RE : " + currentBackupRE + ".\n";
				}
			}
		} else if (rpcName.equals("file-put") || rpcName.equals("file-put-re")) {
			description += "Completed copying file to the device.\n";
		} else if (rpcName.equals("request-reboot")) {
			description += "Device rebooted.\n";
		} else if (rpcName.equals("request-snapshot-backup")){
			description += "Alternate root partition is upgraded.\n";
		} else if (rpcName.equals("request-package-add") || rpcName.equals("request-package-add-es") ) {
			description += "Package installed on device.\n";
			// No reboot warning is added for "jam" images or when the install options already ask
			// for a reboot.
			if (!deviceImageMO.getType().equals("jam")){
				if(!installationOptions.getRebootDevice()){
					String comm = "request system reboot";
					// The match is on any substring, so a platform such as "MX480" gets 'reset
					// system force' in the warning instead of the default command.
					if (devicePlatform != null && (devicePlatform.indexOf("WC")!=-1 || devicePlatform.indexOf("MX")!=-1))
						comm = "reset system force";
					description += "WARNING: A reboot is required to install the software\n" +
					 			   "WARNING: Use the '"+comm+"' command immediately on device.\n";
				}
			}
		} else if (rpcName.equals("request-reboot-backup")) {
			description += "Backup RE rebooted.\n";
		} else if (rpcName.equals("request-reboot-master")) {
			description += "Master RE rebooted.\n";
		} else if (rpcName.equals("file-copy")) {
			description += "Completed copying file to the backup RE.\n";
		} else if (rpcName.equals("get-checksum-information")) {
			description += "Gathered MD5 checksum information.\n";
		} else if (rpcName.equals("get-software-master") || rpcName.equals("get-software-re") ) {
			description += "Gathered software version information.\n";
			// The version line is added only when currentREVersion is non-empty. During ISSU the
			// master and backup roles have swapped, so the text names each RE's previous role.
			if (currentREVersion != null && !currentREVersion.isEmpty()){
				if (isDualRE){
					if (!isAnISSUUpgrade)
						description += "Master RE upgraded to the version " + currentREVersion + "\n";
					else
						description += "Master RE (Old backup) upgraded to the version " + currentREVersion + "\n";
				} else {
					description += "Device upgraded to the version " + currentREVersion + "\n";
				}
			}
		} else if (rpcName.equals("get-software-information-backup")) {
			description += "Gathered software version information from backup RE.\n";
			if (currentREVersion != null && !currentREVersion.isEmpty()){
				if (isDualRE){
					if (!isAnISSUUpgrade)
						description += "Backup RE upgraded to the version " + currentREVersion + "\n";
					else
						description += "Backup RE (Old Master) upgraded to the version " + currentREVersion + "\n";
				} else {
					description += "Device upgraded to the version " + currentREVersion;
				}
			}
		} else if (rpcName.equals("request-package-add-backup")){
			description += "Package installed on backup RE.\n";
			if (!deviceImageMO.getType().equals("jam")){
				if(!installationOptions.getRebootDevice()){
					description += "WARNING: A reboot is required to install the software\n" +			
								   "WARNING: Use the 'request system reboot' command immediately on backup RE.\n";
				}
			}
		} else if (rpcName.equals("request-package-add-master")){
			description += "Package installed on master RE.\n";
			if (!deviceImageMO.getType().equals("jam")){
				if(!installationOptions.getRebootDevice()){
					description += "WARNING: A reboot is required to install the software\n" +		
								   "WARNING: Use the 'request system reboot' command immediately on master RE.\n";
				}
			}
		} else if (rpcName.equals("get-software-information")){
			description += "Checked if the software versions on both REs is the same.\n";
		} else if (rpcName.equals("edit-config")) {
			description += "Completed enabling GRES and NSR on the device. The configurations on the two REs are synchronized.\n";
		} else if ((rpcName.equals("request-package-in-service-upgrade")||
				rpcName.equals("request-package-in-service-upgrade-srxHighEnd")||
				rpcName.equals("request-package-in-service-upgrade-srxsme")||
				rpcName.equals("request-package-in-service-upgrade-mx") )){
			description += "Completed In Service Software Upgrade on the device.\n";
		} else if (rpcName.equals("request-package-add-former-master") || rpcName.equals("request-vmhost-software-add-former-master")) {
			description += "Completed upgrading the former Master (current Backup).\n";
		}

		// The installation options are logged for every RPC except the VmHost and package delete ones
		if (!(rpcName.equals("get-vmhost-info") || rpcName.equals("get-vmhost-info-re")
				|| rpcName.equals("request-vmhost-snapshot") || rpcName.equals("request-vmhost-software-add")
				|| rpcName.equals("request-vmhost-reboot") || rpcName.equals("request-vmhost-reboot-master")
				|| rpcName.equals("request-vmhost-snapshot-backup-re") || rpcName.equals("request-vmhost-snapshot-master-re")
				|| rpcName.equals("request-vmhost-software-add-backup") || rpcName.equals("request-vmhost-software-in-service-upgrade")
				|| rpcName.equals("request-vmhost-reboot-backup") || rpcName.equals("request-vmhost-snapshot-former-master-re")
				|| rpcName.equals("request-package-delete")
				|| rpcName.equals("request-package-delete-backup")
				|| rpcName.equals("request-package-delete-master") )) {
			// This is logged at warn level for every RPC name outside the exclusion list,
			// including names that produced no description.
			log.warn("** downloadImage() **" + System.getProperty("line.separator") + installationOptions.toString());
		}

		return description;
	}

	/**
	  * method will format the error message.
	  * @param rpcName
	  * @param dmiCmdStat
	  * @param deviceDO
	  * @return
	  */
	public static String formatErrorMessage(String rpcName, DMICmdStat dmiCmdStat, DeviceDO deviceDO ) {
		// The default result is the generic device error text. edit-config puts an ISSU-specific
		// prefix in front of it, and the ISSU RPC names can swap it for a more specific message.
		String errorDescription = getDeviceErrorMsg(dmiCmdStat);
		if (rpcName.equals("edit-config")) {
			errorDescription = "Cannot procceed with ISSU. Failure while setting the GRES and NSR configuration or " +
											"synchronizing the configurations on the two REs." + getDeviceErrorMsg(dmiCmdStat);
		}  else if ((rpcName.equals("request-package-in-service-upgrade")||
					rpcName.equals("request-package-in-service-upgrade-srxHighEnd")||
					rpcName.equals("request-package-in-service-upgrade-srxsme")||
					rpcName.equals("request-package-in-service-upgrade-mx")||
			 		rpcName.equals("request-vmhost-software-in-service-upgrade") )){
			List<NetconfReply> rpcReplyList = dmiCmdStat.getReplyData();
			// Only the first reply's rpc data is inspected. The three checks are independent, so
			// the last matching phrase wins: a reply containing both "File does not exist" and the
			// downgrade phrase yields the downgrade message.
			if (rpcReplyList.size() > 0) {
				if (rpcReplyList.get(0).getRpcData() != null) {
					String rpcReply = rpcReplyList.get(0).getRpcData();
					if (rpcReply.contains("File does not exist")) {
						errorDescription = "The required image file is not found on the device"
							+ getDeviceErrorMsg(dmiCmdStat);
					}
					if (rpcReply.contains("Backup RE not ready for ISSU (version_mismatch ). ISSU Aborted")) {
						errorDescription = "ISSU Aborted due to a version mismatch. Image downgrade not supported for ISSU"
							+ getDeviceErrorMsg(dmiCmdStat);
					}
					if (rpcReply.contains("Downgrade of software is not supported")) {
						errorDescription = "Downgrade of software is not supported"
							+ getDeviceErrorMsg(dmiCmdStat);
					}
					
					// The timeout marker is looked for in the built description (from
					// getDeviceErrorMsg), not in the raw reply. This blocks until
					// DeviceImageFileUtil reports whether the device came back.
					if (errorDescription!=null && errorDescription.contains("ISSU RECONNECT TIMEOUT")){
						boolean reconnected = DeviceImageFileUtil.waitUntilDeviceReconnects(deviceDO);
						// A successful reconnect clears the error to null, so callers receive null
						// rather than text in that case.
						if (reconnected) // device got re-connected successfully within timeout
							errorDescription = null;
						else
							errorDescription = "ISSU RECONNECT TIMEOUT recieved from device. " +
												"Connection to the device is lost and not restored even after 15 min" ;
					}
				}
			}

		}
		
		// The result may be null after a successful ISSU reconnect, or "" when no reply carried
		// error text.
		return errorDescription;
	}

	/**
	 * method builds the dmi command stat (NetconfReply) data into an error message.
	 * The error message is then parsed further to get only error tags/message contained in it.
	 *
	 * @param stat - the command stat object
	 * @return error message
	 */
	public static String getDeviceErrorMsg(DMICmdStat stat) {
		String errorMsg = "";
		List<NetconfReply> replyList = stat.getReplyData();

		if (!replyList.isEmpty()) {

			String RPCReply = "";
			for (NetconfReply cmdReply : replyList) {
				// Ignore the tag with 'Success' as status to exclude the output associated with the successful commands
				// for which we got error for this current command.
				RPCReply = cmdReply.errorToString();
				// A reply counts if its error text holds an rpc-error element or its status is
				// anything other than Success. A Success reply without rpc-error is dropped.
				if ((RPCReply.contains("<rpc-error>")) || (!StatusCodeType.Success.equals(cmdReply.getStatus()))) {
					errorMsg = errorMsg.concat(RPCReply);
				}
			}

			// Remove leading newlines
			while(errorMsg.startsWith("\n")) {
				// replaceFirst takes a regex, and "\\n" matches one newline, so the loop strips
				// one leading newline per pass.
				errorMsg = errorMsg.replaceFirst("\\n", "");
			}
			// Remove trailing newlines
			while(errorMsg.endsWith("\n")) {
				errorMsg = errorMsg.substring(0, errorMsg.length()-1);
			}
		}

		// A non-empty cropped message replaces the whole concatenation; otherwise the full reply
		// text is kept.
		String croppedError = cropErrorMessage(errorMsg);
		if(croppedError.length() != 0){
			errorMsg = croppedError;
		}
		// The header is added only to non-empty text, so a stat with no error replies returns "".
		if (errorMsg.length() != 0) {
			errorMsg = "Error message from Device:\n" + errorMsg;
		}
		return errorMsg;
	}

	/**
	 * Returns the text inside the first error-message element, followed by the text inside the
	 * first message element, or "" when neither is present. For example,
	 * "<rpc-error><error-message>disk full</error-message>" gives "disk full". Each opening tag is
	 * expected to have its closing tag after it; a missing close makes indexOf return -1, and
	 * substring then throws.
	 */
	private static String cropErrorMessage(String errorMsg){
		String croppedError = "";
		// split drops nothing before the first tag that matters, because element [1] is always the
		// text after the first opening tag.
		String[] errorMsgArray = errorMsg.split("<error-message>");
		if(errorMsgArray.length>1){
			int endPos = errorMsgArray[1].indexOf("</error-message>");
			croppedError =  errorMsgArray[1].substring(0,endPos);
		}
		String[] msgArray = errorMsg.split("<message>");
		if(msgArray.length>1){
			int endPos = msgArray[1].indexOf("</message>");
			String croppedErrorMsg =  msgArray[1].substring(0,endPos);
			croppedError = croppedError.concat(croppedErrorMsg);
		}
		return croppedError;
	}


	/**
	  * method to handle the errors from package installation, etc.
	  **/

	public static String handleErrors(DMICmdStat dmiCmdStat, String version){
		// Delegates with isPackage false, so "Uninstall failed" in a reply is not treated as an
		// error here.
		return handleErrors (dmiCmdStat, version, false);
	}

	/**
	 * Walks every reply and stops early only on a null reply. It collects NetconfError messages,
	 * then recognised phrases inside output text, then ISSU markers. The result is null when
	 * nothing was flagged; otherwise it is the trimmed message, possibly rewritten for the
	 * provider case.
	 */
	public static String handleErrors(DMICmdStat dmiCmdStat, String version,
		boolean isPackage) {
		String errorMsgFromDevice = "";
		// This flag is declared outside the loop. Once any reply sets it, the output-text scan for
		// later replies is skipped, and only the NetconfError and ISSU checks still add to the
		// message.
		boolean errPersent = false;
		List<NetconfReply> rpcReplyList = dmiCmdStat.getReplyData();

		for (Iterator<NetconfReply> i = rpcReplyList.iterator(); i.hasNext();) {
			boolean isOutputTagWithNameSpace = false;
			NetconfReply aStat = i.next();
			String rpcReply = aStat.getRpcData();
			// A null reply overwrites everything collected so far and ends the loop, so the
			// replies after it are not examined.
			if(rpcReply==null){// device is already disconnected
				errPersent = true;
				errorMsgFromDevice = "Connection to the device lost.\n";
				break;
			}
			log.info("Reply for RPC:" + rpcReply);

			List<NetconfError> lstError = aStat.getErrorVec();
			// Each entry flagged as an error has its message appended with no separator.
			if (null != lstError && lstError.size() > 0) {
				for (Iterator<NetconfError> iterErrors = lstError.iterator(); iterErrors.hasNext();) {
					NetconfError errorInfo = iterErrors.next();
					if (errorInfo.isError()) {
						errPersent = true;
						errorMsgFromDevice = errorMsgFromDevice + errorInfo.error_message;
					}
				}
			}
			// Check if any error is present on device reply.

			// if outputtag is "<output xmlns...>" or "<output>"
			Pattern pattern = Pattern.compile("<output (.*)>");
			// lookingAt anchors at the start, so only a reply that begins with an output tag
			// carrying attributes sets the flag. A plain <output> tag is found anywhere by the
			// contains check below.
			Matcher matcher = pattern.matcher(rpcReply);
			if(matcher.lookingAt()) {
				isOutputTagWithNameSpace = true;
			}
			if(rpcReply.contains("<output>") || isOutputTagWithNameSpace) {
				// The text runs from the phrase to the first </output> after it, and it replaces
				// any message collected earlier. A closing tag must follow the phrase for
				// substring to succeed.
				if (rpcReply.contains("There is already an install pending.")) {
					errPersent = true;
					String tempErrStr = rpcReply.substring(rpcReply
							.indexOf("There is already an install pending."));
					errorMsgFromDevice = tempErrStr.substring(
							tempErrStr.indexOf("There is already an install pending."),
							tempErrStr.indexOf("</output>"));
				}
				
				// Checked after the pending-install case, so when both phrases appear this message
				// is the one kept.
				if (rpcReply.contains("ERROR: Another package installation in progress:")) {
					errPersent = true;
					String tempErrStr = rpcReply.substring(rpcReply
							.indexOf("ERROR: Another package installation in progress:"));
					errorMsgFromDevice = tempErrStr.substring(
							tempErrStr.indexOf("ERROR: Another package installation in progress:"),
							tempErrStr.indexOf("</output>"));
				}
				// The remaining phrase checks apply only when nothing has flagged an error yet,
				// including NetconfError entries in this or earlier replies.
				if (!errPersent) {
					if (rpcReply.contains("Cannot:")) {
						errPersent = true;
						// Cuts from a fixed offset past the first plain <output> tag up to the
						// first </output>.
						errorMsgFromDevice = rpcReply.substring((rpcReply
								.indexOf("<output>") + "Cannot:".length()), rpcReply.indexOf("</output>"));
					} else if (rpcReply.contains("ERROR:")) {
						// A NOTICE that comes before ERROR is reported instead of the ERROR text.
						if (rpcReply.indexOf("NOTICE:") != -1
								&& rpcReply.indexOf("NOTICE:") < rpcReply.indexOf("ERROR:")) {
							errPersent = true;
							// When the first </output> closes an earlier block, the search for
							// </output> restarts at NOTICE: so the end index lies after the start.
							// For example, with the first close at 50 and NOTICE: at 120, the
							// close after 120 is used.
							if ((rpcReply.indexOf("</output>")) < rpcReply.indexOf("NOTICE:")) {
								errorMsgFromDevice = rpcReply.substring((rpcReply
									.indexOf("NOTICE:") + "NOTICE:".length()), rpcReply.indexOf(
									"</output>", rpcReply.indexOf("NOTICE:")));
							} else {
								errorMsgFromDevice = rpcReply.substring((rpcReply
									.indexOf("NOTICE:") + "NOTICE:".length()), rpcReply
									.indexOf("</output>"));
							}
						} else if (rpcReply.indexOf("&lt;xnm:error") != -1
								&& rpcReply.indexOf("&lt;xnm:error") < rpcReply.indexOf("ERROR:") ){
							errPersent = true;
							errorMsgFromDevice = rpcReply.substring(rpcReply
								.indexOf("&lt;xnm:error"), rpcReply.indexOf("</output>",
								rpcReply.indexOf("&lt;xnm:error")));
						} else {
							errPersent = true;
							// Uses the same end-index rule as the NOTICE case, so the cut is
							// always taken from the block that contains ERROR:.
							if ((rpcReply.indexOf("</output>")) < rpcReply.indexOf("ERROR:")) {
								errorMsgFromDevice = rpcReply.substring((rpcReply
										.indexOf("ERROR:") + "ERROR:".length()), rpcReply.indexOf(
										"</output>", rpcReply.indexOf("ERROR:")));
							} else {
								errorMsgFromDevice = rpcReply.substring((rpcReply
										.indexOf("ERROR:") + "ERROR:".length()), rpcReply
									.indexOf("</output>"));
							}
						}
					} else if (rpcReply.contains("Error")) {
						errPersent = true;
						if (rpcReply
								.contains("package is not allowed by the candidate configuration")) {
							// This means that the package is not allowed to be
							// installed on the device.
							errorMsgFromDevice = "This package is not allowed on the device. Please check the configuration at the device. \n";
						} else if ((rpcReply.indexOf("</output>")) < rpcReply.indexOf("Error")) {
							errorMsgFromDevice = rpcReply.substring((rpcReply
									.indexOf("Error") + "Error".length()), rpcReply.indexOf(
									"</output>", rpcReply.indexOf("Error")));
						} else {
							errorMsgFromDevice = rpcReply.substring((rpcReply
									.indexOf("Error") + "Error".length()),
									rpcReply.indexOf("</output>"));
						}
					} else if (rpcReply.contains("Validation failed") || rpcReply.contains("Validation Failed") ) {
						// The error is flagged with no text, so the message may consist only of
						// the warnings appended below.
						errPersent = true;
					} else if (rpcReply.contains("Host software installation has failed")){
						errPersent = true;
						// No known phrase can be cut out here, so the whole reply is returned and
						// logged.
						errorMsgFromDevice = "Complete Response from Device : \n" + rpcReply + "\n";
						log.info("Complete Response from Device : \n" + rpcReply + "\n");
					}

					if (isPackage && rpcReply.contains("Uninstall failed") ){
						errPersent = true;
					}
					
					// Warnings are appended only for errors flagged inside this block, one line
					// per WARNING or Warning line.
					if (errPersent) {
						errorMsgFromDevice = errorMsgFromDevice + "\n"
								+ getAllWarnings(rpcReply);
					}
				}
			}
			// These ISSU markers are checked on every reply, whether or not it has output text,
			// and the full reply is appended.
			if(rpcReply.contains("ISSU in progress") || rpcReply.contains("ISSU: Pre-check failure") ||
						rpcReply.contains("ISSU can only be done on Primary node")){
					log.info("\nResponse from Device : \n" + rpcReply + "\n");
					errorMsgFromDevice = errorMsgFromDevice + "\nResponse from Device : \n" + rpcReply + "\n";
					errPersent = true;
			}

		}

		// null is the signal for no error; callers must test for it rather than for empty text.
		if (!errPersent) {
			return null;
		} else {
			errorMsgFromDevice = errorMsgFromDevice.trim();

			// The leading [\s\S]* lets the phrase sit anywhere, even after newlines, while (.*)
			// stays on one line. For example, "x\nPackages from provX are not allowed" captures
			// "provX" and replaces the whole message.
			Pattern pattern = Pattern.compile("[\\s\\S]*Packages from\\s(.*)\\sare not allowed");
			Matcher matcher = pattern.matcher(errorMsgFromDevice);
			if(matcher.lookingAt()) {
				errorMsgFromDevice = "The provider \"" + matcher.group(1) +"\" is not configured on the device. " +
					"Please check the configuration at the device. \n";
			}

			return errorMsgFromDevice;
		}
	}

	/**
	 * used for debuging; will collect all the rpc commands and log to the desired
	 * logger
	 * @param rpcStrColl
	 * @param message - log text to show
	 * @param log - the logger obj
	 */
	public static void logMessage(List<String> rpcStrColl, String message, Logger log) {
		String rpcString = "";
		for (String str : rpcStrColl){
			rpcString = rpcString.concat(str);
			rpcString = rpcString.concat(", ");
		}
		log.info(message + ": " + rpcString);
	}

	
	/**
	 * Returns the version string from the filename
	 * @param fn
	 * @return
	 */
	public static String getVersion(String fn) {
		String version = null;
		// StringTokenizer skips empty tokens, so consecutive dashes do not produce blank tokens.
		StringTokenizer tokens = new StringTokenizer(fn, "-");
		Pattern pattern = Pattern.compile("\\d");
		Pattern majorVersionPattern = Pattern.compile("(I|X|F).*[0-9]|[0-9].*(I|X|F)|^[0-9]+\\.[0-9]+$");
		Pattern subVersion = Pattern.compile("^[A-Z0-9]");
		Boolean isJAMPackage = false;
		
		
		// The prefix check is case-sensitive: only names starting with lower-case "jam" take the
		// JAM path.
		isJAMPackage = fn.startsWith("jam");

		while (tokens.hasMoreElements()) {
			String token = tokens.nextToken();
			Matcher matcher = pattern.matcher(token);

			if(isJAMPackage){
				// the first dotted numeric token is the version, the following token is its suffix
				if (matcher.lookingAt() && token.contains(".") || version != null){
					if (version == null && token.contains(".")) {
						version = token;
					} else {
						version = version + "-" + token.toString().split("_")[0];
						break;
					}
				}
				continue;
			}
			Matcher versionMatcher = majorVersionPattern.matcher(token);

			if(versionMatcher.lookingAt()){

				if(token.contains(".")){
					version = token;
					String subVersionToken = "";
					if(tokens.hasMoreElements()){
						subVersionToken = tokens.nextToken();
						Matcher subMatcher = subVersion.matcher(subVersionToken);
						if(subMatcher.lookingAt()) {
							version = version + "-" + subVersionToken;
						}
					}

					if (version.endsWith(".tgz")) {
						version = version.substring(0,version.length() - 4);
					}

					break;
				}
			}
			else if (matcher.lookingAt()) {
				if (token.contains(".")) {
					version = token;
					if (version.endsWith(".tgz")) {
						version = version.substring(0,version.length() - 4);
					}
					break;
				}
			}
		}

		// The bracket fallback takes the text between the first "[" and the first "]", so
		// "image[2.0]" gives "2.0". A "]" must exist after the "[" for substring to succeed.
		if (version == null && fn.contains("[")) {
			version = fn.substring(fn.indexOf("[") + 1, fn.indexOf("]"));
		}

		return version;
	}

	/**
	 * Extract all the warnings from the package add response
	 * @param rpcResp
	 * @return
	 */
	private static String getAllWarnings(String rpcResp) {
		String warnings = "";
		try {
			Pattern pattern = Pattern.compile("^\\s*WARNING\\s*(.*)", Pattern.MULTILINE);
			Matcher matcher = pattern.matcher(rpcResp);
			while(matcher.find()){
				warnings += "WARNING :" + matcher.group(1) + "\n";
			}

			Pattern pattern2 = Pattern.compile("^\\s*Warning\\s*(.*)", Pattern.MULTILINE);
			Matcher matcher2 = pattern2.matcher(rpcResp);
			while(matcher2.find()){
				warnings += "Warning :" + matcher2.group(1) + "\n";
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return warnings;
	}
	



	
}
