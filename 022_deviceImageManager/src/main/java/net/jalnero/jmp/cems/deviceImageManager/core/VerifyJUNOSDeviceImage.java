/*
 * Checks that an image file staged on a JUNOS device has the same MD5 checksum as the stored image
 * record, and records the outcome. doFileVerification always checks the master routing engine
 * first, and on a dual-RE device it then checks the backup engine only if the master passed;
 * doFileVerificationInBackupRE checks only the backup engine and fails outright on a single-RE
 * device. Both entry points send the checksum RPC through validateFile, which reads the device
 * replies, and then call updateValidationResult, which writes a validation record and updates the
 * device-image association. The imageNotFound field carries state from the last validateFile call
 * to updateValidationResult, and each RPC round is followed by a 15-second pause.
 */
package net.jalnero.jmp.cems.deviceImageManager.core;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageAssociationMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageValidationMO;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageDeployJobResultMgr;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageFileUtil;
import net.jalnero.jmp.cems.deviceScriptManager.utils.DeviceUtility;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfError;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * Each instance serves one job, device and image: the inherited deviceImageID and deviceID select
 * what is checked, and deployImageDeviceResult supplies the hostname written to the validation
 * record.
 */
public class VerifyJUNOSDeviceImage extends VerifyDeviceImageHelper {

	private static final Logger log = Logger.getLogger(VerifyJUNOSDeviceImage.class);

	/**
	 * These services are looked up once when the class loads and are shared by every instance.
	 */
	static DeviceImageRepository devImgrepository  = (DeviceImageRepository) JxServiceLocator.doLookup( "cems/DeviceImageRepositoryBeanEJB/local");
    static DeviceImageDeployJobResultMgr deployImageJobResultManager = (DeviceImageDeployJobResultMgr)JxServiceLocator.lookup("DeviceImageDeployJobResultManagerEJB");

	static String GET_CHECKSUM_INFO = "get-checksum-information";
    static String GET_CHECKSUM_INFO_FOR_BACK_RE = "get-checksum-information-for-back-re";
    static String REQUEST_PACKAGE_VALIDATE = "request-package-validate";
    static DeviceImageAssociationMgr deviceImageAssociationMgr = (DeviceImageAssociationMgr)JxServiceLocator.lookup("DeviceImageAssociationManagerEJB");

    /**
     * Reset at the start of each validateFile call and set when the device reports the file
     * missing, so after two calls only the later call's outcome is seen by updateValidationResult.
     */
    private boolean imageNotFound;
	
    public VerifyJUNOSDeviceImage(int jobID, DeviceImageDeployJobResult deployImageDeviceResult, String deviceImageID, int deviceID, int percentageRange) {
		
    	super(jobID, deployImageDeviceResult, deviceImageID, deviceID, percentageRange);
	}

	/**
     * Verifies the image checksum on the backup routing engine only.
     * @return the validation result
     * @throws JMPException 
     */
    public ImageFileValidationResult doFileVerificationInBackupRE() throws JMPException {
    	
    	DeviceImageMO deviceImageMo = devImgrepository.getDeviceImageByID(ACLUtilities.toId(deviceImageID));
    	DMIParams params=new DMIParams();
    	params.deviceFamily = "junos";
    	params.devId = deviceID;
    	
    	String rpcName;
    	ImageFileValidationResult result = null;    	
    	// A single-RE device gets no RPC at all; the fixed failure below is still written through
    	// updateValidationResult.
    	boolean bDualRE  = DeviceImageFileUtil.checkWhetherDeviceHasDualRE(deviceID);
    	

    	if (bDualRE)
    	{
			DMICmd dmiCmd = (DMICmd)JxServiceLocator.lookup("DMICmdEJB.remote");
			rpcName = GET_CHECKSUM_INFO_FOR_BACK_RE;
			// Runs with the same command service and params just before the backup-RE checksum RPC
			// is built and sent.
			getBackupRE(dmiCmd, params, deviceImageMo);
			result = validateFile(rpcName, dmiCmd, params, deviceImageMo);
			// Only failures get the prefix, so the caller can tell which engine failed; a success
			// result keeps its detail unchanged.
			if(ImageFileValidationResult.ValidationResult.SUCCESS != result.getValidationResult())
				result.setDetail("Backup RE: "+result.getDetail() +".");
			
			// Pauses 15 seconds after the RPC before the result is recorded.
			sleepForWhile();
    	}
		else
		{
			result = new ImageFileValidationResult();
			result.setValidationResult(ImageFileValidationResult.ValidationResult.FAILED);
			result.setDetail("Checksum validation is failed. Due to device is non dualRE.");
		}
    	
    	// The boolean passed is true only for SUCCESS, so NOTEXIST is recorded the same way as
    	// FAILED.
    	updateValidationResult(deviceImageMo, Integer.toString(params.devId), ImageFileValidationResult.ValidationResult.SUCCESS == result.getValidationResult(), result.getDetail());

    	return result;
    }

