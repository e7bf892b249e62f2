/*
 * Configures the device profile landing page by overriding the landing page builder's hooks. These
 * supply the title, the action URLs for search hints, store loading, the summary view and the
 * detail view, and say that details open in a dialog using native JS. A grid view and an image
 * view both read MOID, name and image name paths from the collection node of the template list
 * schema. addActions registers four conditional actions: modify, clone, delete and view
 * association.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.ilp.JxLandingPageAction;
import net.jalnero.common.client.action.ilp.JxLandingPageBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.ilp.ImageChooserUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageActionPanelUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.TemplateManagerUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.TemplateManagerUIUtils;

/**
 * Build the landing page for template
 *
 */
public class TemplateLandingPage extends JxLandingPageBuilderAction
{


    protected String getViewTitle()
    {
        return "Manage Device Profiles";
    }

    protected String getSearchHttpProxy()
    {
        return JxServlet.constructActionURL(TemplateLandingPageSearchHintAction.class);
    }

    protected String getStoreHttpProxy()
    {
        return JxServlet.constructActionURL(TemplatesLandingPageLoadAction.class);
    }
    
    protected String getSummaryViewActionProxy()
    {
    	return JxServlet.constructActionURL(TemplateSummaryBuilder.class);
    }
    
    protected String getDetailViewActionProxy()
    {
        // The detail view URL targets a separate action class and names the JS file the client
        // loads for it.
        return "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.CreateTemplateDetailSummary&jsFilename=campusDesignSummary.js";
    }
    
    protected boolean showNativeJsDetails()
    {
        return true;
    }
    
    protected boolean showDetailViewInDialog()
    {
        return true;
    }
    
    protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel)
    {
        JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel(
                "GridPanel", containerUIModel);

        // Fills the grid definition with the template list schema, which supplies the collection
        // node used for every column path below.
        TemplateManagerUIUtils.getTemplateListUIModelDefSchema(uiModel.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.
                getChild(JxUIModelDef.getCollectionChildMarker());

        // MOID is the record id, and createImageView reads the same path to identify images.
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "MOID"));

        JxGridColumnConfig tmplNameColumn = new JxGridColumnConfig(
                "Name", getSchemaPath(collectionNode, TemplateManagerUIConstants.NAME));
        uiModel.appendColumn(tmplNameColumn);

        JxGridColumnConfig tmplTypeColumn = new JxGridColumnConfig(
                "Created By", getSchemaPath(collectionNode, TemplateManagerUIConstants.CREATEDBY));
        uiModel.appendColumn(tmplTypeColumn);

        JxGridColumnConfig tmplDescColumn = new JxGridColumnConfig(
                "Description", getSchemaPath(collectionNode, TemplateManagerUIConstants.DESCRIPTION));
        uiModel.appendColumn(tmplDescColumn);

        // The image name column uses the same path that createImageView passes to
        // setStoreRecImgId.
        uiModel.appendColumn(new JxGridColumnConfig("Image Name", getSchemaPath(collectionNode, TemplateManagerUIConstants.IMAGE_NAME), true, false));
        // Four columns are appended, but only the name column is passed to addDisplayColumns.
        List columnModels = new ArrayList();
        columnModels.add(tmplNameColumn);
        addDisplayColumns(uiModel, columnModels);
        return uiModel;
    }

    protected String getUIModelDefRootName()
    {
        return TemplateManagerUIConstants.TEMPLATES_LANDINGPAGE_ROOT;
    }

    protected ImageChooserUIModel createImageView(JxUIModel containerUIModel)
    {
        ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");
        // Takes the container's first child definition and expects it to hold the template list
        // schema, as the grid built by createTableView does; a different child order would give
        // different paths.
        JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
       JxUIModelDef collectionNode = rootDataSchema.
                getChild(JxUIModelDef.getCollectionChildMarker());
        chooser.setStoreRecIdField(getSchemaPath(collectionNode, "MOID"));
        chooser.setStoreRecTitles(new String[]{getSchemaPath(collectionNode, TemplateManagerUIConstants.NAME)});
        chooser.setStoreRecImgId(getSchemaPath(collectionNode, TemplateManagerUIConstants.IMAGE_NAME));
        return chooser;
    }

    /**
     * Actions are added in display order, and each is conditional. Modify, clone and view
     * association pass the selection code "S", while delete passes "S_M".
     */
    protected void addActions(JxLandingPageActionPanelUIModel actionPanel)
    {

        JxLandingPageAction editAction = new JxLandingPageAction(
                "grid", "Modify Device Profile",
                "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.CreateTemplateBuilderAction&jsFilename=createTemplate.js", "S");
        editAction.setConditional();
        actionPanel.addAction(editAction);
        
        JxLandingPageAction cloneAction = new JxLandingPageAction(
                "grid", "Clone Device Profile",
                "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.CloneTemplateBuilderAction&jsFilename=cloneTemplate.js", "S");
        cloneAction.setConditional();
        actionPanel.addAction(cloneAction);

        // Delete opens as a dialog form, not a grid, and goes through a scheduled-templates
        // confirmation action rather than the delete dialog builder.
        JxLandingPageAction deleteAction = new JxLandingPageAction(
                "dlgform", "Delete Device Profile",
                "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.DeleteScheduledTemplatesConfirmationUIBuilder&jsFilename=deleteScheduledTemplates.js", "S_M");
        // With the clearselected option, the grid selection is cleared after the delete.
        deleteAction.setClearSelectionOption("clearselected");
        deleteAction.setConditional();
        actionPanel.addAction(deleteAction);
        
        JxLandingPageAction viewAssociationAction = new JxLandingPageAction(
                "grid", "View Device Association",
                "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.DeviceAssociationBuilderAction&jsFilename=deviceAssociation.js", "S");
        viewAssociationAction.setConditional();
        actionPanel.addAction(viewAssociationAction);        
    }
}
