package net.jalnero.jmp.cems.deviceImageManager.utils;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImagePlatformMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.common.configuration.ServerConfiguration;
import net.jalnero.space.server.config.extension.SpaceTypedConfigAttributes;

import org.apache.log4j.Logger;

public class RebootOptionUtility {

    private static final Logger log = Logger.getLogger(RebootOptionUtility.class);

    public static boolean isMissingRebootError(String errorMsgFromDevice) {
    	// The reboot requirement is found only by this exact text in the device's error message; a
    	// null message counts as no match.
    	if(errorMsgFromDevice != null && errorMsgFromDevice.contains("Please specify the \"reboot\" option as well")){
    		return true;
    	}
    	return false;
    }
    
    /**
	 * Handles a device that rejected the install RPC because the 'reboot'
	 * option was missing. The request-package-add RPC is re-issued with the
	 * reboot option, then the method waits for the device (or the backup RE)
	 * to come back and checks the software information to confirm that the
	 * package with the expected version is installed.
	 * @return null on success, otherwise an error message
	 */
    
    
    public static String handleMandatoryReboot(String errorMsgFromDevice, DMICmd dmiCmd, DMIParams params, String rpcName, List<String> rpcToSend, DeviceImageMO deviceImageMO, DeviceDO deviceDO) {
    	//edit the rpc and append <reboot/> tag to the request-package-add tag
    	if(rpcToSend.get(0).contains("<request-package-add>")){
	    	String rpc = rpcToSend.get(0);
			// Only the first occurrence matters in practice. The reboot element is placed just
			// inside the opening tag, so the other package-add parameters stay as they were.
			rpc = rpc.replace("<request-package-add>", "<request-package-add><reboot/>");
			List<String> newRpcToSend = new ArrayList<>();
		    newRpcToSend.add(rpc);
	    
	    	DMICmdStat dmiCmdStat = dmiCmd.operationalRpcReq(params, newRpcToSend);
	    	// A Success status can still carry rpc-errors in the reply, so the reply is checked
	    	// for errors as well.
	    	if(dmiCmdStat != null && StatusCodeType.Success.equals(dmiCmdStat.getStatus())){
	    		String failureMsg = DeviceImageErrorAndLogUtility.handleErrors(dmiCmdStat, deviceImageMO.getImageVersion());
	    		if(failureMsg != null && failureMsg.length() > 0){
	    			// The new failure text is added after the original device error, so both
	    			// appear in the returned message.
	    			errorMsgFromDevice = errorMsgFromDevice + failureMsg;
		    		return errorMsgFromDevice;	    			
	    		}
	    	}else{
	    		return DeviceImageErrorAndLogUtility.formatErrorMessage(rpcName, dmiCmdStat, deviceDO);
	    	}
	    	boolean deviceRebooted = false;
	    	// The rpc name decides both how the reboot is waited for and which
	    	// software-information RPC confirms the install.
	    	boolean isBackup = rpcName.equals("request-package-add-backup");
	    	if(isBackup){
	    		deviceRebooted = handleBackupREReboot("request-reboot-backup", deviceDO);
	    	}else{
	    		deviceRebooted = handleDeviceReboot("request-reboot", deviceDO.getId());
	    	}
	    	if(deviceRebooted){
				/**make a get-software-information-backup or get-software-master to make sure the software is installed on device*/
	    		String rpcStr ="";
	    		if(isBackup){
	    			rpcStr = LoadRPCsToExecute.instance().getRPCContents("get-software-information-backup");
	    		}else{
	    			rpcStr = LoadRPCsToExecute.instance().getRPCContents("get-software-master");
	    		}
	    		
				DMICmdStat swInfoDmiCmdStat = DeviceImageFileUtil.executeRPC(deviceDO, rpcStr);
	    		if(swInfoDmiCmdStat != null && StatusCodeType.Success.equals(swInfoDmiCmdStat.getStatus())){
		    		String failureMsg = DeviceImageErrorAndLogUtility.handleErrors(swInfoDmiCmdStat, deviceImageMO.getImageVersion());
		    		if(failureMsg != null && failureMsg.length() > 0){
		    			errorMsgFromDevice = errorMsgFromDevice + failureMsg;
			    		return errorMsgFromDevice;	    			
		    		}
		    		/**
		    		 * get the package name from the image repository
		    		 */
	    			DeviceImageRepository devImgrepository = (DeviceImageRepository)JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");
	    			DeviceImagePlatformMO imagePltformDetailMO = devImgrepository.getPlatformDetailFromImageFile(deviceImageMO.getImageFileName());
	    			String packageName = imagePltformDetailMO.getPlatformIdentifierInFile();
	    			//parse the software information reply
	    			
		    		boolean packageInstSuccess = parseGetSwInfoReply(packageName, deviceImageMO.getImageVersion(), swInfoDmiCmdStat);
		    		if(packageInstSuccess){
			    		return null;
		    		}else{
		    			return "Installtion of the package failed on the device.";
		    		}
	    		}else{
	    			return "Failed to confirm the successful installtion of the package. Error for get-software-info RPC: \n"+ DeviceImageErrorAndLogUtility.formatErrorMessage(rpcName, swInfoDmiCmdStat, deviceDO);
	    		}
	    	}else{
	    		return "Device failed to reboot within 30 min after installing the package. Job will be marked as failed. ";
			}
    	}
    	// This is reached when the first rpc has no request-package-add tag; the original error is
    	// then returned unchanged.
    	return errorMsgFromDevice;
	}


