/*
 * Handles device-image CSV requests over HTTP: it parses uploaded CSV files into device IP and
 * host-name lists, serves sample CSV files, reports how many selected devices are excluded, and
 * writes a CSV of inapplicable devices. The upload path stores its results in the global web cache
 * under "selectByCSVDeviceIp", "selectByCSVDeviceHostName" and "selectedCSVFileNameForJob". The
 * count and download handlers later read the host-name list and device-id lists back from that
 * cache, so an upload or tag selection has to come before them. Device lookups go through the
 * DeviceManagerEJB service with an ApiContext set to full access for the current user principal.
 */
package net.jalnero.jmp.cems.deviceImageManager.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jalnero.common.client.action.JxUIBuilderAction;
import net.jalnero.common.client.nativejson.JSONException;
import net.jalnero.common.client.nativejson.JSONObject;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageUIUtils;
import net.jalnero.jmp.cems.deviceImageManagerUI.action.ParseImageCSVRecord;
import net.jalnero.jmp.cems.shared.utils.fileUploadUtil.CSVFileServlet;
import net.jalnero.jmp.cems.shared.utils.fileUploadUtil.CSVRecord;
import net.jalnero.jmp.cems.shared.utils.fileUploadUtil.FileUploadUtil;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.utils.IpAddressSetv6;

import org.apache.commons.fileupload.FileItem;
import org.apache.log4j.Logger;

/**
 * csv file upload for <strong>Device Image Management</strong>
 */
@WebServlet("/ImageMgtCSVFileServlet")
public class ImageMgtCSVFileServlet extends CSVFileServlet {

	/**
	 * Shared by every handler in this servlet for error and debug logging.
	 */
	static Logger logger = Logger.getLogger(ImageMgtCSVFileServlet.class);

	/**
	 * Factory hook for the base servlet; parseHttpRequest casts the record it receives back to
	 * ParseImageCSVRecord, so the two must stay in step.
	 */
	@Override
	protected CSVRecord createCSVRecord() {
		return new ParseImageCSVRecord();
	}

