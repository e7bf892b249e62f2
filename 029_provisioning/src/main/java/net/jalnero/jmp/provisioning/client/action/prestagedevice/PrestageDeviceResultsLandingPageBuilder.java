/*
 * Decides what to show when prestage role discovery is requested, based on the state of the job
 * manager. If a discovery or "assignPE" job is running, it returns a warning dialog whose only
 * button goes back to PreStageDeviceResultChartBuilder. If the latest discovery job already has
 * results, it returns a confirm dialog whose Continue button goes to
 * PrestageDeviceResultsLandingPageBuilder2 and whose Cancel button goes back to the chart builder.
 * Otherwise it starts a discovery job, writes an audit entry and returns the "Charts" multiview
 * panel. The running check comes before the results check, so a running job always wins.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice;

import java.util.Collection;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

public class PrestageDeviceResultsLandingPageBuilder extends PreStageDeviceResultChartBuilder {
    
    /**
     * Shown when the running check in constructUIModel succeeds. The dialog that shows it offers
     * no way to launch a job.
     */
    private static String jobRunningWarningMsg =
        "There is role discovery or assignment job running. " +
            "Role discovery can be launched after the job finishes.";
    /**
     * Shown when a previous discovery job left at least one result row. The user may still
     * continue and launch another run.
     */
    private static String resultExistWarningMsg =
        "Launching role discovery will discover new device roles on the network. " +
            "Previously discovered device roles, if any, will remain unchanged.";
    
    @Override
    protected JxUIModel constructUIModel() throws JxException {

        // Trace of the branches. With no running job and no results, a job starts here. With a
        // finished earlier job that found devices, the confirm dialog is returned and nothing is
        // started. With an "assignPE" job in progress, only the warning is returned.
        if (!isRoleDiscoveryRunning()) {
            if (!isRoleDiscoveryResultExist()) {
                // The job is launched during page construction, so every render of this branch
                // starts one. If the manager lookup fails, startJob just prints and returns, and
                // the panel below is still built.
                startJob();

                JxPanelUIModel panelUIModel =
                    new JxPanelUIModel("PrestageDeviceResultsLandingPage", "Charts");
                panelUIModel.putBooleanProperty("multiview", true);
                createDiscoveryStatusPanel(panelUIModel);
                
                return panelUIModel;
            } else {
                return constructResultExistConfirmUI();
            }
        } else {
            return constructJobRunningConfirmUI();
        } 
    }
    
    /**
     * Warning dialog with a single button, sized 525 by 150, titled "Troubleshoot".
     */
    private JxUIModel constructJobRunningConfirmUI() {

        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "RoleDiscoveryLaunchConfirm");

        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px; background-color:transparent;");
        containerUIModel.setSize(525, 150);
        containerUIModel.putStringProperty("windowTitle", "Troubleshoot");
        containerUIModel.putStringProperty("showByWindowSize", "true");
        containerUIModel.putStringProperty("showWindowTitle", "true");

        JxLabelUIModel label = new JxLabelUIModel("RoleDiscoveryLaunchConfirm", jobRunningWarningMsg);
        label.putStringProperty("cls", "jxBoldWhiteLabel");
        containerUIModel.addChild(label);

        // The variable is named cancel but the button reads "Ok". Like Cancel in the other dialog,
        // it reloads PreStageDeviceResultChartBuilder.
        JxButtonUIModel cancel = new JxButtonUIModel("uiconstruct", "Ok",
                JxServlet.constructActionURL(PreStageDeviceResultChartBuilder.class));
        cancel.setStyleButton("blue");

        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {cancel});
        containerUIModel.putProperty(bbar.createButtonBarProps());

        return containerUIModel;
    }
    
    /**
     * Confirm dialog with the same layout as the warning dialog, plus a Continue button that
     * actually launches discovery.
     */
    private JxUIModel constructResultExistConfirmUI() {

        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "RoleDiscoveryLaunchConfirm");

        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px; background-color:transparent;");
        containerUIModel.setSize(525, 150);
        containerUIModel.putStringProperty("windowTitle", "Troubleshoot");
        containerUIModel.putStringProperty("showByWindowSize", "true");
        containerUIModel.putStringProperty("showWindowTitle", "true");

        JxLabelUIModel label = new JxLabelUIModel("RoleDiscoveryLaunchConfirm", resultExistWarningMsg);
        label.putStringProperty("cls", "jxBoldWhiteLabel");
        containerUIModel.addChild(label);

        // Continue routes to PrestageDeviceResultsLandingPageBuilder2. That builder starts the job
        // without repeating the running and results checks, and it writes no audit entry.
        JxButtonUIModel submit =
                new JxButtonUIModel("uiconstruct", "Continue",
                        JxServlet.constructActionURL(PrestageDeviceResultsLandingPageBuilder2.class));
        submit.putStringProperty("afterSuccess", "afterSuccess");
        submit.setStyleButton("blue");

        JxButtonUIModel cancel = new JxButtonUIModel("uiconstruct", "Cancel",
                JxServlet.constructActionURL(PreStageDeviceResultChartBuilder.class));
        cancel.setStyleButton("cancel");

        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {submit, cancel});
        containerUIModel.putProperty(bbar.createButtonBarProps());

        return containerUIModel;
    }
    
    /**
     * The same root name is used for both dialogs and for getUIModelDef below.
     */
    @Override
    protected String getUIModelDefRootName() {
        return "PrestageDeviceWorkspace";
    }

    private PreStageDeviceManager getPreStageDeviceManager() {
        return (PreStageDeviceManager) JxServiceLocator
                        .lookup("PreStageDeviceManagerEJB");
    }
    
    /**
     * Starts a discovery job with all four arguments null. It then records a scheduled-job audit
     * entry under the returned job id. When the manager lookup gives null, it prints a message and
     * neither starts a job nor writes an audit entry.
     */
    protected void startJob() {
        PreStageDeviceManager mgr = getPreStageDeviceManager();
        if (mgr == null) {
            System.out.println("Failed to get PreStageDeviceManager");
            return;
        }
    
        JobInfoTO jobInfo = mgr.executePreStageDeviceJob(null, null, null, null);
        recordJobAuditLogEntry(jobInfo.getId());
    }
    
    /**
     * Writes the job-scheduled message with no message arguments, null as the first value and the
     * id of the job just launched.
     */
    protected void recordJobAuditLogEntry(int jobId) {
        setAuditLogJobRecord(null, jobId, MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_PRESTAGE_ROLE_DISC_JOB_SCHEDULED, (Object[]) null));
    }

    /**
     * Counts as running when any "assignPE" instance of ServiceJobManagerEJB is running. It also
     * counts as running when the latest executePreStageDeviceJob instance is STARTING, INPROGRESS
     * or CANCELLING. A missing JobManager counts as not running.
     */
    private boolean isRoleDiscoveryRunning() {
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
        if (jobMgr == null) {
            return false;
        }

        // This query sits outside the try block, so its exceptions are not caught here.
        Collection apeList =
            jobMgr.getRunningJobInstanceByService("ServiceJobManagerEJB", "assignPE");
        if( apeList.size() > 0 ) {
            return true;
        }

        try {
            JobInfoTO jobInfo =
                    jobMgr.getLatestJobInstanceByOperation(
                            "PreStageDeviceManagerEJB",
                            "executePreStageDeviceJob");
            // No discovery job has ever run, so there is nothing to wait for.
            if (jobInfo == null) {
                return false;
            }

            JobState state = jobInfo.getJobState();
            // Any other state of the latest job, for example a completed one, lets a new run
            // start.
            if (JobState.STARTING.equals(state) || JobState.INPROGRESS.equals(state)
                    || JobState.CANCELLING.equals(state)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An error while reading the latest job is treated as running. The user then gets the
            // warning instead of a new job.
            return true;
        }
    }
    

    /**
     * Results exist when the latest discovery job has at least one device on its first page. With
     * no JobManager, or no job ever run, it reports false and discovery starts directly.
     */
    private boolean isRoleDiscoveryResultExist() {
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
        if (jobMgr == null) {
            return false;
        }

        try {
            JobInfoTO jobInfo =
                    jobMgr.getLatestJobInstanceByOperation(
                            "PreStageDeviceManagerEJB",
                            "executePreStageDeviceJob");
            if (jobInfo == null) {
                return false;
            }

            PreStageDeviceManager mgr = getPreStageDeviceManager();

            // Only emptiness matters, so one page of 25 rows from page 0 is enough to decide.
            PagingContext apictx = new PagingContext();
            apictx.setPagingForward();
            apictx.setPageSize(25);
            apictx.setPageNumber(0);
            PagingResult<PreStageDevice> devList =
                    mgr.getPreStageDeviceJobResults(apictx, jobInfo.getId());
            if (devList == null || devList.size() == 0) {
                return false;
            }
        } catch (Exception e) {
            // After an exception, control falls through to the true below, so the confirm dialog
            // is shown rather than a job being started.
            e.printStackTrace();
        }
        return true;
    }
    
    @Override
    protected JxUIModelDef getUIModelDef() {
        
        return super.getUIModelDef(getUIModelDefRootName(), true, false);
    }

}
