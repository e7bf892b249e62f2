/*
 * Supplies the decommission variant of a service job status report: its own model root name, title
 * and row fetch. The fetch picks a job id, either from the caller's MOID or from the latest
 * recorded run of scheduleDecommission, and then pages that job's activation results from the
 * service request manager into a plain list for the grid.
 */
package net.jalnero.jmp.provisioning.client.action.jobdisplay;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.servicerequest.ActivationElement;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

public class DecommissionJobStatusReportBuilder extends ServiceJobStatusReportBuilder{
    protected String getUIModelDefRootName() {
        return "DecommissionJobReport";
    }
    /**
     * Returns an empty list when no job id can be found. It also returns whatever was collected
     * when any lookup, parse or fetch step throws, because the catch only prints the trace.
     */
    protected List fetchObjectList(PagingContext pagingCtx) {
        List resultList = new ArrayList();
        try{
            ServiceRequestManager srManager = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");
            JobManager jobManager = getJobManager();
            int jobId = -1;
            String moid = getCallerMOID();
            // With no caller MOID, the newest run of the decommission scheduling operation stands
            // in as the job to report.
            if (moid == null) {
                JobInfoTO jobInfo = jobManager.getLatestJobInstanceByOperation("ServiceJobManagerEJB",
                        "scheduleDecommission");
                if (jobInfo == null) {
                    return resultList;
                }
                jobId = jobInfo.getId();
            } else {
                // the job id follows the first ':' of the caller's MOID
                jobId = Integer.parseInt(moid.split(":")[1]);
            }
            
            JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(this.getUIModelDef(), pagingCtx);
            PagingResult<ActivationElement> pagingList = srManager.getActivationJobResults(pagingCtx, jobId);
            
            // Copies the server's total count into the request's paging context so it reports the
            // full number of rows, not just this page. This is skipped when the result carries no
            // context.
            if(pagingList.getPagingContext() != null)
                pagingCtx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
            for(ActivationElement device:pagingList){
                resultList.add(device);
            }
            
        } catch(Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }
    
    protected String getTitle() {
        return "Decommission Results";
    }
}
