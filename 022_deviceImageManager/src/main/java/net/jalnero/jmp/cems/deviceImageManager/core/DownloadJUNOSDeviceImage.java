/*
 * Pushes a stored device image onto a JUNOS device as one step of a deploy job. The class first
 * clears old images when asked, then checks free space on the master and any backup routing engine
 * (RE). It then writes the image to local disk from the database, sends it by SCP or by a streamed
 * file-put RPC, copies it to the backup RE, and verifies the result on the device. The service
 * references are static lookups that every instance shares. The local files sit in a directory
 * keyed by image name and parent job, and static synchronized methods make concurrent jobs create
 * those files one at a time. Progress and messages are written through the inherited deploy result
 * and the job managers.
 */
package net.jalnero.jmp.cems.deviceImageManager.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageDeployJobResultMgr;
import net.jalnero.jmp.cems.deviceImageManager.utils.Base64.Base64FileEncoder;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageFileUtil;
import net.jalnero.jmp.cems.deviceImageManager.utils.LoadRPCsToExecute;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfError;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.resourceDistributionManager.CassandraUtil;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.utils.sshclient.FileTransferInterface;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.JMPKeyExchangeException;

import org.apache.log4j.Logger;

public class DownloadJUNOSDeviceImage extends DownloadDeviceImageHelper{
	
	private static final Logger log = Logger.getLogger(DownloadJUNOSDeviceImage.class);
	/**
	 * These remote service references are looked up once, when the class loads, and then used by
	 * every instance and by the static helper methods below.
	 */
	static JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote"); 
	static DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB"); 
	static DeviceImageDeployJobResultMgr deployImageJobResultManager = (DeviceImageDeployJobResultMgr) JxServiceLocator.lookup("DeviceImageDeployJobResultManagerEJB"); 
	static FileTransferInterface fileTransferUtility = (FileTransferInterface) JxServiceLocator.lookup("FileTransferEJB.remote");
	static DeviceImageAssociationMgr deviceImageAssociationMgr =  (DeviceImageAssociationMgr) JxServiceLocator.lookup("DeviceImageAssociationManagerEJB");
	/**
	 * These are keys for the LoadRPCsToExecute table; the master RE and the backup RE each have
	 * their own storage RPC.
	 */
	static String GET_SYSTEM_STORAGE = "get-system-storage";
	static String GET_SYSTEM_STORAGE_FOR_BACKUP_RE = "get-system-storage-backup-re";
	
	public DownloadJUNOSDeviceImage(int jobID,
			DeviceImageDeployJobResult deployImageDeviceResult,
			DeviceImageInstallOptionsMO installationOptions, String deviceImageID,
			int deviceID, int percentageRange, int parentJobID, int subJobsCount) {
		super(jobID, deployImageDeviceResult, deviceImageID,installationOptions, deviceID,
				percentageRange, parentJobID, subJobsCount);
	}

	/**
	 * Runs the whole transfer in a fixed order: cleanup, stage status, storage check, transfer,
	 * backup-RE copy, then final validation. Any step that fails throws JMPException and skips the
	 * steps after it.
	 */
	@Override
	public void doSWImageFileTransfer() throws JMPException {
		
		DeviceDO deviceDO = new DeviceDO();
		deviceDO.setId(this.deviceID);
		DeviceImageMO deviceImageMo =  devImgrepository.getDeviceImageByID(ACLUtilities.toId(deviceImageID));
		boolean bDualRE = DeviceImageFileUtil.checkWhetherDeviceHasDualRE (deviceID);
		DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB.remote");
		DMIParams params = new DMIParams();
		params.deviceFamily = "junos";
		params.devId = this.deviceID;
		
		// Cleanup runs before the storage check, so space freed by deleting old images is already
		// available when free space is measured.
		if (installationOptions != null && installationOptions.isCleanUpExistingImageOnDevice() == true) {
	                   DeleteJUNOSDeviceImage deleteImage = new DeleteJUNOSDeviceImage();
	                   deleteImage.cleanUpExistingImagesOnDevice(deviceID);
			}
		
		// The returned DeviceDO carries the staged status for this device and image, and that
		// status decides whether storage must be checked.
		deviceDO = deviceImageAssociationMgr.getDeviceStageStatus(deviceDO, deviceImageMo.getId());
		
		// Check storage space on the device if the image is not staged
		
		if(DeviceDO.StagedStatusEnum.STAGED != deviceDO.getStagedStatus()){
			checkSystemStorage(bDualRE,deviceImageMo.getImageSize(),deviceID);
		}else{
			//check whether the staged image can be found on the device
			ImageFileValidationResult verifyResult = validateFile(deviceImageMo);
			//if image is not there on the device, we need to transfer to the device, so check system storage again
			if(ImageFileValidationResult.ValidationResult.NOTEXIST == verifyResult.getValidationResult()){
				checkSystemStorage(bDualRE,deviceImageMo.getImageSize(),deviceID);			
			}
		}
		//Transfer the image file to the device
		handleImageFileTransfer(dmiCmd, params, deviceImageMo);
		
		// Copy the file to backup RE.
		if (bDualRE == true) {
			copyFileToBackUpRE(dmiCmd, params, deviceImageMo);
		}
		
		// Verify File Exists on device, after the transfer and/or file copy to backup RE
		ImageFileValidationResult verifyResult = validateFile(deviceImageMo);
		// Any result other than SUCCESS counts as a failure. The verifier's own detail is used
		// when it has one; otherwise a default message naming the file is raised.
		if(ImageFileValidationResult.ValidationResult.SUCCESS != verifyResult.getValidationResult()){
			log.error("Validation of the device image failed " +  deviceImageMo.getImageFileName());
			String resultDetail = verifyResult.getDetail();
			if(resultDetail == null || resultDetail.isEmpty()){
				resultDetail = "Incomplete or no file was transferred.\n File Name : " + deviceImageMo.getImageFileName() +
						"\nCheck space availability in the device";
			}
			
			throw new JMPException(resultDetail);
		}
	}
	
