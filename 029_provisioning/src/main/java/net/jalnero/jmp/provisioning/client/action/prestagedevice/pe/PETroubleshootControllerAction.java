/*
 * Builds a troubleshooting form for one device and supplies its grid data. The form has a
 * one-column grid of command names, a detail panel loaded from PETroubleshootDynamicViewerAction,
 * and an Ok button. loadData takes the device id from the first entry of "selectedDataList" in the
 * web cache and calls performTroubleShooting on the NetworkInventoryManager EJB. It stores the
 * full result in the web cache under TROUBLESHOOT_RESULT and returns the result's command names as
 * grid JSON. The viewer action reads that cached result when a command is picked, so loadData has
 * to run before the viewer can show anything.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.pe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.action.JsonObjectResponse;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridJsonSerializer;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.TroublehootCommandBean;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.TroubleshootInformationBean;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

/**
 * 
 * Controller Action for Troubleshoot
 * 
 */
public class PETroubleshootControllerAction extends JxFormBuilderAction{


	/**
	 * Web-cache key that loadData writes and PETroubleshootDynamicViewerAction reads, so the two
	 * actions share one troubleshooting result.
	 */
	public static final String TROUBLESHOOT_RESULT = "troubleshootResult";
	
	/**
	 * Adds the row schema under parentAttr and returns parentAttr; a new root named
	 * strModelDefName is created only when parentAttr is null. The rows are a transient collection
	 * node bound to TroublehootCommandBean.
	 */
	private JxUIModelDef createTroubleshootCollectionRootSchema(String strModelDefName,
			JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if (parentAttr == null) {
			objectDataDef = JxUIModelDef.createChild(strModelDefName,true,parentAttr);
		}
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(TroublehootCommandBean.class);
		objectDataGridStarDef.setTransient(true);
		
		JxUIModelDef idDef = JxUIModelDef.createChild("Command", false, objectDataGridStarDef);
		// The command name is the row key and is quoted in serialized data, so a grid selection
		// carries the name in quotes, which fetchCommandName in the viewer strips.
		objectDataGridStarDef.setKeyAttr(idDef);
		idDef.setQuotesNeededForData(true);
		JxUIModelDef.createChild("Command", false, objectDataGridStarDef);

		return objectDataDef;
	}

