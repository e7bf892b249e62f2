/*
 * Backs the staging step of the modify wizard with a paged, server-sorted grid of devices already
 * associated with the script being modified. It takes the first id from the cached
 * "modifyScriptId" list and pre-selects the associated devices that are up. It serves pages of
 * associations whose status is ENABLED or DISABLED, optionally filtered by tags. The grid posts
 * back to this same action, and its row schema, keyed by Device, comes from
 * getDevicesUIModelDefSchema.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.Collections;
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
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;

import org.apache.log4j.Logger;

public class ModifyScriptsPageAction extends JxGridBuilderAction
{
	private static final Logger logger = Logger.getLogger(ModifyScriptsPageAction.class);
	
	/**
	 * This variant returns null; the grid is built by the overload that receives the form panel.
	 */
	@Override
    protected JxUIModel constructUIModel()
    throws JxException
    {
		return null;
    }

	/**
	 * Uses the "ModifyScriptUpgradeUIBuilder" definition root rather than a name of its own.
	 */
	protected String getUIModelDefRootName() 
	{
		return "ModifyScriptUpgradeUIBuilder";
	}
	
	/**
	 * Rejects the request with ERR_UI_GRID_NOSELECTION when the event source is null, too short,
	 * or yields no ids.
	 */
	protected void checkCanConstructUI()
	{
		String data = (String)getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        
        if(selectedDataList == null || selectedDataList.isEmpty())
		{
            throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
		}
	}

    @Override
    protected ArrayList convertToDataArray(String data)
    {
    	// Drops the first and last characters and splits on commas, so "[12,15]" gives
    	// ["12","15"]. Strings of length 2 or less, such as "[]", give an empty list, and tokens
    	// keep any spaces around them.
    	ArrayList dataArray = new ArrayList();
        if(data != null && data.length() > 2)
        {
            // Holds exactly the characters between the first and last positions, which getChars
            // copies from index 1 up to length-1.
            char[] strNew = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);

            String tokens[] = data.split(",");
            Collections.addAll(dataArray, tokens);
        }

        return dataArray;
    }

	@Override
	protected JxUIModel constructUIModel(JxFormPanelUIModel panelUIModel) {

		JxGridUIModel uiModel = new JxGridUIModel("SelectedDeviceAssociations", "");
        uiModel.putBooleanProperty("returnOnlySelected", true);
        uiModel.putBooleanProperty("selectionAcrossPages", true);        
        uiModel.putBooleanProperty("preSelection", true);
        uiModel.putBooleanProperty("showPageSizeSelection", true);
        
        // Sorting is requested from the server, so it arrives through the PagingContext passed to
        // fetchObjectList.
        uiModel.setRemoteSort(true);
        panelUIModel.addChild(uiModel);
        
        ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = ((ScriptDeviceAssociationMgr)JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB"));
        
        List<Integer> deviceList = new ArrayList<Integer>();
        ArrayList scriptList = (ArrayList)JxAbstractServlet.getCurrentJxWebCache().getAttribute("modifyScriptId");
        ArrayList<Integer> scriptIdList = new ArrayList<Integer>();
        
        // With no cached ids no pre-selection is set, but the schema and columns are still built
        // below.
        if (scriptList != null){
        String moIdOfScript = String.valueOf(scriptList.get(0));
        // Strips the first and last characters of the cached id, as saveData does, before
        // converting it to the numeric script id.
        moIdOfScript = moIdOfScript.substring(1,moIdOfScript.length()-1);
        int scriptId = ACLUtilities.toId(moIdOfScript);
        scriptIdList.add(scriptId);
		
		        // The one-element id list makes "common" devices simply those associated with this
		        // script.
		        deviceList = scriptDeviceAssociationMgr.getCommonAssociatedDevicesByScriptIds(scriptIdList);
			
			// only devices that are up are pre-selected
				List<DeviceDO> deviceDOList = new ArrayList<DeviceDO>();
				DeviceManagerItf deviceManager = getDeviceManager();
				deviceDOList = deviceManager.getUpDevicesInList(deviceList);
				
				// Built as a comma list with a trailing comma, so up devices 4 and 9 give "4,9,".
				// It is an empty string when none are up or the list is null.
				String preSelectedRecords = new String();

				if (deviceDOList != null) {
					for (DeviceDO device : deviceDOList) {
						preSelectedRecords += device.getId() + ",";
					}
				}
				
				uiModel.putStringProperty("preSelectedRecords",
				preSelectedRecords);
          
            }
		
		// The grid's own model definition is passed in, so the schema children are added to it
		// rather than to a new root.
		getDevicesUIModelDefSchema("SelectedDeviceAssociations", uiModel.getUIModelDef());
		
		 JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
	     // collectionNode is the per-row node created by the schema call, and every column path
	     // below is resolved against it.
	     JxUIModelDef collectionNode = rootDataSchema.getChild(
	              JxUIModelDef.getCollectionChildMarker());
	     
	     // Points grid data requests back at this action, where fetchObjectList serves each page.
	     uiModel.setHttpProxyUrl(JxServlet.constructActionURL(ModifyScriptsPageAction.class));
	     // The Device key attribute becomes the row id column.
	     uiModel.appendIDColumn(getSchemaPath(collectionNode, "Device"));
	     
	     // Each column's schema path must name an attribute created in getDevicesUIModelDefSchema.
	     JxGridColumnConfig hostNameColumn = new JxGridColumnConfig("Host Name",
	       		  getSchemaPath(collectionNode, "DeviceName"));
	  	     
		     hostNameColumn.setAttribute("width", "150");
		     uiModel.appendColumn(hostNameColumn);
		  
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
	    	     
	    	     JxGridColumnConfig versionColumn = new JxGridColumnConfig("Software Version",
	        	    		  getSchemaPath(collectionNode, "SoftwareRelease"));
	        	    	     
	        	    	     versionColumn.setAttribute("width", "100");
	        	    	     uiModel.appendColumn(versionColumn);
	        	    	     
	        	    	     JxGridColumnConfig stagedVersionColumn = new JxGridColumnConfig("Staged Version",
	        	    	    	     getSchemaPath(collectionNode, "DeployedVersionFromView"));
	    	        	    	     
	    	        	    	     stagedVersionColumn.setAttribute("width", "100");
	    	        	    	     uiModel.appendColumn(stagedVersionColumn);
		return uiModel;
	}
	
/**
 * Adds a transient row node bound to ScriptDeviceAssociationMO with Device as its key and six
 * display attributes. When parentAttr is null, a new root named strModelDefName is created;
 * otherwise the name is ignored and children go under parentAttr. Either way, it returns the root.
 */
public static JxUIModelDef getDevicesUIModelDefSchema(String strModelDefName, JxUIModelDef parentAttr)
  {
      JxUIModelDef uiModefDef = null;
      if(parentAttr == null)
          uiModefDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
      else
          uiModefDef = parentAttr;
      
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
		objectDataGridStarDef.setTransient(true);
		// provide binding property, either class or bean name or proxy
		objectDataGridStarDef.putBindingProperty(ScriptDeviceAssociationMO.class);		
		JxUIModelDef idDef = JxUIModelDef.createChild("Device", false, objectDataGridStarDef);
		// specify the id fields from the binding bean
		objectDataGridStarDef.setKeyAttr(idDef);		
		// Device key values are written without surrounding quotes.
		idDef.setQuotesNeededForData(false);
		
		JxUIModelDef.createChild("DeviceName", false, objectDataGridStarDef);
		JxUIModelDef.createChild("IpAddress", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Platform", false, objectDataGridStarDef);
		JxUIModelDef.createChild("SoftwareRelease",false,objectDataGridStarDef);
        JxUIModelDef.createChild("SerialNumber", false, objectDataGridStarDef);
		JxUIModelDef.createChild("DeployedVersionFromView", false, objectDataGridStarDef);
      
		return uiModefDef;
  }
	
	/**
	 * Returns null when the device manager lookup gives null, and an empty list when no script id
	 * is cached. Otherwise it returns one page of associations and sets the total record count on
	 * ctx.
	 */
	protected List fetchObjectList(PagingContext ctx) {
		JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);
		
		ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = ((ScriptDeviceAssociationMgr)JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB"));
		List<ScriptDeviceAssociationMO> objectList = new ArrayList<ScriptDeviceAssociationMO>();
		
        List<ScriptDeviceAssociationMO> deviceAssociationMOs = new ArrayList<ScriptDeviceAssociationMO>();
        
        DeviceManagerItf deviceManager = getDeviceManager();

    	if (deviceManager == null) {
          return null;
        }
        
        // A selectedTags value is split on commas into a MULTIPLE_TAGS filter. A removeFilter
        // parameter with any value clears the filter type. When both are present, the tags win.
        String tags = getRequest().getRequest().getParameter("selectedTags");
		String removeFilter = getRequest().getRequest().getParameter("removeFilter");

		if (tags != null) {
			String[] tagList = tags.split(",");
			ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS,
	          "multipleTags", tagList);
		} else if (removeFilter != null) {
			ctx.setFilterType(null);
		}

        ArrayList scriptList = (ArrayList)JxAbstractServlet.getCurrentJxWebCache().getAttribute("modifyScriptId");
        ArrayList<Integer> scriptIdList = new ArrayList<Integer>();
        
        // A missing or empty id list yields an empty grid instead of an error.
        if (scriptList == null ) return deviceAssociationMOs;
        if (0 == scriptList.size()) return deviceAssociationMOs;
        
        String moIdOfScript = String.valueOf(scriptList.get(0));
        moIdOfScript = moIdOfScript.substring(1,moIdOfScript.length()-1);
        int scriptId = ACLUtilities.toId(moIdOfScript);
        scriptIdList.add(scriptId);
		
		PagingResult<ScriptDeviceAssociationMO> pagingList = null;
		
		// Only associations in these two statuses are listed.
		List<ScriptStatusEnum> statuses = new ArrayList<ScriptStatusEnum>();
		statuses.add(ScriptStatusEnum.ENABLED);
		statuses.add(ScriptStatusEnum.DISABLED);
		
		pagingList = scriptDeviceAssociationMgr.getAssociatedDevicesByScriptIdsAndStatus(scriptIdList,statuses,ctx);
        if(pagingList != null)
        {
            // Copying the total lets the pager show the full count, not just the size of this
            // page.
            ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
        }
		
		// A null paging result from the manager leaves the list empty.
		if (pagingList != null)
		for (ScriptDeviceAssociationMO assoMo:pagingList) {
			        deviceAssociationMOs.add(assoMo);
				}

                return deviceAssociationMOs;
			}

		/**
		 * Looks up the device manager service again on every call.
		 */
		private DeviceManagerItf getDeviceManager()
        {
            return ((DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB"));
        }
	}
