/*
 * Parses an uploaded comma-separated list of devices into TargetBean objects or, on the RMA path,
 * into a map from device name or IP to fingerprint, counting good and failed rows and collecting
 * error text joined with '<br>'. parseCSVFile and deviceRMAParseCSVFile read every record with
 * Apache Commons CSV, skip rows whose first field starts with '#', pass each row to a per-row
 * parser, stop once the address count passes 1024, and save the raw text through a remote CSV file
 * manager. readCsvFileFromDB loads saved text by file name and reparses it line by line with a
 * simpler string parser. Each row parser resolves the first field as an IP, range, subnet or
 * hostname and validates the other columns; a failure adds a message to the shared buffer and sets
 * a flag that makes the file-level call return 0. Parsed targets and the RMA map are published to
 * the servlet web cache, and the counters, flag and buffer live on the instance, where the two
 * file readers add to them without resetting.
 */
package net.jalnero.jmp.cems.inventoryManager.discovery.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cems.inventoryManager.discovery.datamodel.TargetBean;
import net.jalnero.jmp.cems.inventoryManager.systemDiscovery.SystemDiscoveryCSVFileManager;
import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryManager;
import net.jalnero.jmp.cmp.resourceDistributionManager.RdmUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.utils.ValidationUtil;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.fileupload.FileItem;
import org.apache.log4j.Logger;

public class ParseCSVRecord implements Serializable {
	private static final long serialVersionUID = 5240791165777664931L;
	/**
	 * Read once when the instance is built; isConfigured compares every address against this
	 * address family, so it stays fixed for the life of the parser.
	 */
	String hostIP  = ServerInfo.getHostIP();
	String ipType = RdmUtils.getConfiguredIpType(hostIP);
	static Logger logger = Logger.getLogger(ParseCSVRecord.class);
	private int totalRecords = 0;
	private int successRecords = 0;
	private int failedRecords = 0;
	/**
	 * Running count of addresses named by the rows: 1 per single IP or hostname, the clamped range
	 * or subnet size otherwise; the file readers throw once it passes 1024.
	 */
	private long totalTargets = 0;
	/**
	 * Set by any row failure and never cleared in this class; while true the file readers return 0
	 * and skip the 1024 check.
	 */
	private boolean validationNOProceed = false;
	/**
	 * Filled by both parseRecord methods and stored whole in the web cache after each row that
	 * succeeds.
	 */
	@XmlTransient
	private List<TargetBean> targetList = new ArrayList<TargetBean>();
	/**
	 * Filled only by deviceRMAParseRecord; a later row with the same first field replaces the
	 * earlier fingerprint.
	 */
	private HashMap<String, String>  deviceRMAList= new HashMap<String,String>(); 
	/**
	 * Created on the first accepted message, so getErrorMsg returns null until addValidationError
	 * keeps something.
	 */
	private StringBuffer errorBuffer;
	private String csvFileName;
	
	public String getCsvFileName() {
		return csvFileName;
	}

	public void setCsvFileName(String csvFileName) {
		this.csvFileName = csvFileName;
	}

	transient IPPatternVal ipValPatternLike = new IPPatternVal();

	public String getErrorMsg() {
		if(errorBuffer != null){
			return errorBuffer.toString();
		}else{
			return null;
		}
	}

	@XmlTransient
	public List<TargetBean> getTargetList() {
		return targetList;
	}

