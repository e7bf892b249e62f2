/*
 * Backs the provisioning screen's data calls: paging unchosen devices into a grid, reporting the
 * grid total, loading the chosen devices, and sending a device profile list for a conflict check
 * or a provisioning job. getDevices writes the adjusted total to the TotalRecords web-cache entry
 * and getTotalRecords reads it back, so the former must run first in the same cache scope. Device
 * and provisioning services are looked up by name on each call. Failures in the commit and
 * conflict calls are printed and turned into a return value rather than thrown.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action.provision;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PDFParam;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceProfileMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisionManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.ui.model.TotalRowsTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.provision.DeviceTO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

public class ProvisionProfileDataAction extends JxNativeJsAction {
	
	private static Logger logger = Logger.getLogger(ProvisionProfileDataAction.class);
	
	public void setUiDefName() {
		uiDefName = "CDCM Provisioning Profile Data";		
	}
	
	/**
	 * moids here is a plain comma list of ids such as 4,9, compared token by token with device
	 * ids; start and limit are a row offset and page size, and a non-numeric limit or a zero limit
	 * makes the parsing or division throw.
	 */
	public ArrayList<DeviceTO> getDevices(String moids,String start, String limit, String searchStr)
	{
		DeviceManagerItf deviceManager = getDeviceManager();
		ArrayList<DeviceTO> cdcmDeviceList = new ArrayList<DeviceTO>();
		PagingResult <DeviceDO> pagingList=null;
		String[] selRecords = moids.split(",");
		int selRecordsCount = 0;
		int currentPageRecordCount = 0;
		int pageSize = Integer.parseInt(limit);
		int nxtPage = Integer.parseInt(start)/Integer.parseInt(limit);
		PagingContext apictx = new PagingContext();
		apictx.setPageSize(pageSize); 
		apictx.setPageNumber(nxtPage); 
		apictx.setPagingForward();
		// A comma after the first character means several ids; an empty or blank string, or one
		// under three characters, counts as none; anything else counts as one, e.g. 4,9 is two and
		// 123 is one.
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
		int currSvrpage = Integer.parseInt(start)/Integer.parseInt(limit);
		ArrayList<PDFParam> filterParams = new ArrayList<PDFParam>();
		
		// Empty search text uses the predefined device-family filter; any other text becomes a
		// keyword filter.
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
		
		if (searchStr.equals(""))
		{
			// Reads server pages from the requested one onward, skipping chosen ids, until
			// pageSize rows are collected or pagestoScroll reaches 0. For example, 25 records with
			// limit 10 and start 10 give totalPages 2 by floor division and currSvrpage 1, so
			// pages 1 and 2 can be read. No rows are skipped to make up for chosen devices on
			// earlier pages.
			while (currentPageRecordCount != pageSize)
			{
				
				apictx.setPageNumber(nxtPage);
				pagingList =  deviceManager.getAllDevices(apictx );
				apictx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
				int totalPages = pagingList.getPagingContext().getTotalRecords()/Integer.parseInt(limit);
				//Total pages from the requested current page.
				int pagestoScroll = totalPages - currSvrpage;
				// Total cached for getTotalRecords: the filtered total less every chosen id,
				// rewritten on each pass.
				JxServlet.getCurrentJxWebCache().setAttribute("TotalRecords",pagingList.getPagingContext().getTotalRecords()-selRecordsCount);
				for(DeviceDO device : pagingList){
					DeviceTO newDevice = new DeviceTO();
					if (Arrays.asList(selRecords).contains(String.valueOf(device.getId())))
					{
						continue;
					}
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
					currentPageRecordCount++;
					if (currentPageRecordCount == pageSize)
					{
						break;
					}
				}
				// Exit if we have reached the end of the page count.
				
				if (pagestoScroll == 0)
						{
					break;
						}
				currSvrpage++;
				
				if (currentPageRecordCount == pageSize)
				{
					break;
				}
				nxtPage++;
			}
			
		}
		else //If the keyword search is selected
		{
			// Counts chosen devices whose names begin with the search text; that count, not the
			// whole selection, is subtracted from the keyword-filtered total, and each token must
			// parse as a plain integer.
			int searchDeviceSelected = 0;
			if(selRecordsCount > 0)
			{
				for(int i = 0 ; i< selRecordsCount; i++)
				{
					int deviceId = Integer.parseInt(selRecords[i]);
					DeviceDO dev = deviceManager.getADeviceById(deviceId);
					if (dev != null && dev.getName().startsWith(searchStr))
						{
							searchDeviceSelected++;
						}
					
				}
			}
			
			// Same page walk as the unfiltered branch; only the cached total differs.
			while (currentPageRecordCount != pageSize)
			{
				
				apictx.setPageNumber(nxtPage); 
				pagingList =  deviceManager.getAllDevices(apictx );
				apictx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
				int totalPages = pagingList.getPagingContext().getTotalRecords()/Integer.parseInt(limit);
				//Total pages from the requested current page.
				int pagestoScroll = totalPages - currSvrpage;
				
				JxServlet.getCurrentJxWebCache().setAttribute("TotalRecords",pagingList.getPagingContext().getTotalRecords()-searchDeviceSelected);
				for(DeviceDO device : pagingList){

					DeviceTO newDevice = new DeviceTO();
					if (Arrays.asList(selRecords).contains(String.valueOf(device.getId())))
					{
						continue;
					}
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
					currentPageRecordCount++;
					if (currentPageRecordCount == pageSize)
					{
						break;
					}
				}
				// Exit if we have reached the end of the page count.
				
				if (pagestoScroll == 0)
				{
					break;
				}
				currSvrpage++;
				
				if (currentPageRecordCount == pageSize)
				{
					break;
				}
				nxtPage++;
			}
			
		}
		return cdcmDeviceList;
	}

	/**
	 * Returns a one-element list holding the cached total, parsed from its text as an int, so
	 * getDevices must have stored it first.
	 */
	public List<TotalRowsTO> getTotalRecords()
	{
		ArrayList<TotalRowsTO> totalRows = new ArrayList<TotalRowsTO>();
		TotalRowsTO total = new TotalRowsTO();
		total.setTotalRows(Integer.parseInt(JxServlet.getCurrentJxWebCache()
				.getAttribute("TotalRecords").toString())
				);
		totalRows.add(total);
		return totalRows;
	}

	
	/**
	 * Builds the chosen-device list from a plain comma list; empty tokens such as the middle one
	 * in 3,,4 are skipped, ids with no device are dropped, and only id, image, title, ip, hostname
	 * and family are filled.
	 */
	public ArrayList<DeviceTO> getSelectedDevices(String moids)
	{
		DeviceManagerItf deviceManager = getDeviceManager();
		ArrayList<DeviceTO> cdcmDeviceList = new ArrayList<DeviceTO>();
		String[] moidsInInt = moids.split(",");
		for(int i=0;i<moidsInInt.length;i++)
		{
			if (!"".equals(moidsInInt[i])) {
				DeviceDO device = deviceManager.getADeviceById(Integer
						.parseInt(moidsInInt[i]));

				if (device != null) {
					DeviceTO newDevice = new DeviceTO();
					newDevice.setId(String.valueOf(device.getId()));
					newDevice.setImage(getImagePath(device.getImageName()));
					newDevice.setTitle(device.getName());
					newDevice.setIp(device.getDeviceIP());
					newDevice.setHostname(device.getHostName());
					newDevice.setDeviceFamily(device.getDeviceFamily());

					cdcmDeviceList.add(newDevice);
				}
			}
		}
		return cdcmDeviceList;
	}
	
	/**
	 * time is epoch milliseconds as text, and an empty value leaves the schedule without a start
	 * time. Returns the job id as text, failure for an empty list, or exception failure when any
	 * step throws, including an unparsable time.
	 */
	public  String commitConfigToDevices(ArrayList<CDCMDeviceProfileMO> deviceList, String time)
	{
		JobInfoTO info;
		try
		{
		ScheduleTO schedule = new ScheduleTO();
		ScheduleContext sctx = new ScheduleContext();
		CDCMProvisionManagerInterface provisionManager = getProvisionManager();
		Date date = new Date();
		if (!time.equals("")) { // If the schedule time is NOT now
			date.setTime(Long.parseLong(time));
			
			schedule.setStartTime(date);
		}
		sctx.setSchedule(schedule);
		if(deviceList.size() > 0)
		{
		info = provisionManager.doProvisioning(deviceList, sctx);
		}else{
			return "failure";
		}
		
		return String.valueOf(info.getId());
		}catch (Exception e)
		{
			e.printStackTrace();
			
			return "exception failure";
		}
		

	}
	

	/**
	 * Returns the provision manager's conflicts for the list; an empty input list or any exception
	 * yields an empty list.
	 */
	public List<CDCMDeviceProfileMO> getConflictsList(ArrayList<CDCMDeviceProfileMO> deviceList) {
		System.out.println("Inside get conflicts list api");
		List<CDCMDeviceProfileMO> mos = new ArrayList<CDCMDeviceProfileMO>();
		try
		{
		CDCMProvisionManagerInterface provisionManager = getProvisionManager();
		if(deviceList.size() > 0)
		{
		mos = provisionManager.getConflicts(deviceList);
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return mos;
	}
	
	
	/**
	 * Image URL with the name passed through unencoded as the id parameter.
	 */
	private String getImagePath(String imageName) {
		return "/mainui/getImage?" + "id=" + imageName;
	}
	
	/**
	 * Looks up the provisioning service by name on each call.
	 */
	private CDCMProvisionManagerInterface getProvisionManager() {
		return (CDCMProvisionManagerInterface)JxServiceLocator.lookup("CDCMProvisionManagerEJB");
	}
	
	private DeviceManagerItf getDeviceManager() {
		return (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
	}

}
