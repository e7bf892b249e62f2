/*
 * Builds the landing page for checksum validation results. The store proxy points the grid at
 * VerifyChecksumResultsListActionPage for its rows. Summary and detail views go to their own
 * builder actions, and details open in a dialog. createTableView fills the grid schema through
 * DeviceImageUIUtils, resolves every column path against the per-row collection node, adds a Back
 * button and registers the visible columns. addActions adds two dialog-form actions, one to delete
 * selected results and one to export them to CSV.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.ilp.JxLandingPageAction;
import net.jalnero.common.client.action.ilp.JxLandingPageBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.ilp.JxLandingPageActionPanelUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;

import org.apache.log4j.Logger;

/**
 * <code>VerifyChecksumResultsListViewPage</code> builds the landing page
 * grid that displays checksum validation results of device images.
 */
public class VerifyChecksumResultsListViewPage extends JxLandingPageBuilderAction
{
    private static final Logger logger =
        Logger.getLogger(VerifyChecksumResultsListViewPage.class);

    protected String getViewTitle()
    {
        return "Validation Results";
    }

    protected String getSearchHttpProxy()
    {
        // Returns an empty string, so no search proxy URL is supplied.
        return "";
    }

    protected String getStoreHttpProxy()
    {
        return JxServlet.constructActionURL(VerifyChecksumResultsListActionPage.class);
    }

    protected String getSummaryViewActionProxy()
    {
        // The summary form loads a single validation record by its id in
        // VerifyChecksumResultsSummaryView.fetchObject.
        return JxServlet.constructActionURL(VerifyChecksumResultsSummaryView.class);
    }

    protected String getDetailViewActionProxy()
    {
        return JxServlet.constructActionURL(VerifyChecksumResultsDetailSummaryBuilder.class);
    }

    protected boolean showDetailViewInDialog()
    {
        return true;
    }

    protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel) {
        JxLandingPageGridUIModel uiModel =
            new JxLandingPageGridUIModel("GridPanel", containerUIModel);

        // Fills the schema first; the getChild lookups below depend on the nodes it creates.
        DeviceImageUIUtils.getValidationResultsListUIModelDefSchema(uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // Per-row fields live under the collection child node, so every column path is taken from
        // it.
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // MOID is the row identifier passed to the summary and detail actions when a row is
        // chosen.
        uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());
        JxGridColumnConfig imageNameColumn = new JxGridColumnConfig (
        		"Device image name", 
        		getSchemaPath(collectionNode, "ImageFileName"));
        uiModel.appendColumn(imageNameColumn);

        JxGridColumnConfig deviceNameColumn = new JxGridColumnConfig (
        		"Device name", 
        		getSchemaPath(collectionNode, "DeviceName"));
        uiModel.appendColumn(deviceNameColumn);
        
        // The custom attribute column exists only when a label is configured; otherwise
        // attributeColumn0 stays null.
        String attributeCol0Label = DeviceUIUtils.getDeviceCustomAttribute0ColumnName();
    	JxGridColumnConfig attributeColumn0 = null;
        if (attributeCol0Label != null) {
        	attributeColumn0 = new JxGridColumnConfig(
        		attributeCol0Label, 
        		getSchemaPath(collectionNode, "AttributeColumn0"), true);
        	uiModel.appendColumn(attributeColumn0);
        }
        
        JxGridColumnConfig actionType = new JxGridColumnConfig (
        		"Action", 
        		getSchemaPath(collectionNode, "ActionType"));
        uiModel.appendColumn(actionType);
        
        JxGridColumnConfig result = new JxGridColumnConfig (
        		"Checksum Result", 
        		getSchemaPath(collectionNode, "Result"));
        uiModel.appendColumn(result);
        
        JxGridColumnConfig remarks= new JxGridColumnConfig (
        		"Remarks", 
        		getSchemaPath(collectionNode, "Reason"));
        uiModel.appendColumn(remarks);
        
        JxGridColumnConfig uploadedTime = new JxGridColumnConfig (
        		"Verification Time", 
        		getSchemaPath(collectionNode, "UploadedTime"));
        uiModel.appendColumn(uploadedTime);
        
        // ImageName is in the grid data but never added to columnModels; the summary form's image
        // element is bound to the same name.
        uiModel.appendColumn(new JxGridColumnConfig("ImageName", getSchemaPath(collectionNode, "ImageName"), true,false));
        
        // The button's id is "Cancel" and its label is "Back".
        JxButtonUIModel hyperlink = new JxButtonUIModel("Cancel", "Back", "");
        hyperlink.setStyleButton("backwithicon");
        hyperlink.getUIModelDef().putStringProperty("tooltip", "Return to Image Management");
        uiModel.addTopBarButton(hyperlink);
        
        // display columns are listed in reverse of the order they were appended above
	    List columnModels = new ArrayList();
        columnModels.add(uploadedTime);
        columnModels.add(remarks);
        columnModels.add(result);
        columnModels.add(actionType);
        columnModels.add(deviceNameColumn);
        // Skipped when no custom attribute label exists, so the list holds six or seven columns.
        if(attributeColumn0!=null)
        {
            columnModels.add(attributeColumn0);
        }
        columnModels.add(imageNameColumn);
        
        // Only the columns in this list are registered as display columns; the MOID and ImageName
        // columns are not.
        addDisplayColumns(uiModel, columnModels);

        return uiModel;
    }

    protected String getUIModelDefRootName()
    {
        return "VerifyChecksumListViewPage";
    }

    protected String getInitialViewType()
    {
        return GRID_VIEW;
    }
    
    protected void addActions(JxLandingPageActionPanelUIModel actionPanel)
    {
        // Opens ValidationResultsDeleteConfirmDialogBuilder as a dialog form.
        JxLandingPageAction action1 = new JxLandingPageAction("dlgform", "Delete Validation Results",
                JxServlet.constructActionURL(ValidationResultsDeleteConfirmDialogBuilder.class), "S_M");
        
        action1.setConditional();
        action1.setClearSelectionOption("clearselected");
        actionPanel.addAction(action1);
        
        //export action - begin
        JxLandingPageAction action2 = new JxLandingPageAction("dlgform", "Export to CSV",
                JxServlet.constructActionURL(ValidationResultsExportDialogBuilder.class), "S_M");
        
        action2.setConditional();
        action2.setClearSelectionOption("clearselected");
        // Unlike delete, export may run with no rows selected, but setAllowEmptyGrid(false) keeps
        // it from running on an empty grid.
        action2.setAllowEmptySelection();
        action2.setAllowEmptyGrid(false);
        actionPanel.addAction(action2);
        //export action - end
        
    }
    

}