	/**
	 * Runs the storage RPC against the master RE first and, for dual-RE devices, against the
	 * backup RE next. Both use the same image size. The error message names which RE lacks space.
	 */
	private void checkSystemStorage(boolean bDualRE,long imageSize,int deviceId ) throws JMPException{
		DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB.remote");
		DMIParams params = new DMIParams();
		
		// The device family comes from the device manager here, while the caller's params
		// hard-code junos.
		DeviceManagerItf cmpDeviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		DeviceDO deviceDO = cmpDeviceManager.getADeviceBasicsById(deviceId);
		params.deviceFamily = deviceDO.getDeviceFamily();
		params.devId = deviceId;
		String rpcCmd = LoadRPCsToExecute.instance().getRPCContents(GET_SYSTEM_STORAGE);
		List<String> rpcCommands = new ArrayList<>();
		rpcCommands.add(rpcCmd);
		boolean rtn = checkSystemStorage (rpcCommands,dmiCmd,params,imageSize);
		// On a single-RE device the message says "device"; on a dual-RE device it says "Master
		// RE".
		if(rtn == false){
			if(bDualRE == false){
				throw new JMPException("No sufficient space on the device. Please check for storage space on the device.");
			}
			throw new JMPException("No sufficient space on the Master RE. Please check for storage space on the device.");
		}
		if(bDualRE){ // check for backup  RE
			rpcCmd = LoadRPCsToExecute.instance().getRPCContents(GET_SYSTEM_STORAGE_FOR_BACKUP_RE);
			List<String> backupReRpcCmds = new ArrayList<>();
			backupReRpcCmds.add(rpcCmd);
			rtn = checkSystemStorage (backupReRpcCmds,dmiCmd,params,imageSize);
			if(rtn == false){			
				throw new JMPException("No sufficient space on the Backup RE. Please check for storage space on the device.");			
			}
		}
	}
	
