/*
 * Builds a landing page that lists script execution results in a grid bound to
 * ScriptMgmtJobResultMO. The string constants name the row-schema nodes:
 * createCollectionRootSchema creates each node, and createTableView then looks each one up to bind
 * a column, so a node and its column stay tied by one name. Search hints, row data and row detail
 * each come from their own action class, and the detail opens in a dialog. Clicking a device name
 * opens ViewScriptExecutionJobHostNameDialog, which loads the host names for that row.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action.result;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxURLActionProxy;
import net.jalnero.common.client.action.ilp.DisableAction;
import net.jalnero.common.client.action.ilp.JxLandingPageBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridColumnFilterType;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;

public class ViewExecutionResultsLandingPage extends JxLandingPageBuilderAction
{
	/**
	 * Node names in the row schema; each is created as a child in createCollectionRootSchema and
	 * fetched by the same name in createTableView, so renaming a value changes both sides
	 * together.
	 */
	public static final String ID="Id";
	public static final String DEVICENAME="Hostname";
	public static final String SCRIPTNAME="ScriptName";
	public static final String CATEGORY="Category";
	public static final String VERSION="ScriptVersion";
	public static final String DESCRIPTION="JobRemarks";
	public static final String STATUS="ScriptMgmtJobStatus";
	public static final String EXECUTIONSTARTTIME="StartTime";
	public static final String EXECUTIONENDTIME="EndTime";
	public static final String ACTIONURL = "ActionURL";
	
	protected String getViewTitle()
	{
		return "Execution Results";
	}

	@Override
	protected boolean isDynamicView()
	{
		return true;
	}
	
	@Override
	protected String getSearchHttpProxy() {
		return JxServlet.constructActionURL(ExecutionResultsPageSearchHintAction.class);
	}	
	
	@Override
	protected String getStoreHttpProxy() {
		return JxServlet.constructActionURL(ExecutionResultsLandingPageLoadAction.class);
	}
	
	@Override
	protected String getDetailViewActionProxy()
	{
		return JxServlet.constructActionURL(ExecutionResultsDetailSummaryBuilder.class);
	}
	
	@Override
	protected boolean showDetailViewInDialog()
	{
		return true;
	}
	
	protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel)
	{
		JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel", containerUIModel);
		uiModel.putBooleanProperty("checkBoxSelection", false);
		
		// The schema has to be filled before the lookups below, because the collection node and
		// every column's child node are created there; it writes into the model's own def, so
		// rootDataSchema on the next line is that same filled def.
		createCollectionRootSchema(uiModel.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		
		// Sorting is sent to the server, and the grid is bound to the same managed object class
		// the collection node is bound to.
		uiModel.setRemoteSort(true);
		uiModel.setBindingMOClass(ScriptMgmtJobResultMO.class);
		
		// Id is the key attribute set in createCollectionRootSchema, so it becomes the row id
		// column.
		uiModel.appendIDColumn(collectionNode.getChild(ID).getSchemaPath());
		
		JxGridColumnConfig hostName = new JxGridColumnConfig("Device Name", collectionNode.getChild(DEVICENAME).getSchemaPath(), JxGridColumnFilterType.STRING);
		hostName.setAttribute("width", "150");
		// The renderer is given as the name of a client-side function, held as a plain string.
		hostName.setAttribute("renderer", "Jx.JxCustomRenderer.executeJobHostNameHyperLink");
		hostName.setAttribute("style", "'color: black;font-weight:bold;'");
		uiModel.appendColumn(hostName);

		// Clicking a host name opens a form dialog served by ViewScriptExecutionJobHostNameDialog,
		// which takes the clicked row's id from the event source.
		JxButtonUIModel viewButton = new JxButtonUIModel(new JxURLActionProxy("dlgform", "Host Name(s) List", JxServlet.constructActionURL
				(ViewScriptExecutionJobHostNameDialog.class)));
		viewButton.putBooleanProperty("isDynamic", true);
		uiModel.setColumnAction(hostName, viewButton);
		
		JxGridColumnConfig scriptName = new JxGridColumnConfig("Script Name", collectionNode.getChild(SCRIPTNAME).getSchemaPath(), JxGridColumnFilterType.STRING);
		scriptName.setAttribute("width", "180");
		uiModel.appendColumn(scriptName);

		JxGridColumnConfig category = new JxGridColumnConfig("Category", collectionNode.getChild(CATEGORY).getSchemaPath(), JxGridColumnFilterType.STRING);
		uiModel.appendColumn(category);
		
		JxGridColumnConfig version= new JxGridColumnConfig("Version", collectionNode.getChild(VERSION).getSchemaPath(), JxGridColumnFilterType.STRING);
		version.setAttribute("width", "60");
		uiModel.appendColumn(version);
		
		// Status filtering offers a fixed list of five enum values instead of free text, so a
		// status added to ScriptMgmtJobStatusEnum only shows in the filter once it is added here.
		List<String> listFilterOptions = new ArrayList<String>();
		listFilterOptions.add(ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum.SUCCESS.toString());
		listFilterOptions.add(ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum.FAILED.toString());
		listFilterOptions.add(ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum.INPROGRESS.toString());
		listFilterOptions.add(ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum.NOTSTARTED.toString());
		listFilterOptions.add(ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum.NOOPERATION.toString());
		
		JxGridColumnConfig statusColumn = new JxGridColumnConfig("Status", collectionNode.getChild(STATUS).getSchemaPath(), listFilterOptions);
		statusColumn.setAttribute("renderer", "Jx.JxCustomRenderer2.colorStatus");
		uiModel.appendColumn(statusColumn);

		// The Results column reads the JobRemarks node but is drawn as a hyperlink by a custom
		// renderer, and it cannot be sorted.
		JxGridColumnConfig resultColumn = new JxGridColumnConfig("Results", collectionNode.getChild(DESCRIPTION).getSchemaPath());
		uiModel.appendColumn(resultColumn);
		resultColumn.setAttribute("sortable", "false");
		resultColumn.setAttribute("width", "80");
		resultColumn.setAttribute("renderer", "Jx.JxCustomRenderer.scriptExecResultHyperlink");
		resultColumn.setAttribute("style", "'font-weight: bold;'");
		
		JxGridColumnConfig startTime = new JxGridColumnConfig("Execution Start Time", collectionNode.getChild(EXECUTIONSTARTTIME).getSchemaPath());
		startTime.setAttribute("width", "180");
		uiModel.appendColumn(startTime);
		// Newest executions come first by default: the sort is on start time, descending, and is
		// done on the server as set above.
		uiModel.setDefaultSorting(startTime, "desc");

		JxGridColumnConfig endTime = new JxGridColumnConfig("Execution End Time", collectionNode.getChild(EXECUTIONENDTIME).getSchemaPath());
		endTime.setAttribute("width", "180");
		uiModel.appendColumn(endTime);
		
		// column carrying the per-row action URL
		JxGridColumnConfig scriptExececutionResultActionURL = new JxGridColumnConfig("Action URL",collectionNode.getChild(ACTIONURL).getSchemaPath(),true);
		scriptExececutionResultActionURL.setAttribute("defaultValue", JxUIModelProperty.createBooleanProperty("hideable", false, null, false));
		uiModel.appendColumn(scriptExececutionResultActionURL);
		
		return uiModel;
	}



    protected String getUIModelDefRootName()
    {
        return "ViewExecutionResultsLandingPage";
    }

    /**
     * Creates the collection child under the given def and adds one child per column constant,
     * with Id as the key attribute; it changes and returns the same def object it received. Being
     * public and static, it lets other classes build the same row schema without an instance.
     */
    public static JxUIModelDef createCollectionRootSchema(JxUIModelDef uiModel)
    {
        JxUIModelDef uiModefDef=uiModel;

        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
        // The collection node is marked transient and bound to ScriptMgmtJobResultMO, the class
        // the grid binds to.
        objectDataGridStarDef.setTransient(true);
        objectDataGridStarDef.putBindingProperty(ScriptMgmtJobResultMO.class);

        JxUIModelDef idDef = JxUIModelDef.createChild(ID, false, objectDataGridStarDef);
        objectDataGridStarDef.setKeyAttr(idDef);
        // Id values are written without quotes.
        idDef.setQuotesNeededForData(false);
        JxUIModelDef.createChild(DEVICENAME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(SCRIPTNAME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(CATEGORY, false, objectDataGridStarDef);
        JxUIModelDef.createChild(VERSION, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DESCRIPTION, false, objectDataGridStarDef);
        JxUIModelDef.createChild(EXECUTIONSTARTTIME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(EXECUTIONENDTIME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(STATUS, false, objectDataGridStarDef);
        JxUIModelDef.createChild(ACTIONURL, false, objectDataGridStarDef);
        return uiModefDef;
    }

    @Override
    protected JxUIModel createQuicklookPanel()
    {
    	// Keeps the base quick-look panel and only hides its toolbar.
    	JxUIModel quickLookPanel = super.createQuicklookPanel();
    	quickLookPanel.putBooleanProperty("tbarHide", true);
    	return quickLookPanel;
    }
    
    @Override
    protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList)
    {
    	
        return null;
    	
    }
    
    /**
     * Stores the given column's id as the detailURLColumnDataIndex property of the grid model.
     */
    protected void addDetailURLColumn(JxLandingPageGridUIModel aUIModelDef, net.jalnero.common.client.model.grid.JxGridColumnConfig columnModel)
    {
        String detailURLCol = columnModel.getColumnId(false);
        aUIModelDef.putStringProperty("detailURLColumnDataIndex", detailURLCol);
    }
    
    protected void setViewProperties(JxLandingPageUIModel uiModel)
    {
    	selectFilterOn = true;
    }	
    
}