	@Override
	protected JxUIModel constructUIModel() {
		JxFormPanelUIModel outerContainer = new JxFormPanelUIModel("OuterContainer");
		outerContainer.setSize(1400, 600);

		JxContainerUIModel gridContainer = new JxContainerUIModel("GridContainer");
		outerContainer.addChild(gridContainer);
		JxGridUIModel gridUIModel = new JxGridUIModel("Grid", "");
		gridContainer.addChild(gridUIModel);

		gridUIModel.setXType("jxEditorPagingGridPanel");
		gridUIModel.putBooleanProperty("checkBoxSelection", false);
		gridUIModel.putBooleanProperty("disablePagingBar", true);
		gridUIModel.putNumberProperty("width", 50);
		gridUIModel.putNumberProperty("height", 100);
		// Placing the grid's definition under the container's definition is what makes the
		// GridContainer/Grid lookup in loadData resolve.
		gridUIModel.getUIModelDef().setParentAttr(gridContainer.getUIModelDef());

		// The grid's own definition is passed, so the collection node is added directly under it
		// and the returned value is not needed.
		createTroubleshootCollectionRootSchema("Grid", gridUIModel.getUIModelDef());
		JxUIModelDef rootDataSchema = gridUIModel.getUIModelDef();

		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		// The ID column uses the same Command path as the key attribute, so each row is identified
		// by its command name.
		gridUIModel.appendIDColumn(collectionNode.getChild("Command").getSchemaPath());

		JxGridColumnConfig nameColumnConfig = new JxGridColumnConfig("Command", collectionNode.getChild("Command").getSchemaPath());
		nameColumnConfig.setAttribute("width", "75");
		nameColumnConfig.setAttribute("sortable", JxUIModel.createConditionValueProperty(false));
		gridUIModel.appendColumn(nameColumnConfig);


		outerContainer.putStringProperty("xtype", "jx.ge.template");
		outerContainer.putBooleanProperty("controllerSplitable", false);
		outerContainer.putBooleanProperty("controllerCollapsible", false);
		outerContainer.putStringProperty("controllerType", "container");
		outerContainer.putStringProperty("viewerType", "custom");
		
		JxContainerUIModel emptyContainer = new JxContainerUIModel("EmptyContainer");
		emptyContainer.putNumberProperty("height", 100);
		emptyContainer.putStringProperty("emptyMessage", "Please select a command to see the details");
		// The detail panel fetches its content from the viewer action's URL and shows emptyMessage
		// until a command is selected.
		emptyContainer.putStringProperty("viewerUrl", JxServlet.constructActionURL(PETroubleshootDynamicViewerAction.class));
		outerContainer.addChild(emptyContainer);
		
		JxButtonUIModel ok = new JxButtonUIModel("calloutsubmitrefresh", "Ok", "");
		ok.setStyleButton("blue");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { ok});
		outerContainer.putProperty(bbar.createButtonBarProps());
		return outerContainer;
	}
	

	protected String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
		return parentNode.getChild(strChildId).getSchemaPath();
	}
	

	public String loadData() {
		
		// Only the first selected entry is used, so the form works on one device. For example, an
		// entry of "\"42\"" has its quotes stripped to 42 and becomes deviceId 42. A missing or
		// empty list returns "" before any EJB call.
		ArrayList selectedDataList = (ArrayList) JxServlet.getCurrentJxWebCache().getAttribute("selectedDataList");
		String data = (selectedDataList != null && !selectedDataList.isEmpty()) ? String.valueOf(selectedDataList.get(0)) : "";
		if (data.length()<= 0) {
			return "";
		}else{
			if (data.startsWith("\"") && data.endsWith("\"")) {
				data = data.substring(1, data.length() - 1);
			}
		}
		
		 int deviceId = (Integer.parseInt(data));
		 
		 Map<String,Map<String,ArrayList>> result = null;
		 TroubleshootInformationBean bean = new TroubleshootInformationBean();
		 // A failing EJB call is only printed. result then stays null, the bean is cached without
		 // a result, and an empty grid is returned.
		 try{
			 result = WebUtilities.getEJB(NetworkInventoryManager.class).performTroubleShooting(deviceId);
		 }catch(Exception ex){
			 ex.printStackTrace();
		 }
		 
		 if(result != null){
			 bean.setTroubleShootResult(result);
		 }
        
        // The bean is cached even when result is null, so the viewer finds a bean whose result is
        // empty.
        JxServlet.getCurrentJxWebCache().setAttribute(TROUBLESHOOT_RESULT,bean);
		List<TroublehootCommandBean> commandList = new ArrayList<TroublehootCommandBean>();
		if (result != null) {
			// Each key of the result map becomes one grid row. The nested map stored under that
			// key is what the viewer renders as the command's detail table.
			for (String cmdName : result.keySet()) {
				TroublehootCommandBean cmd = new TroublehootCommandBean();
				cmd.setCommand(cmdName);
				commandList.add(cmd);
			}
		}
		
		JxUIModelDef gridModelDef = getUIModelDef().getChild("GridContainer").getChild("Grid");
		return serializeData(gridModelDef, commandList);
			
	}
	
	
	/**
	 * An empty list is set as the data directly with zero total rows. Otherwise the objects are
	 * bound to uiModelDef by reflection and written out as JSON. When uiModelDef is null, no data
	 * is set.
	 */
	private String serializeData(JxUIModelDef uiModelDef, List objectList) {
		boolean success = objectList != null;
		JsonObjectResponse jsonResponse = new JsonObjectResponse();
		jsonResponse.setTotalRows(objectList.size());
		jsonResponse.setSuccess(success);
		
		if (objectList != null && objectList.size()<=0) {
			jsonResponse.setData(objectList);
		}else{
			if (uiModelDef != null) {
				JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(objectList, uiModelDef, null);
				String jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
				jsonResponse.setJSONData(jsonData);
			}
			
		}
		
		return new JxGridJsonSerializer(jsonResponse).toJSON();
	}

	
	@Override
	protected String getUIModelDefRootName() {
		return "PETroubleshootControllerAction";
	}

	@Override
	public Object persistsData(Object dataString) {
		return null;
	}
}
