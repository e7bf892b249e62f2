/*
 * Builds a modal grid dialog of prestage device discovery results and serves its rows.
 * constructUIModel adds the row schema through getJobResultListUIModelDefSchema, then fetches each
 * schema child by the shared constants to bind an id column and four visible columns. The grid's
 * proxy URL targets this action class. fetchObjectList picks a job id from the caller's MOID, or
 * else from the newest executePreStageDeviceJob run, and pages PreStageDeviceDiscovery rows from
 * the prestage job result manager. The schema and the columns stay in step only through the
 * field-name constants.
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
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDeviceDiscovery;
import net.jalnero.jmp.provisioning.networkinventory.ejb.PreStageJobResultManager;

public class PreStageDeviceJobStatusReportBuilder extends JxDialogGridBuilderAction{
    
    /**
     * Child names shared by the schema and the column lookups. ROLE feeds the column headed
     * Recommended Role.
     */
    public static String ID = "Id";
    public static final String NAME = "DeviceName";
    public static final String IP_ADDR = "ManagementIpAddress";
    public static final String DESCRIPTION = "Description";
    public static final String ROLE = "Role";

    protected String getViewTitle() {
        return "Job Details Report";
    }

    /**
     * The title is fixed here rather than read from a getter. All four visible columns are 100
     * pixels wide, which is 400 of the dialog's 870-pixel width.
     */
    protected JxUIModel constructUIModel() {
        super.constructUIModel();
        String title = "Prestage Device Results";
            
        JxGridUIModel uiModel = new JxGridUIModel(getUIModelDefRootName(), title);
        uiModel.putStringProperty("cls", "jx-grid jx-grid-dark");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putBooleanProperty("modal", true);
        uiModel.putBooleanProperty("dlgPopup", true);
        uiModel.putNumberProperty("width", 870);
        uiModel.putNumberProperty("height", 630);
        uiModel.putUnquotedStringProperty("onEsc", "Ext.emptyFn");
        
        // This call must run before the collection node is read, because the getChild lookups
        // below see only children it created.
        getJobResultListUIModelDefSchema(uiModel.getUIModelDef());

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // Data requests from the grid go to this action class's own URL.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));

        // The id column binds to the Id child that the schema sets as the row key.
        uiModel.appendIDColumn(collectionNode.getChild(ID).getSchemaPath());

        JxGridColumnConfig hostnameColumn = new JxGridColumnConfig("Name",collectionNode.getChild(NAME).getSchemaPath());
        hostnameColumn.setAttribute("width", "100");
        uiModel.appendColumn(hostnameColumn);
        
        JxGridColumnConfig ipaddrColumn = new JxGridColumnConfig("IP Address ",collectionNode.getChild(IP_ADDR).getSchemaPath());
        ipaddrColumn.setAttribute("width", "100");
        uiModel.appendColumn(ipaddrColumn);
        
        JxGridColumnConfig roleColumn = new JxGridColumnConfig("Recommended Role",collectionNode.getChild(ROLE).getSchemaPath());
        roleColumn.setAttribute("width", "100");
        uiModel.appendColumn(roleColumn);
        
        JxGridColumnConfig descrColumn = new JxGridColumnConfig("Description",collectionNode.getChild(DESCRIPTION).getSchemaPath());
        descrColumn.setAttribute("width", "100");
        uiModel.appendColumn(descrColumn);
        
        uiModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
        
        return uiModel;
    }

    protected String getUIModelDefRootName() {
        return "PreStageDeviceJobReport";
    }

    @SuppressWarnings("unchecked")
	protected List fetchObjectList(PagingContext pagingCtx) {
        List resultList = new ArrayList();
        try{
            PreStageJobResultManager prestageManager = (PreStageJobResultManager) JxServiceLocator.lookup("PreStageJobResultManagerEJB");
            JobManager jobManager = getJobManager();
            int jobId = -1; 
            String moid = getCallerMOID(); 
            // With no caller MOID, the latest executePreStageDeviceJob run recorded under
            // PreStageJobResultManagerEJB becomes the job to show.
            if (moid == null) {
                JobInfoTO jobInfo = jobManager.getLatestJobInstanceByOperation("PreStageJobResultManagerEJB",
                        "executePreStageDeviceJob");
                if (jobInfo == null) {
                    return resultList;
                }
                jobId = jobInfo.getId();
            } else {
                // the job id follows the first ':' of the caller's MOID
                jobId = Integer.parseInt(moid.split(":")[1]);
            }
            
            JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(this.getUIModelDef(), pagingCtx);
            PagingResult<PreStageDeviceDiscovery> pagingList = prestageManager.getDiscoveryJobResults(pagingCtx, jobId);
            // Passes the server-side total back through the caller's paging context, so the count
            // covers all results and not only this page's rows.
            pagingCtx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
            for(PreStageDeviceDiscovery device:pagingList){
               resultList.add(device);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * This method is private here, so a subclass cannot swap in another job manager.
     */
    private JobManager getJobManager() {
        return (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
    }
    
    /**
     * Adds a transient collection child bound to PreStageDevice under the given node, keyed on an
     * unquoted Id, with name, address, description and role children. It returns the node it
     * received, so callers must look the collection child up themselves, as constructUIModel does.
     */
    public static JxUIModelDef getJobResultListUIModelDefSchema(JxUIModelDef parentAttr) {
        JxUIModelDef uiModefDef = parentAttr;
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef
                .getCollectionChildMarker(), false,
                uiModefDef);
        objectDataGridStarDef.setTransient(true);
        objectDataGridStarDef.putBindingProperty(PreStageDevice.class);
        
        JxUIModelDef idDef = JxUIModelDef.createChild(ID, false,
                objectDataGridStarDef);
        objectDataGridStarDef.setKeyAttr(idDef);

        idDef.setQuotesNeededForData(false);
 
        JxUIModelDef.createChild(NAME, false, objectDataGridStarDef); 
        JxUIModelDef.createChild(IP_ADDR, false, objectDataGridStarDef); 
        JxUIModelDef.createChild(DESCRIPTION, false, objectDataGridStarDef); 
        JxUIModelDef.createChild(ROLE, false, objectDataGridStarDef); 
        
        return uiModefDef;
    }

}
