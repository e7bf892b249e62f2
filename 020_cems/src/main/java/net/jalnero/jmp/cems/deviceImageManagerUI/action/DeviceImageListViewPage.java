/*
 * Builds the device image landing page: grid columns, an image chooser view, the action toolbar,
 * and the rules that disable actions for the current selection. The grid loads rows from
 * DeviceImageListActionPage, which reports the same model root name, and search hints from
 * DeviceImagePageSearchHintAction; it loads summary and detail views from their builder actions,
 * and sorting is done remotely. On each selection, getDisableActionList turns the selected entries
 * into image ids and keeps a single selection's MOID in the web cache until cleanUp removes it.
 * Action titles in addActions are the same strings the disable rules name, so the two must change
 * together.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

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
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

public class DeviceImageListViewPage extends JxLandingPageBuilderAction {
    private static final Logger logger = Logger.getLogger(DeviceImageListViewPage.class);
    /**
     * Serves as both the task title that gates the Associations column and the title of that
     * column's link button.
     */
    private static final String VIEW_ASSOCIATIONS = "View Device Image Association";

    /**
     * Returns false only when there is a current principal, its task title list is non-null, and
     * that list lacks taskTitle. With no principal or no task titles, the column is shown.
     */
    private boolean isEnabledColumn(String taskTitle) {
        JmpPrincipal userP = (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal();
        if (userP != null && userP.getTaskTitles() != null) {
            if (!userP.getTaskTitles().contains(taskTitle))
                return false;
        }
        return true;
    }

    @Override
    protected String getViewTitle() {
        return "Manage Device Images";
    }

    @Override
    protected String getSearchHttpProxy() {
        return JxServlet.constructActionURL(DeviceImagePageSearchHintAction.class);
    }

    @Override
    protected String getStoreHttpProxy() {
        // Rows come from DeviceImageListActionPage, which also reads its model definition under
        // the root name DeviceImageListViewPage.
        return JxServlet.constructActionURL(DeviceImageListActionPage.class);
    }

    @Override
    protected String getSummaryViewActionProxy() {
        return JxServlet.constructActionURL(DeviceImageSummaryView.class);
    }

    @Override
    protected String getDetailViewActionProxy() {
        return JxServlet.constructActionURL(DeviceImageDetailSummaryBuilder.class);
    }

    @Override
    protected boolean showDetailViewInDialog() {
        // The detail view opens in a dialog fed by DeviceImageDetailSummaryBuilder, the same
        // builder the View Device Image Detail action calls.
        return true;
    }

    @Override
    protected boolean supportAdvanceFilter() {
        return true;
    }

    @Override
    protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel) {
        JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel", containerUIModel);
        // Fills the grid's model definition with the device image schema; the collection node and
        // field paths looked up below exist only after this call.
        DeviceImageUIUtils.getDeviceImageListUIModelDefSchema(uiModel.getUIModelDef());

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // Use child 0 that is array to find out the schema for each object
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // Sorting is handled by the server-side store rather than in the grid, and the default
        // sort set at the end is sent with the first load.
        uiModel.setRemoteSort(true);

        uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());

        // Despite its name, lastNameColumn holds the File Name column; it is also the default sort
        // column, ascending.
        JxGridColumnConfig lastNameColumn = new JxGridColumnConfig("File Name", this.getSchemaPath(collectionNode,
                "ImageFileName"), JxGridColumnFilterType.STRING);
        lastNameColumn.setAttribute("width", "350");
        uiModel.appendColumn(lastNameColumn);

        JxGridColumnConfig domainColumn = getDomainColumn(collectionNode);
        // The domain column comes from the base class and is made unsortable here.
        domainColumn.setAttribute("sortable", JxUIModel.createConditionValueProperty(false));
        domainColumn.setAttribute("width", "100");
        uiModel.appendColumn(domainColumn);

        // Despite its name, firstNameColumn holds the Version column.
        JxGridColumnConfig firstNameColumn = new JxGridColumnConfig("Version", this.getSchemaPath(collectionNode,
                "ImageVersion"), JxGridColumnFilterType.STRING);
        firstNameColumn.setAttribute("width", "100");
        uiModel.appendColumn(firstNameColumn);

        // Unlike File Name, Version and Type, Series is built with no filter type, and it is also
        // not sortable.
        JxGridColumnConfig seriesNameColumn = new JxGridColumnConfig("Series", this.getSchemaPath(collectionNode,
                "Series"));
        seriesNameColumn.setAttribute("sortable", JxUIModel.createConditionValueProperty(false));
        seriesNameColumn.setAttribute("width", "100");
        uiModel.appendColumn(seriesNameColumn);

        JxGridColumnConfig typeNameColumn = new JxGridColumnConfig("Type", this.getSchemaPath(collectionNode, "Type"),
                JxGridColumnFilterType.STRING);
        typeNameColumn.setAttribute("width", "100");
        uiModel.appendColumn(typeNameColumn);

        JxGridColumnConfig viewAssociationColumn = null;
        // The Associations column and its link are added only for users allowed the View Device
        // Image Association task. The cell reads ViewAssocations, which DeviceImageListActionPage
        // sets to "View" on every row, and a click opens DeviceImageAssociationViewBuilder.
        if (isEnabledColumn(VIEW_ASSOCIATIONS)) {
            viewAssociationColumn = new JxGridColumnConfig("Associations", this.getSchemaPath(collectionNode,
                    "ViewAssocations"));
            viewAssociationColumn.setAttribute("sortable", "false");
            uiModel.appendColumn(viewAssociationColumn);
            JxButtonUIModel viewAssociationButton = new JxButtonUIModel("gridlink", VIEW_ASSOCIATIONS, JxServlet
                    .constructActionURL(DeviceImageAssociationViewBuilder.class));
            uiModel.setColumnAction(viewAssociationColumn, viewAssociationButton);
            viewAssociationColumn.setAttribute("renderer", "Jx.JxCustomRenderer.conditionalhyperlink");
            viewAssociationColumn.setAttribute("style", "'color: black; font-weight: bold;'");
        }

        // ImageName is appended last; createImageView uses the same field as the chooser's image
        // id.
        uiModel.appendColumn(new JxGridColumnConfig("ImageName", this.getSchemaPath(collectionNode, "ImageName"), true,
                false));
        // Passed to addDisplayColumns in this order: Series, Version, File Name, then Associations
        // only when that column was created.
        final List<JxGridColumnConfig> columnModels = new ArrayList<JxGridColumnConfig>();
        columnModels.add(seriesNameColumn);
        columnModels.add(firstNameColumn);
        columnModels.add(lastNameColumn);
        if (isEnabledColumn(VIEW_ASSOCIATIONS) && viewAssociationColumn != null)
            columnModels.add(viewAssociationColumn);
        this.addDisplayColumns(uiModel, columnModels);
        uiModel.setDefaultSorting(lastNameColumn, "asc");
        return uiModel;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "DeviceImageListViewPage";
    }

    @Override
    protected String getAssignDomainServiceLookupName() {
        return "MoveDeviceImageEJB";
    }

    @Override
    protected String getAssignDomainTaskTitle() {
        return "Assign Image to Domain";
    }

    @Override
    protected String getAssignDomainTaskId() {
        return "assignImageToDomain";
    }

    @Override
    protected ImageChooserUIModel createImageView(JxUIModel containerUIModel) {
        ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");
        // Unlike createTableView, the schema here is the container's first child definition; the
        // per-record collection node is taken from it.
        JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);

        // Use child 0 that is array to find out the schema for each object
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // Each chooser record is keyed by MOID and titled with its file name, version and series.
        chooser.setStoreRecIdField(this.getSchemaPath(collectionNode, "MOID"));
        // TODO chooser need to know the schema path from uimodel level
        chooser.setStoreRecTitles(new String[] { this.getSchemaPath(collectionNode, "ImageFileName"),
                this.getSchemaPath(collectionNode, "ImageVersion"), this.getSchemaPath(collectionNode, "Series") });
        chooser.setStoreRecImgId(this.getSchemaPath(collectionNode, "ImageName"));

        return chooser;
    }

    /**
     * Adds fourteen actions in the order written below. The titles that getDisableActionList names
     * are Modify Device Image, Deploy Device Image, Deploy Satellite Device Image, Stage Image on
     * Device, Stage Image on Satellite Device, Undeploy JAM Package from Device, and Remove Image
     * from Staged Device. These must keep exactly these strings for the disable rules to apply.
     */
    @Override
    protected void addActions(JxLandingPageActionPanelUIModel actionPanel) {

        String actionName = null;

        actionName = "View Device Image Detail";
        JxLandingPageAction detailSummaryAction = new JxLandingPageAction("dlgform", // panel
                actionName, // Title
                JxServlet.constructActionURL(DeviceImageDetailSummaryBuilder.class),
                "S"); // operation S, M, S_M
        // Marked as the READ CRUD button; it opens in a dialog form with operation S.
        detailSummaryAction.setConditional();
        detailSummaryAction.showAsCRUDButton(JxLandingPageAction.CRUDOperation.READ);

        actionPanel.addAction(detailSummaryAction);

        actionName = "Modify Device Image";

        JxLandingPageAction modifyImageAction = new JxLandingPageAction("grid", // panel
                actionName, // Title
                JxServlet.constructActionURL(DeviceImageEditPage.class), "S"); // operation

        modifyImageAction.setConditional();
        modifyImageAction.showAsCRUDButton(JxLandingPageAction.CRUDOperation.UPDATE);

        actionPanel.addAction(modifyImageAction);

        actionName = "Delete Device Images";
        JxLandingPageAction deleteImagesAction = new JxLandingPageAction("dlgform", // panel
                actionName, // Title
                JxServlet.constructActionURL(DeviceImageDeleteConfirmDialogBuilder.class),
                "S_M"); // operation
        // Delete passes the clearselected option to the grid and is the only action here marked as
        // the DELETE CRUD button.
        deleteImagesAction.setClearSelectionOption("clearselected");
        deleteImagesAction.setConditional();
        deleteImagesAction.showAsCRUDButton(JxLandingPageAction.CRUDOperation.DELETE);
        actionPanel.addAction(deleteImagesAction);

        Properties importProperties = new Properties();
        importProperties.setProperty("defaultTooltip", "Import Image");
        importProperties.setProperty("iconCls", "jxImportBtn");
        importProperties.setProperty("disabledClass", "jxImportBtnDisabled");
        JxLandingPageAction importImagesAction = new JxLandingPageAction("grid", // panel
                "Import Images", // Title
                JxServlet.constructActionURL(DeviceImageUploadPage.class), "S_M");
        // Import and View Deployed Results are allowed with no selected row, are not shown as RCM
        // buttons, and appear as OTHERS CRUD buttons with their own tooltip and icon classes.
        importImagesAction.setAllowEmptySelection();
        importImagesAction.notShowAsRCMButton();
        importImagesAction.showAsCRUDButton(JxLandingPageAction.CRUDOperation.OTHERS, importProperties);
        actionPanel.addAction(importImagesAction);

        // For View Deployed Results
        Properties viewProperties = new Properties();
        viewProperties.setProperty("defaultTooltip", "View Deployed Results");
        viewProperties.setProperty("iconCls", "jxViewDepResBtn");
        viewProperties.setProperty("disabledClass", "jxViewDepResBtnDisabled");
        JxLandingPageAction viewDeployedResultsAction = new JxLandingPageAction("grid", // panel
                "View Deployed Results", // Title
                JxServlet.constructActionURL(ImageDeployResultsViewPage.class), "S_M");
        viewDeployedResultsAction.setAllowEmptySelection();
        viewDeployedResultsAction.notShowAsRCMButton();
        viewDeployedResultsAction.showAsCRUDButton(JxLandingPageAction.CRUDOperation.OTHERS, viewProperties);

        actionPanel.addAction(viewDeployedResultsAction);

        actionName = "Deploy Device Image";
        JxLandingPageAction action2 = new JxLandingPageAction("grid", // panel
                actionName, // Title
                JxServlet.constructActionURL(DeployDeviceImagePage.class), "S"); // operation

        // getDisableActionList disables this action for satellite images, while the satellite
        // variant below is disabled for every other image.
        action2.setConditional();
        actionPanel.addAction(action2);

        // deploy satellite device images
        actionName = "Deploy Satellite Device Image";
        JxLandingPageAction action2Sate = new JxLandingPageAction("grid", // panel
                actionName, // Title
                JxServlet.constructActionURL(DeploySatelliteDeviceImagePage.class), "S"); // operation

        action2Sate.setConditional();
        actionPanel.addAction(action2Sate);

        actionName = "Stage Image on Device";
        JxLandingPageAction action_download = new JxLandingPageAction("grid", // panel
                actionName, // Title
                JxServlet.constructActionURL(DownloadDeviceImagePage.class), "S"); // operation
        action_download.setConditional();
        actionPanel.addAction(action_download);

        actionName = "Stage Image on Satellite Device";
        JxLandingPageAction action_downloadSate = new JxLandingPageAction("grid", // panel
                actionName, // Title
                JxServlet.constructActionURL(DownloadSatelliteDeviceImagePage.class), "S"); // operation
        action_downloadSate.setConditional();
        actionPanel.addAction(action_downloadSate);

        actionName = "Undeploy JAM Package from Device";
        JxLandingPageAction action_unDeploy = new JxLandingPageAction("grid", // panel
                actionName, // Title
                JxServlet.constructActionURL(UnDeployJAMImagePage.class), "S"); // operation
        action_unDeploy.setConditional();
        actionPanel.addAction(action_unDeploy);

        actionName = "Remove Image from Staged Device";
        JxLandingPageAction deleteImageFromDevices = new JxLandingPageAction("grid", actionName,
                JxServlet.constructActionURL(RemoveImageFromStagedDevicesPage.class), "S_M");
        deleteImageFromDevices.setConditional();
        actionPanel.addAction(deleteImageFromDevices);

        actionName = "View Device Image Association";
        JxLandingPageAction view_asso_devices = new JxLandingPageAction("grid", actionName, JxServlet
                .constructActionURL(DeviceImageAssociationViewBuilder.class), "S_M");
        // Not made conditional, unlike the stage, deploy and remove actions; the MD5 result action
        // below is also not conditional.
        actionPanel.addAction(view_asso_devices);

        // For Verify Image CheckSum Action
        actionName = "MD5 Validation Result";
        JxLandingPageAction action4 = new JxLandingPageAction("grid", // panel
                actionName, // Title
                JxServlet.constructActionURL(VerifyChecksumResultsListViewPage.class), "S"); // operation

        actionPanel.addAction(action4);

        actionName = "Verify Image on Devices";
        JxLandingPageAction action_verifyChecksum = new JxLandingPageAction("grid", // panel
                actionName, // Title
                JxServlet.constructActionURL(VerifyChecksumForImagesPage.class), "S"); // operation

        action_verifyChecksum.setConditional();
        actionPanel.addAction(action_verifyChecksum);

        actionPanel.putStringProperty("rcmSplitterIndexes", "3-7");
    }


    /**
     * Builds the disable list for the selection. Each selected entry loses its first and last
     * character to give the MOID, so "x42y" yields "42", which ACLUtilities.toId turns into an
     * image id. Each entry therefore needs at least two characters.
     */
    @Override
    protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList) {

        String moId = null;
        // For gettting selected data list from client side.
        if (selectedDataList != null && selectedDataList.size() == 1) {
            moId = String.valueOf(selectedDataList.get(0));
            moId = moId.substring(1, moId.length() - 1);
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("MOIDOfSelectedItem", moId);
        }
        ArrayList<Integer> imageIds = new ArrayList<Integer>();

        // if multi rows selected.
        if (selectedDataList != null) {
            for (Object selectedData : selectedDataList) {
                // Each entry is cast to String here, so every selected entry must be a String.
                moId = (String) selectedData;
                moId = moId.substring(1, moId.length() - 1);
                imageIds.add(ACLUtilities.toId(moId));
            }
        }

        DeviceImageAssociationMgr deviceImageAssociationMgr = (DeviceImageAssociationMgr) JxServiceLocator
                .lookup("DeviceImageAssociationManagerEJB");
        DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator
                .lookup("DeviceImageRepositoryBeanEJB.remote");
        ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction>();
        // A null or empty selection gives an empty list, so this method disables nothing.
        if (imageIds.size() > 0) {

            // Remove Image from Staged Device is disabled when the association manager, asked with
            // the flags false and true, reports no association for the selected ids.
            if (!deviceImageAssociationMgr.hasDeviceAssociation(imageIds, false, true)) {
                DisableAction action = new DisableAction("Remove Image from Staged Device",
                        "Seleted image(s) is/are not staged in any device.");
                disabledActions.add(action);
            }
            // Only the first selected image decides the type and satellite rules, even when
            // several rows are selected. If that image is not found or has no type, none of those
            // rules are added.
            DeviceImageMO object = devImgrepository.getDeviceImageByID(imageIds.get(0));

            if (object != null && object.getType() != null) {
                // The type comparison is exact and case-sensitive, so only "jam" counts. A jam
                // image disables Modify, and also disables Undeploy unless the association check
                // with flags true and false reports a match. Any other type disables Undeploy.
                if (!object.getType().equals("jam")) {
                    DisableAction action = new DisableAction("Undeploy JAM Package from Device",
                            "This action is only applicable for the Type jam.");
                    disabledActions.add(action);
                } else {
                    DisableAction action1 = new DisableAction("Modify Device Image",
                            "This action is not applicable for the Type jam.");
                    disabledActions.add(action1);

                    if (!deviceImageAssociationMgr.hasDeviceAssociation(imageIds, true, false)) {
                        DisableAction action = new DisableAction("Undeploy JAM Package from Device",
                                "Seleted JAM Package is not deployed in any device.");
                        disabledActions.add(action);
                    }
                }
                // satellite images only allow the satellite deploy and stage actions
                String imageFileName = object.getImageFileName();
                // A file name containing "satellite" or "Satellite" marks a satellite image, which
                // disables the plain Deploy and Stage actions. Any other name, including one with
                // only "SATELLITE", disables the satellite Deploy and Stage actions instead.
                if (imageFileName != null
                        && (imageFileName.indexOf("satellite") != -1 || imageFileName.indexOf("Satellite") != -1)) {
                    logger.info("This is satellite device image");
                    DisableAction action = new DisableAction("Deploy Device Image",
                            "This action is not applicable for the Satellite Device.");
                    disabledActions.add(action);

                    DisableAction action1 = new DisableAction("Stage Image on Device",
                            "This action is not applicable for the Satellite Device.");
                    disabledActions.add(action1);
                } else {
                    DisableAction action = new DisableAction("Deploy Satellite Device Image",
                            "This action is not applicable for the Satellite Device.");
                    disabledActions.add(action);

                    DisableAction action1 = new DisableAction("Stage Image on Satellite Device",
                            "This action is not applicable for the Satellite Device.");
                    disabledActions.add(action1);
                }
            }

        }
        return disabledActions;
    }

    @Override
    protected void cleanUp(String eventData) {
        // Runs the base cleanup first, then drops the single-selection MOID stored by
        // getDisableActionList.
        super.cleanUp(eventData);
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("MOIDOfSelectedItem");
    }

    protected void setViewProperties(JxLandingPageUIModel uiModel) {
        // Only turns on the inherited selectFilterOn flag.
        selectFilterOn = true;
    }
}
