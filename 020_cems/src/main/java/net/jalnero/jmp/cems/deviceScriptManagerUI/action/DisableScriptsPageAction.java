/*
 * Builds the grid page that lists the devices from which the scripts chosen for disabling can be
 * disabled. checkCanConstructUI refuses to build the page when the event source carries no
 * selection. The panel overload of constructUIModel defines the grid columns and sets the data URL
 * to this action. fetchObjectList reads the script IDs from the session cache, asks the
 * association manager for their devices, drops those it returns for the DISABLED status, caches
 * the remaining IDs and pages device records, either through the CSV path or as up devices, and
 * converts each record into a ScriptDeviceAssociationMO.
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
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageUIUtils;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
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

/**
 * This class is related UI of devices from  which given script has to be disabled.
 *
 */
public class DisableScriptsPageAction extends JxGridBuilderAction {
	
	private static final Logger logger = Logger.getLogger(DisableScriptsPageAction.class);

	/**
	 * Returns no model; the grid for this page is built by the overload that takes a form panel.
	 */
	@Override
	protected JxUIModel constructUIModel() throws JxException {
		return null;
	}

	@Override
	protected String getUIModelDefRootName() {
		return "DisableScriptPage";
	}
	
	@Override
    protected void checkCanConstructUI() {
        
        // The event source must be a String, since any other type fails the cast;
        // convertToDataArray then parses it into the selected items.
        String data =  (String)getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        
        // An absent or empty selection stops page construction with the no-selection error, so a
        // source of "[]" or null never reaches the grid.
        if ((selectedDataList == null || selectedDataList.isEmpty())) {
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        } else {
            return;
        }       
    }
	
	@Override
    protected ArrayList convertToDataArray(String data)
    {
      ArrayList dataArray = new ArrayList();
      if ((data != null) && (data.length() > 2))
      {
        // Drops the first and last characters and splits the rest on commas. For example,
        // "[12,34]" has length 7, so a 5-character buffer is filled from index 1 to 6, giving
        // "12,34" and the tokens "12" and "34". Spaces are kept, so "[12, 34]" gives " 34". Input
        // of length 2 or less yields an empty list.
        char[] strNew = new char[data.length() - 2];
        data.getChars(1, data.length() - 1, strNew, 0);
        data = String.valueOf(strNew);

        String[] tokens = data.split(",");
        Collections.addAll(dataArray, tokens);
      }
      return dataArray;
    }
	