	/**
	 * Returns false only when a free-space figure was parsed and is too small. When no figure can
	 * be parsed, it logs and returns true. When the RPC call or the parsing throws, it raises
	 * JMPException.
	 */
	private boolean checkSystemStorage(List<String> rpcCommands,DMICmd dmiCmd,DMIParams params,long imageSize) throws JMPException{
		long deviceimageSize = -1;
		NetconfReply bStat = null;
			try {
					DMICmdStat statusOfFileGet = dmiCmd.operationalRpcReq(params, rpcCommands);
					List<NetconfReply> fileGetResponseList = statusOfFileGet.getReplyData();
					// Only the first reply is read, since exactly one RPC was sent.
					bStat = fileGetResponseList.get(0);
					
					String rpcReply = bStat.getRpcData();
					
					// Join the reply into one line and keep only the part before the first matching mount point
					if(rpcReply != null){
						Pattern p = Pattern.compile("\r|\n");
					    Matcher m = p.matcher( rpcReply );
					    rpcReply =  m.replaceAll("");
						// The mount points are tried in this fixed order, and the first one found
						// in the reply wins, wherever it sits in the text. The reply is cut just
						// before that mount tag.
						if(rpcReply.indexOf("<mounted-on>/var/tmp</mounted-on>") > -1){
							rpcReply = rpcReply.substring(0,rpcReply.indexOf("<mounted-on>/var/tmp</mounted-on>"));
						}else if(rpcReply.indexOf("<mounted-on>/cf/var/tmp</mounted-on>") > -1){
							rpcReply = rpcReply.substring(0,rpcReply.indexOf("<mounted-on>/cf/var/tmp</mounted-on>"));
						}else if(rpcReply.indexOf("<mounted-on>/var</mounted-on>") > -1){
							rpcReply = rpcReply.substring(0,rpcReply.indexOf("<mounted-on>/var</mounted-on>"));
						}else if(rpcReply.indexOf("<mounted-on>/cf/var</mounted-on>") > -1){
							rpcReply = rpcReply.substring(0,rpcReply.indexOf("<mounted-on>/cf/var</mounted-on>"));
						}else if(rpcReply.indexOf("<mounted-on>/junos/cf</mounted-on>") > -1){
							rpcReply = rpcReply.substring(0,rpcReply.indexOf("<mounted-on>/junos/cf</mounted-on>"));
						} else if (rpcReply.indexOf("<mounted-on>/.mount/var/tmp</mounted-on>") > -1) {
							rpcReply = rpcReply.substring(0, rpcReply.indexOf("<mounted-on>/.mount/var/tmp</mounted-on>"));
						}else if (rpcReply.indexOf("<mounted-on>/.mount/var</mounted-on>") > -1) {
							rpcReply = rpcReply.substring(0, rpcReply.indexOf("<mounted-on>/.mount/var</mounted-on>"));
						}else 
						{
							// If none of the listed mount points appears, the reply becomes empty.
							// The pattern then cannot match, the size stays -1, and the check
							// passes.
							rpcReply = "";
						}
					}
					
					// Keeps only the text from the last available-blocks element before the cut.
					// That element is the one the pattern below reads. A position of 0 does not
					// trigger the cut, but the whole string is then already the same text.
					if(rpcReply.lastIndexOf("<available-blocks") > 0)
						rpcReply = rpcReply.substring(rpcReply.lastIndexOf("<available-blocks"));
					
					// Read the available blocks of the remaining filesystem entry
					Pattern pattern = 
			                Pattern.compile("[\\s\\S]*<available-blocks\\sjunos:format=.*>((-)?\\d*(\\.\\d*)?)</available-blocks>");
			          // lookingAt anchors at the start, and the greedy prefix lets the match reach
			          // the element. Group 1 holds the signed number between the tags.
			          Matcher matcher = 
			                pattern.matcher(rpcReply);

			          if (matcher.lookingAt()){
			        	  // A decimal value such as "12.5" or an empty group makes Long.valueOf
			        	  // throw. That throw is caught below and becomes "Check storage space
			        	  // failed."
			        	  deviceimageSize = Long.valueOf(matcher.group(1));	
			          }

			} catch(Throwable t) {
				log.error("Check system storage failed, device id : " + params.devId +"  "+t.getMessage());
				throw new JMPException("Check storage space failed.");
			}
			
			if (deviceimageSize == -1) {
				log.error("Check system storage failed, device id : " + params.devId +"  "+ bStat.getRpcData());
			}else if((imageSize/1024) > deviceimageSize/2){ // two times the folder size needs to be currently available
				log.error("No sufficient space on the device, device id : " + params.devId);
				return false;
			}
		
		return true;
		
	}
	