	/**
	 * Parses each multipart item whose name is non-null and merges its IP and host-name lists into
	 * the local lists. Items with a null name, such as plain form fields, are skipped. The status
	 * of the last parsed file is returned. Status 1, or status 2 with overwrite set, resolves host
	 * names to extra IPs and caches the lists; any other status leaves the cache untouched.
	 */
	@Override
	protected int parseHttpRequest(HttpServletRequest request, List items, String errorMsg, CSVRecord csvObj, String fName, boolean overwrite) {
		//get file name of selected file and csv object
		ParseImageCSVRecord imageCSVRecord = (ParseImageCSVRecord) csvObj;
		// Stays 0 when no file is parsed or parsing throws, which keeps the caching block below
		// from running.
		int fileupload_status = 0;
		// Both lists gather entries across every uploaded item, not just one file.
		ArrayList<String> ipList = new ArrayList<>();
		ArrayList<String> hostNameList = new ArrayList<>();
		// Holds the most recent accepted file name; it is cached for the job only when caching
		// runs.
		String csvFileNameForJobParameter = null;
		String fileName = "";
		try {
			String csvContTypeWin = "application/vnd.ms-excel";
			String csvContTypeLinx = "text/csv";
			String csvContType2 = "application/octet";
			String csvContType3 = "application/octet-stream";
			String csvContType4 = "text/x-comma-separated-values";
			String csvContType5 = "text/comma-separated-values";
			String csvContType6 = "application/csv";
			String csvContType7 = "application/vnd.msexcel";

			// Any exception thrown while handling an item ends this loop, so the items after the
			// failing one are not read.
			Iterator itr = items.iterator();
			while (itr.hasNext()) {
				FileItem item = (FileItem) itr.next();
				try {
					fileName = item.getName();
					// Handle Uploaded files.

					if(fileName != null) {
						// A name ending in ".csv" is enough for the item to be accepted and
						// parsed.
						if (fileName.endsWith(".csv") ||
								(csvContTypeWin.equals(item.getContentType()) && csvContTypeLinx.equals(item.getContentType()) &&
								csvContType2.equals(item.getContentType()) && csvContType3.equals(item.getContentType()) &&
								csvContType4.equals(item.getContentType()) && csvContType5.equals(item.getContentType()) &&
								csvContType6.equals(item.getContentType()) && csvContType7.equals(item.getContentType()))) {

							//For selected file name variable
							csvFileNameForJobParameter = fileName;
							// The status is overwritten on each accepted file, so with several
							// files the last one decides whether caching happens.
							fileupload_status = imageCSVRecord.parseCSVFile(item);
							ipList.addAll(imageCSVRecord.getDeviceIpList());
							hostNameList.addAll(imageCSVRecord.getHostNameList());
							fName = fName.concat(fileName + ", ");
						} else {
							//when selected file is not proper csv file
							logger.error("Not csv file.");
							// The validation message goes onto the record for display, and the
							// throw stops all further items.
							csvObj.addValidationError("Please select a valid CSV file with '.csv' extension");
							throw new Exception("Not csv file.");
						}
					}
				} catch (Exception e) {
					// Wraps the failure in a generic exception so the outer catch logs it with the
					// current file name.
					logger.error(e.getMessage(), e);
					throw new Exception("Parsing error wile reading the file.");
				}
			}
		} catch (Exception e) {
			errorMsg = "Unable to read file: " + fileName + ".";
			// fileName still holds the name of the item that was being read when the failure
			// happened.
			logger.error(errorMsg, e);
		}

		//Selected file name set in Global cache
		if (fileupload_status == 1 || (( fileupload_status == 2 ) && overwrite)) {
			// Runs before caching so that IPs resolved from host names are part of the cached IP
			// list.
			generateIPListFromAttrColumnList(ipList, hostNameList);

			// The handlers below read the host-name list back through getHostListFromCachedCSV.
			JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByCSVDeviceIp", ipList);
			JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByCSVDeviceHostName", hostNameList);
			JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectedCSVFileNameForJob", csvFileNameForJobParameter);
		}

		return fileupload_status;
	}

	/**
	 * Asks the device manager for the IPs of devices matching the host names, passing the column
	 * index array {0}. Each returned numeric IP is turned into text by int2Ip and appended to
	 * ipList in place. hostNameList is not changed here.
	 */
	private void generateIPListFromAttrColumnList(ArrayList<String> ipList ,ArrayList<String> hostNameList){
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
		ApiContext apiCtx = new ApiContext();
		DomainSetting.updateApiContextForFullAccess(apiCtx,JxServlet.getCurrentRequest().getUserPrincipal());
		Collection<BigInteger> ipListBigInt = deviceManager.getDeviceIpByAttrColumn(hostNameList, new int[]{0}, apiCtx);
		// Sized to the result count, since each returned IP adds exactly one string.
		ArrayList<String> ipfromattrcolumn = new ArrayList<String>(ipListBigInt.size());
		for(BigInteger ip:ipListBigInt){
			ipfromattrcolumn.add(IpAddressSetv6.int2Ip(ip));
		}
		ipList.addAll(ipfromattrcolumn);
	}

	@Override
	protected void setAuditRecord(HttpServletRequest request, String fName) {
		String targetClass = null;
		try {
			// Errors from reading the parameter are ignored and leave targetClass null, so the
			// default below applies.
			targetClass = request.getParameter("targetClass");
		} catch (Exception e) {

		}
		//Default to the discovery target class when none is given
		if (targetClass == null || targetClass.equals("")) {
			targetClass = "net.jalnero.jmp.cems.inventoryManager.discovery.action.DiscoveryTargetUIBuilder";
		}
		String auditMessage = "Upload discovery csv file " + fName;
		JxUIBuilderAction.setAuditLogRecord(request, targetClass, auditMessage, true);
	}

