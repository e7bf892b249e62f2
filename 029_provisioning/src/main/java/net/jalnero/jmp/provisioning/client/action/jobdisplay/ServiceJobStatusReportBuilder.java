/*
 * Builds a modal grid dialog that lists the per-device results of one provisioning job, and serves
 * its rows page by page. constructUIModel looks up the job manager, derives the dialog title from
 * the job's task name, builds the row schema through getJobResultListUIModelDefSchema and binds
 * the Device, Status and Description columns to its DeviceName, Status and Msg children.
 * fetchObjectList takes the job id from the caller MOID, or falls back to the latest
 * scheduleServiceDeployment job, and copies one page of ActivationElement results into the grid.
 * fetchObjectList reads the jobManager field that constructUIModel sets, so when no caller MOID is
 * given the model must be built before rows are fetched.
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
import net.jalnero.jmp.provisioning.servicerequest.ActivationElement;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

/**
 * ServiceJobStatusReportBuilder is used to generate provisioning detailed report record data.
 */
public class ServiceJobStatusReportBuilder extends JxDialogGridBuilderAction {

    /**
     * Key attribute of each row: the schema marks it as the collection key, and the grid uses it
     * as its id column.
     */
    public static String ID = "Id";

    public static final String NAME = "DeviceName";

    public static final String STATUS = "Status";

    public static final String DESCRIPTION = "Msg";

    /**
     * Set by constructUIModel and reused by fetchObjectList; it stays null until the model has
     * been built.
     */
    JobManager jobManager = null;

    protected String getViewTitle() {
        return "Job Details Report";
    }

    @Override
	protected JxUIModel constructUIModel() {
 
        super.constructUIModel();

        jobManager = getJobManager();

        String moid = getCallerMOID();

        // Starts from getTitle's default, which subclasses may override; the task name below can
        // add to this title or replace it.
        String title = getTitle();

        if (moid != null) {
            // the job instance id follows the ':' in the caller MOID
            String serviceName = jobManager.getJobInstance(Integer.parseInt(moid.split(":")[1])).getTaskName();
			// Only the first matching keyword counts, checked in this order, and the service name
			// is the text before that keyword. Task name L2VPNDeployment gives Deployment
			// Results:Service L2VPN, while L2VPNValidate replaces the title with Validation
			// Results:Service L2VPN. With no match the title is left unchanged.
			if (serviceName.contains("Deployment"))
				title += ":Service "
						+ serviceName.substring(0, serviceName.indexOf("Deployment"));
			else if (serviceName.contains("Disconnect"))
				title += ":Service "
						+ serviceName.substring(0, serviceName.indexOf("Disconnect"));
			else if (serviceName.contains("Validate"))
				title = "Validation Results" + ":Service "
						+ serviceName.substring(0, serviceName.indexOf("Validate"));

        }

        JxGridUIModel uiModel = new JxGridUIModel(getUIModelDefRootName(), title);


        uiModel.putStringProperty("cls", "jx-grid jx-grid-dark");
        uiModel.putBooleanProperty("checkBoxSelection", false);

        uiModel.putBooleanProperty("modal", true);
        uiModel.putBooleanProperty("dlgPopup", true);
        uiModel.putNumberProperty("width", 870);
        uiModel.putNumberProperty("height", 630);
        uiModel.putUnquotedStringProperty("onEsc", "Ext.emptyFn");

		// Adds the collection schema to the model def in place; the getChild lookup on the next
		// line and every column path below depend on it having run first.
		getJobResultListUIModelDefSchema(uiModel.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // Points the grid's data requests at this action's own URL.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(getClass()));

       	uiModel.appendIDColumn(collectionNode.getChild(ID).getSchemaPath());

        // Widths are given as strings; Device, Status and Description take 100 + 250 + 320 = 670
        // of the 870-pixel dialog width.
        JxGridColumnConfig hostnameColumn = new JxGridColumnConfig("Device", collectionNode.getChild(NAME).getSchemaPath());
		hostnameColumn.setAttribute("width", "100");
        uiModel.appendColumn(hostnameColumn);

        JxGridColumnConfig statusColumn = new JxGridColumnConfig("Status", collectionNode.getChild(STATUS).getSchemaPath());
		statusColumn.setAttribute("width", "250");
        uiModel.appendColumn(statusColumn);

        JxGridColumnConfig descColumn = new JxGridColumnConfig("Description", collectionNode.getChild(DESCRIPTION).getSchemaPath());
		descColumn.setAttribute("width", "320");
        uiModel.appendColumn(descColumn);


        uiModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));

        return uiModel;
    }

    protected String getUIModelDefRootName() {
        return "ServiceJobReport";
    }

    /**
     * Returns an empty list, without touching the paging total, when there is no caller MOID and
     * no scheduleServiceDeployment job exists.
     */
    protected List fetchObjectList(PagingContext pagingCtx) {
        List resultList = new ArrayList();

        try {
            ServiceRequestManager srManager = (ServiceRequestManager) JxServiceLocator
					.lookup("ServiceRequestManagerEJB");

            int jobId = -1;
            String moid = getCallerMOID();

            if (moid == null) {
                JobInfoTO jobInfo = jobManager.getLatestJobInstanceByOperation("ServiceJobManagerEJB",
                        "scheduleServiceDeployment");
                if (jobInfo == null) {
                    return resultList;
                }
                jobId = jobInfo.getId();
            } else {
                jobId = Integer.parseInt(moid.split(":")[1]);
            }

            JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), pagingCtx);

            PagingResult<ActivationElement> pagingList = srManager.getActivationJobResults(pagingCtx, jobId);
                // The caller's paging context gets the total record count only when the result
                // carries a paging context of its own.
                if (pagingList.getPagingContext() != null) {
                    pagingCtx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
                }

            for (ActivationElement device : pagingList) {
                resultList.add(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    protected JobManager getJobManager() {
        return (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
    }

    protected String getTitle() {
        return "Deployment Results";
    }

	/**
	 * Adds the row schema under the given def and returns that same def. The schema is a transient
	 * collection child bound to ActivationElement, with Id as its key plus DeviceName, Status and
	 * Msg children.
	 */
	public static JxUIModelDef getJobResultListUIModelDefSchema(JxUIModelDef parentAttr) {
		JxUIModelDef uiModefDef = parentAttr;
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(),
				false, uiModefDef);
		objectDataGridStarDef.setTransient(true);
		objectDataGridStarDef.putBindingProperty(ActivationElement.class);
		JxUIModelDef idDef = JxUIModelDef.createChild(ID, false, objectDataGridStarDef);
		objectDataGridStarDef.setKeyAttr(idDef);
		// The Id value is written into the row data without quotes.
		idDef.setQuotesNeededForData(false);
		JxUIModelDef.createChild(NAME, false, objectDataGridStarDef);
		JxUIModelDef.createChild(STATUS, false, objectDataGridStarDef);
		JxUIModelDef.createChild(DESCRIPTION,false,objectDataGridStarDef);
		return uiModefDef;
	}
}