	/**
	 * Sends the image over one of two paths. SCP to /var/tmp is used for devices with a direct
	 * connection type. The Base64 file-put stream is used for adaptered devices, and also when SCP
	 * fails for a reason other than key exchange or full disk.
	 */
	private void handleImageFileTransfer(DMICmd dmiCmd, DMIParams params, DeviceImageMO deviceImageMo) throws JMPException {
		DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		DeviceDO deviceDO = deviceMgr.getADeviceBasicsById(this.deviceID);
		// The local directory depends on the image file name and the parent job ID. Because of
		// this, sub jobs of one parent share a single local copy of the file.
		String dirFullPath = DeviceImageFileUtil.getImageFileDirPath(deviceImageMo.getImageFileName(), getParentJobId(jobID));
		String encodedFilePath = dirFullPath+"/encoded_" + deviceImageMo.getImageFileName();
		String rawBinaryFilePath = dirFullPath+"/" + deviceImageMo.getImageFileName();
		
		boolean adaptered = checkIfAdapteredDevice(deviceDO);
		
		// The raw file must exist locally before either transfer path starts.
		createImageFilesInFileSystem(deviceImageMo, encodedFilePath, rawBinaryFilePath, ACLUtilities.toId(deviceImageID), jobID);
		boolean rpcTransfer = false;		
		String remoteFilePath = "";
		if (!adaptered) {
			remoteFilePath = "/var/tmp/" + deviceImageMo.getImageFileName();
			try{
				log.info("Starting scp filetransfer");
				fileTransferUtility.scpFileToDevice_NEVER(rawBinaryFilePath, remoteFilePath, deviceDO.getId());
			}catch(JMPException e){
				
			   log.error(e.getMessage() + " Device IP: " +deviceDO.getDeviceIP()+ " Image Name: "+deviceImageMo.getImageFileName());
			   String description = deployImageDeviceResult.getDeployFailReason();
			   
			   // A key-exchange failure is raised unchanged, with no fallback.
			   if(e instanceof JMPKeyExchangeException){
				   throw e;
			   }
			   else if(e.getMessage().contains("No space left on device")){
				   throw new JMPException(e.getMessage() +  "\n Check for disk space of the device.");
			   }else{
					 // Any other SCP failure switches to the file-put RPC. The note is appended to
					 // the stored fail reason and saved at once, so the job result shows the
					 // fallback.
					 rpcTransfer = true;
				   if(description == null){
					   description = "SCP might not be enabled/supported on the device. Using file-put RPC to transfer the image file.";
				   }else{
					   description = description + "SCP might not be enabled/supported on the device. Using file-put RPC to transfer the image file.";
				   }
				   deployImageDeviceResult.setDeployFailReason(description);
				   deployImageJobResultManager.updateJobResult(deployImageDeviceResult, null);
			   }				
			}
		}
		
		if (adaptered || rpcTransfer) {
			// The Base64 file is made only on this path. SCP sends the raw file directly.
			encodeFile(encodedFilePath, rawBinaryFilePath, deviceImageMo.getImageFileName());
			
			String rpcName = "file-put";
			// The file-put template is filled with the file name. The result still contains the
			// stream-data placeholder that sendRequestInStreamForFileTransfer splits on.
			String rpcStr = replacePlaceHolders(rpcName,null,deviceImageMo.getImageFileName());
			log.info("After PH replacement " + rpcStr);
			sendRequestInStreamForFileTransfer(dmiCmd, params, rpcName, rpcStr,deviceImageMo.getImageFileName(),encodedFilePath);
		}
		
		
	}
	
	/**
	 * Resolves the parent job instance of the given job and returns its ID as a decimal string.
	 * The string is used in the local directory path.
	 */
	private static String getParentJobId(int jobID){
		JobInfoTO jobInfo = jobMgr.getParentJobInstance(jobID);
		return new Integer(jobInfo.getId()).toString();
	}
	
	/**
	 * Static synchronized, so concurrent jobs in this JVM take turns on the class lock. The first
	 * job that finds the raw file missing creates it, and later jobs see it and skip the work.
	 */
	private static synchronized void createImageFilesInFileSystem(DeviceImageMO deviceImageMO,  String encodedFilePath, String rawBinaryFilePath,int deviceImageID, int jobID) throws JMPException{
		String fileName = deviceImageMO.getImageFileName();
		File rawBinaryFile = new File(rawBinaryFilePath);
		if(rawBinaryFile.exists() == false){
			String dirFullPath = DeviceImageFileUtil.createDirectories("/var/tmp", fileName, getParentJobId(jobID));
			if(dirFullPath == null){
				log.error("Could not create directory for file = "+ fileName);
				throw new JMPException("Could not create directory for file " + fileName);
			}
			
			String filePath = "";
			// The raw bytes come from Cassandra when it is enabled, or from the relational DB
			// otherwise. A null path means that store had no raw contents.
			if(CassandraUtil.isCassandraDBEnabled()){
			  filePath =  DeviceImageFileUtil.copyFileFromCassandraDBToFileSystem(fileName, rawBinaryFilePath, false);
			}else{
			  filePath =  DeviceImageFileUtil.copyFileFromDBToFileSystem(rawBinaryFilePath, false, deviceImageID);
			}
			if(filePath == null){
			    // Falls back to rebuilding the raw file from Base64-encoded contents held in the
			    // DB.
			    migrateDeviceImage(deviceImageMO,encodedFilePath,rawBinaryFilePath,deviceImageID);
			}
		}
	}
		