	/**
	 * to write into response output stream for csv file download.
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	protected void handleCSVFileDownload(HttpServletRequest request, HttpServletResponse response) throws IOException{
		// deviceMgt=true, compared case-insensitively, is checked before UserMgt=true. For
		// example, deviceMgt=TRUE serves DeviceSelectionSample.csv, and with neither flag set
		// DeviceSelectSample.csv is served.
		response.setContentType("application/octetstream");

		String fileName = "DeviceSelectSample.csv";	//default selection Csv
		if(request.getParameter("deviceMgt")!=null && request.getParameter("deviceMgt").equalsIgnoreCase("true")){
			fileName = "DeviceSelectionSample.csv";
		}else if(request.getParameter("UserMgt")!=null && request.getParameter("UserMgt").equalsIgnoreCase("true")){
			fileName = "UserSelectionSample.csv";
		}

		// These headers make the browser treat the response as a file download.
		response.setHeader( "Cache-Control", "must-revalidate, post-check=0, pre-check=0" );
		response.setHeader( "Pragma", "public" );
		response.setHeader( "Content-Disposition", "attachment; filename=\"" + fileName + "\";" );

		// The file is read from "/csv/" in the web application; if the resource is missing, only a
		// debug message is logged and the body stays empty, with the headers already set.
		InputStream s = request.getServletContext().getResourceAsStream("/csv/" + fileName);
		OutputStream out = response.getOutputStream();
		if (null != s) {
			FileUploadUtil.transferStream(out, s);
		} else {
			logger.debug("CSV file input stream is null.");
		}
	}

	/**
	 * Writes the excluded and total device counts as JSON
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	protected void handleCSVExcludedCount(HttpServletRequest request, HttpServletResponse response) throws IOException{
		// A non-empty tags parameter selects tag mode; otherwise the CSV counts are used. In
		// either mode, a non-empty pageId makes the request's deviceIds replace the cached id list
		// first. When no id list can be found, the response body is an empty string rather than
		// JSON.
		String tags  = request.getParameter("tags");
		PrintWriter out = response.getWriter();
		String pageId =request.getParameter("pageId");
		//Sample response : {"excluded":1,"total":5} <==> <# of excluded devices>,<# of total devices>	
		String JSONResponse = "";
		String deviceIdsFromReq = request.getParameter("deviceIds");
		ArrayList<Integer> deviceIdLists = null;

		response.setHeader("Content-Type", "application/json"); 
		if(tags != null && ! tags.isEmpty()){  
			if (pageId!=null && !pageId.isEmpty()) {
				// getDeviceIdsFromCache never returns null, so the cache fallback below only
				// applies when pageId is absent.
				deviceIdLists = getDeviceIdsFromCache(deviceIdsFromReq, deviceIdLists, "selectByTagDeviceId");
			}
			if(deviceIdLists==null){
				deviceIdLists = (ArrayList<Integer>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByTagDeviceId");	//cached device Ids
			}
			// if tag list not empty creating tag list and device id 
			if(deviceIdLists !=null){
				List<String> tagList = Arrays.asList(tags.split(","));
				JSONResponse = checkExpectedCountForTag(request,tagList,deviceIdLists,pageId);
			}
		}
		else{
			if(pageId!=null && !pageId.isEmpty()){
				deviceIdLists = getDeviceIdsFromCache(deviceIdsFromReq,deviceIdLists,"selectByCSVDeviceId");
			}

			// Unlike tag mode, CSV mode also falls back to the cache when the page supplied an
			// empty list.
			if ((deviceIdLists==null) || deviceIdLists.isEmpty()) {
				deviceIdLists = (ArrayList<Integer>)JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByCSVDeviceId");	//cached device Ids
			}
			// The IP list is built without the placeholder value, so an empty cached IP list gives
			// an empty list; the number of selected ids is passed as the selected count.
			if(deviceIdLists!=null){
				// if CSV not empty creating CSV list and device id 
				JSONResponse = checkExpectedCount(getHostListFromCachedCSV(), getIPListFromCachedCSV(false), deviceIdLists.size());
			}
		}
		// May print an empty string when no device id list was found in either mode.
		out.print(JSONResponse);
		out.flush();
	}

	/**
	 * logic to get device id for tag and csv
	 * @param deviceIds
	 * @param deviceIdLists
	 * @param cache
	 */
	private ArrayList<Integer> getDeviceIdsFromCache(String deviceIds, ArrayList<Integer> deviceIdLists, String cache) {

		// Splits a comma-separated id string, for example "3,7" into [3, 7], and stores the result
		// under the given cache key, overwriting what was there. A null or empty string stores an
		// empty list. A non-numeric token throws NumberFormatException to the caller. The incoming
		// list argument is replaced, not read.
		deviceIdLists = new ArrayList<Integer>(0);
		if(deviceIds!=null && !deviceIds.isEmpty()){
			deviceIdLists = new ArrayList<Integer>();
			String deviceId[] = deviceIds.split(",");
			for (String tempdeviceId : deviceId) {
				deviceIdLists.add(Integer.parseInt(tempdeviceId));
			}
		}
		JxServlet.getCurrentGlobalJxWebCache().setAttribute(cache, (deviceIdLists)); //device Ids for current page
		return deviceIdLists;
	}

