/*
 * Builds a server-backed grid that lists device associations for the scripts a user selected.
 * loadData takes the selected script ids from the event source, strips the enclosing brackets,
 * splits them on commas and stores the tokens in the web cache under one key. fetchObjectList
 * later reads those tokens back, trims one character from each end of each, converts them to
 * integer ids and asks the association manager EJB for one page of rows. constructUIModel builds
 * its columns from the collection schema created by getChangeRequestListUIModelDefSchema, so every
 * column key must exist in that schema.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridColumnFilterType;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;

import org.apache.log4j.Logger;

public class ViewAssociatedDevicesForScriptBuilder extends JxGridBuilderAction {
	private static final Logger logger = Logger
			.getLogger(ViewAssociatedDevicesForScriptBuilder.class);
	/**
	 * Web cache key that loadData writes and getSelectedScriptIds reads, so the selection outlives
	 * the request that carried it.
	 */
	private static final String SELECTED_IDS = "selectedScriptIds";
	public static String ID = "Id";
	public static String DEVICENAME = "DeviceName";
	public static String PLATFORM = "Platform";
	public static String IPADDRESS = "IpAddress";
	public static String SOFTWAREVERSION = "SoftwareRelease";
	public static final String SCRIPTNAME = "ScriptName";
	public static final String SCRIPTTYPE = "ScriptType";
	public static final String CATEGORY = "Category";
	public static final String DEPLOYEDVERSION = "DeployedVersion";
	public static final String LATESTVERSION = "ScriptLatestVersion";
	public static final String SCRIPTSTATUS = "ScriptStatus";
	public static final String DOMAIN = "DomainName";
	

	/**
	 * The schema must be built before any column is created, because each column looks up its
	 * schema path from the collection child that the schema step adds.
	 */
	protected JxUIModel constructUIModel() {
		JxGridUIModel gridUIModel = new JxGridUIModel("ViewAssociatedDevicesForScripts", "");

		gridUIModel.putBooleanProperty("checkBoxSelection", false);
		gridUIModel.putBooleanProperty("showPageSizeSelection", true);
		gridUIModel.setRemoteSort(true);

		
		// The return value is ignored; the call adds the collection child directly to the grid's
		// own model definition.
		getChangeRequestListUIModelDefSchema(gridUIModel.getUIModelDef());
		
		JxUIModelDef rootDataSchema = gridUIModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		
		gridUIModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
		
		// The Id child is the collection's key attribute, so this column identifies each row.
		gridUIModel.appendIDColumn(collectionNode.getChild(ID).getSchemaPath());
		
		JxGridColumnConfig nameColumn = new JxGridColumnConfig("Script Name", collectionNode.getChild(SCRIPTNAME)
				.getSchemaPath());
		nameColumn.setAttribute("width", "300");

		gridUIModel.appendColumn(nameColumn);

		JxGridColumnConfig latestVersion = new JxGridColumnConfig("Latest Version",collectionNode.getChild(LATESTVERSION)
				.getSchemaPath());
		gridUIModel.appendColumn(latestVersion);
		
		JxGridColumnConfig scripttype = new JxGridColumnConfig("Script Type", collectionNode.getChild("ScriptType")
				.getSchemaPath());
		gridUIModel.appendColumn(scripttype);
		
		JxGridColumnConfig category = new JxGridColumnConfig("Category", collectionNode.getChild(CATEGORY)
				.getSchemaPath(), JxGridColumnFilterType.STRING);
		category.setAttribute("width", "300");

		gridUIModel.appendColumn(category);
		
		JxGridColumnConfig hostNameColumn = new JxGridColumnConfig("Host Name", collectionNode.getChild(DEVICENAME)
				.getSchemaPath());
		// The device columns (host, IP, platform, software version) are marked not sortable; the
		// script columns are left sortable.
		hostNameColumn.setAttribute("sortable", "false");
		gridUIModel.appendColumn(hostNameColumn);
		
		JxGridColumnConfig ipAddressColumn = new JxGridColumnConfig("IP Address", collectionNode.getChild(IPADDRESS)
				.getSchemaPath());
		ipAddressColumn.setAttribute("sortable", "false");
		gridUIModel.appendColumn(ipAddressColumn);
		
		JxGridColumnConfig platformColumn = new JxGridColumnConfig("Platform", collectionNode.getChild(PLATFORM)
				.getSchemaPath());
		platformColumn.setAttribute("sortable", "false");
		gridUIModel.appendColumn(platformColumn);

		JxGridColumnConfig osColumn = new JxGridColumnConfig("Software Version", collectionNode.getChild(SOFTWAREVERSION)
				.getSchemaPath());
		osColumn.setAttribute("sortable", "false");
		gridUIModel.appendColumn(osColumn);
		
		JxGridColumnConfig staggedVersion = new JxGridColumnConfig("Staged Version", collectionNode.getChild(DEPLOYEDVERSION)
				.getSchemaPath());
		gridUIModel.appendColumn(staggedVersion);
		
		JxGridColumnConfig domain = new JxGridColumnConfig("Domain", collectionNode.getChild(DOMAIN)
				.getSchemaPath());
		gridUIModel.appendColumn(domain);
		
		JxGridColumnConfig activationStatus = new JxGridColumnConfig("Activation Status", collectionNode.getChild(SCRIPTSTATUS)
				.getSchemaPath());
		gridUIModel.appendColumn(activationStatus);
		
		// The initial sort is by script name, ascending, stored as a "sortInfo" map property on
		// the grid definition.
		Map<String, JxUIModelProperty> sortMap = new HashMap<String, JxUIModelProperty>();
		sortMap.put("field", JxUIModelProperty.createStringProperty("field",
				collectionNode.getChild(SCRIPTNAME).getSchemaPath(), null,
				false));
		sortMap.put("direction", JxUIModelProperty.createStringProperty(
				"direction", "ASC", null, false));
		JxUIModelProperty sortMapProperty = JxUIModelProperty
				.createMapProperty("sortInfo", sortMap, null, false);

		gridUIModel.getUIModelDef().putProperty(sortMapProperty);
		
		// The top bar Back button, styled with an icon and a tooltip pointing to the scripts
		// inventory view.
		JxButtonUIModel hyperlink = new JxButtonUIModel("Cancel", "Back", "");
		hyperlink.setStyleButton("backwithicon");
		hyperlink.getUIModelDef().putStringProperty("tooltip", "Return to Scripts Inventory View");
		gridUIModel.addTopBarButton(hyperlink);
		
		return gridUIModel;
	}

	/**
	 * Adds one transient collection child to the given definition, bound to
	 * ScriptDeviceAssociationMO, with Id as its unquoted key and one child per column key, and
	 * returns the same definition it received. The literal names "ScriptType", "ScriptName",
	 * "Category", "DeployedVersion" and "ScriptStatus" match the constants used in
	 * constructUIModel, and they must keep matching.
	 */
	public static JxUIModelDef getChangeRequestListUIModelDefSchema(JxUIModelDef parentAttr) {
	
		    JxUIModelDef uiModefDef = parentAttr;
	        
	        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
	        objectDataGridStarDef.setTransient(true);

	        objectDataGridStarDef.putBindingProperty(ScriptDeviceAssociationMO.class);
	        
	        JxUIModelDef idDef = JxUIModelDef.createChild(ID, false, objectDataGridStarDef);
	        objectDataGridStarDef.setKeyAttr(idDef);
	        // Id values are written without quotes, as the numeric ids that rows carry.
	        idDef.setQuotesNeededForData(false);

	        JxUIModelDef.createChild(DEVICENAME, false, objectDataGridStarDef);
	        JxUIModelDef.createChild(LATESTVERSION, false, objectDataGridStarDef);
	        JxUIModelDef.createChild("ScriptType", false, objectDataGridStarDef);
	        JxUIModelDef.createChild("ScriptName", false, objectDataGridStarDef);
			JxUIModelDef.createChild("Category", false, objectDataGridStarDef);
			JxUIModelDef.createChild("DeployedVersion", false, objectDataGridStarDef);
			JxUIModelDef.createChild("ScriptStatus", false, objectDataGridStarDef);
			JxUIModelDef.createChild(IPADDRESS, false, objectDataGridStarDef);
			JxUIModelDef.createChild(PLATFORM, false, objectDataGridStarDef);
			JxUIModelDef.createChild(SOFTWAREVERSION, false, objectDataGridStarDef);
			JxUIModelDef.createChild(DOMAIN, false, objectDataGridStarDef);
				
	        return uiModefDef; 
		
	}

	@Override
	public String loadData() {
		String scripsList = null;
		try{
			// The cache is updated only when the source is non-null and non-empty; otherwise the
			// selection stored by an earlier request stays in effect for this load.
			if (getRequest().getEvent().getSource() != null && !"".equals(getRequest().getEvent().getSource())) {
				scripsList = (String) getRequest().getEvent().getSource();
				// Example: a source of ["12","15"] becomes the tokens "12" and "15" with their
				// quotes still on; getSelectedScriptIds strips those quotes later.
				ArrayList selectedDataList = convertToDataArray(scripsList);
				JxServlet.getCurrentJxWebCache().setAttribute(SELECTED_IDS, selectedDataList);
			}
			
		} catch (Exception e) {		
			// Any failure is replaced by a JxException with a generic load error code, and the
			// cause is not passed along.
			throw new JxException(CommonMessageCode.ERR_TEST_LOAD_ERROR, new Object[] {"ViewAssociatedDevicesForScriptBuilder","dup"});
		}
		
		
		// The parent's load runs only after the cache holds the new selection.
		return super.loadData();
	}
	
	/**
	 * Returns null when nothing is cached. Each cached token must be at least two characters long,
	 * because one character is dropped from each end.
	 */
	protected List<Integer> getSelectedScriptIds() {
		List<String> tempSelectedScripts = (ArrayList)JxServlet.getCurrentJxWebCache().getAttribute(SELECTED_IDS);
	
		
		List<Integer> ids = null;
        if (tempSelectedScripts != null) {
               ids = new ArrayList<Integer>(tempSelectedScripts.size());
               for (String selectedScript : tempSelectedScripts) {
            	   // Example: the token "12" (with quotes) becomes 12 after the outer characters
            	   // are removed, and is then converted with ACLUtilities.toId.
            	   String moId = String.valueOf(selectedScript);                  
                   moId = moId.substring(1, moId.length() - 1);
                   ids.add(ACLUtilities.toId(moId));
               }
        }
		
		return ids;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected ArrayList convertToDataArray(String data) {
       
		ArrayList dataArray = new ArrayList();
		
        // Null input, or input of length two or less such as "[]", gives an empty list. Tokens are
        // not trimmed, so "[a, b]" yields "a" and " b", and split drops trailing empty tokens.
        if (data != null && data.length() > 2) {
               // Copies the characters between the first and the last one, which removes the
               // enclosing brackets.
               char[] strNew = new char[data.length() - 2];
               data.getChars(1, data.length() - 1, strNew, 0);
               data = String.valueOf(strNew);
               String[] tokens = data.split(",");
               Collections.addAll(dataArray, tokens);
        }
        
        return dataArray;
	}

	protected List<ScriptDeviceAssociationMO> fetchObjectList(
			PagingContext pagingCtx) {
		
		 // The ids come from the cache that loadData filled, not from this request.
		 List<Integer> scriptList = getSelectedScriptIds();
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), pagingCtx);
        PagingResult<ScriptDeviceAssociationMO> pagingList = null;        
        List<ScriptDeviceAssociationMO> scriptDeviceAssociationMOsList = null;
               
        // Set up full access so the user can view any object within the domain.
        DomainSetting.updateApiContextForFullAccess(pagingCtx, JxServlet.getCurrentRequest().getUserPrincipal());
        
        // A null or empty selection skips the EJB lookup entirely, which leaves the result null.
        if(scriptList != null && scriptList.size() > 0){
        	ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr)  JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
        	pagingList = scriptDeviceAssociationMgr.getScriptDeviceAssociationList(scriptList, pagingCtx);
        }
        
        
		if (pagingList != null) {
           scriptDeviceAssociationMOsList = new ArrayList<ScriptDeviceAssociationMO>();
		
           if (pagingCtx != null) {
			     // The total is copied from the result's own paging context so the grid's pager
			     // can count every matching row, not only this page.
			     pagingCtx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
           }
		
		   // The page's rows are copied into a plain list for the caller.
		   for (ScriptDeviceAssociationMO sdMOs : pagingList){			   		   
			      scriptDeviceAssociationMOsList.add(sdMOs);
		} 
      }
		
		// This is null when no ids were selected or the manager returned null, and it can
		// otherwise be an empty list.
		return scriptDeviceAssociationMOsList;
	}

	/**
	 * Saving does nothing, so edits made in this grid are not stored.
	 */
	public void saveData(String dataString) {
		
	}

	/**
	 * The name used as the root of this builder's model definition.
	 */
	protected String getUIModelDefRootName() {		
		return "ViewAssociatedDevicesForScriptBuilder";
	}

}
