/*
 * Builds a modal grid dialog reporting per-device results of a role assignment job, and supplies
 * its rows. The row schema from getJobResultListUIModelDefSchema must exist before
 * constructUIModel reads the collection node back by the field constants to attach an id column
 * and six visible columns. The grid's proxy URL targets this class. fetchObjectList takes the job
 * id from the caller's MOID, or else from the latest assignPE run recorded under
 * ServiceJobManagerEJB, and pages PreStageDeviceAssignment rows from the prestage job result
 * manager. Each constant names both a schema child and the column read from it.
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
import net.jalnero.jmp.provisioning.networkinventory.PreStageDeviceAssignment;
import net.jalnero.jmp.provisioning.networkinventory.ejb.PreStageJobResultManager;

public class RoleAssignmentJobReportBuilder extends JxDialogGridBuilderAction{

    /**
     * Seven child names per row. STATUS and LOOPBACK_IP appear in this report but not in the
     * prestage device report.
     */
    public static String ID = "Id";
    public static final String NAME = "DeviceName";
    public static final String IP_ADDR = "ManagementIpAddress";
    public static final String ROLE = "Role";
    public static final String STATUS = "Status";
    public static final String LOOPBACK_IP = "LoopbackInterfaceIpAddress";
    public static final String DESCRIPTION = "Description";

    protected String getViewTitle() {
        return "Job Details Report";
    }

    /**
     * Visible column widths are 100, 80, 80, 50, 80 and 200, which total 590 pixels inside the
     * 870-pixel dialog.
     */
    protected JxUIModel constructUIModel() {
        super.constructUIModel();
        String title = "Role Assignment Results";
            
        JxGridUIModel uiModel = new JxGridUIModel(getUIModelDefRootName(), title);
        uiModel.putStringProperty("cls", "jx-grid jx-grid-dark");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putBooleanProperty("modal", true);
        uiModel.putBooleanProperty("dlgPopup", true);
        uiModel.putNumberProperty("width", 870);
        uiModel.putNumberProperty("height", 630);
        uiModel.putUnquotedStringProperty("onEsc", "Ext.emptyFn");
        
        // This call must run first, because the collection node and every getChild lookup below
        // depend on the children it adds.
        getJobResultListUIModelDefSchema(uiModel.getUIModelDef());

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // Sends the grid's data requests to this action class's own URL.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));

        // Binds the id column to the Id child that the schema marks as the row key.
        uiModel.appendIDColumn(collectionNode.getChild(ID).getSchemaPath());

        JxGridColumnConfig hostnameColumn = new JxGridColumnConfig("Name",collectionNode.getChild(NAME).getSchemaPath());
        hostnameColumn.setAttribute("width", "100");
        uiModel.appendColumn(hostnameColumn);
        
        JxGridColumnConfig ipaddrColumn = new JxGridColumnConfig("IP Address",collectionNode.getChild(IP_ADDR).getSchemaPath());
        ipaddrColumn.setAttribute("width", "80");
        uiModel.appendColumn(ipaddrColumn);
        
        JxGridColumnConfig loopbackaddrColumn = new JxGridColumnConfig("Loopback Address",collectionNode.getChild(LOOPBACK_IP).getSchemaPath());
        loopbackaddrColumn.setAttribute("width", "80");
        uiModel.appendColumn(loopbackaddrColumn);
        
        JxGridColumnConfig roleColumn = new JxGridColumnConfig("Role",collectionNode.getChild(ROLE).getSchemaPath());
        roleColumn.setAttribute("width", "50");
        uiModel.appendColumn(roleColumn);
        
        JxGridColumnConfig statusColumn = new JxGridColumnConfig("Status",collectionNode.getChild(STATUS).getSchemaPath());
        statusColumn.setAttribute("width", "80");
        uiModel.appendColumn(statusColumn);
        
        JxGridColumnConfig description = new JxGridColumnConfig("Description",collectionNode.getChild(DESCRIPTION).getSchemaPath());
        description.setAttribute("width", "200");
        uiModel.appendColumn(description);
        
        uiModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
        
        return uiModel;
    }

    protected String getUIModelDefRootName() {
        return "RoleAssignmentJobReport";
    }

    /**
     * Any failure, from service lookup to paging, is printed and swallowed, and the list built so
     * far is returned. A missing job also gives an empty list.
     */
    protected List fetchObjectList(PagingContext pagingCtx) {
        List resultList = new ArrayList();
        // pagingList is declared outside the try, but it is only assigned and used inside it.
        PagingResult<PreStageDeviceAssignment> pagingList;
        try{
            PreStageJobResultManager prestageManager = (PreStageJobResultManager) JxServiceLocator.lookup("PreStageJobResultManagerEJB");
            JobManager jobManager = getJobManager();
            int jobId = -1; 
            String moid = getCallerMOID(); 
            // Without a MOID, the latest assignPE run recorded under ServiceJobManagerEJB supplies
            // the job id. With a MOID such as "x:12", the split gives "12" and the job id 12.
            if (moid == null) {
                JobInfoTO jobInfo = jobManager.getLatestJobInstanceByOperation("ServiceJobManagerEJB",
                        "assignPE");
                if (jobInfo == null) {
                    return resultList;
                }
                jobId = jobInfo.getId();
            } else {
                // the job id follows the first ':' of the caller's MOID
                jobId = Integer.parseInt(moid.split(":")[1]);
            }
            
            JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(this.getUIModelDef(), pagingCtx);
            pagingList = prestageManager.getAssignmentJobResults(pagingCtx, jobId);
            // Copies the server's total into the caller's paging context so the count spans every
            // result rather than only this page.
            pagingCtx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
            for(PreStageDeviceAssignment device:pagingList){
                   resultList.add(device);
              }
       
        } catch(Exception e) {
            e.printStackTrace();
        }
       
        return resultList;
    }

    /**
     * This method is private, so a subclass cannot replace the job manager lookup.
     */
    private JobManager getJobManager() {
        return (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
    }
    
    /**
     * Creates a transient collection child bound to PreStageDeviceAssignment under the given node
     * and keys it on an Id whose values are written unquoted. It then adds the name, address,
     * description, loopback, role and status children. The method returns the node passed in, not
     * the new collection child.
     */
    public static JxUIModelDef getJobResultListUIModelDefSchema(JxUIModelDef parentAttr) {
        JxUIModelDef uiModefDef = parentAttr;
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef
                .getCollectionChildMarker(), false,
                uiModefDef);
        objectDataGridStarDef.setTransient(true);
        objectDataGridStarDef.putBindingProperty(PreStageDeviceAssignment.class);
        
        JxUIModelDef idDef = JxUIModelDef.createChild(ID, false,
                objectDataGridStarDef);
        objectDataGridStarDef.setKeyAttr(idDef);

        idDef.setQuotesNeededForData(false);
 
        JxUIModelDef.createChild(NAME, false, objectDataGridStarDef); 
        JxUIModelDef.createChild(IP_ADDR, false, objectDataGridStarDef); 
        JxUIModelDef.createChild(DESCRIPTION, false, objectDataGridStarDef); 
        JxUIModelDef.createChild(LOOPBACK_IP, false, objectDataGridStarDef); 
        JxUIModelDef.createChild(ROLE, false, objectDataGridStarDef); 
        JxUIModelDef.createChild(STATUS, false, objectDataGridStarDef); 

        
        return uiModefDef;
    }
}