	public void setTargetList(List<TargetBean> targets) {
		this.targetList = targets;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	public int getSuccessRecords() {
		return successRecords;
	}

	public void setSuccessRecords(int successRecords) {
		this.successRecords = successRecords;
	}

	public int getFailedRecords() {
		return failedRecords;
	}

	public void setFailedRecords(int failedRecords) {
		this.failedRecords = failedRecords;
	}

	/**
	 * Returns 0 when any row failed or the file was rejected, 2 when the buffer holds text but no
	 * row failed, and 1 otherwise; a second call on the same instance adds to the first call's
	 * counters.
	 */
	public int parseCSVFile(FileItem item) throws Exception {
		String fileName = null;
		String csvFileNameForJobParameter = null;
		DataInputStream in = null;
		InputStream is= null;
		StringBuffer fileContents = new StringBuffer();
		CSVParser csvFileParser = null;
		
		try {
			csvFileNameForJobParameter= fileName = item.getName();
			setCsvFileName(fileName);
			is = item.getInputStream();
			in = new DataInputStream(is);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			CSVFormat csvFileFormat = CSVFormat.DEFAULT.withDelimiter(',');
			csvFileParser = new CSVParser(br, csvFileFormat);
			// All rows are loaded before any is checked; the format has no comment marker set, so
			// '#' rows come back as ordinary records and are skipped below while still advancing
			// getRecordNumber.
			List<CSVRecord> csvRecords = csvFileParser.getRecords();
			for ( int i = 0; i < csvRecords.size(); i++) {
				CSVRecord record = csvRecords.get(i);
				// Only the untrimmed first field is tested, so a row beginning ' #' is parsed as
				// data.
				if (!record.get(0).startsWith("#")) {
					totalRecords++;
					if (parseRecord(record, targetList)) {
						successRecords++;
					} else {
						failedRecords++;
					}
					// Checked after every row so the file stops as soon as the running total
					// passes 1024, e.g. 1024 single IPs pass and a 1025th throws; after a failed
					// row the check is skipped since the result is already 0.
					if (!validationNOProceed && totalTargets > 1024) {
						throw new JMPException("The maximum number of IP addresses for a single target is 1024");
					}
				}
			}
			// A file whose rows all start with '#' is rejected here.
			if (totalRecords == 0) {
				throw new JMPException("There is No Targets in this CSV file!");
			}
			
			// A fresh stream is taken because the parser consumed the first one; the text is saved
			// even when some rows failed, as long as the file was not rejected.
			fileContents=fileContents.append(getFileContents(item.getInputStream()));   		
     		saveCsvFileInDB(fileName,fileContents.toString());
		}  catch (Exception e) {
			logger.error(e.getMessage());
			addValidationError(messageOf(e));
			return 0;
		}finally{
			if(is!=null){
				is.close();
			}
			if(csvFileParser != null){
				csvFileParser.close();
			}
		}
		if (validationNOProceed)
			return 0;
		else if (getErrorMsg() != null && getErrorMsg().length() > 0)
			return 2;
		else
			return 1;
	}
	
	
				
		 /**
		  * Same flow as parseCSVFile, but every row must be a host and a fingerprint and fills
		  * deviceRMAList instead of targetList.
		  */
		 public int deviceRMAParseCSVFile(FileItem item) throws Exception {
				String fileName = null;
				String csvFileNameForJobParameter = null;
				DataInputStream in = null;
				InputStream is= null;
				StringBuffer fileContents = new StringBuffer();
				CSVParser csvFileParser = null;
				
				try {
					csvFileNameForJobParameter= fileName = item.getName();
					setCsvFileName(fileName);
					is = item.getInputStream();
					in = new DataInputStream(is);
					BufferedReader br = new BufferedReader(new InputStreamReader(in));
					CSVFormat csvFileFormat = CSVFormat.DEFAULT.withDelimiter(',');
					csvFileParser = new CSVParser(br, csvFileFormat);
					List<CSVRecord> csvRecords = csvFileParser.getRecords();
				    // Before the new rows are read, a map stored under 'rma' by an earlier upload
				    // is copied to 'cacheData'; when there is none, 'cacheData' is left as it was.
				    HashMap<String,String> cachedData = (HashMap) JxServlet.getCurrentJxWebCache().getAttribute(
                            "rma");
                   if(cachedData!=null){
                	   JxServlet.getCurrentJxWebCache().setAttribute("cacheData", cachedData);

                   }
					for ( int i = 0; i < csvRecords.size(); i++) {
						CSVRecord record = csvRecords.get(i);
						if (!record.get(0).startsWith("#")) {
							totalRecords++;
							if (deviceRMAParseRecord(record)) {
								successRecords++;
							} else {
								failedRecords++;
							}
							if (!validationNOProceed && totalTargets > 1024) {
								throw new JMPException("The maximum number of IP addresses for a single target is 1024");
							}
						}
					}
					if (totalRecords == 0) {
						throw new JMPException("There is No Targets in this CSV file!");
					}
					
					fileContents=fileContents.append(getFileContents(item.getInputStream()));  		
		     		saveCsvFileInDB(fileName, fileContents.toString());
				} catch (Exception e) {
					logger.error(e.getMessage());
					addValidationError(messageOf(e));
					return 0;
				}finally{
					if(is!=null){
						is.close();
					}
					if(csvFileParser != null){
						csvFileParser.close();
					}
				}
				if (validationNOProceed)
					return 0;
				else if (getErrorMsg() != null && getErrorMsg().length() > 0)
					return 2;
				// Reached only when no row failed and the buffer is empty; it replaces any map an
				// earlier upload stored under 'rma', while results 0 and 2 leave that entry
				// unchanged.
				JxServlet.getCurrentJxWebCache().setAttribute("rma", deviceRMAList);
				return 1;
			}
			
		 
		 /**
		  * Sizes the buffer from available() and makes one read call, so the string holds the
		  * bytes that call returned, decoded as UTF-8, whereas the CSV reader above uses the
		  * platform default charset.
		  */
		 private String getFileContents(InputStream is) throws Exception{
				byte[] data = new byte[is.available()];
				is.read(data);
				return new String(data, "UTF-8");
			}
		
	/**
	 * Splits on LF or CRLF and sends each non-'#' line to the string parseRecord, resetting
	 * counters and targetList but not validationNOProceed or the error buffer. A blank line counts
	 * as failed without adding a message or setting the flag, because the string parser returns
	 * false for it before its checks run.
	 */
	protected void processFileContent(String scvContent) {
		String strLine =  null;
		totalRecords = successRecords = failedRecords = 0;
		targetList = new ArrayList<TargetBean>();
		String[]lines = scvContent.split("\\r?\\n"); //splits the string on line breaks (\n or \r\n).
		for(int i = 0; i < lines.length; i++) {
		  strLine= lines[i];
           if (!strLine.startsWith("#")){
            totalRecords++;
			if (parseRecord(strLine, targetList))
				successRecords++;
			else
				failedRecords++;
		}
		
		}
	}
    /**
     * Looks the manager up by JNDI name on every call and returns null after logging when the
     * lookup throws.
     */
    private  SystemDiscoveryCSVFileManager getcsvFileMgr(){
                    
                    SystemDiscoveryCSVFileManager csvFilemgr = null;
                    try {
                                    csvFilemgr = (SystemDiscoveryCSVFileManager) JxServiceLocator.lookup("cems.inventoryManager.SystemDiscoveryCSVFileManagerEJB.remote");
                    } catch (Exception e) {
                                    logger.error(
                                                                    "Failed to lookup " + "SchemaService" + " with jndi name: "
                                                                                                    + "cmp/SchemaServiceEJB/remote!", e);
                                    return null;
                    }
                    return csvFilemgr;
    }
    /**
     * Needs csvFileName set first, by setCsvFileName or an earlier parseCSVFile; the text is
     * fetched by that name with a null user argument and replaces targetList.
     */
    public void readCsvFileFromDB() {
    	SystemDiscoveryCSVFileManager csvFileMgr = getcsvFileMgr();
    	String scvContent= csvFileMgr.getCSVFileContentByNameAndUser(csvFileName,null);
       	processFileContent(scvContent);
    }
    /**
     * Called by both file readers after every row has been handled; an exception here reaches
     * their catch and turns the result into 0.
     */
    public void saveCsvFileInDB(String fileName,String content){
    	SystemDiscoveryCSVFileManager csvFileMgr = getcsvFileMgr();
		csvFileMgr.saveCSVFile(fileName,content,null);
}

	/**
	 * Used for stored text: fields are split on plain commas, so a comma inside quotes still
	 * splits, and 2 to 5 fields are taken as host, username, password, tags and fingerprint.
	 */
	private boolean parseRecord(String strLine, List targetList) {

		try {

			if (strLine == null || strLine.trim().length() == 0)
				return false;
			cleanDeviceDiscoveryRuleWebCache();
			// String.split drops trailing empty strings, so 'h,u,,,' yields 2 fields, and 'h'
			// alone yields 1 and is rejected.
			String[] arrVal = strLine.split(",");
			if (arrVal.length < 2 || arrVal.length > 5)
				throw new JMPException(" Invalid values in the record:"
						+ escapeHtml(strLine));

			TargetBean target = new TargetBean();
			int arrLen = arrVal.length;
			for (int l = 0; l < arrLen; l++) {
				switch (l) {
				// The default label serves index 0, since 1 to 4 have their own cases; it replaces
				// the placeholder target with one resolved from the host and validates it.
				default: // l = 0
					String host = arrVal[0].trim();
					target = getTarget(host);
					target.validate();
					break;
				case 1:
					if (arrVal[1] != null) {
						String username = arrVal[1].trim();
						target.setUserName(username);
					}
					break;
				case 2:
					if (arrVal[2] != null) {
						String pwd = arrVal[2].trim();
						target.setUserPwd(pwd);
					}else{
						target.setUserPwd("");
					}
					break;
				case 3:
					if (arrVal[3] != null) {
						String tags = arrVal[3].trim();
						ArrayList<String> tagList = new ArrayList<String>();
						// 'a;;b' gives tags 'a', '' and 'b'; trailing empty pieces are dropped by
						// split.
						String[] tagsVal = tags.split(";");
						for (int j = 0; j < tagsVal.length; j++) {
							String aTag = trimValue(tagsVal[j]);
							tagList.add(aTag);
						}
						target.setTagList(tagList);
					}
					break;
				case 4:
					if (arrVal[4] != null) {
						String fingerprint = arrVal[4].trim();
						// Sixteen groups of one or two lowercase hex digits joined by fifteen
						// colons; uppercase hex or any other separator fails.
						String regex = "(([0-9a-f]{1,2}):){15}[0-9a-f]{1,2}";
						if (Pattern.matches(regex, fingerprint)) {
							// only types 0 (IP) and 3 (host name) accept a fingerprint
							if (target.getType() != TargetBean.IP
									&& target.getType() != TargetBean.HOST_NAME)
								throw new JMPException(
										"Fingerprint value applicable for IP or Host Name.");
							target.setFingerPrint(fingerprint);
							// This path compares against fingerprints already in the list and
							// rejects a repeat.
							if (targetList != null && targetList.size() > 0) {
								for (TargetBean bean : (List<TargetBean>) targetList) {
									if (bean != null
											&& bean.getFingerPrint() != null) {
										if (bean.getFingerPrint().equals(
												fingerprint)) { // has duplicate
																// fingerprint
																// value
											throw new JMPException(
													"Duplicate Fingerprint value: <br/>"
															+ fingerprint);
										}
									}
								}
							}
						} else {
							throw new JMPException(
									"Invalid Fingerprint value: <br>"
											+ escapeHtml(fingerprint));
						}
					}
					break;
				}
			}
			// A row with no password column leaves the password null, so it is set to an empty
			// string before the target is stored.
			if (target.getUserPwd() == null) {
				target.setUserPwd("");
			}
			targetList.add(target);
			// The whole list is cached, not just this target; the cast holds for the ArrayList
			// this class creates.
			JxServlet.getCurrentJxWebCache().setAttribute(
					"deviceDiscoveryRules", (Serializable) targetList);
			return true;
		} catch (ValidationExceptions e) {
			addValidationError(e.getWebMessage());
			logger.error(" Error while processing the record");
			logger.error(e.getWebMessage());
			validationNOProceed = true;
			return false;
		} catch (Exception e) {
			addValidationError(messageOf(e));
			logger.error(" Error while processing the record");
			logger.error(e.getMessage());
			validationNOProceed = true;
			return false;
		}
	}

	/**
	 * Columns are 0 host, 1 username, 2 password or passphrase, 3 tags, 4 fingerprint, 5 private
	 * key, 6 and 7 upload-key username and password, 8 SSH port. The field parsers run in this
	 * order because later ones read earlier results: the fingerprint check needs the target type,
	 * and the upload-key step overrides the auth type and password set by the password step.
	 */
	private boolean parseRecord(CSVRecord record, List<TargetBean> targetList) {
		try {
			cleanDeviceDiscoveryRuleWebCache();
			if(record.size() < 2 || record.size() > 9)
				throw new JMPException("Target should be 2 to 9 values");
			TargetBean target = parseDeviceNameIpField(record);
			parseUserNameField(record, target);
			parsePassword_PassphraseField(record, target);
			parseTagsField(record, target);
			parseFingerPrintField(record, target);
			parsePrivateKeyField(record, target);
			parseUploadKeyUsernamePassword(record, target);
			parseSshPort(record, target);
			if (target.getUserPwd() == null) {
				target.setUserPwd("");
			}
			targetList.add(target);
			JxServlet.getCurrentJxWebCache().setAttribute(
					"deviceDiscoveryRules", (Serializable) targetList);
			return true;
		} catch (ValidationExceptions e) {
			// getRecordNumber counts records from 1 including '#' rows, so it matches the file
			// line when no quoted field spans lines.
			addValidationError(" Line No:" + record.getRecordNumber() + "-" + e.getWebMessage());
			logger.error("Error while processing the Line No:" + record.getRecordNumber());
			logger.error(" Line No:" + record.getRecordNumber() + "-" + e.getMessage());
			validationNOProceed = true;
			return false;
		} catch (Exception e) {
			addValidationError(" Line No:" + record.getRecordNumber() + "-" + messageOf(e));
			logger.error("Error while processing the Line No:" + record.getRecordNumber());
			logger.error(" Line No:" + record.getRecordNumber() + "-" + e.getMessage());
			validationNOProceed = true;
			return false;
		}
	}

	/**
	 * The emptiness test is on the untrimmed value, so a field of spaces reaches getTarget as an
	 * empty string and fails hostname validation. The address count is added before validate(), so
	 * a target that then fails still adds to the total.
	 */
	private TargetBean parseDeviceNameIpField(CSVRecord record) throws Exception {
		if (!record.get(0).equals("")) {
			String host = record.get(0).trim();
			TargetBean target = getTarget(host);
			// types other than 0 (IP) and 3 (host name) cover several addresses
			if (target.getType() != TargetBean.IP
					&& target.getType() != TargetBean.HOST_NAME) {
				BigInteger ipCounts = target.getIPCountInBigInt();
				// Counts above Integer.MAX_VALUE are clamped before conversion, so a count of 2^40
				// adds 2147483647; anything over 1024 already trips the file-level limit.
				totalTargets = totalTargets + ipCounts.min(BigInteger.valueOf(Integer.MAX_VALUE)).longValue();
			} else {
				totalTargets = totalTargets + 1;
			}
			target.validate();
			return target;
		} else {
			throw new JMPException("DeviceName/IP is mandatory!");
		}
	}

	/**
	 * With a private key in column 5, column 2 is the key's passphrase and the auth type becomes
	 * custom key, and the password stays null until parseRecord sets it empty. Otherwise column 2
	 * is a password: non-empty means credential auth, empty means key auth; with only two columns
	 * neither branch runs.
	 */
	private void parsePassword_PassphraseField(CSVRecord record, TargetBean target) throws JMPException {
		if((record.size() > 5) && (!record.get(5).equals(""))){
			target.setAuthType(TargetBean.AuthType.CUSTOM_KEY_BASED);
			if (!record.get(2).equals("")) {
				String passPhrase = record.get(2).trim();
				String regex = "^[^\\s+\\\\]{5,40}$"; // 5 to 40 characters, no whitespace, '+' or backslash
				if (Pattern.matches(regex, passPhrase)) {
					target.setPassPhrase(passPhrase);
				}else{
					throw new JMPException("Invalid passphrase value");
				}
			}else{
				target.setPassPhrase("");
			}
		}else if (record.size() > 2) { 
			String pwd = record.get(2).trim();
			if (!pwd.equals("")) {   // for credential based and default ssh key based discovery.
				target.setAuthType(TargetBean.AuthType.CREDENTIAL_BASED);
				// The 64-character cap applies after trimming.
				if (pwd.length() > 64) {
					throw new JMPException("Maximum password length is 64.");
				}
			}else{
				target.setAuthType(TargetBean.AuthType.KEY_BASED);
			}
			target.setUserPwd(pwd);
		}
	}

	private void parseUserNameField(CSVRecord record, TargetBean target) throws JMPException {
		// Word characters, hyphen, backslash, '@' and '.', with a word character first and 2 to 64
		// characters in all; 'ab' and 'DOMAIN\admin' pass, 'a' and '-root' fail.
		String regex = "[\\w][\\w\\-\\\\@\\\\.]{1,63}";
		String username = record.get(1).trim();
		if(!username.equals("")){
			if (Pattern.matches(regex, username)) {
				target.setUserName(username);
			}else{
				throw new JMPException("The username must be 2 to 64 characters (letters, numbers, underscores or hyphens) starting with a non-hyphen character or username@domain.com");
			}
		}else{
			throw new JMPException("UserName is mandatory!");
		}
		
	}
	
	/**
	 * Tags are optional; a field of only spaces passes the empty test and yields one empty tag.
	 */
	private void parseTagsField(CSVRecord record, TargetBean target) {
		if((record.size()> 3) && (!record.get(3).equals(""))){
			String tags = record.get(3).trim();
			ArrayList<String> tagList = new ArrayList<String>();
			String[] tagsVal = tags.split(";");
			for (int j = 0; j < tagsVal.length; j++) {
				String aTag = trimValue(tagsVal[j]);
				tagList.add(aTag);
			}
			target.setTagList(tagList);

		}		
	}

	/**
	 * The bad value is escaped before it goes into the message because messageOf passes
	 * JMPException text through unchanged.
	 */
	private void parseFingerPrintField(CSVRecord record, TargetBean target) throws JMPException {
		if((record.size() > 4 )&&(!record.get(4).equals(""))){
			String fingerprint = record.get(4).trim();
			String regex = "(([0-9a-f]{1,2}):){15}[0-9a-f]{1,2}";
			if (Pattern.matches(regex, fingerprint)) {
				// only types 0 (IP) and 3 (host name) accept a fingerprint
				if (target.getType() != TargetBean.IP
						&& target.getType() != TargetBean.HOST_NAME){
					throw new JMPException("Fingerprint value applicable for IP or Host Name.");
				}
				target.setFingerPrint(fingerprint);
            }else{
            	throw new JMPException("Invalid Fingerprint value:" + escapeHtml(fingerprint));
            }
		}
		
	}
	/**
	 * Validity is decided by the remote DeviceDiscoveryManager, which is looked up again for every
	 * row that has a key.
	 */
	private void parsePrivateKeyField(CSVRecord record, TargetBean target) throws JMPException {
		if((record.size() > 5)&&(!record.get(5).equals(""))){
			String sshPrivateKey = record.get(5).trim();
			DeviceDiscoveryManager devicediscoverymangerbean = getDeviceDiscoveryManagerBean();
			boolean isSshPrivateKeyValid = devicediscoverymangerbean.validateSshPrivateKey(sshPrivateKey);
			if(!isSshPrivateKeyValid){
				throw new JMPException("Invalid private key value");
			}
			target.setSshPrivateKey(sshPrivateKey);
		}	
	}
	
	/**
	 * Only a nine-column row carries upload-key fields; seven or eight columns throw and six or
	 * fewer skip this step. Upload credentials are applied only when columns 2 and 5 are both
	 * exactly empty, switching the target to key auth and clearing its password; given beside a
	 * password or key they pass validation but are not set.
	 */
	private void parseUploadKeyUsernamePassword(CSVRecord record, TargetBean target) throws JMPException {
		
			int recordSize = record.size();
			if(recordSize == 9){
			String uploadKeyUsername = record.get(6).trim();
			String uploadKeyPassword = record.get(7).trim();
			boolean doUpload = false;
			validateUploadKeyUsernamePassword(uploadKeyUsername, uploadKeyPassword);
			if((!uploadKeyUsername.equals("")) && (!uploadKeyPassword.equals("")) && (record.get(2).equals("")) && (record.get(5).equals(""))){
				target.setUploadKeyUserName(uploadKeyUsername);
				target.setUploadKeyPwd(uploadKeyPassword);
				target.setAuthType(TargetBean.AuthType.KEY_BASED);
				target.setUserPwd("");
				doUpload = true;
			}else if((doUpload) && ((!(record.get(2).equals(""))) || (!(record.get(5).equals(""))))){
				throw new JMPException("Invalid target, either password and private key or uplaod key username and upload key password should exist.");
			}
		   }else if((recordSize >6)&&(recordSize<9)){
			   throw new JMPException(
			            "Invalid target, both upload key username and upload key password fields required to do upload space key to device.");
		   }
		
	}
	
	/**
	 * In a nine-column row the port is mandatory: '22' is set, '0' or '70000' throw 'Invalid SSH
	 * Port', and a non-numeric value throws NumberFormatException, whose message messageOf
	 * escapes.
	 */
	private void parseSshPort(CSVRecord record, TargetBean target) throws JMPException {
		if (record.size() < 9) return; // no port field: the default SSH port applies
		String sshPortstr = record.get(8).trim();
		if(!sshPortstr.equals("")){
			Integer sshPort= Integer.parseInt(sshPortstr);
			if((sshPort >= 1) && (sshPort <= 65535)){
				target.setSshPort(sshPort);
			}else{
				throw new JMPException("Invalid SSH Port");
			}
		}else{
			throw new JMPException("SSH Port is mandatory!");
		}
	}
	
	/**
	 * Both values must be given together or both left empty: ('', 'pw') fails at the final
	 * comparison, ('user', '') at the missing-password check, and ('', '') passes. The username
	 * uses the parseUserNameField pattern and the password the same 64-character cap.
	 */
	private void validateUploadKeyUsernamePassword(String uploadKeyUsername, String uploadKeyPassword) throws JMPException{
		String regex = "[\\w][\\w\\-\\\\@\\\\.]{1,63}";
		boolean userExist = false;
		boolean pwdExist = false;
		if (!uploadKeyUsername.equals("")) {
			String username = uploadKeyUsername;
			if (Pattern.matches(regex, username)) {
				userExist = true;
		}else{
				throw new JMPException("The upload key username must be 2 to 64 characters (letters, numbers, underscores or hyphens) starting with a non-hyphen character or username@domain.com");
			}
		}
		if (!uploadKeyPassword.equals("")) {
			pwdExist = true;
			if (uploadKeyPassword.length() > 64) {
				throw new JMPException("Maximum upload key password length is 64.");
			}
		}else if ((userExist)){
			throw new JMPException("Invalid target, Upload key password is required to do upload space key to device.");
		}
		if (userExist != pwdExist) {
			 throw new JMPException("Invalid target, both upload key username and upload key password fields required to do upload space key to device.");
		}
	}
	
	/**
	 * The host must be an IP of the configured family or a valid hostname; ranges and subnets are
	 * not resolved here. The fingerprint may be empty but, when present, must match the
	 * sixteen-group format.
	 */
	private boolean deviceRMAParseRecord(CSVRecord record) {
		String host = null;
		try {
			if(record.size() != 2)
				throw new JMPException("Target should contain Device name/Ip and FingerPrint");
				for (int l = 0; l < record.size(); l++) {
					switch (l) {
					case 0:
						if(!record.get(0).equals("")){
						host = record.get(0).trim();
						if(!isIP(host)){
							hostValidation(host);
						}
						// Every row counts as one address, whatever the host field holds.
						totalTargets = totalTargets + 1;
						}else{
							throw new JMPException("DeviceName/IP is mandatory!");
						}
						break;
					case 1:
						if(!record.get(1).equals("")){
						String fingerprint = record.get(1).trim();
						String regex = "(([0-9a-f]{1,2}):){15}[0-9a-f]{1,2}";
						if (!Pattern.matches(regex, fingerprint)) {
								throw new JMPException(
										"Invalid Fingerprint value:" + escapeHtml(fingerprint));
							}
				     	}
						break;
					}
				}
				// Key and value are the raw untrimmed fields, so ' host ' and 'host' become
				// different keys.
				deviceRMAList.put(record.get(0), record.get(1));
			return true;
		} catch (ValidationExceptions e) {
			addValidationError(" Line No:" + record.getRecordNumber() + "-" + e.getWebMessage());
			logger.error("Error while processing the Line No:" + record.getRecordNumber());
			logger.error(" Line No:" + record.getRecordNumber() + "-" + e.getMessage());
			validationNOProceed = true;
			return false;
		} catch (Exception e) {
			addValidationError(" Line No:" + record.getRecordNumber() + "-" + messageOf(e));
			logger.error("Error while processing the Line No:" + record.getRecordNumber());
			logger.error(" Line No:" + record.getRecordNumber() + "-" + e.getMessage());
			validationNOProceed = true;
			return false;
		}
	}
	
	
	
	/**
	 * Called at the start of every row by both parseRecord methods; with rows good, bad, good the
	 * attribute is set, removed, then set holding rows 1 and 3, so it ends absent only when the
	 * last row failed.
	 */
	private void cleanDeviceDiscoveryRuleWebCache() {
		if (JxServlet.getCurrentJxWebCache().getAttribute(
				"deviceDiscoveryRules") != null) {
			JxServlet.getCurrentJxWebCache().removeAttribute(
					"deviceDiscoveryRules");
		}
	}

	/**
	 * ' "web tier" ' becomes 'web tier': one quote is removed at each end, and tabs or newlines
	 * anywhere are deleted, so 'a\tb' becomes 'ab'.
	 */
	private String trimValue(String aTag) {
		aTag = aTag.trim();
		aTag = aTag.replaceAll("^\"|\"$", ""); // to remove start and end double
												// quotes
		aTag = aTag.replaceAll("[\t\n]+", "").trim();
		return aTag;
	}

	/**
	 * JMPException messages are kept as written, so markup in them such as '<br/>' survives; other
	 * messages are escaped because the buffer is built as HTML text.
	 */
	private String messageOf(Exception e) {
		return (e instanceof JMPException) ? e.getMessage() : escapeHtml(e.getMessage());
	}

	/**
	 * Replaces the five HTML-special characters, e.g. '<a & b>' becomes '&lt;a &amp; b&gt;'; null
	 * is returned as null.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private TargetBean getTarget(String host) throws Exception {
		List<String> ipList = new ArrayList<String>();
		TargetBean target;
		if (isIP(host)) { // create IP
			target = TargetBean.createIp(host);
		} else if (isRange(host, ipList)) { // Create IP Range
			target = TargetBean.createIpRange(ipList.get(0), ipList.get(1));
		} else if (isMask(host, ipList)) { // create IP Subnet
			target = TargetBean.createIpSubnet(ipList.get(0), ipList.get(1));
		} else { // create Host
			hostValidation(host);
			target = TargetBean.createHostname(host);
		}
		return target;
	}

	/**
	 * Returns true for a valid address of a configured family, and false for a well-formed address
	 * of another family or for anything not shaped like an address. It throws when a value passes
	 * IPv6AddressUtil but not ValidationUtil, or fails both yet has an address shape per
	 * IPPatternVal.
	 */
	private boolean isIP(String val) throws Exception {
		if (IPv6AddressUtil.isValidIPv4(val) || IPv6AddressUtil.isValidIPv6(val)) { // ip
			if (isConfigured(val)) {
				if (ValidationUtil.isValidIPv4Address(val)
						|| ValidationUtil.isValidIPv6Address(val)) {
					return true;
				} else { // invalid ip
					logger.warn(RdmUtils.getInvalidIPErrorMessage(val, false));
					throw new JMPException("Invalid ip : " + val);
				}
			} else {
				return false;
			}
		} else { // invalid ip
			if (ipValPatternLike.validate(val.trim())) { // IP like pattern
				logger.warn(RdmUtils.getInvalidIPErrorMessage(val, false));
				throw new JMPException("Invalid ip : " + val);
			}
		}
		return false;
	}

	private boolean isRange(String val, List<String> ipList) throws Exception {
		String[] ips = val.split("-"); // addresses from a range
		// separated by a dash.
		if (ips.length == 2) {
			if ((IPv6AddressUtil.isValidIPv4(ips[0].trim()) && IPv6AddressUtil
					.isValidIPv4(ips[1].trim()))
					|| (IPv6AddressUtil.isValidIPv6(ips[0].trim()) && IPv6AddressUtil
							.isValidIPv6(ips[1].trim()))) {
				if (isConfigured(ips[0].trim()) && isConfigured(ips[1].trim())) {
					if ((ValidationUtil.isValidIPv4Address(ips[0].trim()) && ValidationUtil
							.isValidIPv4Address(ips[1].trim()))
							|| (ValidationUtil.isValidIPv6Address(ips[0].trim()) && ValidationUtil
									.isValidIPv6Address(ips[1].trim()))) {
						ipList.add(ips[0].trim());
						ipList.add(ips[1].trim());
						return true;
					}
				}
			} else { // Invalid IP Range
				if (ipValPatternLike.validate(ips[0].trim())
						&& ipValPatternLike.validate(ips[1].trim())) { // Invalid
                                                                        // IP
                                                                        // Range
                                                                        // like
                                                                        // pattern
					logger.warn("Invalid ip range : " + ips[0].trim() + " - "
							+ ips[1].trim() + ". "
							+ RdmUtils.getInvalidIPErrorMessage(null, false));
					throw new JMPException("Invalid ip range : " + ips[0].trim()
							+ " - " + ips[1].trim());
				}
			}
		}
		return false;
	}

	private boolean isMask(String val, List<String> ipList) throws Exception {
		String[] ips = val.split("/"); // subnet or mask
		if (ips.length == 2) {
			if ((IPv6AddressUtil.isValidIPv4(ips[0].trim()) || IPv6AddressUtil
					.isValidIPv6(ips[0].trim()))) {
				if (isConfigured(ips[0].trim())) {
					if (ValidationUtil.isValidIPv4Address(ips[0].trim())) {
						try {

							int mask = Integer.parseInt(ips[1].trim());
							if (mask <= 32 && mask > 0) {
								ipList.add(ips[0].trim());
								ipList.add(ips[1].trim());
								return true;
							}
						} catch (NumberFormatException ex) {

							return false;
						}
					} else if (ValidationUtil.isValidIPv6Address(ips[0].trim())) {
						try {
							int mask = Integer.parseInt(ips[1].trim());
							if (mask <= 128 && mask > 0) {
								ipList.add(ips[0].trim());
								ipList.add(ips[1].trim());
								return true;
							}
						} catch (NumberFormatException ex) {
							return false;
						}

					}
				}
			} else { // Invalid Mask
				if (ipValPatternLike.validate(ips[0].trim())) {
					logger.warn("Invalid subnet/mask : " + val + ". "
							+ RdmUtils.getInvalidIPErrorMessage(null, false));
					throw new JMPException("Invalid subnet/mask : " + escapeHtml(val));
				}
			}
		}
		return false;

	}

	/**
	 * 2 to 256 characters, starting and ending with a letter or digit, with letters, digits, '-',
	 * '.' and '_' between; a one-character name such as 'a' fails.
	 */
	private void hostValidation(String host) throws Exception {
		String regex = "[a-zA-Z0-9][-.a-zA-Z0-9_]{0,254}[a-zA-Z0-9]";
		if (!Pattern.matches(regex, host)) {
			throw new JMPException("Invalid Hostname : " + escapeHtml(host));
		}
	}

	/**
	 * A dual configuration accepts both families, an IPv4 or IPv6 one only its own; the comparison
	 * ignores case.
	 */
	private boolean isConfigured(String val) throws JMPException {
		if (((ipType.equalsIgnoreCase(RdmUtils.IPCONFIGURED_IPv4) || ipType
				.equalsIgnoreCase(RdmUtils.IPCONFIGURED_DUAL)) && IPv6AddressUtil
				.isValidIPv4(val))
				|| ((ipType.equalsIgnoreCase(RdmUtils.IPCONFIGURED_IPv6) || ipType
						.equalsIgnoreCase(RdmUtils.IPCONFIGURED_DUAL)) && IPv6AddressUtil
						.isValidIPv6(val))) {
			return true;
		}
		return false;
	}

	/**
	 * Linear scan of the instance's targetList, so what counts as a match is decided by
	 * TargetBean.equals.
	 */
	private boolean isTargetExists(TargetBean target) {
		boolean exits = false;
		for (TargetBean atarget : targetList) {
			if (target.equals(atarget)) {
				exits = true;
				break;
			}
		}
		return exits;
	}

	/**
	 * Row errors are added before the caller increments failedRecords, so they are kept while it
	 * is 0 to 5, that is for the first six failing rows. Each kept message gets a '<br>' prefix
	 * and is cut to 170 characters; null or empty text is ignored.
	 */
	public void addValidationError(String errMsg) {
		if (getFailedRecords() > 5) // Display a max of 5 failure records
			return;
		if (errMsg != null && errMsg.length() != 0) {
			if (errorBuffer == null) {
				errorBuffer = new StringBuffer();
			}
			errorBuffer.append("<br>");
			if (errMsg.length() > 170)
				errorBuffer.append(errMsg.substring(0, 170)); // display a
																// maximum of
																// 170
																// characters
			else
				errorBuffer.append(errMsg);
		}
	}

	private class IPPatternVal implements Serializable {
		private Pattern pattern;
		private Matcher matcher;

		public IPPatternVal() {
		}

		public boolean validate(final String ip) {
			if (Pattern.matches("^(?:[0-9]+[.]){3}[0-9]+$", ip)
					|| Pattern.matches("^(?:[0-9A-Fa-f]+:){7}[0-9A-Fa-f]+$", ip)) {
				return true;
			}
			return false;
		}
	}

	 /**
	  * Looked up on every call; returns null after logging when the lookup throws.
	  */
	 private DeviceDiscoveryManager getDeviceDiscoveryManagerBean() {
		    DeviceDiscoveryManager devicediscoverymanager = null;
		    try {
		      devicediscoverymanager =
		          (DeviceDiscoveryManager) JxServiceLocator
		          .lookup("DeviceDiscoveryManagerEJB");
		      return devicediscoverymanager;
		    } catch (Exception e) { 
		      logger.error("Failed to lookup  "
		          + " with DeviceDiscoveryManagerEJB jndi name: "
		          + "DeviceDiscoveryManagerEJB" + "!", e);
		      return null;
		    }
		  }
	

}