	/**
	 * Check for the inapplicable devices of the selected tags
	 * @param tagList 
	 * @param applicableDeviceLists
	 * @param pageId
	 * @return
	 */
	private String checkExpectedCountForTag(HttpServletRequest request, List<String> tagList, ArrayList<Integer> applicableDeviceLists, String pageId) {
		// The total is the number of devices carrying the tags. With pageId set, excluded counts
		// tagged ids missing from the applicable list: tagged {1,2,3} and applicable [2] give
		// excluded 2 and total 3. Without pageId, excluded is the difference of the two sizes. A
		// failed lookup still returns JSON, with the counts reached so far.
		long taggedDeviceCount = 0;
		long excludeCount = 0;
		JSONObject responseJSON = null;
		try {
			ApiContext apiCtx = new ApiContext();
			apiCtx.getDomainCtx().setAccessMode(DomainContext.AccessMode.FULL_ACCESS);   
			HashMap<Integer,String> entityTagMap = DeviceImageUIUtils.getTagInfosFromTagNameList(tagList,apiCtx,request.getUserPrincipal().getName());			
			if(entityTagMap!=null && !entityTagMap.isEmpty()){
				taggedDeviceCount = entityTagMap.size();
				if (pageId != null && !pageId.isEmpty()) {
					// keySet is a live view, so removeAll also drops the matching entries from
					// entityTagMap; the map is local and used only for these counts.
					Set<Integer> filteredTagList = entityTagMap.keySet();
					filteredTagList.removeAll(applicableDeviceLists);
					excludeCount = filteredTagList.size();
				} else {
					excludeCount = taggedDeviceCount - applicableDeviceLists.size();
				}
			}
		} catch (Exception e) {
			logger.error("Exception due to get device Ids from tag : ",e);
		}       
		responseJSON = new JSONObject();                
		try {                   
			responseJSON.put("excluded", excludeCount);
			responseJSON.put("total", taggedDeviceCount);
		} catch (JSONException e) {                     
			logger.error("Can't construct JSON object!!!");                 
		}               
		return responseJSON.toString();
	}