	/**
	 * The encoded file is made once and reused. An encoding failure is logged and the encoded file
	 * removed, and the later stream read of that file is where it surfaces.
	 */
	private static synchronized void encodeFile(String encodedFilePath, String rawBinaryFilePath,String fileName){
		File encodedFile = new File(encodedFilePath);
		if(encodedFile.exists() == false){
			try{
				encodedFile.createNewFile();
				Base64FileEncoder.encodeFile(rawBinaryFilePath, encodedFilePath);
			}catch(Exception e){
				log.error("Failed to encode the image file to Base64 before the tranfer : " + fileName);
				encodedFile.delete();
			}
		}
	}
	
	
	/**
	 * Decodes the stored Base64 contents into the raw file, then stores the raw file in the DB and
	 * deletes the encoded contents. Decoding and storing come first so the contents are never gone
	 * before the raw file is stored.
	 */
	private static synchronized void migrateDeviceImage(DeviceImageMO deviceImageMO, String encodedFilePath, String rawBinaryFilePath,int deviceImageID) throws JMPException{
		String fileName = deviceImageMO.getImageFileName();
		File encodedFile = new File(encodedFilePath);
		// If the encoded file is already on disk, nothing is decoded, and the raw file is left as
		// it is.
		if(encodedFile.exists() == false){
			// The flag value true selects the encoded contents, which are written to
			// encodedFilePath.
			String filePath = DeviceImageFileUtil.copyFileFromDBToFileSystem(encodedFilePath,true, deviceImageID);
			if(filePath == null){
				log.error("Contents not found for file : " + fileName);
				throw new JMPException("Contents not found for file : " + fileName);
			}else{
				try{
					File rawBinaryFile =  new File(rawBinaryFilePath);
					rawBinaryFile.createNewFile();
					Base64FileEncoder.decodeFile(encodedFilePath, rawBinaryFilePath);
				}catch(Exception e){
					log.error("Failed to decode the image file to binary format : " + fileName);
					throw new JMPException("Failed to decode the image file to binary format : " + fileName);
				}
				
				// The deletion below runs only after a successful decode and update. A failure in
				// the update leaves the encoded contents in the DB and the raw file on disk.
				try{
					DeviceImageFileUtil.updateFileContents(rawBinaryFilePath, deviceImageMO, devImgrepository);
				}catch(Exception e){
					log.error("Failed to update the DB with the migrated image : " + fileName);
					throw new JMPException("Failed to update the DB with the migrated image : " + fileName);
				}		
				devImgrepository.deleteDeviceImageEncodedContentsByImageID(deviceImageMO.getId(),null);
			}
		}
	}

	/**
	 * Saves the percentage on this device's result. The parent job's progress is updated only when
	 * it has a single sub job; with several sub jobs it is not changed here.
	 */
	private void updateJobData(int percent) {
		deployImageDeviceResult.setPercComplete(percent);
		deployImageJobResultManager.updateJobResult(deployImageDeviceResult, null);
		
		if(subJobsCount == 1) {
			jobMgr.updateJobInstanceProgress(parentJobID, percent, true, null);
		}
	}

	
	private boolean checkIfAdapteredDevice(DeviceDO deviceDO)
	{
		boolean adaptered = true; // flag true by default, false only when the device is reachable, modeled, unreachable or app-init
		
		// Compares the stored connection-type string with the names of four ConnectionType
		// constants. Any other value, including one not listed, counts as adaptered.
		if(deviceDO.getDeviceConnectionType().equals(DeviceConnDO.ConnectionType.REACHABLE.toString()) || deviceDO.getDeviceConnectionType().equals(DeviceConnDO.ConnectionType.MODELED.toString())
				 || deviceDO.getDeviceConnectionType().equals(DeviceConnDO.ConnectionType.UNREACHABLE.toString())|| deviceDO.getDeviceConnectionType().equals(DeviceConnDO.ConnectionType.APPINIT.toString()))
		{
			adaptered = false;
		}
		return adaptered;
	}
	
