/*
 * Deletes JUNOS image files from a device's /var/tmp by sending file-delete RPCs through the DMI
 * command service. Each public operation builds one or more paths and passes each to
 * findAndCleanUpExistingImages, which checks the device record and status before every RPC. On
 * devices with two routing engines, each path is deleted on both re0 and re1. The service handles
 * are static and shared by all instances.
 */
package net.jalnero.jmp.cems.deviceImageManager.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageFileUtil;
import net.jalnero.jmp.cems.deviceScriptManager.utils.DeviceUtility;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class DeleteJUNOSDeviceImage extends DeleteDeviceImageHelper {
	private static final Logger log = Logger
			.getLogger(DeleteJUNOSDeviceImage.class);
	/**
	 * These lookups run once, when the class is initialized, and every instance uses the same
	 * handles.
	 */
	static DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator
			.lookup("DeviceImageRepositoryBeanEJB.local");
	static DeviceImageAssociationMgr deviceImageAssociationMgr = (DeviceImageAssociationMgr) JxServiceLocator
			.lookup("DeviceImageAssociationManagerEJB");
	static DeviceManagerItf cmpDeviceManager = (DeviceManagerItf) JxServiceLocator
			.lookup("DeviceManagerEJB.remote");
	static DMICmd dmiCmd = (DMICmd) JxServiceLocator
			.lookup("DMICmdEJB.remote");

	/**
	 * Deletes files matching the six package patterns and then drops the device's image
	 * associations. The dual-RE check is made once and applies to all patterns.
	 */
	public void cleanUpExistingImagesOnDevice(int deviceID) throws JMPException {
		boolean bDualRE = DeviceImageFileUtil
				.checkWhetherDeviceHasDualRE(deviceID);
		List<String> fileNamePatternList = new ArrayList<String>();
		fileNamePatternList.add("junos*.tgz*");
		fileNamePatternList.add("jinstall*.tgz*");
		fileNamePatternList.add("jbundle*.tgz*");
		fileNamePatternList.add("iceaaa*.tgz*");
		fileNamePatternList.add("jroute*.tgz*");
		fileNamePatternList.add("jam*.tgz*");

		String fileNamePattern = null;
		for (Iterator<String> listIterator = fileNamePatternList.iterator(); listIterator
				.hasNext();) {
			fileNamePattern = listIterator.next();
			// Dual-RE devices need one RPC per engine, so each pattern is sent twice, for example
			// re0:/var/tmp/jam*.tgz* and then re1:/var/tmp/jam*.tgz*.
			if (bDualRE) {

				String re0Path = "re0:/var/tmp/" + fileNamePattern;
				findAndCleanUpExistingImages(dmiCmd, deviceID, re0Path);
				
				String re1Path = "re1:/var/tmp/" + fileNamePattern;
				findAndCleanUpExistingImages(dmiCmd, deviceID, re1Path);
				
			} else {
				String path = "/var/tmp/" + fileNamePattern;
				findAndCleanUpExistingImages(dmiCmd, deviceID, path);
			}
		}
		// Runs only after all deletions return normally, so an exception from any RPC leaves the
		// associations in place.
		deviceImageAssociationMgr.deleteDeviceImageAssociationByDeviceID(
				deviceID, false);
		
	}

	/**
	 * Looks up the image's file name and deletes it from /var/tmp on each engine. For jinstall-
	 * images, the matching jbundle file is removed too.
	 */
	public void doDeleteImagesOnDevice(int imageId, int deviceId)
			throws JMPException {
		boolean bDualRE = DeviceImageFileUtil
				.checkWhetherDeviceHasDualRE(deviceId);
		DeviceImageMO deviceImage = devImgrepository
				.getDeviceImageByID(imageId);
		String fileName = deviceImage.getImageFileName();

		if (bDualRE) {

			String re0Path = "re0:/var/tmp/" + fileName;
			findAndCleanUpExistingImages(dmiCmd, deviceId, re0Path);
			String re1Path = "re1:/var/tmp/" + fileName;
			findAndCleanUpExistingImages(dmiCmd, deviceId, re1Path);
		} else {
			String path = "/var/tmp/" + fileName;
			findAndCleanUpExistingImages(dmiCmd, deviceId, path);
		}

		// startsWith is case-sensitive, so only names beginning with lowercase jinstall- trigger
		// the jbundle cleanup.
		if (fileName.startsWith("jinstall-")) {
			doDeleteJbundleFileOnDevice(fileName, deviceId, bDualRE);
		}
	}

	public void doDeleteJbundleFileOnDevice(String jinstallFileName,
			int deviceId, boolean isDualRE) throws JMPException {
		// Derives the jbundle name by replacing the first jinstall- and the first -signed.tgz, so
		// jinstall-abc-signed.tgz becomes jbundle-abc.tgz. A name without -signed.tgz keeps its
		// ending.
		String jbundFileName = jinstallFileName.replaceFirst("jinstall-",
				"jbundle-").replaceFirst("-signed.tgz", ".tgz");
		if (isDualRE) {
			String re0Path = "re0:/var/tmp/" + jbundFileName;
			findAndCleanUpExistingImages(dmiCmd, deviceId, re0Path);
			String re1Path = "re1:/var/tmp/" + jbundFileName;
			findAndCleanUpExistingImages(dmiCmd, deviceId, re1Path);
		} else {
			String path = "/var/tmp/" + jbundFileName;
			findAndCleanUpExistingImages(dmiCmd, deviceId, path);
		}
	}

	/**
	 * Sends a single file-delete RPC for path. The device record is read again on every call, so a
	 * device that goes down partway stops the sequence at the next path.
	 */
	private void findAndCleanUpExistingImages(DMICmd dmiCmd, int deviceID,
			String path) throws JMPException {

		String rpcCmd = "";
		DMIParams params = null;
		DeviceDO deviceDO = null;
		deviceDO = cmpDeviceManager.getADeviceBasicsById(deviceID);
		if (deviceDO == null) {
			throw new JMPException("Device does not exist any longer.");
		}
		// The status must not be the string down; this is checked before any RPC is built.
		if (deviceDO.getStatus().equals("down")) {
			throw new JMPException("Device is not reachable.");
		}
		params = new DMIParams();
		params.deviceFamily = deviceDO.getDeviceFamily();
		params.devId = deviceID;
		rpcCmd = "<file-delete>" + "<path>" + path + "</path>"
				+ "</file-delete>";
		List<String> RPCCommands = new ArrayList<String>();
		RPCCommands.add(rpcCmd);
		DMICmdStat dmiCmdStat = dmiCmd.operationalRpcReq(params, RPCCommands);
		// Any other failure is logged with the device ID and path and then thrown with the
		// device's own error text.
		if (!(dmiCmdStat.getStatus().equals(StatusCodeType.Success))) {
			String errFromDevice = DeviceUtility.getErrorDetails(dmiCmdStat);
			// A file that is already gone is not treated as a failure
			if (!errFromDevice.contains("No such file or directory")) {

				String errorMsg = "Image file deletion failed on device "
						+ deviceID + " . Image File: " + path + "\nReason : "
						+ errFromDevice;
				log.error(errorMsg);
				// When the error contains the open-channel message, the thrown text becomes the
				// same unreachable message used for a down device.
				if (errFromDevice
						.contains(MessageCode
								.getMessage(CmpMessageCode.ERR_CMP_DEVICE_OPEN_CHANNEL))) {
					errFromDevice = "Device is not reachable.";
				}
				throw new JMPException(errFromDevice);
			}
		}
		// This also runs after a tolerated missing-file failure, on the same status object.
		DeviceUtility.checkNetConfReply(dmiCmdStat);

	}

}
