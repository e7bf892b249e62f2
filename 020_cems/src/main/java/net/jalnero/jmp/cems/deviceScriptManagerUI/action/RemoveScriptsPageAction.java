/*
 * Builds the device grid for removing the selected scripts from devices, and serves its paged
 * rows. checkCanConstructUI stops the flow when the event source holds no selected items.
 * constructUIModel(panel) adds the grid and points its proxy at this class, so the grid's data
 * requests come back to fetchObjectList. That method combines request parameters and web-cache
 * entries to choose tag, CSV, advanced-filter or id-list selection, then turns each DeviceDO into
 * a row. It needs "selectedScriptListForRemoveFromDevice" in the user cache before it runs, and it
 * writes "selectByTagDeviceId", "selectByCSVDeviceId" and "REMOVE_INCLUDED_IDS_CACHE".
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageUIUtils;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;

import org.apache.log4j.Logger;

public class RemoveScriptsPageAction extends JxGridBuilderAction {
	
	private static final Logger logger = Logger.getLogger(RemoveScriptsPageAction.class);
	
	@Override
	protected JxUIModel constructUIModel() throws JxException {
		// The no-argument form builds nothing; the grid is built by the overload that receives the
		// form panel.
		return null;
	}
	
	protected String getUIModelDefRootName() {
		return "RemoveScriptPage";
	}
	
	protected void checkCanConstructUI() {
		// The event source is a bracketed, comma-separated selection string; a null, "[]" or
		// otherwise too short string gives an empty list and raises ERR_UI_GRID_NOSELECTION.
		String data = (String) this.getRequest().getEvent().getSource();
		ArrayList selectedDataList  = convertToDataArray(data);
     	if(null==selectedDataList || selectedDataList.isEmpty()) {
     		throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
     	}
	}
	
	/**
	 * Drops the first and last character and splits the rest on commas, so "[a,b]" gives
	 * ["a","b"]; tokens are not trimmed, so quotes or spaces inside the brackets stay in each
	 * token.
	 */
	protected ArrayList convertToDataArray(String data) {
		ArrayList dataArray = new ArrayList();
		if(null!=data && data.length() > 2) {
			char strNew[] = new char[ data.length() - 2 ];
	        // Copies characters 1 through length-2 into a buffer of length-2, which is the text
	        // without its enclosing brackets.
	        data.getChars( 1, data.length() - 1, strNew, 0 );
	        data = String.valueOf( strNew );			
			String[] tokens = data.split(",");
			Collections.addAll(dataArray, tokens);
		}
		return dataArray;
	}
	
	protected JxUIModel constructUIModel(JxFormPanelUIModel panelUIModel)
	{
		JxGridUIModel uiModel = new JxGridUIModel("RemoveFromSelectedDevices", "");
		// Selection is kept across pages and only selected rows are returned, so a choice made on
		// page one survives paging; sorting goes back to the server.
		uiModel.putBooleanProperty("returnOnlySelected", true);
		uiModel.putBooleanProperty("selectionAcrossPages", true);
		uiModel.putBooleanProperty("showPageSizeSelection", true);
		uiModel.setRemoteSort(true);
		
		panelUIModel.addChild(uiModel);
		
		// The schema must be filled in before the collection node is read below, because every
		// column path is resolved against that node.
		ScriptUIUtils.getScriptDevicesUIModelDefSchema("RemoveFromSelectedDevices", uiModel.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

		uiModel.setHttpProxyUrl(JxServlet.constructActionURL(RemoveScriptsPageAction.class));
		// The Device field is the row identity that selection is tracked by.
		uiModel.appendIDColumn(this.getSchemaPath(collectionNode, "Device"));
		JxGridColumnConfig hostNameColumn = new JxGridColumnConfig("Host Name", getSchemaPath(collectionNode, "DeviceName"));
		hostNameColumn.setAttribute("width", "150");
		uiModel.appendColumn(hostNameColumn);
		
		String attributeCol0Label = DeviceUIUtils.getDeviceCustomAttribute0ColumnName();
		// The custom attribute column is added only when a label for it is configured.
		if (attributeCol0Label != null) {
			JxGridColumnConfig attributeColumn0 = new JxGridColumnConfig(attributeCol0Label, getSchemaPath(collectionNode, "AttributeColumn0"), true);
			attributeColumn0.setAttribute("width", "150");
			uiModel.appendColumn(attributeColumn0);
		}
		
		JxGridColumnConfig domainColumn = new JxGridColumnConfig("Domain", getSchemaPath(collectionNode, "DomainName"));
		domainColumn.setAttribute("width", "100");
		uiModel.appendColumn(domainColumn);
		
		JxGridColumnConfig deviceIP = new JxGridColumnConfig("IP Address", getSchemaPath(collectionNode, "IpAddress"));
		deviceIP.setAttribute("width", "100");
		uiModel.appendColumn(deviceIP);
		
		JxGridColumnConfig platform = new JxGridColumnConfig("Platform", getSchemaPath(collectionNode, "Platform"));
		platform.setAttribute("width", "100");
		uiModel.appendColumn(platform);
		
		JxGridColumnConfig serialNumColumn = new JxGridColumnConfig("Serial Number", getSchemaPath(collectionNode, "SerialNumber"));
		serialNumColumn.setAttribute("width","150");
		uiModel.appendColumn(serialNumColumn);
		
		JxGridColumnConfig versionColumn = new JxGridColumnConfig("Software Version", getSchemaPath(collectionNode, "SoftwareRelease"));
		versionColumn.setAttribute("width", "100");
		uiModel.appendColumn(versionColumn);
		
		
		return uiModel;
	}

	
	protected List fetchObjectList(PagingContext ctx) {
		// Defaults describe "all managed devices" mode; they are switched off further down when
		// the request is not in that mode.
		Boolean includeAllManagedDevices = false;
		Boolean getAllDevices = true;
		Boolean ignoreScriptAssociation = true;
		// Widens the context to the current user's full domain access before any lookup uses ctx.
		DomainSetting.updateApiContextForFullAccess(ctx, (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal());
		JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(this.getUIModelDef(), ctx);
		
		PagingResult<DeviceDO> pagingList = new PagingResult();
		List<ScriptDeviceAssociationMO> deviceResultList = new ArrayList<ScriptDeviceAssociationMO>();
		DeviceManagerItf deviceManager = getDeviceManager();
		// A failed service lookup yields null instead of an empty list.
		if (deviceManager == null)
			return null;
		
		ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = getScriptDeviceAssociationMgr();
		if (scriptDeviceAssociationMgr == null)
			return null;
		
		String tags = this.getRequest().getRequest().getParameter("selectedTags");	
		String removeFilter = this.getRequest().getRequest().getParameter("removeFilter");	
		Boolean selectByTag = false;
		// Tags such as "t1,t2" become a MULTIPLE_TAGS filter of ["t1","t2"]; removeFilter clears
		// the filter type; with neither, a filter type already on ctx keeps tag mode on, as on a
		// later page.
		if(tags!=null){
			String[] tagList = tags.split(",");
			ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagList);
			selectByTag = true;
		}
		else  if (removeFilter != null) {
			ctx.setFilterType(null);
		}
		else {
			if (ctx.getFilterType() != null) {
				selectByTag = true;
			}
		}
		
		boolean selectByCSV = false;
		String paramList = this.getRequest().getRequest().getParameter("selectionMethod");	
		if(paramList!=null){
	 		String[] paramArray = paramList.split(",");
	 		// Only the first comma-separated token is checked: "CSV" turns CSV mode on, and
	 		// "OTHER" turns it off and drops the cached CSV ids.
	 		if(paramArray[0] != null && paramArray[0].equals("CSV")) {
	 			selectByCSV = true;
	 		} else if(paramArray[0] != null && paramArray[0].equals("OTHER")) {
	 			//when the other option is selected, inside the modalpanel, there may be a dropdown selected, 
	 			//remove the selectByCSVDeviceId cache if exists otherwise, it will force the selectByCSV to be still true and the 
	 			//method will return wrong results.
	 			selectByCSV = false;
	 			JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByCSVDeviceId"); 
	 		}
 		} else if(JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByCSVDeviceId") != null) {
 			//if no paramList (because when it is in the next page, the paramList may be null), using the cache value
 			//instead.
 			selectByCSV = true;
 		}
 		
 		String filterId = this.getRequest().getRequest().getParameter("advancedFilter");
 		// An empty advancedFilter parameter is ignored.
 		if ((filterId != null) && (!filterId.isEmpty())) {
 			ctx.setFilter(PagingContext.FilterType.ADVANCED_FILTER, filterId);
 		}
		
		includeAllManagedDevices = ScriptUIUtils.isManageAllDevices(getRequest());
		// Outside all-devices mode the ids come from the script associations instead of from the
		// whole inventory.
		if (!includeAllManagedDevices) {
			getAllDevices = false;
			ignoreScriptAssociation = false;
		}
		
	// Acquire the selected script ids for which the devices need to be fetched
		ArrayList scriptList = (ArrayList) JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedScriptListForRemoveFromDevice");
		// Each cached entry is a quoted string such as "\"oid=166\"", so the loop strips one
		// character from each end before converting it to an id.
		ArrayList<Integer> scriptIdList = new ArrayList<Integer>();
		
		Iterator iterSelectedScripts = scriptList.iterator();
		while (iterSelectedScripts.hasNext()) {
			
			String moIdOfScript = String.valueOf((String) iterSelectedScripts.next()); // gets id in "" e.g. "oid=166"
			moIdOfScript = moIdOfScript.substring(1, moIdOfScript.length() - 1 ); // removes "" e.g. oid=166 
			scriptIdList.add(ACLUtilities.toId(moIdOfScript)); // converts to 166.
		}
		
		ArrayList<Integer> idList = new ArrayList<Integer>();
		// In all-devices mode this stays an empty list, because associations are ignored.
		if(!ignoreScriptAssociation) {
			idList = (ArrayList<Integer>) scriptDeviceAssociationMgr.getCommonAssociatedDevicesByScriptIds(scriptIdList);
		}
		
		if (selectByTag) {
			// This only records the tag-matched ids; the rows still come from one of the branches
			// below, which receive ctx carrying the tag filter.
			ArrayList<Integer> deviceIDs = (ArrayList<Integer>)DeviceImageUIUtils.getDeviceIDsByTag(idList, ignoreScriptAssociation, false, getAllDevices, ctx);
	 		JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByTagDeviceId", deviceIDs);
		}
			
 		if(selectByCSV) {
 			// The CSV branch pages the matching devices, caches the full CSV id list for later
 			// pages, and appends the ids of the current page to idList.
 			pagingList = DeviceImageUIUtils.getDevicesByCSV(ctx, idList, ignoreScriptAssociation, 
 					false, getAllDevices);
	 		ArrayList<Integer> deviceIDs = (ArrayList<Integer>)DeviceImageUIUtils.getDeviceIDsByCSV(idList, ignoreScriptAssociation, getAllDevices); 
	 		JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByCSVDeviceId", deviceIDs);	
	 		if (pagingList != null) {
	 			for (DeviceDO deviceDO : pagingList) {
	 				idList.add(deviceDO.getId()); 
	 			}
	 		}
 		} else if ((filterId != null) && (!filterId.isEmpty())) {
 			// With an advanced filter, the rows come from the filter on ctx and idList is left
 			// unchanged.
 			pagingList = deviceManager.getAllDevices(ctx, false, false);
 		} else {				
			if(ignoreScriptAssociation) {
				ApiContext apiCtx = new ApiContext();
				apiCtx.setDomainCtx(ctx.getDomainCtx());					
				// In all-devices mode the association result is replaced by every device id
				// visible in the domain.
				idList = deviceManager.getAllDeviceIds(getAllDevices, true, apiCtx); // ignores associations
			} 
			// An empty or null id list skips the query, so the grid gets no rows.
			if (idList != null && idList.size() > 0) {
				pagingList = deviceManager.getDevicesbyIdList(idList, getAllDevices, ctx);
			} 
 		}
		// Records the ids that the grid was built from, in the per-user cache.
		JxAbstractServlet.getCurrentJxWebCache().setAttribute("REMOVE_INCLUDED_IDS_CACHE", idList);
		
		if (pagingList != null) {
			// Copies the total from the result so the grid's pager shows the full count, not just
			// one page.
			ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
			for (DeviceDO device : pagingList) {
				deviceResultList.add(ScriptUIUtils.populate(device));
			}
		}
		
		return deviceResultList;	
	}
	
	private DeviceManagerItf getDeviceManager() {
		
		// Callers treat a null result as "no data" and return null.
		return (DeviceManagerItf) JxServiceLocator
				.lookup("DeviceManagerEJB.remote");	
	}
	
	private ScriptDeviceAssociationMgr getScriptDeviceAssociationMgr() {
		
		return (ScriptDeviceAssociationMgr) JxServiceLocator
				.lookup("ScriptDeviceAssociationManagerEJB");	
	}
	

}
