/*
 * Builds a paged grid of devices that can receive one device image, and supplies its rows. The
 * no-argument constructUIModel returns null; the overload that takes a form panel defines the
 * columns and sets the grid's proxy URL to this action, so paging, sorting and filtering requests
 * come back to fetchObjectList. fetchObjectList reads the image id from the user's web cache. It
 * chooses devices either from a CSV-based selection or from an association query filtered by
 * staged status. Under tag or CSV selection it also stores the full matching id list in the global
 * web cache. converColumnFilterValue turns the grid's filter labels into stored status names.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridColumnFilterType;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;

import org.apache.log4j.Logger;

public class DownloadDeviceImagePageAction extends JxGridBuilderAction
{
	private static final Logger                logger                   = Logger.getLogger(DownloadDeviceImagePageAction.class);

	/**
	 * Static, so a call to setContainsJAMPackage on any instance changes whether every instance
	 * built afterwards shows the Deployed Status column.
	 */
	static boolean                             containsJAMPackage                  = false;

	public void setContainsJAMPackage(boolean containsJAM)
	{
		containsJAMPackage = containsJAM;
	}

	public boolean showDeployedStatus()
	{
		return containsJAMPackage;
	}

	protected JxUIModel constructUIModel() throws JxException
	{
		return null;
	}

	protected String getUIModelDefRootName()
	{
		return "DownloadDeviceImagePage";
	}

	/**
	 * The event source is expected to be a bracketed, comma-separated string of selected records;
	 * when it parses to no entries, a JxException with ERR_UI_GRID_NOSELECTION stops the page from
	 * being built.
	 */
	protected void checkCanConstructUI()
	{

		String data = (String) this.getRequest().getEvent().getSource();
		ArrayList selectedDataList = this.convertToDataArray(data);
		if (selectedDataList != null && !selectedDataList.isEmpty())
		{
			return;
		}

		// if selectedDataList is null or empty, then no record is selected
		throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
	}

	/**
	 * Drops the first and last characters and splits the rest on commas. For example "[12,15]"
	 * (length 7) copies characters 1 to 5 into "12,15" and yields ["12","15"]. Null, "[]" or any
	 * string of two characters or fewer gives an empty list. Tokens are not trimmed, so "[12, 15]"
	 * yields " 15".
	 */
	protected ArrayList convertToDataArray(String data)
	{
		ArrayList dataArray = new ArrayList();
		if (data != null && data.length() > 2)
		{
			char[] strNew = new char[data.length() - 2];
			data.getChars(1, (data.length() - 1), strNew, 0);
			data = String.valueOf(strNew);
			String[] tokens = data.split(",");
			for (String str : tokens)
			{
				dataArray.add(str);
			}
		}
		return dataArray;
	}

	protected JxUIModel constructUIModel(JxFormPanelUIModel panelUIModel)
	{
		JxGridUIModel uiModel = new JxGridUIModel("SelectedDevices", "");

		// Need to tell client-side to return only the selected items.
		uiModel.putBooleanProperty("returnOnlySelected", true);
		uiModel.putBooleanProperty("selectionAcrossPages", true);
		uiModel.putBooleanProperty("showPageSizeSelection", true);
		// Sorting is done on the server, so sort requests reach this action through the proxy URL
		// set below.
		uiModel.setRemoteSort(true);

		panelUIModel.addChild(uiModel);

		// Fills the grid's model definition with the device view schema before the collection node
		// is looked up, so the schema paths built below point into that definition.
		DeviceImageUIUtils.getDevicesUIModelDefSchemaFromView("SelectedDevices", uiModel.getUIModelDef());

		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

		uiModel.setHttpProxyUrl(JxServlet.constructActionURL(DownloadDeviceImagePageAction.class));
		// MOID becomes the row id, so the ids reported for selected rows are device MOIDs.
		uiModel.appendIDColumn(getSchemaPath(collectionNode, "MOID"));

		JxGridColumnConfig hostNameColumn = new JxGridColumnConfig("Device Name", getSchemaPath(collectionNode,
				"NameFromView"), JxGridColumnFilterType.STRING);
		
		hostNameColumn.setAttribute("width", "150");
		uiModel.appendColumn(hostNameColumn);
		
		// The custom attribute column is added only when a label is configured; a null label
		// leaves it out.
		String attributeCol0Label = DeviceUIUtils.getDeviceCustomAttribute0ColumnName();
		if (attributeCol0Label != null){
			//host adds a column to show this attributes
			JxGridColumnConfig attributeColumn0 = new JxGridColumnConfig(attributeCol0Label,
					getSchemaPath(collectionNode, "AttributeColumn0FromView"), true, JxGridColumnFilterType.STRING);
			attributeColumn0.setAttribute("width", "150");
			uiModel.appendColumn(attributeColumn0);	
		}
		
		
		// Built without a filter type and marked not sortable; its cells are drawn by the named
		// client-side renderer.
		JxGridColumnConfig domainColumn = new JxGridColumnConfig("Domain", getSchemaPath(collectionNode,
				"DomainName"));
		domainColumn.setAttribute("sortable", "false");
		domainColumn.setAttribute("width", "60");
		domainColumn.setAttribute("sortable", "false");
		domainColumn.setAttribute("renderer", "Jx.JxCustomRenderer.domainColumn");
		uiModel.appendColumn(domainColumn);

		// IP_LONG filter type is used for the address column instead of the STRING type used for
		// the other text columns.
		JxGridColumnConfig deviceIP = new JxGridColumnConfig("IP Address", getSchemaPath(collectionNode,
				"DeviceIPFromView"), JxGridColumnFilterType.IP_LONG);
		deviceIP.setAttribute("width", "100");
		uiModel.appendColumn(deviceIP);

		JxGridColumnConfig platform = new JxGridColumnConfig("Platform", getSchemaPath(collectionNode,
				"PlatformFromView"), JxGridColumnFilterType.STRING);
		
		platform.setAttribute("width", "100");	
		uiModel.appendColumn(platform);

		 JxGridColumnConfig versionColumn = new JxGridColumnConfig("Software Version",
				  getSchemaPath(collectionNode, "SoftwareReleaseFromView"),
				  JxGridColumnFilterType.STRING);
				 
		versionColumn.setAttribute("width", "100");

		uiModel.appendColumn(versionColumn);

		// These labels must match the strings converColumnFilterValue translates to STAGED and
		// NOTSTAGED; renaming one here without changing it there sends the label through
		// unchanged.
		List<String> stagedOption = new ArrayList<String>();
		stagedOption.add("Staged");
		stagedOption.add("Not Staged");

		 JxGridColumnConfig stagedStatus = new JxGridColumnConfig("Staged Status",
				 getSchemaPath(collectionNode, "StagedStatusFromView"), 
				 stagedOption);
		
		stagedStatus.setAttribute("width", "100");
		uiModel.appendColumn(stagedStatus);

		List<String> deployedOptions = new ArrayList<String>();
		deployedOptions.add("Deployed");
		deployedOptions.add("Not Deployed");

		JxGridColumnConfig deployedStatus = new JxGridColumnConfig("Deployed Status", 
				getSchemaPath(collectionNode, "DeployedStatusFromView"), 
				deployedOptions);
		
		// The column is always built but appended only when showDeployedStatus returns true.
		deployedStatus.setAttribute("width", "100");
		if (showDeployedStatus())
		{
			uiModel.appendColumn(deployedStatus);
		}
		// Labels are mapped to VALID and INVALID in converColumnFilterValue.
		List<String> checksumStatusFilterOptions = new ArrayList<String>();
		checksumStatusFilterOptions.add("Valid");
		checksumStatusFilterOptions.add("Invalid");

		 JxGridColumnConfig checksumStatusColumn = 
		 new JxGridColumnConfig("Checksum Status", 
				 getSchemaPath(collectionNode, "ChecksumStatusFromView"),
				 checksumStatusFilterOptions);
		
		checksumStatusColumn.setAttribute("width", "100");
		uiModel.appendColumn(checksumStatusColumn);

		JxGridColumnConfig lastChecksumTime = new JxGridColumnConfig("Last Checksum Time",
				getSchemaPath(collectionNode, "LastChecksumTimeFromView"), JxGridColumnFilterType.DATE_TIME);
		
		lastChecksumTime.setAttribute("width", "100");
		uiModel.appendColumn(lastChecksumTime);

		return uiModel;
	}

	/**
	 * Returns the current page of eligible devices and sets the total record count on ctx for the
	 * pager. Returns null when the association manager lookup yields null. When an exception is
	 * caught, it returns whatever devices were added before the failure, which may be none.
	 */
	@SuppressWarnings("rawtypes")
	protected List fetchObjectList(PagingContext ctx)
	{
		//device without connection will not allow to download the image
		//pass true tells the manager to always return all devices but we will
		//set the connection state in the device UI after we get the devices.
		Boolean includeAllManagedDevices    = false;
		Boolean ignoreConnStatus            = true;
		Boolean filterStaged  = true;
		//At first we only show the devices that are not staged
		List<DeviceDO.StagedStatusEnum> stagedStatusList = new ArrayList<DeviceDO.StagedStatusEnum>();
		// Not-staged devices are always included; STAGED is added further down for the manage-all
		// or associated-devices views.
		stagedStatusList.add(DeviceDO.StagedStatusEnum.NOTSTAGED);
		
		// need to provide this so the response brings updates for all returned device
		JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);
		
		// Session, browser and screen ids identify which client receives change notifications for
		// DeviceDO objects in this result.
		String sessionId = JxServlet.getCurrentUserKey();
		String browserId = JxServlet.getCurrentBrowserID();
		String screenId = this.getRequest().getEvent().getSubEventId();

		// register ctx for the DeviceDO change
		ctx.enableClientNotification(
				DeviceDO.class.getName(), sessionId, screenId, browserId);

		List<DeviceDO> deviceList = new ArrayList<DeviceDO>();
		PagingResult<DeviceDO> pagingList = null;

		try
		{

			// The MOID of the image being downloaded is read from the per-user web cache under
			// this exact key.
			String moId = (String) JxAbstractServlet.getCurrentJxWebCache()
					.getAttribute("DwonloadDeviceImageMOID");
			DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator
					.lookup("DeviceImageRepositoryBeanEJB.local");

			DeviceImageMO imageMO = devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));

			DeviceImageAssociationMgr deviceImageAssociationManager = (DeviceImageAssociationMgr) JxServiceLocator
					.lookup("DeviceImageAssociationManagerEJB.local");

			// A null manager returns null rather than an empty list.
			if (deviceImageAssociationManager == null)
			{
				return null;
			}

			// A selectedTags value such as "a,b" sets a multi-tag filter of ["a","b"]. A
			// removeFilter parameter clears the filter type. With neither parameter, a filter type
			// still held in ctx from an earlier request also counts as selection by tag.
			String tags = this.getRequest().getRequest().getParameter("selectedTags");
			String removeFilter = this.getRequest().getRequest().getParameter("removeFilter");
			Boolean selectByTag = false;

			if (tags != null)
			{
				String[] tagList = tags.split(",");
				ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagList);
				selectByTag = true;
			}
			else if (removeFilter != null)
			{
				ctx.setFilterType(null);
			}
			else if (ctx.getFilterType() != null)
			{
				selectByTag = true;
			}

			boolean selectByCSV = false;

			// Only the first comma-separated token is checked. "CSV" turns CSV mode on, and
			// "OTHER" turns it off and clears the cached CSV ids. With no parameter, CSV mode
			// continues whenever cached CSV ids exist, so paging requests keep the CSV selection.
			String paramList = this.getRequest().getRequest().getParameter("selectionMethod");
			if (paramList != null)
			{
				String paramArray[] = paramList.split(",");
				if (paramArray[0] != null && paramArray[0].equals("CSV"))
				{

					selectByCSV = true;

				}
				else if (paramArray[0] != null && paramArray[0].equals("OTHER"))
				{
					selectByCSV = false;
					JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByCSVDeviceId");
				}

			}
			else if (JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByCSVDeviceId") != null)
			{
				selectByCSV = true;
			}

			DomainSetting.updateApiContextForFullAccess(ctx, JxServlet.getCurrentRequest().getUserPrincipal());

			String platform = imageMO.getSupportedSeries();
			Boolean showAssociatedDevices = (Boolean) JxServlet.getCurrentJxWebCache().getAttribute(
					"showAssociatedDevices");
			includeAllManagedDevices = DeviceImageUIUtils.isManageAllDevices(this.getRequest());

			// connection state is only ignored when all managed devices are included
			if ( !includeAllManagedDevices )
			{
				ignoreConnStatus = false;
			}

			// staged devices are also shown when all managed or associated devices are requested
			if (includeAllManagedDevices || ((showAssociatedDevices != null) && showAssociatedDevices))
			{
				stagedStatusList.add(DeviceDO.StagedStatusEnum.STAGED);
			}
			// if CSV
			if (selectByCSV)
			{
				// In CSV mode both the current page and the full id list are fetched; the id list
				// is cached so the client can select all matching devices across pages.
				pagingList = DeviceImageUIUtils.getDevicesByCSVForViewWithStagedStatusList(ctx, platform, imageMO.getId(),
						true, false, stagedStatusList, ignoreConnStatus);

				ArrayList<Integer> deviceIdList = (ArrayList) DeviceImageUIUtils.getDeviceIdsByCSVWithStagedStatusList(
						platform, imageMO.getId(), true, false, stagedStatusList, ignoreConnStatus);

				// store on global jxweb
				JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByCSVDeviceId", deviceIdList);

			}
			else
			{
				// Non-CSV path: the association manager returns the page, applying the ctx filters
				// and the staged status list.
				pagingList = deviceImageAssociationManager.getDeviceImageAssociationInfoWithStagedStatusList(ctx, platform,
						imageMO.getId(), ignoreConnStatus, true, true, false /* filterStaged */, stagedStatusList);
			}

			if (pagingList != null)
			{
				// The total comes from the result's own paging context when present; otherwise the
				// page size is used as the total.
				if (pagingList.getPagingContext() != null)
				{
					ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
				}
				else
				{
					ctx.setTotalRecords(pagingList.size());
				}
				for (DeviceDO device : pagingList)
				{
					deviceList.add(device);
				}
			}

			// This is to handle select all when you search by tag
			if (selectByTag)
			{

				// Copies ctx with a page size equal to the total record count, page 0 and the page
				// size limit turned off, so one request returns every matching id. For example,
				// 2,500 matches give a single page of 2,500 ids, cached under selectByTagDeviceId.
				PagingContext newCtx = new PagingContext(ctx);
				newCtx.setPageSize(ctx.getTotalRecords());
				newCtx.setPageNumber(0);

				newCtx.setMaxPageSizeCheck(false);

				PagingResult<Integer> deviceIDs = deviceImageAssociationManager
						.getAssociatedDeviceIDsByImageIdWithStagedStatusList(newCtx, platform, imageMO.getId(), ignoreConnStatus,
								true, true, false /* filterStaged */, stagedStatusList);

				// store on global jxweb
				JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByTagDeviceId", deviceIDs);
			}

		}
		catch (Exception e)
		{
			// Only the message is logged; the stack trace is not.
			logger.error(e.getMessage());
		}

		return deviceList;

	}

	/**
	 * The column name is matched case-insensitively but the value case-sensitively. "NA" maps to
	 * the string "null" for all three status columns. Any other value, such as "staged" for
	 * StagedStatusFromView or any value for another column, is returned unchanged.
	 */
	public String converColumnFilterValue(String columnname, String guiValue)
	{

		if (columnname.equalsIgnoreCase("ChecksumStatusFromView"))
		{
			if (guiValue.equals("Valid"))
			{
				return "VALID";
			}
			if (guiValue.equals("Invalid"))
			{
				return "INVALID";
			}
			if (guiValue.equals("NA"))
			{
				return "null";
			}
		}
		else if (columnname.equalsIgnoreCase("StagedStatusFromView"))
		{
			if (guiValue.equals("Staged"))
			{
				return "STAGED";
			}
			if (guiValue.equals("Not Staged"))
			{
				return "NOTSTAGED";
			}
			if (guiValue.equals("NA"))
			{
				return "null";
			}
		}
		else if (columnname.equalsIgnoreCase("DeployedStatusFromView"))
		{
			if (guiValue.equals("Deployed"))
			{
				return "DEPLOYED";
			}
			if (guiValue.equals("Not Deployed"))
			{
				return "NOTDEPLOYED";
			}
			if (guiValue.equals("NA"))
			{
				return "null";
			}
		}
		return guiValue;

	}

}