	/**
	 * Verifies the image checksum on the master routing engine and, for dual RE devices, on the backup one.
	 * @return the validation result
	 * @throws JMPException
	 */
	@Override
	public ImageFileValidationResult doFileVerification() throws JMPException {

		boolean bDualRE = DeviceImageFileUtil.checkWhetherDeviceHasDualRE(deviceID);
		DeviceImageMO deviceImageMo = devImgrepository.getDeviceImageByID(ACLUtilities.toId(deviceImageID));

		DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB.remote");
		DMIParams params = new DMIParams();
		params.deviceFamily = "junos";
		params.devId = deviceID;

		String rpcName = GET_CHECKSUM_INFO;
		// The master-engine check runs on every device, whether it has one routing engine or two.
		ImageFileValidationResult result = validateFile(rpcName, dmiCmd, params, deviceImageMo);

		sleepForWhile();

		if (bDualRE) {
			// On a dual-RE device the returned result is the backup engine's when the master
			// passed, and the master's own failure otherwise.
			if (ImageFileValidationResult.ValidationResult.SUCCESS == result.getValidationResult()) {
				rpcName = GET_CHECKSUM_INFO_FOR_BACK_RE;
				getBackupRE(dmiCmd, params, deviceImageMo);
				result = validateFile(rpcName, dmiCmd, params, deviceImageMo);
				if (ImageFileValidationResult.ValidationResult.SUCCESS != result.getValidationResult())
					result.setDetail("Backup RE: " + result.getDetail() + ".");
			} else {
				// The backup engine is not checked here, so the detail is marked as the master's
				// failure.
				result.setDetail("Master RE: " + result.getDetail() + ".");
			}
			// A second pause follows on dual-RE devices whichever branch ran.
			sleepForWhile();
		}

		updateValidationResult(deviceImageMo, Integer.toString(params.devId), ImageFileValidationResult.ValidationResult.SUCCESS == result.getValidationResult(), result.getDetail());

		return result;
	}