	/**
	 * Splits the RPC text around the marker "##placeholder##" into a head and a tail. It then
	 * opens the stream with the head, sends the encoded file in chunks, and closes the stream with
	 * the tail. Each stage throws JMPException on failure.
	 */
	private void sendRequestInStreamForFileTransfer(DMICmd dmiCmd,DMIParams params,String rpcName,String rpcStr,String fileName,String encodedFilePath)throws JMPException{
			
			String streamDataPlaceHolder = LoadRPCsToExecute.instance().getRPCStreamDataPlaceHolder(rpcName);		
		 	String firstChunk = rpcStr.substring(0,rpcStr.indexOf("##"+ streamDataPlaceHolder +"##"));
		 	// The tail starts after the marker. The marker is the placeholder plus two "##" pairs,
		 	// hence +4; a 4-character placeholder gives an 8-character marker. A missing marker
		 	// makes indexOf return -1 and substring throw.
		 	String lastChunk = rpcStr.substring(rpcStr.indexOf("##"+ streamDataPlaceHolder +"##")+ streamDataPlaceHolder.length() + 4 );
		 	
		 	long timeStart = System.currentTimeMillis();
		 	DMICmdStat cmdStat = null;		 	
		 	// The channel params returned here, not the original params, identify the open stream
		 	// for the data and tail requests.
		 	DMIParams channelParams = sendFirstChunkInStream(dmiCmd,params,firstChunk,fileName);
		 	
		 	if(channelParams == null){
		 		log.error("Streaming channel could not be opened for device " +params.devId);
				throw new JMPException("Connection to the device could not be established.\n Transfer of file " + fileName +" failed.");
		 	}
		 	
		 	cmdStat =  sendFileContentsToDevice(dmiCmd,channelParams,fileName,encodedFilePath);
		 	// A null status means no chunk was sent, for example when the encoded file is empty or
		 	// missing.
		 	if(cmdStat == null){
		 		log.error("Got error on file transfer while transferring file " + fileName+ " to device " +params.devId);
		 		throw new JMPException("Transfer of file " + fileName + " failed.\nCheck for disk space/connectivity of the device.");
		 	}
		 	if(!cmdStat.getStatus().equals(StatusCodeType.Success)){
		 		String errorMsg = getErrorDetails(cmdStat, fileName);
		 		log.error("Got error on file transfer while transferring file " + fileName+ " to device " +params.devId);
		 		throw new JMPException(errorMsg + "\nCheck for disk space/connectivity of the device.");		 				 	
			}
		 	
		 	cmdStat = sendLastChunkInStream(dmiCmd,channelParams,lastChunk);
		 	if(!cmdStat.getStatus().equals(StatusCodeType.Success)){
		 		log.error("File transfer failed " + fileName +  " to device " +params.devId);
		 		String errorMsg = getErrorDetails(cmdStat, fileName);	
		 		throw new JMPException(errorMsg);
			}
		 	
		 	log.info("Time taken to transfer the file is " +(System.currentTimeMillis() - timeStart)/1000 +" seconds");		 	
		 	log.info("closing streaming channel opened with channel ID " + params.channelId + " for device " + params.devId);
	}
	
	/**
	 * Returns the DMIParams that the streaming start call hands back, which hold the opened
	 * channel. A non-success start throws with device error details.
	 */
	private DMIParams sendFirstChunkInStream(DMICmd dmiCmd,DMIParams params,String firstChunk,String fileName)throws JMPException{	

		DMICmdStat cmdStat = dmiCmd.startStreamingReq(params, firstChunk);
	 	if(!cmdStat.getStatus().equals(StatusCodeType.Success)){
			log.error("Streaming Channel Could not be opened for .." + params.devId + " to transfer file " + fileName);
			
			String errorMsg = "Connection to the device could not be established. " + getErrorDetails(cmdStat, fileName);			
			throw new JMPException(errorMsg);		
		}
	 	
	 	params = cmdStat.getDmiParams();
		return params;
	}
	
	/**
	 * Reads the encoded file in buffers of up to 8192 bytes and sends each one as streaming data.
	 * Progress rises in 5% steps while the file is sent. It returns the last status, or null if
	 * nothing was sent.
	 */
	private DMICmdStat sendFileContentsToDevice(DMICmd dmiCmd,DMIParams params,String fileName,String encodedFilePath)throws JMPException{
		
		DMICmdStat cmdStat = null;		
		FileInputStream encodedFileStream = null;
		int bufferSize = 8192;
		byte[] buffer = null;
    	
		try{
    		encodedFileStream = new FileInputStream(encodedFilePath);
    		int totalIterations = encodedFileStream.available() / bufferSize;
    		
    		//we need to increment only 20 times for a interval of 5 percent so use the total allocated
    		
    		int incrementAfter =  (int)Math.ceil(totalIterations / 100);	
    		incrementAfter = incrementAfter * 5;
    		int incCounter = 0;
    		float percComplete = 0.0f;
    		log.info("Increment percentage by 1% after " +incrementAfter +" tranfers.");
    		// The note appends a "Transferring file" line to the existing fail reason and saves
    		// it, so the job result shows the transfer has started.
    		String description = deployImageDeviceResult.getDeployFailReason();
			   if(description == null){
				   description = "Transferring file " + fileName + " ...\n";
			   }else{
				   description = description +  "Transferring file " + fileName + " ...\n";
			   }
			   
			 deployImageDeviceResult.setDeployFailReason(description);
			 deployImageJobResultManager.updateJobResult(deployImageDeviceResult, null);
    		
    		int len = 0;
    		// Each buffer is sized to the bytes still available. The last one is therefore exactly
    		// the remaining length; an empty file gives a zero-length buffer, and the loop never
    		// runs.
    		int buflen = Math.min(bufferSize, encodedFileStream.available());
    		buffer = new byte[buflen];
    		
			while ((buffer != null) && (encodedFileStream.read(buffer) > 0)) {			
                try {
               	     
          	    		cmdStat = getAndSendStream(dmiCmd,params,buffer,fileName);
          	    		if(!cmdStat.getStatus().equals(StatusCodeType.Success)){
          	    			log.error("Got error on file transfer for file " + fileName);
          	    			return cmdStat;
          	    		}
                	} catch (IOException ex) {
                		// An IOException from sending ends the loop early. A JMPException is not
                		// caught here and propagates to the caller after the finally block closes
                		// the stream.
                		break;
                	}
                   len += buflen;                                     
	               buflen = encodedFileStream.available() > bufferSize ? bufferSize : encodedFileStream.available();
	               buffer = new byte[buflen];
	               
	               incCounter++;
	               // Progress stays 5 below percentageRange. With a range of 100 it stops at 95,
	               // and the 100 after the loop completes it.
	               if(incCounter >= incrementAfter && (percComplete + 5.0f) < percentageRange  ){	            	   
	            	   percComplete = percComplete + 5.0f;
	            	   log.info("Percentage complete " +percComplete);
	            	   updateJobData((int)percComplete);
	            	   incCounter = 0;
	               }
	             log.info("Data transfered till now : " + len + " @@DMiCmdStat sendFileContentsToDevice "+cmdStat.getStatus().toString());
	           
		      }//while
			// Reached after normal completion and also after the IOException break.
			updateJobData(100);
			
	    	}catch(IOException e){
    			log.error("Failed during the transferring of the image to the device: " + fileName);
    			return cmdStat;
    		}finally{
    		    try {
    		      // If opening the file failed, the stream is null, and this close throws. The
    		      // throw is caught and logged as a warning, and the method then returns the null
    		      // status.
    		      encodedFileStream.close();  		      
    		    } catch (Exception e) {
    		    	log.warn("Failed during the closing file chennal " + fileName);
    		    }   	    	
    		}
    	
		return cmdStat;  	    	
    }
    
