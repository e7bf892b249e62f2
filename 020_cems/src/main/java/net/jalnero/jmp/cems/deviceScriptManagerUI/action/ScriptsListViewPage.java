/*
 * Builds the landing page that lists device scripts: a sortable, filterable grid and an image view
 * over the same script records, plus a panel of script actions, and decides which of those actions
 * to disable for a given selection. The getter hooks return fixed titles, flags and action URLs
 * that are built from companion action classes. createTableView and createImageView read row
 * fields by name from the schema that ScriptUIUtils fills, so those names must match it.
 * getDisableActionList looks up script kinds through ScriptUIUtils and device associations through
 * a service located by name. It collects reasons keyed by the exact action labels set in
 * addActions. Its single-selection path stores the selected id in the web cache, and cleanUp
 * removes it.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import net.jalnero.common.client.action.ilp.DisableAction;
import net.jalnero.common.client.action.ilp.JxLandingPageAction;
import net.jalnero.common.client.action.ilp.JxLandingPageBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridColumnFilterType;
import net.jalnero.common.client.model.ilp.ImageChooserUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageActionPanelUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptFormat;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cems.deviceScriptManagerUI.action.result.ViewExecutionResultsLandingPage;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

public class ScriptsListViewPage extends JxLandingPageBuilderAction
{
    private static final Logger logger = Logger
            .getLogger(ScriptsListViewPage.class);
    protected String getViewTitle()
    {
        return "Manage Scripts";
    }

    /**
     * Each of the four proxy getters derives its URL from the class passed to
     * JxServlet.constructActionURL, so moving or renaming one of those classes changes the URL the
     * page calls.
     */
    protected String getSearchHttpProxy()
    {
        return JxServlet
                .constructActionURL(ScriptPageSearchHintAction.class);
    }

    protected String getStoreHttpProxy()
    {
        return JxServlet.constructActionURL(ScriptListActionPage.class);
    }

    protected String getSummaryViewActionProxy()
    {
        return JxServlet.constructActionURL(ScriptSummaryView.class);
    }

    protected String getDetailViewActionProxy()
    {
        return JxServlet
                .constructActionURL(ScriptDetailSummaryBuilder.class);
    }

    @Override
    protected JxUIModel constructUIModel()
    {
        // The base model is kept as built, and at most one plugin property is added to it.
        JxUIModel uiModel = super.constructUIModel();

        // Restores the tab search pane value after clicking on the
        // Selected Items filter button.

        if ( ScriptsListViewPage.class.equals(super.getClass()) )
        {
            uiModel.putProperty(JxUIModelProperty.createPluginsProperty(
                    "new Jx.Apps.ilp.plugin()", false));
        }

        return uiModel;
    }

    protected boolean showDetailViewInDialog()
    {
        return true;
    }

    protected boolean supportAdvanceFilter()
    {
        return true;
    }

    /**
     * Only sets the inherited selectFilterOn flag; the model passed in is left untouched.
     */
    protected void setViewProperties(JxLandingPageUIModel uiModel)
    {
        selectFilterOn = true;

    }

    protected JxLandingPageGridUIModel createTableView(
            JxUIModel containerUIModel)
    {
    	
        // The schema is filled first, because every column below looks up its path in it. The ID
        // column comes next, then the visible columns in display order, and last a separate list
        // of display columns is registered.
        JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel(
                "GridPanel", containerUIModel);
        
        // Fills the grid's own schema in place. Keys such as LastestRevision and ViewAssocations
        // are looked up exactly as spelled, so they must stay identical to the names defined
        // there.
        ScriptUIUtils
                .getScriptListUIModelDefSchema(uiModel.getUIModelDef());
        // Sorting is requested from the data store rather than done on rows already loaded, which
        // is why the domain, description and association columns are explicitly made unsortable.
        uiModel.setRemoteSort(true);

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // Row fields sit under the collection child of the root schema, not under the root itself.
        JxUIModelDef collectionNode = rootDataSchema
                .getChild(JxUIModelDef.getCollectionChildMarker());
        // MOID is appended as the record ID column before any visible column.
        uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());

        JxGridColumnConfig scriptName_Column = new JxGridColumnConfig(
                "Script Name", getSchemaPath(collectionNode, "ScriptName"),
                JxGridColumnFilterType.STRING);
        scriptName_Column.setAttribute(
                "width", "300");
        uiModel.appendColumn(scriptName_Column);

        // The domain column comes ready-made from the base class, and only its sortable flag is
        // changed here.
        JxGridColumnConfig domain_Column = getDomainColumn(collectionNode);
        domain_Column.setAttribute(
                "sortable", "false");
        uiModel.appendColumn(domain_Column);

        JxGridColumnConfig fileName_Column = new JxGridColumnConfig(
                "Descriptive Name",
                getSchemaPath(collectionNode, "ScriptDisplayName"),
                JxGridColumnFilterType.STRING);
        fileName_Column.setAttribute(
                "width", "300");
        uiModel.appendColumn(fileName_Column);

        // The type filter offers a fixed list of four ScriptType values instead of free text. A
        // value added to ScriptType will not show up in this filter unless it is also added here.
        List<String> scriptTypeFilterOptions = new ArrayList<String>();
        scriptTypeFilterOptions.add(ScriptType.TYPE_COMMIT.type());
        scriptTypeFilterOptions.add(ScriptType.TYPE_OP.type());
        scriptTypeFilterOptions.add(ScriptType.TYPE_EVENT.type());
        scriptTypeFilterOptions.add(ScriptType.TYPE_UNKNOWN.type());

        JxGridColumnConfig scriptType_Column = new JxGridColumnConfig("Type",
                getSchemaPath(collectionNode, "Type"), scriptTypeFilterOptions);
        uiModel.appendColumn(scriptType_Column);
        JxGridColumnConfig category_Column = new JxGridColumnConfig("Category",
        		getSchemaPath(collectionNode, "Category"), JxGridColumnFilterType.STRING);
        category_Column.setAttribute(
        		"width", "300");
        uiModel.appendColumn(category_Column);
        
        JxGridColumnConfig executionScriptType_Column = new JxGridColumnConfig("Execution Type",
        		getSchemaPath(collectionNode, "ExecutionScriptType"), JxGridColumnFilterType.STRING);
        uiModel.appendColumn(executionScriptType_Column);

        // The format filter likewise offers only the two listed ScriptFormat values.
        List<String> scriptFormatFilterOptions = new ArrayList<String>();
        scriptFormatFilterOptions.add(ScriptFormat.FORMAT_SLAX.format());
        scriptFormatFilterOptions.add(ScriptFormat.FORMAT_XSL.format());
        JxGridColumnConfig scriptFormat_Column = new JxGridColumnConfig(
                "Format", getSchemaPath(collectionNode, "Format"),
                scriptFormatFilterOptions);
        uiModel.appendColumn(scriptFormat_Column);

        JxGridColumnConfig scriptRevision_Column = new JxGridColumnConfig(
                "Latest Revision",
                getSchemaPath(collectionNode, "LastestRevision"),
                JxGridColumnFilterType.STRING);
        uiModel.appendColumn(scriptRevision_Column);

        JxGridColumnConfig gitVersion_Column = new JxGridColumnConfig(
                "Git Version", getSchemaPath(collectionNode, "GitVersion"),
                JxGridColumnFilterType.STRING);
        // Renderer names and style values are passed through as plain strings, so nothing here
        // checks that they exist.
        gitVersion_Column.setAttribute(
                "renderer",
                "Jx.JxCustomRenderer.scriptContentModified");
        gitVersion_Column.setAttribute(
                "width", "120");
        uiModel.appendColumn(gitVersion_Column);

        JxGridColumnConfig gitBranch_Column = new JxGridColumnConfig(
                "Git Branch", getSchemaPath(collectionNode, "GitBranch"),
                JxGridColumnFilterType.STRING);
        gitBranch_Column.setAttribute(
                "renderer",
                "Jx.JxCustomRenderer.contentEmpty");
        gitBranch_Column.setAttribute(
                "width", "120");
        uiModel.appendColumn(gitBranch_Column);

        JxGridColumnConfig scriptCreateTime_Column = new JxGridColumnConfig(
                "Creation Date", getSchemaPath(collectionNode, "CreateTime"));
        scriptCreateTime_Column.setAttribute(
                "width", "160");
        uiModel.appendColumn(scriptCreateTime_Column);
        // Rows start sorted by creation time, newest first, until the user sorts by another
        // column.
        uiModel.setDefaultSorting(scriptCreateTime_Column,
                "desc");

        JxGridColumnConfig description_Column = new JxGridColumnConfig(
                "Description", getSchemaPath(collectionNode, "Description"));
        description_Column.setAttribute(
                "width", "300");
        description_Column.setAttribute(
                "sortable", "false");
        uiModel.appendColumn(description_Column);

        JxGridColumnConfig scriptLastUpdateTime_Column = new JxGridColumnConfig(
                "Last Updated Time",
                getSchemaPath(collectionNode, "LastUpdateTime"));
        scriptLastUpdateTime_Column.setAttribute(
                "width", "160");
        uiModel.appendColumn(scriptLastUpdateTime_Column);

        JxGridColumnConfig viewAssociation_Column = new JxGridColumnConfig(
                "Associations",
                getSchemaPath(collectionNode, "ViewAssocations"));
        viewAssociation_Column.setAttribute(
                "sortable", "false");

        uiModel.appendColumn(viewAssociation_Column);

        // The Associations cell acts as a link that runs the association builder action for its
        // row, and the conditionalhyperlink renderer draws it.
        JxButtonUIModel viewAssociationButton = new JxButtonUIModel("gridlink",
                "View Device Script Association",
                JxServlet.constructActionURL(ViewAssociatedDevicesForScriptBuilder.class));
        uiModel.setColumnAction(viewAssociation_Column,
                viewAssociationButton);

        viewAssociation_Column.setAttribute(
                "renderer",
                "Jx.JxCustomRenderer.conditionalhyperlink");
        viewAssociation_Column.setAttribute("style",
                "'color: black; font-weight: bold;'");

        // ImageName and GitModified are appended with two extra flags. ImageName is the same path
        // that createImageView uses as its image id.
        uiModel.appendColumn(new JxGridColumnConfig("ImageName",
                getSchemaPath(collectionNode, "ImageName"), true, false));

        JxGridColumnConfig gitModified_Column = new JxGridColumnConfig(
                "Git Modified",
                getSchemaPath(collectionNode, "GitModified"), true, false);

        uiModel.appendColumn(gitModified_Column);

        // This is a separate raw list, in its own order, of the columns offered for display.
        // Description follows Descriptive Name here, and Execution Type, ImageName and Git
        // Modified are not in it.
        List columnModels = new ArrayList();
        
        columnModels.add(scriptName_Column);
        columnModels.add(domain_Column);
        columnModels.add(fileName_Column);
        columnModels.add(description_Column);
        columnModels.add(scriptType_Column);
        columnModels.add(category_Column);
        columnModels.add(scriptFormat_Column);
        columnModels.add(scriptRevision_Column);
        columnModels.add(scriptCreateTime_Column);
        columnModels.add(scriptLastUpdateTime_Column);
        columnModels.add(gitVersion_Column);
        columnModels.add(gitBranch_Column);
        columnModels.add(viewAssociation_Column);
        
        addDisplayColumns(uiModel, columnModels);
        
        return uiModel;
    }

    /**
     * Root name of the page's model definition.
     */
    protected String getUIModelDefRootName()
    {
        return "ScriptsListViewPage";
    }

    // --- Image View
    protected ImageChooserUIModel createImageView(JxUIModel containerUIModel)
    {

        // The image view shows the same script records as the grid, one tile per record.
        ImageChooserUIModel chooser = new ImageChooserUIModel(
                "ImageChooserPanel", "");

        // getChild(0) takes the first child of the container's schema, so the grid schema has to
        // sit at that position for these paths to resolve.
        JxUIModelDef rootDataSchema = containerUIModel
                .getUIModelDef().getChild(0);

        JxUIModelDef collectionNode = rootDataSchema
                .getChild(JxUIModelDef.getCollectionChildMarker());

        // Records are keyed by MOID, and each tile is titled by name, type and latest revision, in
        // that order.
        chooser.setStoreRecIdField(getSchemaPath(collectionNode, "MOID"));

        String[] titles = { getSchemaPath(collectionNode, "ScriptName"),
                getSchemaPath(collectionNode, "Type"),
                getSchemaPath(collectionNode, "LastestRevision") };
        chooser.setStoreRecTitles(titles);

        chooser.setStoreRecImgId(getSchemaPath(collectionNode, "ImageName"));

        return chooser;
    }

    protected void addActions(JxLandingPageActionPanelUIModel actionPanel) {
    	
        // The rules in getDisableActionList refer to these actions by their exact labels. Renaming
        // a label here without renaming it there means the action will no longer be disabled.
        actionPanel.putBooleanProperty("favoriteShow", true);
        
        // view
        JxLandingPageAction viewScriptDetailAction = new JxLandingPageAction(
                "dlgform", "View Script Details",
                JxServlet.constructActionURL(ScriptDetailSummaryBuilder.class),
                "S");
        
        // Marked conditional so that the selection-based rules can switch it off, as described
        // above getDisableActionList.
        viewScriptDetailAction.setConditional();
        viewScriptDetailAction
                .showAsCRUDButton(JxLandingPageAction.CRUDOperation.READ);
        
        actionPanel.addAction(viewScriptDetailAction);
        
        // modify
        JxLandingPageAction modifyScriptAction = new JxLandingPageAction(
                "grid", "Modify Script",
                JxServlet.constructActionURL(EditScriptPage2.class),
                "S");
        modifyScriptAction.setConditional();
        modifyScriptAction.showAsCRUDButton(JxLandingPageAction.CRUDOperation.UPDATE);
        actionPanel.addAction(modifyScriptAction);
        
        // delete
        JxLandingPageAction deleteScriptsAction = new JxLandingPageAction(
                "dlgform", "Delete Scripts",
                JxServlet.constructActionURL(DeleteScriptsConfirmDialogBuilder.class),
                "S_M");
        // clears the filter selection after the delete action
        deleteScriptsAction.setClearSelectionOption("clearselected");
        deleteScriptsAction.setConditional();
        deleteScriptsAction.showAsCRUDButton(JxLandingPageAction.CRUDOperation.DELETE);
        actionPanel.addAction(deleteScriptsAction);
        
        // import
        Properties importProperties = new Properties();
        importProperties.setProperty("defaultTooltip", "Import Script");
        importProperties.setProperty("iconCls", "jxImportBtn");
        importProperties.setProperty("disabledClass", "jxImportBtnDisabled");

        // Import uses a different constructor that takes a handler name instead of a URL. It
        // accepts an empty selection, stays out of the right-click menu and is shown as a button
        // with the properties set above.
        JxLandingPageAction importScriptAction = new JxLandingPageAction(
                "Import Script",
                "importScripts", false, "S_M" );
        importScriptAction.setAllowEmptySelection();
        importScriptAction.notShowAsRCMButton();
        importScriptAction.showAsCRUDButton(JxLandingPageAction.CRUDOperation.OTHERS,
                importProperties);
        actionPanel.addAction(importScriptAction);
        
        // view results
        Properties viewProperties = new Properties();
        viewProperties.setProperty("defaultTooltip", "View Execution Results");
        viewProperties.setProperty("iconCls", "jxViewDepResBtn");
        viewProperties.setProperty("disabledClass", "jxViewDepResBtnDisabled");

        // View Execution Results follows the same pattern as import, but it opens the results
        // landing page by URL.
        JxLandingPageAction viewExecutionResultsAction = new JxLandingPageAction(
                "grid", "View Execution Results",
                JxServlet.constructActionURL(ViewExecutionResultsLandingPage.class),
                "S_M");
        viewExecutionResultsAction.setAllowEmptySelection();
        viewExecutionResultsAction.notShowAsRCMButton();
        viewExecutionResultsAction.showAsCRUDButton(JxLandingPageAction.CRUDOperation.OTHERS,
                viewProperties);
        actionPanel.addAction(viewExecutionResultsAction);
        
        // disable
        JxLandingPageAction action_disableScripts = new JxLandingPageAction(
                "grid","Disable Scripts on Devices",
                JxServlet.constructActionURL(DisableScriptsPage.class),
                "S_M");
        action_disableScripts.setConditional();
        actionPanel.addAction(action_disableScripts);
        
        // enable
        JxLandingPageAction action_enableScripts = new JxLandingPageAction(
                "grid", "Enable Scripts on Devices",
                JxServlet.constructActionURL(EnableScriptsPage.class),
                "S_M");
        action_enableScripts.setConditional();
        actionPanel.addAction(action_enableScripts);

        // execute
        JxLandingPageAction action_Execute = new JxLandingPageAction(
                "grid", "Execute Script on Devices", JxServlet.constructActionURL(ExecuteScriptsPage.class),
                "S");
        action_Execute.setConditional();
        actionPanel.addAction(action_Execute);

        // remove
        JxLandingPageAction action_removeScripts = new JxLandingPageAction(
                "grid", "Remove Scripts from Devices",
                JxServlet.constructActionURL(RemoveScriptsPage.class),
                "S_M");
        action_removeScripts.setConditional();
        actionPanel.addAction(action_removeScripts);

        // deploy
        JxLandingPageAction action_Deploy = new JxLandingPageAction(
                "grid", "Stage Scripts on Devices",
                JxServlet.constructActionURL(DeployScriptsPage.class),
                "S_M");
        action_Deploy.setConditional();
        actionPanel.addAction(action_Deploy);
        
        // compare
        JxLandingPageAction action_compareScripts = new JxLandingPageAction(
                "grid", "Compare Script Versions",
                JxServlet.constructActionURL(ScriptComparePage.class),
                "S");
        action_compareScripts.setConditional();
        
        actionPanel.addAction(action_compareScripts);
        
        
        // export
        JxLandingPageAction action_exportScripts = new JxLandingPageAction(
                "dlgform", "Export Scripts",
                JxServlet.constructActionURL(ExportDeviceScriptsDialogBuilder.class),
                "S_M");
        
        action_exportScripts.setConditional();
        
        actionPanel.addAction(action_exportScripts);        
        
        // Modify scripts type
        JxLandingPageAction action_ModifyScriptType = new JxLandingPageAction(
                "grid", "Modify Scripts Type",
                JxServlet.constructActionURL(ScriptTypeModificationBuilder.class),
                "S_M");
        action_ModifyScriptType.setConditional();
        actionPanel.addAction(action_ModifyScriptType);
        
        // view assoc
        JxLandingPageAction action_view_Association = new JxLandingPageAction(
				"grid", "View Device Script Association",
				JxServlet.constructActionURL(ViewAssociatedDevicesUIBuilder.class),
				"S_M");
        action_view_Association.setConditional();
        actionPanel.addAction(action_view_Association);
        
        
        JxLandingPageAction action_viewChecksumResults = new JxLandingPageAction("grid",
        		"Verification Results",JxServlet.constructActionURL(VerifyScriptsResultsListViewPage.class),
        		"S");

        actionPanel.addAction(action_viewChecksumResults);
        
        // verify checksum
        JxLandingPageAction action_verifyScriptsChecksum = new JxLandingPageAction("grid",
                "Verify Scripts on Devices",
                JxServlet.constructActionURL(VerifyScriptChecksumPage.class),
                "S_M" );
        action_verifyScriptsChecksum.setConditional();
        actionPanel.addAction(action_verifyScriptsChecksum);

        // configure RCM menu split
        actionPanel.putStringProperty( "rcmSplitterIndexes", "3-8" );
    }

    /**
     * Return the set of disabled actions that are conditional, that means some
     * actions will be disabled if certain condition is met, such as the type
     * of the selected scripts or their device associations.
     */
    @Override
    protected ArrayList<DisableAction> getDisableActionList (
            ArrayList selectedDataList )
    {
    	// Reasons are gathered in a map keyed by action label, so each label is disabled at most
    	// once and a later put replaces an earlier reason. For example, a promotable local script
    	// first gets the promotable reason for Modify Scripts Type, and then the permission text
    	// overwrites it.
    	HashMap<String, String> disabledActionMap = new HashMap <String, String>();
        // Entries from the base class are kept, and the new ones are appended after them. A null
        // result from the base class becomes an empty list.
        ArrayList<DisableAction> disabledActions = super.getDisableActionList(selectedDataList);
        if( disabledActions == null )
            disabledActions = new ArrayList<DisableAction>() ;

        // The service is looked up by name on every call, even though only the device-script
        // branch uses it.
        final ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator
		.lookup("ScriptDeviceAssociationManagerEJB");

        boolean isLocal = false;
        if (selectedDataList != null) {

            // The single-item rules run first, and the multi-item rules below still run for that
            // same one item.
            if( selectedDataList.size() == 1 ) {
            	String moId = String.valueOf(selectedDataList.get(0));
                // Drops the first and last character of the entry, so "x123x" becomes "123". Each
                // entry therefore needs at least two characters, or substring throws.
                moId = moId.substring(1, moId.length() - 1);
                // remember the selected script in the web cache
                JxAbstractServlet.getCurrentJxWebCache().setAttribute(
        				"ScriptMOIDOfSelectedItem", moId);
                // If no script is found for the id, both single-item rules are skipped.
                ScriptMO scriptMO = ScriptUIUtils
                        .getScript(ACLUtilities.toId(moId));
				if( scriptMO != null ) {
					// Execute stays enabled for a single script only when that script's type
					// equals TYPE_OP.
					if (!(ScriptType.TYPE_OP.equals(scriptMO.getType()))) {
						disabledActionMap.put("Execute Script on Devices",
								"You do not have permission for this action.");
					}
					if (scriptMO.isPromotable()) {
						disabledActionMap.put("Modify Scripts Type", "Promotable script can only be of type op-script.");
					} 
				}
            }
            // if any selected script is promotable, disable the modify script type action
			if (selectedDataList.size() >= 1) {
				// Every entry is turned into an integer id the same way as above. The iterator
				// reads entries as Strings, so each entry must be a String here.
				List<Integer> moIds = new ArrayList<Integer>();
				ArrayList<Integer> localScriptMOids = new ArrayList<Integer>();
				ArrayList<Integer> promotableScriptMOids = new ArrayList<Integer>();
				ArrayList<Integer> deviceScriptMOids = new ArrayList<Integer>();

				Iterator<String> iter = selectedDataList.iterator();
				int moID = 0;
				while (iter.hasNext()) {
					String moId = iter.next();
					moId = moId.substring(1, moId.length() - 1);
					moID = ACLUtilities.toId(moId);
					moIds.add(moID);
				}
				// Each of the three lookups receives the full id list and returns a list of ids
				// that is never null. They only read moIds, so their order does not matter.
				promotableScriptMOids = getPromotedScriptMObyIDs(moIds);
				localScriptMOids = getLocalScriptIds(moIds);
				deviceScriptMOids = getDeviceScriptIds(moIds);
				
				if ((promotableScriptMOids != null)
						&& !promotableScriptMOids.isEmpty()) {
					disabledActionMap
					.put("Modify Scripts Type",
					"Promotable script can only be of type op-script.");
				}
				// localScriptSize counts the local scripts within the selection, not the whole
				// selection. With three scripts of which one is local, the device actions are
				// disabled but this block leaves Execute alone; with two local scripts it disables
				// Execute too.
				int localScriptSize = localScriptMOids.size();
				if (localScriptMOids != null && (localScriptSize > 0)) {
					// If any local scripts are selected, disable the device related actions.

					disabledActionMap.put("Verify Scripts on Devices",
					"You do not have permission for this action.");
					
					disabledActionMap.put("Enable Scripts on Devices",
					"You do not have permission for this action.");

					disabledActionMap.put("Modify Scripts Type",
					"You do not have permission for this action.");
					disabledActionMap.put("View Device Script Association",
					"You do not have permission for this action.");
					disabledActionMap.put("Verification Results",
					"You do not have permission for this action.");
					disabledActionMap.put("Disable Scripts on Devices",
					"You do not have permission for this action.");
					disabledActionMap.put("Remove Scripts from Devices",
					"You do not have permission for this action.");
					disabledActionMap.put("Stage Scripts on Devices",
					"You do not have permission for this action.");

					if (localScriptSize != 1) {
						disabledActionMap.put("Execute Script on Devices",
						"You do not have permission for this action.");
					}
				}
				// Both association checks pass every selected id, local ones included, not only
				// the device-script ids.
				if (deviceScriptMOids != null && deviceScriptMOids.size() > 0) {
					// If any selected script has no device association, the device actions and the
					// association view are disabled. Modify Scripts Type is not affected by this
					// test.
					if (scriptDeviceAssociationMgr
							.hasUnAssociatedScripts(moIds)) {

						disabledActionMap.put("Verify Scripts on Devices",
								"You do not have permission for this action.");

						disabledActionMap.put("Execute Script on Devices",
								"You do not have permission for this action.");

						disabledActionMap.put("Enable Scripts on Devices",
								"You do not have permission for this action.");

						disabledActionMap.put("Disable Scripts on Devices",
								"You do not have permission for this action.");

						disabledActionMap.put("Remove Scripts from Devices",
								"You do not have permission for this action.");

						disabledActionMap
								.put("View Device Script Association",
										"You do not have permission for this action.");
					}

					// if the script(s) is associated to device(s),
					// never allow modify script type
					List<ScriptDeviceAssociationMO> associationMOs = scriptDeviceAssociationMgr
							.getAssociationsByScriptIds(moIds);

					// Any association at all disables type changes. This is the last put for that
					// label, so its reason replaces any earlier one.
					if (associationMOs != null && associationMOs.size() > 0) {
						disabledActionMap.put("Modify Scripts Type",
								"Script(s) is associated to device(s).");
					}
				}
			}
        }
        //convert disabledActionMap to disabledActionList
        return addDisabledAction(disabledActions, disabledActionMap);
    }

	/**
	 * Appends one DisableAction per map key to the given list and returns that same list. Labels
	 * already present from the base class are not merged with new ones, and HashMap gives no fixed
	 * order for the appended entries.
	 */
	private ArrayList<DisableAction> addDisabledAction(
			ArrayList<DisableAction> disabledActions,
			HashMap<String, String> disabledActionMap) {
		
		if (disabledActions == null) {
			disabledActions = new ArrayList<DisableAction>();
		}
		// When there are no reasons, the list comes back unchanged, so a selection that triggers
		// no rule adds nothing.
		if(disabledActionMap == null || disabledActionMap.isEmpty()) {
			return disabledActions;
		}
		Set<String> disabledActionSet = disabledActionMap.keySet();
		DisableAction action = null;
		for (String actionMenu : disabledActionSet) {
			action = new DisableAction(actionMenu,
					disabledActionMap.get(actionMenu));
			disabledActions.add(action);
		}
		return disabledActions;
	}

	/**
	 * Returns the ids of the scripts that ScriptUIUtils reports as promoted among moIds. Null or
	 * empty input, or no matches, gives a new empty list rather than null.
	 */
	private ArrayList<Integer> getPromotedScriptMObyIDs(List<Integer> moIds) {
		if(moIds != null && moIds.size() > 0){
			ArrayList<Integer> promotedScriptIds = new ArrayList<Integer> ();
			List<ScriptMO> promotedScriptMOs = ScriptUIUtils.getPromotedScriptMObyIDs(moIds);
			if (promotedScriptMOs != null && promotedScriptMOs.size() > 0) {
				for (ScriptMO scriptMO : promotedScriptMOs) {
					promotedScriptIds.add(scriptMO.getId());
				}
				return promotedScriptIds;
			}

		}
		return new ArrayList<Integer>();
	}

	/**
	 * Works the same way as the promoted lookup, but uses ScriptUIUtils' local-script filter. Its
	 * result decides whether the device actions are disabled.
	 */
	private ArrayList<Integer> getLocalScriptIds(List<Integer> moIds) {
		ArrayList<Integer> localScriptIds = null;
		if(moIds != null && moIds.size() > 0){
			localScriptIds = new ArrayList<Integer> ();
			List<ScriptMO> localScriptMOs = ScriptUIUtils.getLocalScriptMObyIDs(moIds);
			if (localScriptMOs != null && localScriptMOs.size() > 0) {
				for (ScriptMO scriptMO : localScriptMOs) {
					localScriptIds.add(scriptMO.getId());
				}
				return localScriptIds;
			}

		}
		return new ArrayList<Integer>();
	}

	/**
	 * Works the same way, using the device-script filter. An empty result skips both association
	 * checks.
	 */
	private ArrayList<Integer> getDeviceScriptIds(List<Integer> moIds) {
		ArrayList<Integer> deviceScriptIds = null;
		if(moIds != null && moIds.size() > 0){
			deviceScriptIds = new ArrayList<Integer> ();
			List<ScriptMO> deviceScriptMOs = ScriptUIUtils.getDeviceScriptMObyIDs(moIds);
			if (deviceScriptMOs != null && deviceScriptMOs.size() > 0) {
				for (ScriptMO scriptMO : deviceScriptMOs) {
					deviceScriptIds.add(scriptMO.getId());
				}
				return deviceScriptIds;
			}
		}
		return new ArrayList<Integer>();
	}

    @Override
    protected void cleanUp( String eventData )
    {
        // Runs the base cleanup first, then removes the script id that the single-selection path
        // of getDisableActionList stored.
        super.cleanUp(eventData);
        // drop the selected script from the web cache
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("ScriptMOIDOfSelectedItem");

	}
    /**
     * Together with the next two methods, returns the fixed strings for the assign-to-domain task:
     * the service name, the task title and the task id.
     */
    protected String getAssignDomainServiceLookupName() {
	    return "AssignDeviceScriptEJB";
	}

	protected String getAssignDomainTaskTitle() {
	    return "Assign Script to Domain";
	}
        
        protected String getAssignDomainTaskId() {
	    return "assignScriptToDomain";
	}
	
	 /**
	  * Returns true unconditionally, so full domain access is reported as supported for this page.
	  */
	 protected boolean supportsFullDomainAccess()
	    {
	        return true;
	    }
}
