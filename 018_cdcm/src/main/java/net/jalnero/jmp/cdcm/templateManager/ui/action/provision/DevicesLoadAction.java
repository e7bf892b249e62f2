/*
 * Serves one page of devices for a selection grid, leaving out devices that are already chosen.
 * loadData reads start, limit, filter and data from the current request and pages through the
 * device manager with a family or keyword filter. It skips the chosen ids, and also skips the
 * unchosen rows that earlier grid pages already took to fill the gaps left by chosen ones. It
 * stores the adjusted total under TotalRecords in the web cache, then renders the page through
 * buildJsonData and appends that cached total. isSelectedId does the id matching in each pass.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action.provision;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PDFParam;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.templateManager.ui.model.provision.DeviceTO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

public class DevicesLoadAction extends JxUIModelDefBuilderAction {

	private static Logger logger = Logger.getLogger(DevicesLoadAction.class);
	static int selectionsInPreviousPages[];

	protected String getUIModelDefRootName() {
		return "DeviceLoadAction";
	}

	protected JxUIModel constructUIModel() throws JxException {
		return null;
	}

	public String loadData() {

		String returnStr= null;
		DeviceManagerItf deviceManager = getDeviceManager();
		ArrayList<DeviceTO> cdcmDeviceList = new ArrayList<DeviceTO>();
		PagingResult <DeviceDO> pagingList=null;
		// start is a row offset and limit the page size; a missing or non-numeric value makes
		// parseInt throw before any device lookup.
		int start = Integer.parseInt(JxServlet.getCurrentRequest()
		.getParameter("start"));
		int pageSize = Integer.parseInt(JxServlet.getCurrentRequest()
				.getParameter("limit"));
		if (start < 0 || pageSize <= 0) {
			throw new IllegalArgumentException("Invalid paging parameters: start=" + start + ", limit=" + pageSize);
		}
		String searchStr = JxServlet.getCurrentRequest().getParameter("filter");
		String moids = JxServlet.getCurrentRequest().getParameter("data");
		String[] selRecords = moids.split(",");
		int selRecordsCount = 0;
		int extraRecordstoFetch = 0;
		// Server page holding the requested offset, e.g. start 20 with limit 10 gives page 2; the
		// same value sizes the per-page count array below.
		int nxtPage = start/pageSize;
		// data is read as a bracketed comma list such as [4,9]: a comma after the first character
		// means several ids, and a value shorter than three characters, such as [], means none, so
		// [7] counts as one.
		int index = moids.indexOf(",");
		if (index > 0)
		{
			selRecordsCount = selRecords.length;
		}
		else if (moids.equals("") || moids.equals(" ") || moids.length() < 3)
		 {
			selRecordsCount = 0;
		}
		else 
			selRecordsCount = 1;
		if (searchStr == null) {
			searchStr="";
		}
		PagingContext apictx = new PagingContext();
		apictx.setPagingForward();
		apictx.setPageSize(pageSize); 

		ArrayList<PDFParam> filterParams = new ArrayList<PDFParam>();
		
		// With no search text the predefined device-family filter is applied; otherwise the text
		// is set as a keyword filter and the family filter is not set.
		if(searchStr.equals(""))
		{
			filterParams.add(new PDFParam("PARAM_STRING_LIST_TYPE", "deviceFamily", "junos-ex," +
					"junos-qfx"));
			
			apictx.setFilter(PagingContext.FilterType.PREDEFINED, "DeviceFamilyFilter", filterParams);
		}
		else
		{
			apictx.setFilter(PagingContext.FilterType.KEYWORD, searchStr);
		}
		
		
		

		// One counter per earlier server page, holding how many chosen devices that page contains.
		int[] selectionsInPreviousPages = new int[nxtPage];
		
		
		// Counting stops at the page that reaches the end of the list, e.g. 25 records with limit
		// 10 stop after page 2 because 3 * 10 >= 25; the long cast keeps that product from
		// overflowing.
		for(int i=0;i<(start/pageSize); i++)
		{

			apictx.setPageNumber(i);
			pagingList =  deviceManager.getAllDevices(apictx);
			// Count the selected devices that appear on each earlier page
			for(DeviceDO device : pagingList){
				if (isSelectedId(moids, String.valueOf(device.getId())))
				{
					selectionsInPreviousPages[i]++;
				}
			}
			// Later pages hold no devices, so there is nothing more to count
			if ((long) (i + 1) * pageSize >= pagingList.getPagingContext().getTotalRecords())
			{
				break;
			}
		}
		// Points the context back at the requested page, which the total-count fetch below reads.
		apictx.setPageNumber(start/pageSize); 
		int totalNumberOfPages = 1;
		int searchDeviceSelected = 0;
		
		// Counts chosen devices whose names begin with the search text; under a search this count,
		// not the full selection count, is subtracted from the filtered total.
		if (!searchStr.equals("") && selRecordsCount > 0)
		{
			if(selRecordsCount == 1)
			{

				// A lone id arrives as [id], so the first and last characters are dropped before
				// parsing, e.g. [7] gives 7.
				DeviceDO dev = deviceManager.getADeviceById(Integer.parseInt(selRecords[0].substring(1, selRecords[0].length()-1)));
				
				if(dev != null && dev.getName().startsWith(searchStr))
				{
					searchDeviceSelected++;
				}
			}
			else
			{
				boolean first = true;
				for(int i = 0; i < selRecordsCount; i++)
				{
					DeviceDO dev = null;
					// In a list the opening bracket sits on the first token and the closing
					// bracket on the last, so each is trimmed separately, e.g. [3,8,12] yields 3,
					// 8 and 12.
					if (first)
					{
					   dev = deviceManager.getADeviceById(Integer.parseInt(selRecords[i].substring(1, selRecords[i].length())));
					   first = false;
					}
					else if(i == selRecordsCount-1)
					{
						dev = deviceManager.getADeviceById(Integer.parseInt(selRecords[i].substring(0, selRecords[i].length()-1)));
					}
					else
					{
						 dev = deviceManager.getADeviceById(Integer.parseInt(selRecords[i]));
					}
					if (dev != null)
					{
						if(dev.getName().startsWith(searchStr))
						{
							searchDeviceSelected++;
						}
					}
					else
					{
						// TODO need to be handled as an error.
						logger.error("No device found with the deviceId selected");
					}
				}
				
			}
			
			
		}


		boolean first = true;
		int Recordstofetch = 1;
		int recordsinCurrPage=0;
		pagingList = deviceManager.getAllDevices(apictx);
		
		int total = pagingList.getPagingContext().getTotalRecords();
		int pageCount = 0;
		// Page count is the total divided by the page size, rounded up and at least one: 25
		// records with limit 10 drop to 15, then 5, giving 3 pages; exactly 10 gives 1, and 0
		// records also gives 1.
		if ( total >= pageSize ) {
		    while ( total > 0 ){
		        if ( total > pageSize ) {
		            total = total - pageSize;
		            pageCount++;
		        }
		        else {
		            pageCount++;
		            break;
		        }
		    }
		}
		else {
			pageCount=1;
		}
		totalNumberOfPages = pageCount;
		// Reads server pages from the requested one onward until the grid page is full, the
		// estimate of rows still due reaches zero, or the page budget runs out.
		while (Recordstofetch > 0 && totalNumberOfPages > 0 )
		{
			
			
			apictx.setPageNumber(nxtPage); 
			pagingList =  deviceManager.getAllDevices(apictx);
			apictx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());

			// First pass only: the cached total is cleared and rewritten as the filtered total
			// less the chosen devices, and Recordstofetch becomes the rows left after start.
			if (first) {
				JxServlet.getCurrentJxWebCache().removeAttribute("TotalRecords");
				extraRecordstoFetch = 0;
				// Chosen devices on earlier pages pulled that many unchosen rows forward onto
				// earlier grid pages, so that many unchosen rows at the start of this read must be
				// skipped.
				for(int i=0;i<nxtPage;i++)
				{
					extraRecordstoFetch = extraRecordstoFetch + selectionsInPreviousPages[i];
				}
				if (!searchStr.equals(""))
				{
					JxServlet.getCurrentJxWebCache().setAttribute("TotalRecords",pagingList.getPagingContext().getTotalRecords()-searchDeviceSelected);
					Recordstofetch = pagingList.getPagingContext().getTotalRecords()-searchDeviceSelected-start;
				}
				else
				{
					JxServlet.getCurrentJxWebCache().setAttribute("TotalRecords",pagingList.getPagingContext().getTotalRecords()-selRecordsCount);
					Recordstofetch = pagingList.getPagingContext().getTotalRecords()-selRecordsCount-start;
				}

				first = false;
			}
			recordsinCurrPage=0; 
			for(DeviceDO device : pagingList){
				DeviceTO newDevice = new DeviceTO();
				// While skips remain, every row is left out, and only unchosen ones reduce the
				// count; e.g. with two chosen devices on page 0 and limit 10, grid page 0 already
				// showed the first two unchosen rows of page 1, so grid page 1 skips them.
				if (extraRecordstoFetch > 0)
				{
					if (!isSelectedId(moids, String.valueOf(device.getId())))
					{
						extraRecordstoFetch--;
					}
					
				}
				else if (isSelectedId(moids, String.valueOf(device.getId())))
				{
					continue;
				}
				else
				{
					newDevice.setId(String.valueOf(device.getId()));
					newDevice.setImage(getImagePath(device.getImageName()));
					newDevice.setTitle(device.getName());
					newDevice.setIp(device.getDeviceIP());
					newDevice.setConfigStatus(String.valueOf(device.getConfigStatus()));
					newDevice.setHostname(device.getHostName());
					newDevice.setDeviceFamily(device.getDeviceFamily());
					newDevice.setSoftwareRelease(device.getSoftwareRelease());
					newDevice.setPlatform(device.getPlatform());

					cdcmDeviceList.add(newDevice);
					recordsinCurrPage++;
					// Stops mid-page once the grid page is full; the remaining rows of this server
					// page belong to the next grid page.
					if (cdcmDeviceList.size() == pageSize)
					{
						break;
					}
				}

			}
			
			if(totalNumberOfPages > 0)
			{
				totalNumberOfPages--;
			}
			else
			{
				break;
			}
			nxtPage++;
			
			if (cdcmDeviceList.size() == pageSize)
			{
				
				break;
			}
			// Rows added in this pass are taken off the outstanding estimate; a pass that adds
			// none leaves it unchanged, so only the page budget or a full page ends the loop.
			Recordstofetch = Recordstofetch - recordsinCurrPage;
			
		}

		returnStr = buildJsonData(cdcmDeviceList);	

		// The returned text is the buildJsonData object followed by ,totalRows: and the total
		// cached in the first pass, e.g. {...},totalRows:42.
		returnStr = returnStr+ ",totalRows:"
		+ JxServlet.getCurrentJxWebCache().getAttribute("TotalRecords")
		;
		return returnStr;
	}

	public void saveData(String dataString) {

	}

	/**
	 * Puts the image name into the id query parameter as is, without encoding.
	 */
	private String getImagePath(String imageName)
	{
		return "/mainui/getImage?"
			+ "id="
			+ imageName;		
	} 

	/**
	 * Strips every bracket from the data list, splits on commas and compares trimmed tokens with
	 * the id as exact text, so 7 matches [7, 12] but not [17].
	 */
	private static boolean isSelectedId(String moids, String id) {
		for (String token : moids.replace("[", "").replace("]", "").split(",")) {
			if (token.trim().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks up the device manager service by name on every call.
	 */
	private DeviceManagerItf getDeviceManager() {
		return (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
	}
	
	/**
	 * Builds an object with a DeviceTO array by calling getters through reflection, each resolved
	 * on the first element's class. id, title and ip are always written, while configStatus,
	 * deviceFamily, softwareRelease, platform and image are written only when non-null. Every
	 * value is escaped with string2JSONString. An empty list gives an empty DeviceTO array, and a
	 * reflection failure is printed, after which the text built so far is returned.
	 */
	public String buildJsonData(ArrayList objectList) {
		StringBuffer jsonData = new StringBuffer("{");
		try {
			boolean first = true;
			for (Object bean : objectList) {
				if (first) {
					first = false;
					jsonData.append("\"DeviceTO\":[{");
				} else {
					jsonData.append(", {");
				}
				
				Method idMethod = objectList.get(0).getClass().getMethod("getId");
				String idvalue =  JxDataStoreJSONExternalizer.string2JSONString(idMethod.invoke(bean).toString());
				jsonData.append("\"id\": \"" + idvalue	+ "\"");

				Method titleMethod = objectList.get(0).getClass().getMethod("getTitle");
				String titlevalue =  JxDataStoreJSONExternalizer.string2JSONString(titleMethod.invoke(bean).toString());
				jsonData.append(",\"title\": \"" + titlevalue + "\"");
				
				Method configStatusMethod = objectList.get(0).getClass().getMethod("getConfigStatus");
				if( configStatusMethod.invoke(bean) != null)
				{
					String configStatusValue =  JxDataStoreJSONExternalizer.string2JSONString(configStatusMethod.invoke(bean).toString());
					jsonData.append(",\"configStatus\": \"" + configStatusValue +"\"");
				}	
				
				Method deviceFamilyMethod = objectList.get(0).getClass().getMethod("getDeviceFamily");
				if( deviceFamilyMethod.invoke(bean) != null)
				{
					String deviceFamilyValue =  JxDataStoreJSONExternalizer.string2JSONString(deviceFamilyMethod.invoke(bean).toString());
					jsonData.append(",\"deviceFamily\": \"" + deviceFamilyValue +"\"");
				}
				Method softwareReleaseMethod = objectList.get(0).getClass().getMethod("getSoftwareRelease");
				if( softwareReleaseMethod.invoke(bean) != null)
				{
					 String softwareReleaseValue =  JxDataStoreJSONExternalizer.string2JSONString(softwareReleaseMethod.invoke(bean).toString());
					jsonData.append(",\"softwareRelease\": \"" + softwareReleaseValue +"\"");
				}
				
				Method platformMethod = objectList.get(0).getClass().getMethod("getPlatform");
				if( platformMethod.invoke(bean) != null)
				{
					String platformValue =  JxDataStoreJSONExternalizer.string2JSONString(platformMethod.invoke(bean).toString());
					jsonData.append(",\"platform\": \"" + platformValue +"\"");
				}
				
				Method ImageNameMethod = objectList.get(0).getClass().getMethod("getImage");
				if( ImageNameMethod.invoke(bean) != null)
				{
					String ImageNameValue =  JxDataStoreJSONExternalizer.string2JSONString(ImageNameMethod.invoke(bean).toString());
					jsonData.append(",\"image\": \"" + ImageNameValue + "\"");
				}
				
				Method ipMethod = objectList.get(0).getClass().getMethod("getIp");
				String ipvalue =  JxDataStoreJSONExternalizer.string2JSONString(ipMethod.invoke(bean).toString());
				jsonData.append(",\"ip\": \"" + ipvalue + "\""); 
				
				
				jsonData.append("}");
			}// close for
			// No element opened the array, so its key is written here before it is closed.
			if (first) {
				jsonData.append("\"DeviceTO\":[");
			}
			jsonData.append("]}");

		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return jsonData.toString();
	}


}
