/*
 * Builds a modal grid dialog listing the per-entry results of an MHG import job, and serves the
 * rows for it. constructUIModel first builds the row schema through
 * getJobResultListUIModelDefSchema, then reads the collection node back by the same field-name
 * constants to bind an id column and three visible columns. The grid's proxy URL points at this
 * action class, whose fetchObjectList resolves a job id and pages ImportMHGResult rows from the
 * prestage job result manager. The constants are the only link between schema and columns, so a
 * name changed in one place must match the other.
 */
package net.jalnero.jmp.provisioning.client.action.jobdisplay;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxDialogGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.networkinventory.ImportMHGResult;
import net.jalnero.jmp.provisioning.networkinventory.ejb.PreStageJobResultManager;

public class MhgFileUploadJobReportBuilder extends JxDialogGridBuilderAction {

    /**
     * Names of the children created under each row of the schema. constructUIModel looks these
     * children up by the same strings, so each column depends on its constant.
     */
    public static String ID = "Id";
    public static final String NAME = "MHGName";
    public static final String STATUS = "Status";
    public static final String DESCRIPTION = "Details";

    protected String getViewTitle() {
        return "Job Details Report";
    }

    /**
     * Column widths 100, 250 and 320 add up to 670 pixels inside the 870-pixel-wide dialog. The id
     * column is appended separately.
     */
    protected JxUIModel constructUIModel() {
        super.constructUIModel();
        String title = this.getTitle();
        
        JxGridUIModel uiModel = new JxGridUIModel(getUIModelDefRootName(), title);
        uiModel.putStringProperty("cls", "jx-grid jx-grid-dark");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putBooleanProperty("modal", true);
        uiModel.putBooleanProperty("dlgPopup", true);
        uiModel.putNumberProperty("width", 870);
        uiModel.putNumberProperty("height", 630);
        uiModel.putUnquotedStringProperty("onEsc", "Ext.emptyFn");
        
        // This call must come before the collection lookup below, because that lookup and the
        // getChild calls for each column only see children this call has added.
        getJobResultListUIModelDefSchema(uiModel.getUIModelDef());

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // Points the grid's data requests at this action class's own URL.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));

        // The id column uses the same Id child that the schema marks as the row key.
        uiModel.appendIDColumn(collectionNode.getChild(ID).getSchemaPath());

        JxGridColumnConfig hostnameColumn = new JxGridColumnConfig("Name",collectionNode.getChild(NAME).getSchemaPath());
        hostnameColumn.setAttribute("width", "100");
        uiModel.appendColumn(hostnameColumn);

        JxGridColumnConfig statusColumn = new JxGridColumnConfig("Status",collectionNode.getChild(STATUS).getSchemaPath());
        statusColumn.setAttribute("width", "250");
        uiModel.appendColumn(statusColumn);

        JxGridColumnConfig descColumn = new JxGridColumnConfig("Details",collectionNode.getChild(DESCRIPTION).getSchemaPath());
        descColumn.setAttribute("width", "320");
        uiModel.appendColumn(descColumn);
        
        uiModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
        
        return uiModel;
    }

    protected String getUIModelDefRootName() {
        return "MhgFileUploadJobReportBuilder";
    }

    @SuppressWarnings("unchecked")
	protected List fetchObjectList(PagingContext pagingCtx) {
        List resultList = new ArrayList();
        try{
            PreStageJobResultManager prestageManager = (PreStageJobResultManager) JxServiceLocator.lookup("PreStageJobResultManagerEJB");
            JobManager jobManager = getJobManager();
            int jobId = -1; 
            String moid = getCallerMOID(); 
            // A MOID with no ':' makes the index-1 access throw. One like "a:b" fails
            // Integer.parseInt. Both cases land in the catch and yield an empty list.
            if (moid == null) {
                JobInfoTO jobInfo = jobManager.getLatestJobInstanceByOperation("PreStageJobResultManagerEJB",
                        "getImportMHGJobResults");
                if (jobInfo == null) {
                    return resultList;
                }
                jobId = jobInfo.getId();
            } else {
                // the job id follows the first ':' of the caller's MOID
                jobId = Integer.parseInt(moid.split(":")[1]);
            }
            
            JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(this.getUIModelDef(), pagingCtx);
            PagingResult<ImportMHGResult> pagingList = prestageManager.getImportMHGJobResults(pagingCtx, jobId);
 
            // The total is copied only when the result carries a paging context; otherwise the
            // request's context keeps its earlier total.
            if(pagingList.getPagingContext() != null)
                pagingCtx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
            for(ImportMHGResult device:pagingList){
                 resultList.add(device);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }
    /**
     * This method is protected here, so a subclass may look up a different job manager.
     */
    protected JobManager getJobManager() {
        return (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
    }
    
    protected String getTitle() {
        return "Multihomed Group Creation Results";
    }

    /**
     * Adds one transient collection child under the given node, binds it to ImportMHGResult and
     * keys it on Id. It then adds the name, status and details children. The method returns the
     * node it was given, not the new child, and Id values are written without quotes.
     */
    public static JxUIModelDef getJobResultListUIModelDefSchema(JxUIModelDef parentAttr) {
        JxUIModelDef uiModefDef = parentAttr;
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef
                .getCollectionChildMarker(), false,
                uiModefDef);
        objectDataGridStarDef.setTransient(true);
        objectDataGridStarDef.putBindingProperty(ImportMHGResult.class);
        
        JxUIModelDef idDef = JxUIModelDef.createChild(ID, false,
                objectDataGridStarDef);
        objectDataGridStarDef.setKeyAttr(idDef);

        idDef.setQuotesNeededForData(false);
        
        JxUIModelDef.createChild(NAME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(STATUS, false, objectDataGridStarDef); 
        JxUIModelDef.createChild(DESCRIPTION, false, objectDataGridStarDef);
        
        return uiModefDef;
    }

}