	private void sleepForWhile() {
		try {
			// An interrupt ends the pause early; it is only printed, and verification goes on.
			Thread.sleep(15000); // 1000 milliseconds is one second.
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

    /**
     * @param rpcName
     * @param dmiCmd
     * @param params
     * @param deviceImageMo
     * @return
     * @throws JMPException 
     */
    private ImageFileValidationResult validateFile(String rpcName, DMICmd dmiCmd, DMIParams params, DeviceImageMO deviceImageMo) throws JMPException {
    	
    	// Starting as FAILED means any path that never matches a checksum ends as a failure.
    	ImageFileValidationResult result = new ImageFileValidationResult();
    	result.setValidationResult(ImageFileValidationResult.ValidationResult.FAILED);
    	imageNotFound = false;
    	// The RPC text is built from the RPC name with the image file name filled in.
    	String rpcStr = replacePlaceHolders(rpcName,null,deviceImageMo.getImageFileName());
		log.info("After PH replacement "+rpcStr);
        List<String> rpcToSend = new ArrayList<String>();
        rpcToSend.add(rpcStr);
        
    	// A list holding the single RPC is sent; the reply list is then scanned.
    	DMICmdStat dmiCmdStat = dmiCmd.operationalRpcReq(params, rpcToSend);
    	// When the command succeeded, each reply is checked for device errors, a checksum element,
    	// or a missing-file message, in that order.
    	if(StatusCodeType.Success.equals(dmiCmdStat.getStatus())){
    		/* Go through each of the rpc reply for eg :
    		 * <rpc-error>
				<error-type>protocol</error-type>
				<error-tag>operation-failed</error-tag>
				<error-severity>error</error-severity>
				<error-message>No such file or directory</error-message>
			</rpc-error>
    		 *  check for error.
    		 */
        	String errorMsgFromDevice="";
    		boolean errPersent = false;
    		List<NetconfReply> rpcReplyList = dmiCmdStat.getReplyData();
    		int cnt=0;
    		for(Iterator<NetconfReply> i = rpcReplyList.iterator(); i.hasNext(); ) {
    			NetconfReply aStat = i.next();
    			String rpcReply = aStat.getRpcData();
    			log.info("Reply for RPC "+rpcStr+" execution "+rpcReply);
    			// check error list
    			List<NetconfError> lstError = aStat.getErrorVec(); 
    			// Error messages from all replies are concatenated with no separator; once any
    			// reply has an error, later replies skip checksum parsing.
    			if(lstError != null && lstError.size() > 0){
    				Iterator iterErrors = lstError.iterator();
    				while(iterErrors.hasNext()){
    					errPersent=true;
    					NetconfError errorInfo = (NetconfError)iterErrors.next();
    					errorMsgFromDevice+=errorInfo.error_message;
    				}
    			}
    			if (!errPersent){
    				// Line breaks are removed first, then the text between the first checksum
    				// start and end tags is taken, e.g. "<checksum>\nab12\n</checksum>" yields
    				// "ab12".
    				if(rpcReply.contains("<checksum>")){
    					Pattern p = Pattern.compile("\r|\n");
    					Matcher m = p.matcher(rpcReply);
    					rpcReply = m.replaceAll("");

    					String md5FromDeviceAll = rpcReply.substring(rpcReply.indexOf("<checksum>") + "<checksum>".length(), rpcReply.indexOf("</checksum>") );
    					String md5FromDevice = md5FromDeviceAll.replaceAll("[\n\r]","");
    					// The comparison is exact and case-sensitive, so "AB12" against a stored
    					// "ab12" counts as a mismatch.
    					if(md5FromDevice.compareTo(deviceImageMo.getImageFileMD5()) == 0)
    					{
    						result.setValidationResult(ImageFileValidationResult.ValidationResult.SUCCESS);
    						// The first matching checksum ends the scan; later replies are not
    						// read.
    						break;
    					}
    					else{
    						// A mismatch returns at once, with both checksums in the detail so
    						// they can be compared.
    						result.setValidationResult(ImageFileValidationResult.ValidationResult.FAILED);
    						result.setDetail("Mismatch in the image's checksum.\nChecksum of image in device : "+md5FromDevice+
    								".\nChecksum of image in Space : "+deviceImageMo.getImageFileMD5()+".");
    						return result;
    					}
    				}
    				else if(rpcReply.contains("No such file or directory")){
						if(devImgrepository.isJAMPackage(deviceImageMo.getId())) {
							deviceImageAssociationMgr.deleteJAMImageAssociationByDeviceIDAndImageID(params.devId, deviceImageMo.getId(), false);
						} else {
							deviceImageAssociationMgr.deleteDeviceImageAssociationByDeviceIDAndImageID(params.devId, deviceImageMo.getId());
						}
    					imageNotFound = true;
    					log.error("Validation of the device image failed, image not found. Image name : "+deviceImageMo.getImageFileName());
    					result.setValidationResult(ImageFileValidationResult.ValidationResult.NOTEXIST);
    					result.setDetail("Validation failed for image "+deviceImageMo.getImageFileName()+" . Image not found.");
    					return result;
    				}
    			}
    			cnt++;
    		}
    		// Device errors are reported only after all replies have been scanned, so the detail
    		// holds every message.
    		if (errPersent) {
    			log.error("Error from device "+errorMsgFromDevice);
    			result.setValidationResult(ImageFileValidationResult.ValidationResult.FAILED);
    			result.setDetail("Validation failed for image "+deviceImageMo.getImageFileName()+".\n Error from device \n"+errorMsgFromDevice+".");
    			return result;
    		}
    		// Reached when no reply had an error, a checksum element or a missing-file message;
    		// this gives a generic failure.
    		if(ImageFileValidationResult.ValidationResult.SUCCESS != result.getValidationResult()){
    			log.error("Validation of the device image failed "+deviceImageMo.getImageFileName());
    			result.setValidationResult(ImageFileValidationResult.ValidationResult.FAILED);
    			result.setDetail("Validation failed for image "+deviceImageMo.getImageFileName()+".");
    		}
    		return result;    		
    	}

    	// When the command did not succeed, an error text containing the open-channel message is
    	// reported as an unreachable device.
    	String errFromDevice =DeviceUtility.getErrorDetails(dmiCmdStat);
		if(errFromDevice.contains(MessageCode.getMessage(CmpMessageCode.ERR_CMP_DEVICE_OPEN_CHANNEL))){
			log.error("Validation of the device image failed "+deviceImageMo.getImageFileName()+". Device is not reachable.");
			result.setValidationResult(ImageFileValidationResult.ValidationResult.FAILED);
			result.setDetail("Validation failed for image " + deviceImageMo.getImageFileName() + ". Device is not reachable.");
			return result;
		}

		// Any other failed command still has its replies scanned for the missing-file message,
		// which is handled the same way as in the success path.
		List<NetconfReply> rpcReplyList = dmiCmdStat.getReplyData();
			for (NetconfReply netconfReply : rpcReplyList) {
				String rpcReply = netconfReply.getRpcData();
				if(rpcReply.contains("No such file or directory")){
					if(devImgrepository.isJAMPackage(deviceImageMo.getId())) {
						deviceImageAssociationMgr.deleteJAMImageAssociationByDeviceIDAndImageID(params.devId, deviceImageMo.getId(), false);
					} else {
						deviceImageAssociationMgr.deleteDeviceImageAssociationByDeviceIDAndImageID(params.devId, deviceImageMo.getId());
					}
					imageNotFound = true;
					log.error("Validation of the device image failed, image not found. Image name : "+deviceImageMo.getImageFileName());
					result.setValidationResult(ImageFileValidationResult.ValidationResult.NOTEXIST);
					result.setDetail("Validation failed for image "+deviceImageMo.getImageFileName()+" . Image not found.");
					return result;
				}
			}
    	
		// Any failed command with neither condition ends here as a generic failure.
		log.error("Validation of the device image failed "+deviceImageMo.getImageFileName());
    	result.setValidationResult(ImageFileValidationResult.ValidationResult.FAILED);
    	result.setDetail("Validation failed for image "+deviceImageMo.getImageFileName()+".");
    	return result;	

    }

	/**
	 * @param devImage
	 * @param deviceID
	 * @param result
	 * @param remarks
	 */
	private void updateValidationResult(DeviceImageMO devImage,
			String deviceID, boolean result, String remarks) {
		DeviceImageValidationMO devImageValidationMO = new DeviceImageValidationMO();
		devImageValidationMO.setImageId(devImage.getId());
		devImageValidationMO.setDomainId(devImage.getDomainId());
		devImageValidationMO.setDeviceId(Integer.valueOf(deviceID));
		devImageValidationMO.setImageFileName(devImage.getImageFileName());
		devImageValidationMO.setDeviceName(deployImageDeviceResult.getHostname());
		devImageValidationMO.setActionType(DeviceImageDeployJobResult.ActionTypeEnum.Verify);
		// A reason is stored only for failures; a success keeps no remarks.
		if(result){
			devImageValidationMO.setResult(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);
		}
		else {
			devImageValidationMO.setResult(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			devImageValidationMO.setReason(remarks);
		}
			
		// The same timestamp is used as the validation record's upload time and the association's
		// checksum time.
		Timestamp currentTimestamp = new Timestamp(new java.util.Date().getTime());
		devImageValidationMO.setUploadedTime(currentTimestamp);

        // The attribute column is filled only when the device manager lookup returns a service.
        DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
        // set AttributeColumn0 only when the device manager is available
        if (deviceManager!=null){
        	String attributeColumn0=deviceManager.getAttributeColumnByDeviceID(Integer.valueOf(deviceID));
        	devImageValidationMO.setAttributeColumn0(attributeColumn0);
        }
		
		// A validation record is added on every call, including when the image was not found.
		devImgrepository.addValidationResult(devImageValidationMO, null);

		// The association is stored as staged, with a checksum status of VALID or INVALID that
		// matches the result.
		DeviceImageAssociationMO deviceImageAssociationMo = new  DeviceImageAssociationMO();
		deviceImageAssociationMo.setImageId(devImage.getId());
		deviceImageAssociationMo.setDeviceId(Integer.valueOf(deviceID));
		if(result)
			deviceImageAssociationMo.setChecksumStatus(DeviceImageAssociationMO.ChecksumStatusEnum.VALID);
		else
			deviceImageAssociationMo.setChecksumStatus(DeviceImageAssociationMO.ChecksumStatusEnum.INVALID);
		deviceImageAssociationMo.setChecksumTime(currentTimestamp);
        deviceImageAssociationMo.setStagedStatus(DeviceDO.StagedStatusEnum.STAGED);
		// When the image was missing its association was already deleted, so merging is skipped to
		// keep it from being recreated.
		if (!imageNotFound)
			deviceImageAssociationMgr.mergeDeviceImageAssociation(deviceImageAssociationMo);      
	}

}