	/**
	 * Check for the inapplicable devices of the selected CSV file
	 * @param hostnames
	 * @param ips
	 * @param selecteddevicecount
	 * @return
	 */
	private static String checkExpectedCount(List<String> hostnames, List<BigInteger> ips, int selecteddevicecount) {
		// Looks up devices by the given IPs and host names, then removes each matched IP, host
		// name and alias from local copies of the inputs. Whatever remains has no device entry.
		// Worked example: host names [a, B], IPs [x], one result row with host name "b" and IP x,
		// and 0 selected. Leftovers are {a}, so nonexisting is 1, all is 1, unselected is 1,
		// excluded is 2 and total is 2.
		ApiContext apiCtx = new ApiContext();

		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
		Set<BigInteger> ipsLocal = null;
		Set<String> hostnameLocal = null;

		DomainSetting.updateApiContextForFullAccess(apiCtx,JxServlet.getCurrentRequest().getUserPrincipal());
		List<Object[]> resultList = deviceManager.getAllIdIpHostnameFromIpHostname(ips, hostnames, apiCtx);

		if (ips != null) {
			ipsLocal = new HashSet<BigInteger>(ips);
		}

		// Uses a case-insensitive set, so "B" in the CSV is matched by a device named "b".
		hostnameLocal = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		if (hostnames != null) {
			hostnameLocal.addAll(hostnames);
		}
		// Result rows hold the host name at index 1, the IP at index 2 and the alias at index 3.
		for (Object[] row : resultList) {
			String hostname = (String) row[1];
			BigInteger ip = (BigInteger) row[2];
			String deviceAlias = (String) row[3];

			if (ip != null) {
				ipsLocal.remove(ip);
			}

			if (hostname != null) {
				hostnameLocal.remove(hostname);
			}

			if (deviceAlias != null) {
				hostnameLocal.remove(deviceAlias);
			}
		}

		int nonexistingdevicescount = hostnameLocal.size() + ipsLocal.size();	//-- no entry in the Device Management Table
		int alldevicescount =  resultList.size();												//-- length of expected result of the query
		int unselecteddevicescount = alldevicescount - selecteddevicecount;			//-- length of expected result - length of selected by CSV results of the query

		JSONObject responseJSON = new JSONObject();
		try {
			// Entries with no device count both as excluded and as part of the total.
			responseJSON.put("excluded", unselecteddevicescount+nonexistingdevicescount);
			responseJSON.put("total", alldevicescount+nonexistingdevicescount);
		} catch (JSONException e) {
			logger.error("Can't construct JSON object!!!");
		}
		return responseJSON.toString();
	}

	/**
	 * For converting Ip list to big integer
	 * @return
	 */
	private List<BigInteger> getIPListFromCachedCSV(){

		// Unlike the flagged variant, this one returns [1] instead of an empty list when the cache
		// has no IPs.
		return getIPListFromCachedCSV(true);
	}

	/**
	 * For converting Ip list to big integer
	 * @param fillDummyValue
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<BigInteger> getIPListFromCachedCSV(boolean fillDummyValue) {
		// Each cached IP string is converted with ip2Int, and strings that convert to null are
		// dropped. A null or empty cache list gives an empty list, or [BigInteger.ONE] when
		// fillDummyValue is true.
		List<BigInteger> ipListInLong = new ArrayList<BigInteger>();
		BigInteger ipLong;
		List<String> iplist = DeviceImageUIUtils.getIPListFromCachedCSV();

		if( (iplist !=null) && (!iplist.isEmpty()) ){
			for(String ip:iplist){
				ipLong = IpAddressSetv6.ip2Int(ip);
				if(ipLong!=null) {
					ipListInLong.add(ipLong);
				}
			}
		} else if (fillDummyValue){
			ipListInLong.add(BigInteger.ONE);
		}

		return ipListInLong;
	}

	/**
	 * For fetching Device Hostname from the cached CSV
	 * @return
	 */
	public static ArrayList<String> getHostListFromCachedCSV(){
		// Unchecked cast of the host-name list stored by parseHttpRequest.
		return (ArrayList<String>) JxServlet.getCurrentGlobalJxWebCache().getAttribute( "selectByCSVDeviceHostName" );
	}

	/**
	 * Excluded devices CSV download logic
	 */
	protected void handleCSVExcludedDownload(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Writes a header line, then rows of "name,description". The rows are fetched devices
		// missing from the cached selected ids, then unmatched host names and unmatched IPs, then
		// tagged ids that the domain-scoped lookup did not return. opType "Tag" starts from the
		// devices carrying the requested tags; any other value starts from the cached CSV IPs and
		// host names.
		PrintWriter printWriter = response.getWriter();
		response.setContentType("application/octetstream");
		String fileName = "InapplicableDevices.csv";
		response.setHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
		response.setHeader("Pragma", "public");
		response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\";");
		printWriter.print("#Device IP/Hostname/DeviceAlias" + "," + "#Description" + "\n");

		ApiContext apiCtx = new ApiContext();
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");