     /**
      * Turns the buffer into a String with the platform default charset; the file holds Base64
      * text. A non-success status already makes sendDataToDevice throw JMPException, so failures
      * reach callers as exceptions.
      */
     public DMICmdStat getAndSendStream(DMICmd dmiCmd,DMIParams params,byte[] content,String fileName) throws IOException,JMPException{
    	 int len = content.length;
    	 DMICmdStat cmdStat = null;  
    	 String str = new String(content,0,len);
    	 cmdStat = sendDataToDevice (dmiCmd,params,str,fileName);
     	if(!cmdStat.getStatus().equals(StatusCodeType.Success)){    		
     		log.error("Got error on file transfer");
     		return cmdStat;
     	}
     	return cmdStat;
     }
     
     private DMICmdStat sendLastChunkInStream(DMICmd dmiCmd,DMIParams params,String lastChunk){
    	 log.info("Sending Last file chunk");
    	 // Sends the tail of the RPC and ends the stream; the status is returned whatever it is.
    	 DMICmdStat cmdStat = dmiCmd.endStreamingReq(params, lastChunk);     	
     	 log.info("Last file chunk sent .." + cmdStat.getStatus());    	 
     	 if(!cmdStat.getStatus().equals(StatusCodeType.Success)){
     		log.error("Got error");
     		return cmdStat;
     	}
     	return cmdStat;
     }
     
     /**
      * Throws JMPException on a non-success status. After each successful chunk it sleeps 25 ms,
      * so 1000 chunks add at least 25 seconds. An interrupt during the sleep is swallowed, and the
      * thread's interrupt flag is not restored.
      */
     private DMICmdStat sendDataToDevice(DMICmd dmiCmd,DMIParams params,String contents,String fileName)throws JMPException{
    	 
    	 DMICmdStat cmdStat = dmiCmd.sendStreamingData(params, contents);
   	 	 if(!cmdStat.getStatus().equals(StatusCodeType.Success)){
   	 		log.error("Got error " + cmdStat.getStatus());
    		String errorMsg = "Device Image contents could not be sent.\n Check for device connectivity.\n" + getErrorDetails(cmdStat, fileName);    		
    		throw new JMPException(errorMsg);    		    		 
   	 	 }
   	 	 
   	 	 
   	  try {
  	           Thread.sleep(25);
  	      } catch(InterruptedException e) {
  	         //keep quiet
  	      }
   	 	 
   	 	 return cmdStat;
     }
     
     private ImageFileValidationResult validateFile(DeviceImageMO deviceImageMo) throws JMPException{
    	// Each call builds a new verifier with 100 as its last argument. The caller reads the
    	// returned result code and detail.
    	VerifyJUNOSDeviceImage verifier = new VerifyJUNOSDeviceImage(jobID, deployImageDeviceResult, deviceImageID, deviceID, 100);
 		return verifier.doFileVerification();
     }
     
