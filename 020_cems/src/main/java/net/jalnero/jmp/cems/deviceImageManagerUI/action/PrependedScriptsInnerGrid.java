/*
 * Builds a read-only grid of pre-deployment script results for a chosen image deployment job, and
 * supplies its rows. The panel overload of constructUIModel attaches the grid to the given panel.
 * It builds the grid's data schema through createDetailCollectionRootSchema and sets the grid's
 * proxy URL to the action URL built from this class. fetchObjectList reads the selected job id
 * from the web cache and asks the device image repository for that job's "pre" script records.
 * Clicking a result cell opens a description dialog through a URL action.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxActionProxy;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.JxURLActionProxy;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageScriptBundleJobMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class PrependedScriptsInnerGrid extends JxGridBuilderAction {
 
	/**
	 * Servlet URL opened by the result column's click; the dialog's action class is passed as the
	 * action request parameter.
	 */
	public static final String dialogAction="/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.ScriptExecutionJobDescriptionDialogAction";

	@Override
	protected JxUIModel constructUIModel() throws JxException {
		// Returns null; the grid is built by the overload that takes a parent panel.
		return null;
	}

	@Override
	protected JxUIModel constructUIModel(JxPanelUIModel panelUIModel) {

		JxGridUIModel uiModel = new JxGridUIModel("PreScriptsResult", "Pre Deployment");

		panelUIModel.addChild(uiModel);

		// With the paging bar and both selection modes off, the grid shows its whole list as one
		// page with no row selection.
		uiModel.putBooleanProperty("disablePagingBar", true);
		uiModel.putBooleanProperty("radioBoxSelection", false);
		uiModel.putBooleanProperty("checkBoxSelection", false);
		// The schema is written into the grid's own model def, a non-null parent, so the
		// collection child looked up next already exists on that same def.
		createDetailCollectionRootSchema("PreScriptsResult", uiModel.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		
		uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
		// Each column path must name a child created in createDetailCollectionRootSchema: Id,
		// ScriptName or ScriptExecutionStatusEnum.
		uiModel.appendIDColumn(this.getSchemaPath(collectionNode, "Id"));
		JxGridColumnConfig scriptnameColumn = new JxGridColumnConfig("Script Name", this.getSchemaPath(collectionNode, "ScriptName"));
		scriptnameColumn.setAttribute("sortable", JxUIModel.createConditionValueProperty(Boolean.valueOf(false)));
		uiModel.appendColumn(scriptnameColumn);
		JxGridColumnConfig resultColumn = new JxGridColumnConfig("Result", this.getSchemaPath(collectionNode, "ScriptExecutionStatusEnum"));
		resultColumn.setAttribute("sortable", JxUIModel.createConditionValueProperty(Boolean.valueOf(false)));
		// The hyperlink renderer and bold style mark the result cell as the clickable one.
		resultColumn.setAttribute("renderer", "Jx.JxCustomRenderer.hyperlink");
		resultColumn.setAttribute("style", "'color: black; font-weight: bold;'");
		

		
	    String actionUrl = PrependedScriptsInnerGrid.dialogAction;
		JxActionProxy proxy = new JxURLActionProxy("dlgform", "Edit", actionUrl);
		JxButtonUIModel editButton = new JxButtonUIModel(proxy);
		// clicking the result cell opens the script execution description dialog
		uiModel.setColumnAction(resultColumn, editButton);
	
	
		uiModel.appendColumn(resultColumn);

		uiModel.putStringProperty("overflow", "auto");

		return uiModel;
	}

	/**
	 * If parentAttr is null, a new root def named strModelDefName is created; otherwise parentAttr
	 * itself becomes the root and the name is not used. A transient collection child bound to
	 * DeployImageScriptBundleJobMO is added under the root, keyed by Id, and the root is returned.
	 */
	public static JxUIModelDef createDetailCollectionRootSchema(String strModelDefName, net.jalnero.common.client.uiModelDef.JxUIModelDef parentAttr) {

		JxUIModelDef uiModefDef = null;

		if (parentAttr == null) {
			uiModefDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
		} else {
			uiModefDef = parentAttr;
		}

		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(),
				false, uiModefDef);
		objectDataGridStarDef.putBindingProperty(net.jalnero.jmp.cems.deviceImageManager.DeployImageScriptBundleJobMO.class);
		objectDataGridStarDef.setTransient(true);
		JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
		objectDataGridStarDef.setKeyAttr(idDef);
		// Id values go out in the data without quotes.
		idDef.setQuotesNeededForData(false);
		JxUIModelDef.createChild("ScriptName", false, objectDataGridStarDef);
		JxUIModelDef.createChild("ScriptExecutionStatusEnum", false, objectDataGridStarDef);
		

		return uiModefDef;
	}

	@Override
	protected String getUIModelDefRootName() {
		return "ScriptsExecutionResultGridAction";
	}
	
    /**
     * Discards any submitted data.
     */
    public void saveData(String dataString) {
        return;

    }


	@Override
	protected List fetchObjectList(PagingContext pagingCtx) {
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), pagingCtx);
        
    	List<DeployImageScriptBundleJobMO> executedScriptDataList = new ArrayList<DeployImageScriptBundleJobMO>();
    	// If the cached job id is null or not numeric, Integer.parseInt throws
    	// NumberFormatException and no rows are returned.
    	String selectedId = (String)JxServlet.getCurrentJxWebCache().getAttribute("selectedDeployImageJobId");
        DeviceImageRepository deviceImageRepository = (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");
        // scripts run before the image deployment of the selected job
        executedScriptDataList = deviceImageRepository.getDeployImageScriptBundleJobMO(Integer.parseInt(selectedId), "pre");
        // The whole repository list is returned as is; pagingCtx is not used to slice it.
        return executedScriptDataList;

		
	}

}