		List<Object[]> resultList = new ArrayList<Object[]>();

		Set<BigInteger> ipsLocal = null;
		Set<String> hostnameLocal = null;
		String operationType = request.getParameter("opType");
		ArrayList<Object> deviceIdLists = null;
		ArrayList<Integer> taggedDeviceIds = null;

		// The full-access context for the current principal is used by both lookups below.
		DomainSetting.updateApiContextForFullAccess(apiCtx,JxServlet.getCurrentRequest().getUserPrincipal());
		if(operationType!=null && operationType.equals("Tag")){
			String tags = request.getParameter("tags");
			List<String> tagList = Arrays.asList(tags.split(","));

			apiCtx.getDomainCtx().setAccessMode(DomainContext.AccessMode.FULL_ACCESS);
			HashMap<Integer,String> entityTagMap = DeviceImageUIUtils.getTagInfosFromTagNameList(tagList,apiCtx,request.getUserPrincipal().getName());

			if(entityTagMap!=null && !entityTagMap.isEmpty()){
				// A mutable copy; ids are removed as rows are matched, so the ids left over are
				// tagged devices that getAllIdIpHostnameFromIds did not return.
				taggedDeviceIds = new ArrayList(entityTagMap.keySet());
				DomainSetting.updateApiContextForFullAccess(apiCtx,JxServlet.getCurrentRequest().getUserPrincipal());

				resultList =  deviceManager.getAllIdIpHostnameFromIds(taggedDeviceIds, apiCtx);
			}

			// The cached selection may hold Integer ids or MOID strings; the block below
			// normalises MOID strings to ids.
			deviceIdLists = (ArrayList<Object>) JxServlet.getCurrentGlobalJxWebCache().getAttribute( "selectByTagDeviceId" );
		}else {
			List<BigInteger> ips = getIPListFromCachedCSV(false);
			List<String> hostnames = getHostListFromCachedCSV();
			deviceIdLists = (ArrayList<Object>) JxServlet.getCurrentGlobalJxWebCache().getAttribute( "selectByCSVDeviceId" );

			resultList =  deviceManager.getAllIdIpHostnameFromIpHostname(ips, hostnames, apiCtx);

			// The TreeSet prints leftover IPs in numeric order, and host names are kept
			// case-insensitively in alphabetical order.
			ipsLocal = new TreeSet(ips);
			hostnameLocal = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
			if (hostnames != null) {
				hostnameLocal.addAll(hostnames);
			}
		}

		// Convert cached MOID strings to device ids
		if (deviceIdLists != null && !deviceIdLists.isEmpty() && deviceIdLists.get(0) instanceof String) {
			// Only the first element's type is checked, and every element is then cast to String
			// and converted with ACLUtilities.toId.
			ArrayList<Object> newList = new ArrayList<>();
			for(Iterator itr = deviceIdLists.iterator();itr.hasNext();) { 
				String moid = (String)itr.next();
				newList.add(ACLUtilities.toId(moid));
			}
			deviceIdLists = newList;
		}