     private void copyFileToBackUpRE(DMICmd dmiCmd, DMIParams params, DeviceImageMO deviceImageMo) throws JMPException{
    	 // Called before the file-copy RPC is built, with the same params that the RPC is later
    	 // sent with.
    	 getBackupRE(dmiCmd, params, deviceImageMo);
    	 
    	 String rpcName = "file-copy";
		 String rpcStr = replacePlaceHolders(rpcName, null, deviceImageMo.getImageFileName());
		 log.info("After PH replacement " + rpcStr);
		 
		 // Send the file-copy rpc to backup to copy the file from master RE to backup RE.
		 List<String> rpcToSend = new ArrayList<String>();
		 rpcToSend.add(rpcStr);
		 DMICmdStat dmiCmdStat = dmiCmd.operationalRpcReq(params,rpcToSend);
		 
		// A Success status can still carry errors in its replies. The error messages from all
		// replies are joined and raised together.
		if ( StatusCodeType.Success.equals(dmiCmdStat.getStatus())){	 			
			String errorMsgFromDevice = "Device output:\n";
			boolean errPersent = false;
			List<NetconfReply> rpcReplyList = dmiCmdStat.getReplyData();
			int cnt = 0;
			NetconfReply aStat;
			for (Iterator<NetconfReply> i = rpcReplyList.iterator(); i.hasNext(); ) {
				aStat = i.next();
				String rpcReply = aStat.getRpcData();
				log.info("Reply for RPC " + rpcStr + " execution " + rpcReply);			
				List<NetconfError> lstError= aStat.getErrorVec();
				if ((lstError!=null)&&(lstError.size()>0)){
					Iterator iterErrors = lstError.iterator(); 
					while(iterErrors.hasNext()){
						errPersent = true;
						NetconfError errorInfo = ((NetconfError)iterErrors.next()); 
						errorMsgFromDevice = errorMsgFromDevice +  (errorInfo.error_message);
					}
				}
				
				cnt++;
			}
			
			if(errPersent){
				 // Report the error message from device; copy to the backup RE failed
				  log.error("Could not copy the file"+ deviceImageMo.getImageFileName()+" to the backup RE.\n" + errorMsgFromDevice);  
				  throw new JMPException("Could not copy the file" + deviceImageMo.getImageFileName() +" to the backup RE.\n" + errorMsgFromDevice);
			}					
		 }else{
			 log.error("Could not copy the file"+ deviceImageMo.getImageFileName()+" to the backup RE.");
			 throw new JMPException("Could not copy the file" + deviceImageMo.getImageFileName() +" to the backup RE.\n" + getErrorDetails(dmiCmdStat, deviceImageMo.getImageFileName()));
		 }
		
   	 }
     
     /**
      * Builds a message from the base failure text, the status's result string when present, and
      * every NetconfError message from every reply, joined with no separator. The message is
      * logged and returned, never thrown here.
      */
     private String getErrorDetails(DMICmdStat cmdStat, String fileName){
    	String errorMsg = "Transfer of file " + fileName + " failed.";
 		String errorMsgFromDevice = errorMsg;
		if(cmdStat.getResultToString() != null){
			errorMsgFromDevice = errorMsgFromDevice + "\nDetails:\n" + cmdStat.getResultToString() + "\n" ;
		}
	 					
		if(cmdStat.getReplyData() != null){
			List<NetconfReply> rpcReplyList = cmdStat.getReplyData();			
			int cnt = 0;
			boolean errPersent = false;
			NetconfReply aStat;
			for (Iterator<NetconfReply> i = rpcReplyList.iterator(); i.hasNext(); ) {
				aStat = i.next();
				String rpcReply = aStat.getRpcData();
				
				List<NetconfError> lstError= aStat.getErrorVec();
				if ((lstError!=null)&&(lstError.size()>0)){
					Iterator iterErrors = lstError.iterator(); 
					while(iterErrors.hasNext()){
						errPersent = true;
						NetconfError errorInfo = ((NetconfError)iterErrors.next()); 
						errorMsgFromDevice = errorMsgFromDevice +  (errorInfo.error_message);
					}
				}
				
				cnt++;
			}
		}
		
		// Adds a permission hint only when both phrases appear somewhere in the built message.
		if(errorMsgFromDevice.contains("failed to delete") && errorMsgFromDevice.contains("Operation not permitted")){				
			errorMsgFromDevice = errorMsgFromDevice + "The file already exists on the device with a different user permission and hence could not be deleted";
		}
		
		log.error("Error during download of file " + fileName +" \n Details : "+ errorMsgFromDevice); 
		return errorMsgFromDevice;
     }
}