	@Override
    protected JxUIModel constructUIModel(JxFormPanelUIModel panelUIModel)
    {
      // The grid returns only the selected rows, and a selection stays kept across pages.
      JxGridUIModel uiModel = new JxGridUIModel(
          "SelectedDisabledDevices", "");

      uiModel.putBooleanProperty("returnOnlySelected", Boolean.valueOf(true));
      uiModel.putBooleanProperty("selectionAcrossPages", Boolean.valueOf(true));

      panelUIModel.addChild(uiModel);

      // The schema has to be filled in before the collection child is looked up, because every
      // column path below is resolved against that child.
      ScriptUIUtils.getScriptDevicesUIModelDefSchema("SelectedDisabledDevices",
          uiModel.getUIModelDef());

      JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
      JxUIModelDef collectionNode = rootDataSchema
          .getChild(JxUIModelDef.getCollectionChildMarker());

      // The proxy URL names this same action, so the grid's row data comes from fetchObjectList.
      uiModel.setHttpProxyUrl(JxServlet.constructActionURL(DisableScriptsPageAction.class));

      uiModel.appendIDColumn(getSchemaPath(collectionNode, "Device"));

      JxGridColumnConfig hostNameColumn = new JxGridColumnConfig("Host Name",
          getSchemaPath(collectionNode, "DeviceName"));
      hostNameColumn.setAttribute("width", "150");
      uiModel.appendColumn(hostNameColumn);

      String attributeCol0Label = DeviceUIUtils
          .getDeviceCustomAttribute0ColumnName();

      // The custom attribute column is added only when DeviceUIUtils supplies a label for it;
      // otherwise the grid has six data columns.
      if (attributeCol0Label != null) {
        JxGridColumnConfig attributeColumn0 = new JxGridColumnConfig(
            attributeCol0Label, getSchemaPath(collectionNode, "AttributeColumn0"),
            true);
        attributeColumn0.setAttribute("width", "150");
        uiModel.appendColumn(attributeColumn0);
      }

      JxGridColumnConfig domainColumn = new JxGridColumnConfig("Domain",
          getSchemaPath(collectionNode, "DomainName"));
      domainColumn.setAttribute("width", "100");
      uiModel.appendColumn(domainColumn);

      JxGridColumnConfig deviceIP = new JxGridColumnConfig("IP Address",
          getSchemaPath(collectionNode, "IpAddress"));
      deviceIP.setAttribute("width", "100");
      uiModel.appendColumn(deviceIP);

      JxGridColumnConfig platform = new JxGridColumnConfig("Platform",
          getSchemaPath(collectionNode, "Platform"));
      platform.setAttribute("width", "100");
      uiModel.appendColumn(platform);

      JxGridColumnConfig serialNumColumn = new JxGridColumnConfig("Serial Number",
          getSchemaPath(collectionNode, "SerialNumber"));
      serialNumColumn.setAttribute("width", "150");
      uiModel.appendColumn(serialNumColumn);

      JxGridColumnConfig versionColumn = new JxGridColumnConfig(
          "Software Version", getSchemaPath(collectionNode, "SoftwareRelease"));
      versionColumn.setAttribute("width", "100");
      uiModel.appendColumn(versionColumn);

      return uiModel;
    }
	
	 @Override
	    protected List fetchObjectList(PagingContext ctx)
	    {
	      // Widens the paging context to full access for the current principal before any lookup
	      // uses it.
	      DomainSetting.updateApiContextForFullAccess(ctx, 
	          (JmpPrincipal)JxServlet.getCurrentRequest()
	          .getUserPrincipal());
	      
	      JxUIModelDefBuilderAction
	      .enableClientNotificationForReturnedObjectCategory(
	          getUIModelDef(), ctx);

	      ScriptDeviceAssociationMgr scriptDeviceAssociationMgr  = 
	    		  (ScriptDeviceAssociationMgr) JxServiceLocator
	              .lookup("ScriptDeviceAssociationManagerEJB");
	      List<Integer> deviceList = null; 
	      
	      PagingResult<DeviceDO> pagingList = new PagingResult();
	      List<ScriptDeviceAssociationMO> deviceResultList = new ArrayList<ScriptDeviceAssociationMO>();
	      DeviceManagerItf deviceManager = getDeviceManager();
	      
	      // With no device manager the method returns null rather than an empty list.
	      if (deviceManager == null) {
	        return null;
	      }
	      
	      String tags = this.getRequest().getRequest().getParameter("selectedTags");
	      
	      String removeFilter = this.getRequest().getRequest().getParameter("removeFilter");

	      // selectedTags takes precedence over removeFilter. For example, "a,b" becomes a
	      // MULTIPLE_TAGS filter of {"a","b"}. removeFilter clears the filter type only when no
	      // tags were sent.
	      if (tags != null)
	      {
	        String[] tagList = tags.split(",");
	        ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS, "multipleTags", tagList);
	      } else if (removeFilter != null) {
	        ctx.setFilterType(null);
	      }
	      