		String deviceName = "";
		String description = "";
		// Used as the description only when a device is neither unmanaged nor down.
		String errMsg = request.getParameter("errMsg");
		for (Object[] row : resultList) {
			// Row layout: id, host name, IP, alias, status, config state, device name.
			Integer id = (Integer) row[0];
			String hostname = (String) row[1];
			BigInteger ip = (BigInteger) row[2];
			String deviceAlias = (String) row[3];
			Long status = (Long) row[4];
			DeviceStateMachineItf.DeviceConfigStatusEnum deviceState = (DeviceStateMachineItf.DeviceConfigStatusEnum) row[5];
			String name = (String) row[6];

			// Descriptions are chosen in this order: unmanaged state, status 0 (down), the
			// request's errMsg, then a generic message.
			if(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_UNMANAGED == deviceState){
				description = "Device is Unmanaged"+"\n";
			} else if (status == 0) {
				description = "Device is Down"+"\n";
			} else if (errMsg != null && !errMsg.isEmpty()) {
				description = errMsg + "\n";
			} else {
				description = "Could not perform operation on this device object" + "\n";
			}

			// Only devices outside the selected id list are printed. The name shown is the alias
			// if the CSV listed it, otherwise the IP if the CSV listed it or tag mode is active,
			// otherwise the host name if it was listed. If none of these match, deviceName is not
			// reassigned for this row.
			if(!(deviceIdLists!=null && deviceIdLists.contains(id))) {
				if (deviceAlias != null && hostnameLocal != null && hostnameLocal.contains(deviceAlias)) {
					deviceName = deviceAlias;
				} else if ((ip != null && ipsLocal != null && ipsLocal.contains(ip)) || (operationType!=null && operationType.equals("Tag"))) {
					deviceName = IpAddressSetv6.int2Ip(ip);
					if (deviceName == null) {
						// Fall back to the device name when there is no IP
						deviceName = name;
					}
				} else if ((hostname != null && hostnameLocal != null && hostnameLocal.contains(hostname)) && !(hostname == null || hostname.isEmpty())) {
					deviceName = hostname;
				}
				printWriter.print(deviceName);
				printWriter.print(",");
				printWriter.print(description);
			}
			// These removals run for every row, selected or not, so the loops after this one see
			// only inputs that matched no device.
			if (ip != null && ipsLocal != null) {
				ipsLocal.remove(ip);
			}

			if (hostname != null && hostnameLocal != null) {
				hostnameLocal.remove(hostname);
			}

			if (deviceAlias != null && hostnameLocal != null) {
				hostnameLocal.remove(deviceAlias);
			}

			// id is an Integer, so remove(Object) deletes that value rather than the element at
			// that index.
			if (taggedDeviceIds!=null && operationType!=null && operationType.equals("Tag")) {
				taggedDeviceIds.remove(id);
			}
		}

		// Empty host names are not written.
		if(hostnameLocal !=null){
			for (String hostname : hostnameLocal) {
				if (!(hostname == null || hostname.isEmpty())) {
					printWriter.print(hostname);
					printWriter.print(",");
					printWriter.print("Device is not managed by Space or Device is not present in the current domain" + "\n");
				}
			}
		}

		if(ipsLocal != null){
			for (BigInteger ip : ipsLocal) {
				// Only values greater than one are written, so zero and the placeholder value one
				// never appear.
				if (ip != null && ip.compareTo(BigInteger.ONE) == 1) {
					printWriter.print(IpAddressSetv6.int2Ip(ip));
					printWriter.print(",");
					printWriter.print("Device is not managed by Space or Device is not present in the current domain" + "\n");
				}
			}
		}

		if(taggedDeviceIds != null && !taggedDeviceIds.isEmpty()) {
			// The remaining tagged ids are looked up again with full access. The rows hold the
			// name at index 1, the IP at index 2 and an LSYS marker at index 3.
			apiCtx.getDomainCtx().setAccessMode(DomainContext.AccessMode.FULL_ACCESS);

			List<Object[]> otherDomainDeviceList = deviceManager.getAllDeviceIpandDeviceNames(taggedDeviceIds, apiCtx);
			if(otherDomainDeviceList != null && ! otherDomainDeviceList.isEmpty()){
				for (Object[] obj : otherDomainDeviceList) {
					String host = "";
					String errMessage = "Device is not managed by Space or Device is not present in the current domain" + "\n";
					if(obj[2] != null){
						host = IpAddressSetv6.int2Ip((BigInteger)obj[2]);	//checking for device with Ip 
					}else if(obj[1] != null){
						host = (String) obj[1];	//checking for device with Host Name
					}

					// A non-empty marker switches the shown value to the name and the message to
					// the LSYS one.
					if(obj[3] != null && !obj[3].equals("")){	//checking for device is LSYS Or not 
						host = (String) obj[1];
						errMessage = "Device is LSYS" + "\n";
					}
					printWriter.print(host);
					printWriter.print(",");
					printWriter.print(errMessage);
				}
			}
		}

		// The rows are written through the writer, so flushing here sends the remaining output.
		printWriter.flush();
	}
}
