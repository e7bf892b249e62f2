/*
 * Builds and feeds a read-only, paged grid that lists the device associations of the scripts a
 * user selected. loadData reads the selection from the request event as a bracketed,
 * comma-separated string and stores it in the web cache under a shared key. getSelectedScriptIds
 * later reads that selection back as integer ids, and fetchObjectList passes those ids with the
 * paging context to the script-device association manager. constructUIModel must build the row
 * schema first, because every column finds its schema path through children of the collection node
 * that getChangeRequestListUIModelDefSchema creates.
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
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;

import org.apache.log4j.Logger;

@SuppressWarnings({ "rawtypes" })

public class ViewAssociatedDevicesUIBuilder extends JxGridBuilderAction{
    private static final Logger logger = Logger.getLogger(ViewAssociatedDevicesUIBuilder.class);
    // Web-cache key shared by two methods: loadData writes the selection under it and
    // getSelectedScriptIds reads it. Both must use this same value.
    private static final String SELECTED_IDS = "selectedScriptIds";
   
    // Child names of the row schema. Each one is used both when the schema is created and when a
    // column looks up its schema path, so a change here affects both sides together.
    public static String ID = "Id";
    public static String DEVICENAME = "DeviceName";
    public static String ATTR_COLUMN0 = "AttributeColumn0";
    public static String PLATFORM ="Platform";
    public static String IPADDRESS = "IpAddress";
    public static String SOFTWAREVERSION = "SoftwareRelease";
    public static final String SCRIPTNAME = "ScriptName";
    public static final String SCRIPTTYPE = "ScriptType";
    public static final String CATEGORY = "Category";
    public static final String DEPLOYEDVERSION = "DeployedVersion";
    public static final String LATESTVERSION = "ScriptLatestVersion";
    public static final String SCRIPTSTATUS="ScriptStatus";
    public static final String DOMAIN="DomainName"; 
    
    @Override
	protected JxUIModel constructUIModel() {
        // The grid sorts on the server, shows no row checkboxes and lets the user choose the page
        // size.
        JxGridUIModel gridUIModel = new JxGridUIModel("ViewAssociatedDevices", 
                "");
        gridUIModel.putBooleanProperty("checkBoxSelection", false);
        gridUIModel.putBooleanProperty("showPageSizeSelection", true);
        gridUIModel.setRemoteSort(true);
        
        // Creates the collection node and its children on the grid's own model def. The getChild
        // lookups below depend on the children it creates.
        ViewAssociatedDevicesUIBuilder.getChangeRequestListUIModelDefSchema(gridUIModel.getUIModelDef());
        JxUIModelDef rootDataSchema = gridUIModel.getUIModelDef();
        //Grid data binding collection root element will always point to above return UI Model def
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        //Creating read and write pointer to reference in the construct model
        gridUIModel.setHttpProxyUrl(JxServlet.constructActionURL(getClass()));
        // there is always id column for this object
        gridUIModel.appendIDColumn(collectionNode.getChild(ID).getSchemaPath());
        
        // Columns appear in the order they are appended: script name, latest version, type,
        // category, staged version, then the device details, and last the activation status.
        final JxGridColumnConfig scriptName = new JxGridColumnConfig("Script Name",collectionNode.getChild(SCRIPTNAME).getSchemaPath(),JxGridColumnFilterType.STRING);
        scriptName.setAttribute("width", "200");
        gridUIModel.appendColumn(scriptName);
        
        final JxGridColumnConfig latestVersion = new JxGridColumnConfig("Latest Version",collectionNode.getChild(LATESTVERSION).getSchemaPath(),JxGridColumnFilterType.STRING);
        gridUIModel.appendColumn(latestVersion);
        
        // Script Type and Activation Status get a fixed list of allowed values in place of a
        // JxGridColumnFilterType.
        List<String> scriptTypeFilterOptions = new ArrayList<String>();
        scriptTypeFilterOptions.add(ScriptType.TYPE_COMMIT.type());
        scriptTypeFilterOptions.add(ScriptType.TYPE_OP.type());
        scriptTypeFilterOptions.add(ScriptType.TYPE_EVENT.type());
        scriptTypeFilterOptions.add(ScriptType.TYPE_UNKNOWN.type());
        JxGridColumnConfig scriptType = new JxGridColumnConfig("Script Type",collectionNode.getChild(SCRIPTTYPE).getSchemaPath(),scriptTypeFilterOptions);
        gridUIModel.appendColumn(scriptType);
        
        JxGridColumnConfig category = new JxGridColumnConfig("Category",collectionNode.getChild(CATEGORY).getSchemaPath(),JxGridColumnFilterType.STRING);
        gridUIModel.appendColumn(category);
        
        JxGridColumnConfig staggedVersion = new JxGridColumnConfig("Staged Version",collectionNode.getChild(DEPLOYEDVERSION).getSchemaPath(),JxGridColumnFilterType.STRING);
        gridUIModel.appendColumn(staggedVersion);
        
        final JxGridColumnConfig hostName = new JxGridColumnConfig("Host Name",
                collectionNode.getChild(DEVICENAME).getSchemaPath());
        // Host name, custom attribute, IP address, platform and software version are each marked
        // not sortable.
        hostName.setAttribute("sortable", "false");
        gridUIModel.appendColumn(hostName);
        
       	// The custom attribute column is optional. It is appended only when a label is configured,
       	// but its ATTR_COLUMN0 schema child is created in every case.
       	String attributeCol0Label = DeviceUIUtils.getDeviceCustomAttribute0ColumnName();
       	
        if (attributeCol0Label != null) {
        	final JxGridColumnConfig attributeColumn0 = new JxGridColumnConfig(attributeCol0Label, collectionNode.getChild(ATTR_COLUMN0).getSchemaPath(), true);
           	attributeColumn0.setAttribute("sortable", "false");
           	gridUIModel.appendColumn(attributeColumn0);
        }
        
        final JxGridColumnConfig ipAddress =new JxGridColumnConfig("IP Address", collectionNode.getChild(IPADDRESS).getSchemaPath());
        ipAddress.setAttribute("sortable", "false");
        gridUIModel.appendColumn(ipAddress);
        
        final JxGridColumnConfig platform = new JxGridColumnConfig("Platform",collectionNode.getChild(PLATFORM).getSchemaPath());
        platform.setAttribute("sortable", "false");
        gridUIModel.appendColumn(platform);
        
        final JxGridColumnConfig osColumn = new JxGridColumnConfig("Software Version", collectionNode.getChild(SOFTWAREVERSION).getSchemaPath());
        osColumn.setAttribute("sortable", "false");
        gridUIModel.appendColumn(osColumn);
        
        final JxGridColumnConfig domainColumn = new JxGridColumnConfig("Domain", collectionNode.getChild(DOMAIN).getSchemaPath());
        osColumn.setAttribute("sortable", "false");
        gridUIModel.appendColumn(domainColumn);
        
        List<String> scriptStatus = new ArrayList<String>();
        scriptStatus.add(ScriptStatusEnum.ENABLED.toString());
        scriptStatus.add(ScriptStatusEnum.DISABLED.toString());
        scriptStatus.add(ScriptStatusEnum.NOTAVAIL.toString());
        JxGridColumnConfig activationStatus = new JxGridColumnConfig("Activation Status",collectionNode.getChild(SCRIPTSTATUS).getSchemaPath(),scriptStatus);
        
        gridUIModel.appendColumn(activationStatus);
        
        
        // Default sort sent with the model def: by the script-name schema path, in ascending
        // order.
        Map<String, JxUIModelProperty> sortMap = new HashMap<String, JxUIModelProperty>();
        sortMap.put("field", JxUIModelProperty.createStringProperty("field", collectionNode.getChild(SCRIPTNAME).getSchemaPath(), (JxUIModelDef)null, false));
        sortMap.put("direction", JxUIModelProperty.createStringProperty("direction", "ASC", (JxUIModelDef)null, false));
        final JxUIModelProperty sortMapProperty = JxUIModelProperty.createMapProperty("sortInfo", sortMap, null, false);
        gridUIModel.getUIModelDef().putProperty(sortMapProperty);
   
       // Top-bar button with id Cancel and the visible label Back; its tooltip names the page it
       // returns to.
       final JxButtonUIModel hyperlink = new JxButtonUIModel("Cancel", "Back", "");
       hyperlink.setStyleButton("backwithicon");
       hyperlink.getUIModelDef().putStringProperty("tooltip","Return to Script Management");
       gridUIModel.addTopBarButton(hyperlink);
      
		return gridUIModel;
	}

	// Builds the row schema under parentAttr and returns that same parent, not the new collection
	// node. The collection node is transient and bound to ScriptDeviceAssociationMO, with one
	// child for each column constant. Id is the key attribute and is marked as not needing quotes
	// in the data. ATTR_COLUMN0 is created even when constructUIModel adds no column for it.
	public static JxUIModelDef getChangeRequestListUIModelDefSchema(final JxUIModelDef parentAttr) {
        final JxUIModelDef uiModelDefDef = parentAttr;
        
        final JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), 
                false, uiModelDefDef);
        objectDataGridStarDef.setTransient(true);
        objectDataGridStarDef.putBindingProperty(ScriptDeviceAssociationMO.class);
        final JxUIModelDef idDef = JxUIModelDef.createChild(ID, false, objectDataGridStarDef);
        objectDataGridStarDef.setKeyAttr(idDef);
        idDef.setQuotesNeededForData(false);
        JxUIModelDef.createChild(DEVICENAME, false, objectDataGridStarDef);  
        JxUIModelDef.createChild(LATESTVERSION, false, objectDataGridStarDef);
        JxUIModelDef.createChild(ATTR_COLUMN0, false, objectDataGridStarDef);
        JxUIModelDef.createChild(SCRIPTTYPE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(CATEGORY, false, objectDataGridStarDef);
        JxUIModelDef.createChild(SCRIPTNAME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DEPLOYEDVERSION, false, objectDataGridStarDef);
        JxUIModelDef.createChild(SCRIPTSTATUS, false, objectDataGridStarDef);
        JxUIModelDef.createChild(IPADDRESS, false, objectDataGridStarDef);
        JxUIModelDef.createChild(PLATFORM, false, objectDataGridStarDef);
        JxUIModelDef.createChild(SOFTWAREVERSION, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DOMAIN, false, objectDataGridStarDef);
        return uiModelDefDef;
    }
    
    @Override
    public String loadData() {
        try {     
            String scripsList = null;
            // Only a non-null, non-empty event source replaces the cached selection. Otherwise the
            // ids cached by an earlier request stay in use for this load.
            if(getRequest().getEvent().getSource() != null && !"".equals(getRequest().getEvent().getSource())){
                scripsList= (String) getRequest().getEvent().getSource();
                // For example, a source of [a,b] is stored as the two strings a and b.
                ArrayList selectedDataList = convertToDataArray(scripsList);
                
                JxServlet.getCurrentJxWebCache().setAttribute(SELECTED_IDS, selectedDataList);
            
            }
            
        } catch (Exception e) {
            // Any failure while parsing or caching is rethrown as a JxException with a fixed
            // message code.
            throw new JxException(CommonMessageCode.ERR_TEST_LOAD_ERROR, new Object[]{"ViewAssociatedDevicesUIBuilder", "dup"});
        }
        // The inherited loading runs after the selection is cached, whichever branch ran above.
        return super.loadData();
    }

    // Returns null when nothing was cached. Otherwise it returns one integer id for each cached
    // token, in the same order.
    protected List<Integer> getSelectedScriptIds() {
    	// retrieve the selected script IDs from the session
        @SuppressWarnings("unchecked")
		List<String> tempSelectedScripts = (ArrayList<String>) JxServlet.getCurrentJxWebCache().getAttribute(SELECTED_IDS);
        List<Integer> ids = null; // return value
        if ( tempSelectedScripts != null ) {
            ids = new ArrayList<Integer>(tempSelectedScripts.size());
            for ( String str : tempSelectedScripts ) {
                String moId = String.valueOf(str);
                // Each token loses its first and last character before conversion. For example, a
                // token "12" that includes its quotes becomes 12.
                moId = moId.substring(1, moId.length()-1);
                ids.add(ACLUtilities.toId(moId));
            }
        }
        return ids;
    }

    /**
     * Converts a string of format "[item1,item2, ... itemN]" to an arraylist of N items.
     */
    @Override
    protected ArrayList convertToDataArray(String data) {
        // Null, empty or two-character input such as [] gives an empty list. Otherwise the first
        // and last characters are dropped, whatever they are, and the rest is split on commas, so
        // [5,7] yields 5 and 7. String.split also drops trailing empty tokens, so [5,] yields only
        // 5.
        ArrayList dataArray = new ArrayList();
        // remove "[" and "]"
        if ( data != null && data.length() > 2) {
        	char[] strNew = new char[data.length()-2];
        	data.getChars(1, data.length()-1, strNew, 0);
        	data = String.valueOf(strNew);
        	String[] tokens = data.split(",");
        	Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }

	@Override
	protected List<ScriptDeviceAssociationMO> fetchObjectList(PagingContext pagingCtx){
	    List<Integer> scriptList = getSelectedScriptIds();
	    // Called on every fetch, including when no scripts are selected.
	    JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), pagingCtx);
	    PagingResult<ScriptDeviceAssociationMO> pagingList = null;	
	    List<ScriptDeviceAssociationMO> scriptDeviceAssociationMOsList = null;
	    // A null or empty selection skips the lookup, so the method returns null.
	    if (scriptList != null && scriptList.size() > 0) {
	        // The manager is looked up by name on each fetch.
	        ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr)JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
	        // The paging context is updated with the current user principal before it is passed to
	        // the query.
	        DomainSetting.updateApiContextForFullAccess(pagingCtx, JxServlet.getCurrentRequest().getUserPrincipal());
	        pagingList = scriptDeviceAssociationMgr.getScriptDeviceAssociationList(scriptList, pagingCtx);
	        
	      }
  	    
	    if(pagingList != null){
	        scriptDeviceAssociationMOsList = new ArrayList<ScriptDeviceAssociationMO>();
	        if(pagingCtx != null)
	        	pagingCtx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
	       // Copies the page of results into a plain list, keeping their order.
	       for(ScriptDeviceAssociationMO sdMOs : pagingList) {
	            scriptDeviceAssociationMOsList.add(sdMOs);
	        }
	    }
        return scriptDeviceAssociationMOsList;
    }
	
	// Nothing is persisted from this view.
	@Override
	public void saveData(String dataString) {
	}

    @Override
    protected String getUIModelDefRootName() {
        // Returns ViewAssociatedDevicesUIBuilder.
        return ViewAssociatedDevicesUIBuilder.class.getSimpleName();
    }


}
