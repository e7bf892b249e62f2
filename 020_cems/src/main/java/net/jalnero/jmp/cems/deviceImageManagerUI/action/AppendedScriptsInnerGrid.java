/*
 * Builds the post-deployment script results grid for a selected deploy image job and serves its
 * rows. The UI model builder first defines a schema for a collection of script job records. It
 * then binds the Id, name and status columns to that schema and makes the status cell a hyperlink
 * that opens a job description dialog. Rows come from the image repository, using the job id that
 * must already be stored in the web cache under selectedDeployImageJobId.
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

public class AppendedScriptsInnerGrid extends JxGridBuilderAction {

    /**
     * Target of the status column link; the device image manager servlet runs
     * ScriptExecutionJobDescriptionDialogAction when this URL is requested.
     */
    public static final String dialogAction =
        "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems." +
        "deviceImageManagerUI.action.ScriptExecutionJobDescriptionDialogAction";

    @Override
    protected JxUIModel constructUIModel() throws JxException {
        //not used but have to implement
        return null;
    }

    /**
     * Adds a grid to the given panel and returns it; the grid has no paging bar and no radio or
     * checkbox row selection.
     */
    @Override
    protected JxUIModel constructUIModel(JxPanelUIModel panelUIModel) {
        JxGridUIModel uiModel = new JxGridUIModel( "PostScriptsResult", "Post Deployment");
         panelUIModel.addChild(uiModel);
        uiModel.putBooleanProperty("disablePagingBar", true);
        uiModel.putBooleanProperty("radioBoxSelection", false);
        uiModel.putBooleanProperty("checkBoxSelection", false);

        // Must run before the getChild lookup below, which depends on the collection node this
        // call adds under the grid's own model definition; when that definition is non-null, the
        // name argument is not used.
        createDetailCollectionRootSchema("PostScriptsResult", uiModel.getUIModelDef());

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // The grid loads its data from this same action class, so fetchObjectList below supplies
        // the rows.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
        // Every column path must name a child created in createDetailCollectionRootSchema: "Id",
        // "ScriptName" or "ScriptExecutionStatusEnum".
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));

        JxGridColumnConfig scriptnameColumn = new JxGridColumnConfig("Script Name", getSchemaPath(collectionNode,
                                                                                                  "ScriptName"));
        scriptnameColumn.setAttribute("sortable", JxUIModel.createConditionValueProperty(false));
        uiModel.appendColumn(scriptnameColumn);

        // The status column shows each script's result as bold black hyperlink text that cannot be
        // sorted.
        JxGridColumnConfig resultColumn = new JxGridColumnConfig("Result", getSchemaPath(collectionNode,
                                                                                         "ScriptExecutionStatusEnum"));
        resultColumn.setAttribute("sortable", JxUIModel.createConditionValueProperty(false));
        resultColumn.setAttribute("renderer", "Jx.JxCustomRenderer.hyperlink");
        resultColumn.setAttribute("style", "'color: black; font-weight: bold;'");

        //set this action to default column button action
        String actionUrl = dialogAction;
        // Wraps dialogAction in an action proxy so the button attached to the result column fires
        // that URL.
        JxActionProxy proxy = new JxURLActionProxy("dlgform", "Edit", actionUrl);

        JxButtonUIModel editButton = new JxButtonUIModel(proxy);

        uiModel.setColumnAction(resultColumn, editButton);
        uiModel.appendColumn(resultColumn);
        uiModel.putStringProperty("overflow", "auto");
        return uiModel;
    }

    /**
     * With a null parent, creates a new root named strModelDefName; otherwise it adds to the given
     * parent and ignores the name. Each row binds to DeployImageScriptBundleJobMO and is
     * transient. Rows are keyed by Id, written without quotes, and carry ScriptName and
     * ScriptExecutionStatusEnum as the fields the grid columns read.
     */
    public static JxUIModelDef createDetailCollectionRootSchema(String strModelDefName,
                                                                JxUIModelDef parentAttr) {
        JxUIModelDef uiModefDef = null;

        if (parentAttr == null) {
            uiModefDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
        } else {
            uiModefDef = parentAttr;
        }

        JxUIModelDef objectDataGridStarDef =
            JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);

        objectDataGridStarDef.putBindingProperty(DeployImageScriptBundleJobMO.class);
        objectDataGridStarDef.setTransient(true);

        JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);

        objectDataGridStarDef.setKeyAttr(idDef);
        idDef.setQuotesNeededForData(false);

        JxUIModelDef.createChild("ScriptName", false, objectDataGridStarDef);
        JxUIModelDef.createChild("ScriptExecutionStatusEnum", false, objectDataGridStarDef);
        
        return uiModefDef;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "ScriptsExecutionResultGridAction";
    }

    @Override
    public void saveData(String dataString) {
    }

    @Override
    protected List fetchObjectList(PagingContext pagingCtx) {
        //a flag provided to gridBuilderAction, must call this method if user wants to fire
        //UIModelEvent to client
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(),
                                                                                    pagingCtx);

        List<DeployImageScriptBundleJobMO> executedScriptDataList = new ArrayList<DeployImageScriptBundleJobMO>();
        // The job id must already be in the web cache; a missing or non-numeric value makes
        // Integer.parseInt throw instead of returning rows.
        String selectedId =
            (String) JxServlet.getCurrentJxWebCache().getAttribute("selectedDeployImageJobId");
        DeviceImageRepository deviceImageRepository =

            (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");

        // Requests only the "post" phase scripts of that job, matching the "Post Deployment" grid
        // title.
        executedScriptDataList =
                deviceImageRepository.getDeployImageScriptBundleJobMO(Integer.parseInt(selectedId),
                                                                      "post");
        return executedScriptDataList;
    }
}