	private static boolean parseGetSwInfoReply(String packageName, String version, DMICmdStat dmiCmdStat) {
		boolean packageInstalled = false;
        List<NetconfReply> replyList = dmiCmdStat.getReplyData();
		// Each reply's text is searched on its own; if the package appears in more than one reply,
		// any one whose comment holds the version is enough.
		for(NetconfReply reply: replyList){
			String replyStr = reply.getRpcData();
			int startIndx = replyStr.indexOf("<name>"+packageName+"</name>");
			if(startIndx != -1){
				String tmpStr = replyStr.substring(startIndx);
				startIndx = tmpStr.indexOf("<comment>");
				int endIndx = tmpStr.indexOf("</comment>");
				// The slice runs from the start of the first comment tag after the package name up
				// to its closing tag, so the version is matched against text like "<comment>JUNOS
				// 15.1R5" without the close tag. This relies on the comment element following the
				// name element.
				String pkgComment = tmpStr.substring(startIndx, endIndx);
				// The version is matched as a substring, so "15.1" also matches a comment holding
				// "15.1R5".
				if(pkgComment.contains(version)){
					packageInstalled = true;
				}
			}
		}
		return packageInstalled;
	}


	/**
	 * Waits for the device to come back after a reboot. The device is marked
	 * down if it is still up, then its connection status is polled at the
	 * configured interval; once it is up, get-system-information is issued to
	 * confirm that it responds.
	 * @param rpcName
	 * @param deviceID
	 * @return true if the device came back within the configured retries
	 */
	public static boolean handleDeviceReboot(String rpcName, int deviceID) {
		boolean rebootSuccess = false;
		// With the defaults of 30 tries and 60000 ms per wait, the loop gives up after about 30
		// minutes, which matches the timeout given in the caller's error text.
		int totalCount = ServerConfiguration.getInt(SpaceTypedConfigAttributes.DEVICE_REBOOT_CONNECT_RETRY_COUNT_ATTR, 30);
		long sleepTime = ServerConfiguration.getLong(SpaceTypedConfigAttributes.DEVICE_REBOOT_CONNECT_WAIT_TIME_ATTR, 60000l);
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		int count = 0;
		DeviceDO device = deviceManager.getADeviceById(deviceID);

			try {
				// Marking an up device as down first keeps the polling loop below from seeing the
				// pre-reboot "up" status and reporting success before the device has actually
				// restarted.
				if (device.getStatus() != null && device.getStatus().equalsIgnoreCase("up")) {
					deviceManager.setThisDeviceDown(deviceID);
					sleep(sleepTime);

				}
			} catch (Exception e) {

			}

			log.info("Checking the con status and waiting for the device to Reboot.");
			DeviceServiceItf deviceService = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB");
			while (count < totalCount) {
				// Resetting the polling status each round makes the device manager check the
				// connection again, so the status read a moment later is current.
				deviceService.resetPollingStatus(deviceID, 0l, false);
				sleep(sleepTime);
				device = deviceManager.getADeviceById(deviceID);
				if (device.getStatus() != null && device.getStatus().equalsIgnoreCase("down")) {
					log.info("Device has gone down");

				}
				String rpcStr = LoadRPCsToExecute.instance().getRPCContents("get-system-information");
				// An "up" status alone is not enough; get-system-information must also succeed
				// before the reboot counts as complete.
				if (device.getStatus() != null && device.getStatus().equalsIgnoreCase("up")) {
					boolean rpcSuccess = DeviceImageFileUtil.executeRPCOnDevice(device, rpcStr);
					if (rpcSuccess) {
						log.info("Device is up");
						rebootSuccess = true;
						break;
					}
				}
				count++;
		}
		return rebootSuccess;
	}

	
	public static boolean handleBackupREReboot(String rpcName, DeviceDO deviceDO) {
		boolean rebootSuccess = false;
		/**
		 * poll the master
		 */
		log.info("Polling the Master every 1 min to check if the Back up RE has rebooted successfully.");
		int RPCPollingCount = ServerConfiguration.getInt(SpaceTypedConfigAttributes.DEVICE_REBOOT_CONNECT_RETRY_COUNT_ATTR, 30);
		long sleepTime = ServerConfiguration.getLong(SpaceTypedConfigAttributes.DEVICE_REBOOT_CONNECT_WAIT_TIME_ATTR, 60000);
		int count = 0;
		// Every round waits before it polls, so even a backup RE that comes back at once is
		// reported only after one full interval. The same retry count and wait time as for a full
		// device reboot set the limit.
		while(count < RPCPollingCount){
			
			sleep(sleepTime);
	    	String rpcStr ="";
			rpcStr = LoadRPCsToExecute.instance().getRPCContents("get-software-information-backup");
			/**
			 * polling to see if back up RE has rebooted successfully.
			 */
			rebootSuccess = DeviceImageFileUtil.executeRPCOnDevice(deviceDO, rpcStr);
			if(rebootSuccess){
				log.info("Back up RE rebooted successfully.");
			break;
			}
			count++;
		}
		if(! rebootSuccess ){
			log.error("Back up RE failed to reboot within 30 min.");
		}
		return rebootSuccess;
	}

	public static void sleep(long time){
		// The value logged is in milliseconds, as passed to Thread.sleep.
		log.info("Sleep time in min:"+ time);
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			
		}
	}
		
}