	      boolean selectByCSV = false;
	      // Only the first comma-separated token counts. "CSV" turns CSV mode on, and "OTHER"
	      // turns it off and clears the global cached CSV device IDs. With no parameter, the mode
	      // stays on while those cached IDs exist, so it carries over into later paging requests.
	      String paramList = this.getRequest().getRequest().getParameter("selectionMethod");
	      if (paramList != null) {
	        String[] paramArray = paramList.split(",");

	        if ((paramArray[0] != null) && (paramArray[0].equals("CSV"))) {
	          selectByCSV = true;
	        }
	        else if ((paramArray[0] != null) && (paramArray[0].equals("OTHER")))
	        {
	          selectByCSV = false;
	          JxServlet.getCurrentGlobalJxWebCache().removeAttribute("selectByCSVDeviceId");
	        }
	      }
	      else if (JxServlet.getCurrentGlobalJxWebCache().getAttribute("selectByCSVDeviceId") != null) {
	        selectByCSV = true;
	      }

	      // The cached selection must be present. Each entry loses its first and last characters
	      // before ACLUtilities.toId turns it into a numeric ID.
	      ArrayList scriptList = (ArrayList)JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedScriptListFordisable");
	      ArrayList<Integer> scriptIdList = new ArrayList<Integer>();
	      for (Iterator iterSelectedScripts = scriptList.iterator(); iterSelectedScripts.hasNext();) {
	          String moIdOfScript = String.valueOf((String)iterSelectedScripts.next());	      
	          moIdOfScript = moIdOfScript.substring(1, moIdOfScript.length() - 1);
	          scriptIdList.add(ACLUtilities.toId(moIdOfScript));
	      }
	      deviceList =scriptDeviceAssociationMgr.getCommonAssociatedDevicesByScriptIds(scriptIdList);
	      
	      // Devices returned for the DISABLED status are removed from the candidate list, but only
	      // when both lists are non-null.
	      List<Integer> excludedList =scriptDeviceAssociationMgr.getCommonAssociatedDevicesByScriptStatusScriptIds(scriptIdList, ScriptStatusEnum.DISABLED);
	      if(deviceList!=null && excludedList!=null) {
	    	  deviceList.removeAll(excludedList);
	      }
	      
	      // Copies the result into a list that is never null; it is empty when no device remains.
	      ArrayList<Integer> idList = new ArrayList<Integer>();
	      if ((deviceList != null) && (deviceList.size() > 0)) {
	    	  idList.addAll(deviceList);
	      } 
	      
	      // The list is written even when it is empty, so this cache entry always matches the
	      // current request.
	      JxAbstractServlet.getCurrentJxWebCache().setAttribute("DISABLE_INCLUDED_IDS_CACHE", idList); 

	      if (selectByCSV) {
	        // In CSV mode the paged devices and the device IDs both come from DeviceImageUIUtils,
	        // and the IDs are stored globally so that the next request without a selectionMethod
	        // stays in CSV mode.
	        pagingList = DeviceImageUIUtils.getDevicesByCSV(ctx, idList, false);

	        ArrayList<Integer> deviceIDs = (ArrayList)DeviceImageUIUtils.getDeviceIDsByCSV(idList, false);

	        JxServlet.getCurrentGlobalJxWebCache().setAttribute("selectByCSVDeviceId", deviceIDs);
	      }
	      else if ((deviceList != null) && (deviceList.size() > 0)) {
	        // Queried only when candidates exist; otherwise pagingList remains the empty result
	        // created at the start.
	        pagingList = deviceManager.getUpDevicesInList(deviceList, ctx);
	      }

	      if (pagingList != null) {
	        // The total comes from the result's own context, so the grid pager reflects the full
	        // count and not just this page.
	        ctx.setTotalRecords(pagingList
	            .getPagingContext().getTotalRecords());

	        // Each DeviceDO on the page becomes one association row, in the order it was returned.
	        for (DeviceDO device : pagingList) {
	        	ScriptDeviceAssociationMO scriptDeviceAssociationMO = ScriptUIUtils.populate(device);
	        	deviceResultList.add(scriptDeviceAssociationMO);
	        }
	      }
	      return deviceResultList;
	    }
	
	private DeviceManagerItf getDeviceManager() {
	    // Looks up the remote device manager again on every call; nothing is cached on the action.
	    return (DeviceManagerItf) JxServiceLocator
	        .lookup("DeviceManagerEJB.remote");
	  }
}
