/*
 * Reads an uploaded CSV of device targets and turns it into a list of IPs and a list of host
 * names. parseCSVFile reads the file line by line, skips comment and blank lines, and passes each
 * other line to parseRecord. parseRecord classifies and validates the first comma field as a
 * TargetBean, collects it in targetList, and records validation errors. After reading,
 * convertTargetToIpList sends IP, range and subnet targets to SystemDiscoveryManager for expansion
 * and keeps host names as they are. The record counters and the error store come from CSVRecord.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.cems.inventoryManager.discovery.datamodel.TargetBean;
import net.jalnero.jmp.cems.shared.utils.fileUploadUtil.CSVRecord;
import net.jalnero.jmp.cems.shared.utils.fileUploadUtil.DeviceDiscoveryCSVRecordUtils;
import net.jalnero.jmp.cems.systemDiscovery.DiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.HostNameDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpAddressDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpHostnamePair;
import net.jalnero.jmp.cems.systemDiscovery.IpRangeDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpSubnetDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.exception.JMPException;

import org.apache.commons.fileupload.FileItem;
import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class ParseImageCSVRecord extends CSVRecord {
	
	private static final long serialVersionUID = 1912951466904411435L;
	
	static	Logger	logger	= Logger.getLogger(ParseImageCSVRecord.class);
	/**
	 * Replaced as a whole by convertTargetToIpList, so it holds only the IPs from the last
	 * conversion.
	 */
	private List<String> deviceIpList = new ArrayList<String>();
    private List<String> hostNameList = new ArrayList<String>();
	/**
	 * Set when the file has no records or any record fails; it makes parseCSVFile return 0.
	 */
	private boolean validationNOProceed = false;
	/**
	 * Filled by parseRecord and set to null once convertTargetToIpList has read it.
	 */
	private List<TargetBean> targetList = new ArrayList<TargetBean>();
	private static Integer MAX_RECORDS = 1000;
	
	
	public List<String> getHostNameList() {
		return hostNameList;
	}
	public void setHostNameList(List<String> hostNameList) {
		this.hostNameList = hostNameList;
	}
	public List<String> getDeviceIpList() {
		return deviceIpList;
	}
	public void setDeviceIpList(List<String> deviceIpList) {
		this.deviceIpList = deviceIpList;
	}
	
	/**
	 * Sorts each target by type. IP, range and subnet targets become discovery targets, host names
	 * go straight into hostNameList, and targets of any other type are dropped. For example, one
	 * range target and one host-name target give a single discovery target plus one host name.
	 */
	public void convertTargetToIpList(){
		List<String> ipList =  new ArrayList<String>();
		SystemDiscoveryManager systemDiscoveryMgr =  (SystemDiscoveryManager) JxServiceLocator.lookup("SystemDiscoveryManagerEJB.local");
		Collection<DiscoveryTarget> discoveryTargetList = new ArrayList();
		
		for(TargetBean target : targetList ){
			
			if (target.getType() == TargetBean.IP){
				IpAddressDiscoveryTarget ipTarget = toIPDiscoveryTarget(target);
				discoveryTargetList.add(ipTarget);
			}else if(target.getType() == TargetBean.IP_RANGE){
				IpRangeDiscoveryTarget ipRangeTarget = toIPRangeDiscoveryTarget(target);
				discoveryTargetList.add(ipRangeTarget);
			}else if(target.getType() == TargetBean.IP_SUBNET){
				IpSubnetDiscoveryTarget ipSubnetTarget = toIPSubnetDiscoveryTarget(target);
				discoveryTargetList.add(ipSubnetTarget);
			}else if(target.getType() == TargetBean.HOST_NAME){
				// host names are kept as they are, not resolved to IPs
				hostNameList.add(target.getHostname());
			}
			
		}
		
		
		// The discovery manager expands the targets into IP/host-name pairs, so one range or
		// subnet target can yield many pairs.
		Collection<IpHostnamePair> ipPairColl =  systemDiscoveryMgr.convertTargetsToIPList(discoveryTargetList);
	
		Iterator<IpHostnamePair> itr = ipPairColl.iterator();
		while(itr.hasNext() ){
			String ip = itr.next().ip;
			// Pairs with no IP are not added.
			if(ip != null){
				ipList.add(ip);
			}
			
		}
		
		// deviceIpList is replaced, while hostNameList above is appended to, so host names from
		// earlier calls stay.
		deviceIpList = ipList;
		targetList = null;
	}
	
	/**
	 * Copies the address and the four credential fields; the range, subnet and host-name
	 * converters below copy the same credentials.
	 */
	private IpAddressDiscoveryTarget toIPDiscoveryTarget(TargetBean target){
		IpAddressDiscoveryTarget ipTarget = new IpAddressDiscoveryTarget();
		ipTarget.setIpAddress(target.getIp());
		ipTarget.setUserName(target.getUserName());
		ipTarget.setUserPwd(target.getUserPwd());
		ipTarget.setUploadKeyPwd(target.getUploadKeyPwd());
		ipTarget.setUploadKeyUserName(target.getUploadKeyUserName());
	
		return ipTarget;
	}
	
	private IpRangeDiscoveryTarget toIPRangeDiscoveryTarget(TargetBean target){
		IpRangeDiscoveryTarget ipRangeTarget = new IpRangeDiscoveryTarget();
		ipRangeTarget.setLowerIp(target.getIpLow());
		ipRangeTarget.setUpperIp(target.getIpHigh());
		ipRangeTarget.setUserName(target.getUserName());
		ipRangeTarget.setUserPwd(target.getUserPwd());
		ipRangeTarget.setUploadKeyPwd(target.getUploadKeyPwd());
		ipRangeTarget.setUploadKeyUserName(target.getUploadKeyUserName());
		return ipRangeTarget;
	}
	
	private IpSubnetDiscoveryTarget toIPSubnetDiscoveryTarget(TargetBean target){
		IpSubnetDiscoveryTarget ipSubnetTarget = new IpSubnetDiscoveryTarget();
		
		ipSubnetTarget.setBaseIp(target.getIpPrefix());
		ipSubnetTarget.setSubnetMask(target.getSubnet());
		ipSubnetTarget.setUserName(target.getUserName());
		ipSubnetTarget.setUserPwd(target.getUserPwd());
		ipSubnetTarget.setUploadKeyPwd(target.getUploadKeyPwd());
		ipSubnetTarget.setUploadKeyUserName(target.getUploadKeyUserName());
		return ipSubnetTarget;
	}
	

	private HostNameDiscoveryTarget toHostDiscoveryTarget(TargetBean target){
		HostNameDiscoveryTarget hostnameTarget = new HostNameDiscoveryTarget();
          hostnameTarget.setHostName(target.getHostname());
          hostnameTarget.setUserName(target.getUserName());	
          hostnameTarget.setUserPwd(target.getUserPwd());
          hostnameTarget.setUploadKeyPwd(target.getUploadKeyPwd());
          hostnameTarget.setUploadKeyUserName(target.getUploadKeyUserName());
	
          return hostnameTarget;
	}
	

	    /**
	     * Parse and validate CSV file
	     * 
	     * @param item
	     *            file item to be parsed
	     * @return 0 on failure, 1 on success, 2 if validation errors were recorded
	     * @throws Exception 
	     */
	    public int parseCSVFile(FileItem item) throws Exception{

	    	String fileName = null;
	    	DataInputStream in = null;
	    	InputStream is = null;
	    	
	    	StringBuffer fileContents = new StringBuffer(); 

	    	try {
	    		// get the base name
	    		fileName = item.getName();
	    		
	    		// Records the file name the client sent with the upload.
	    		setCsvFileName(fileName);
				is = item.getInputStream();
	    		
	    		// Parse and validate CSV File
	    		// Get the object of DataInputStream
	    		in = new DataInputStream(is);
	    		// InputStreamReader without a charset decodes with the platform default.
	    		BufferedReader br = new BufferedReader(new InputStreamReader(in));
	    		String strLine = null;

	    		// Read File Line By Line
	    		while ((strLine = br.readLine()) != null) {

	    			fileContents.append(strLine + System.getProperty("line.separator"));

	    			// Only a "#" in the first column marks a comment; a line that starts with
	    			// spaces and then "#" is parsed as a record.
	    			if (strLine.startsWith("#")) {
	    				continue; // skip comments
	    			}

	    			if (strLine == null || strLine.trim().length() == 0) {
	    				continue; // skip empty lines
	    			}

	    			{


	    				// Only non-comment, non-blank lines count, and each one adds to exactly
	    				// one of successRecords and failedRecords.
	    				totalRecords++;
	    				if (parseRecord(strLine,targetList)) {
	    					successRecords++;

	    				} else {
	    					failedRecords++;
	    				}
	    				
	    			}

	    		}

	    	} catch (Exception e) {
	    		// A read error stores its message as a validation error and returns 0; the finally
	    		// block still runs.
	    		logger.error(e.getMessage());
	    		addValidationError(e.getMessage());
	    		return 0;

	    	} finally {
	    		if (is !=null)
	    			is.close();
	    		// For example, a file of only comments and blank lines leaves both counters at
	    		// zero and is reported as having no records.
	    		if(totalRecords == 0 && failedRecords ==0){
	    			addValidationError("No records found in the CSV");
	    			validationNOProceed = true;
	    			
	    		}	
	    		
	    		// The conversion runs in finally, so it happens on the error path as well as after
	    		// a full read.
	    		this.convertTargetToIpList();
	    	}
	    	
	    	// 0 means stop, 2 means errors were recorded, 1 means none. A single failed record
	    	// sets validationNOProceed, so a file with nine good lines and one bad line returns 0.
	    	if(validationNOProceed)
	    		return 0;
	    	else
	    		if ( ( this.getErrorMsg() != null ) && (this.getErrorMsg().length() > 0) )  {
	    			return 2;
	    	}else{
	    		return 1;
	    	}

	    }


	    /**
	     * Parse one record line
	     */
	    private boolean parseRecord (String strLine, List targetList) {

	    	// A blank line is rejected without recording an error.
	    	if ((strLine == null) || (strLine.trim().length() == 0)) {
	    		return false;
	    	}

	    	try {

	    		String delim = ",";

    			// Only the first field is used, so "hostA,extra" gives "hostA". String.split drops
    			// trailing empty strings, so a line such as ",,," gives a zero-length array and is
    			// rejected.
    			String[] arrVal = strLine.split(delim);
    		    if (arrVal.length < 1) {
	    				// invalid number of arguments
	    				throw new JMPException(
	    						" Invalid values in the record:" + strLine);
	    		}else{
	    			
	    			
	    			TargetBean target = new TargetBean();
	    			if(arrVal[0] != null){
	    			String host = arrVal[0].trim();
	    			// getTarget picks the target type from the text, and validate throws
	    			// ValidationExceptions when the target is not acceptable.
	    			target = DeviceDiscoveryCSVRecordUtils.getTarget(host);
	    			target.validate();
	    			
	    			}
	    			
	    			
	    			// A target is added only after validate has returned without throwing.
	    			targetList.add(target);

	    		
	    		return true;
	    		}
	    		
	    		

	    	} catch(ValidationExceptions e){
	    		// Validation failures are reported through getWebMessage; other exceptions below
	    		// use getMessage. Both set validationNOProceed.
	    		addValidationError(e.getWebMessage());
	    		logger.error(" Error while processing the record=" + strLine);
	    		logger.error (e.getWebMessage());
	    		validationNOProceed = true;
	    		
			} 
	    	catch (Exception e) {
	    		addValidationError(e.getMessage());
	    		logger.error(" Error while processing the record=" + strLine);
	    		logger.error(e.getMessage());
	    		validationNOProceed = true;
            }
	    	return false;
	    }
	}
