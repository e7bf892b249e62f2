/*
 * Builds the entry page for domain discovery, which either schedules a discovery job and shows its
 * status panel or returns one of four warning or confirmation dialogs. constructUIModel runs the
 * checks in a fixed order: running job, existing result, devices left outside any domain, and
 * missing PE devices. Each check looks up the job manager or the QoS prestaging manager through
 * JxServiceLocator. The confirmation dialog's Continue button routes to
 * DomainDiscoveryResultsLandingPageBuilder2, which launches the job without repeating these
 * checks.
 */
package net.jalnero.jmp.client.action.prestaging.discovery;

import java.util.List;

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
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.delivery.GenericLogicalDevice;
import net.jalnero.jmp.qos.common.constant.auditlog.QoSAuditLogMessageCode;
import net.jalnero.space.qos.interfaces.QosPrestagingJobManager;

public class DomainDiscoveryResultsLandingPageBuilder extends
		DomainDiscoveryChartBuilder {

	/**
	 * Fixed label texts, each shown by exactly one of the dialog builders below.
	 */
	private static String jobRunningWarningMsg = "There is domain discovery job already running. " +
			"Domain discovery can be launched after the job finishes.";
	private static String resultExistWarningMsg = "Launching domain discovery will discover new QoS domain or " +
			"add devices into existing domain.";
	private static String noPEDevicesWarningMsg = "Domain discovery requires PE devices to exist in the system. " +
			"Assign PE role to devices in Network Activate before proceeding with Domain discovery.";
	private static String noUndiscoveredDevicesRemainWarningMsg = "No undiscovered NNIs remain in the system. " +
			"Domain discovery has placed all NNIs into some domain.";
	
	/**
	 * Checks run in order and the first match decides the page: a running job gives the
	 * job-running dialog, an existing result gives the launch confirmation, and no devices outside
	 * a domain gives one of two warnings. Otherwise the job is scheduled and the status panel is
	 * returned. For example, with no job running, no result, and three devices outside any domain,
	 * startJob runs and the "Charts" panel is built.
	 */
	@Override
	protected JxUIModel constructUIModel() throws JxException {
		if (!isDomainDiscoveryRunning()) {
			if ( !isDomainDiscoveryResultExist() ) {
				if ( !undiscoveredDevicesRemain() ) {
					if ( missingNPERoleDiscoveryinNAApp() ) { 
						return constructWarningforNoPEDevices();
					} else {
						return constructWarningforNoUndiscoveredDevicesRemaining();
					}
				} else {
					// Only this branch schedules a job; every other branch returns a dialog
					// without launching anything.
					startJob();

					JxPanelUIModel panelUIModel = new JxPanelUIModel("DomainDiscoveryResultsLandingPage", "Charts");
					panelUIModel.putBooleanProperty("multiview", true);
				 
					createDiscoveryStatusPanel(panelUIModel);
				
					return panelUIModel;
				}	
			}
			else {
				return constructResultExistConfirmUI();
			}

		}
		else {
			return constructJobRunningConfirmUI();
			
		}
		
	}

	/**
	 * The OK button sends a "uiconstruct" action back to DomainDiscoveryChartBuilder, so the user
	 * returns to the chart view instead of launching.
	 */
	private JxUIModel constructJobRunningConfirmUI() {
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),
				"DomainDiscoveryLaunchConfirm");
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle","padding: 10px 20px 5px 20px; background-color:transparent;");
		containerUIModel.setSize(525, 150);
		containerUIModel.putStringProperty("windowTitle", "Troubleshoot");
		containerUIModel.putStringProperty("showByWindowSize", "true");
		containerUIModel.putStringProperty("showWindowTitle", "true");
		
		JxLabelUIModel label = new JxLabelUIModel("DomainDiscoveryLaunchConfirm",jobRunningWarningMsg);
		label.putStringProperty("cls", "jxBoldWhiteLabel");
		containerUIModel.addChild(label);
		
		
		JxButtonUIModel cancel = new JxButtonUIModel("uiconstruct", "Ok",
				JxServlet.constructActionURL(DomainDiscoveryChartBuilder.class));
		cancel.setStyleButton("blue");
		
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { cancel });
		containerUIModel.putProperty(bbar.createButtonBarProps());
		
		return containerUIModel;
	}
	
	/**
	 * Same window layout as the other dialogs, but the OK button has an empty action URL, while
	 * the job-running and confirm dialogs route to a builder class.
	 */
	private JxUIModel constructWarningforNoPEDevices() {
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),
				"DomainDiscoveryNoPEDevicesConfirm");
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle","padding: 10px 20px 5px 20px; background-color:transparent;");
		containerUIModel.setSize(525, 150);
		containerUIModel.putStringProperty("windowTitle", "Troubleshoot");
		containerUIModel.putStringProperty("showByWindowSize", "true");
		containerUIModel.putStringProperty("showWindowTitle", "true");
		
		JxLabelUIModel label = new JxLabelUIModel("DomainDiscoveryNoPEDevicesConfirm",noPEDevicesWarningMsg);
		label.putStringProperty("cls", "jxBoldWhiteLabel");
		containerUIModel.addChild(label);
		
		JxButtonUIModel cancel = new JxButtonUIModel("cancel", "OK","");
		cancel.setStyleButton("blue");
		
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { cancel });
		containerUIModel.putProperty(bbar.createButtonBarProps());
		
		return containerUIModel;
	}
	
	
	/**
	 * Reuses the item name "DomainDiscoveryNoPEDevicesConfirm" from the no-PE dialog; only the
	 * label text differs.
	 */
	private JxUIModel constructWarningforNoUndiscoveredDevicesRemaining() {
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),
				"DomainDiscoveryNoPEDevicesConfirm");
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle","padding: 10px 20px 5px 20px; background-color:transparent;");
		containerUIModel.setSize(525, 150);
		containerUIModel.putStringProperty("windowTitle", "Troubleshoot");
		containerUIModel.putStringProperty("showByWindowSize", "true");
		containerUIModel.putStringProperty("showWindowTitle", "true");
		
		JxLabelUIModel label = new JxLabelUIModel("DomainDiscoveryNoPEDevicesConfirm",noUndiscoveredDevicesRemainWarningMsg);
		label.putStringProperty("cls", "jxBoldWhiteLabel");
		containerUIModel.addChild(label);

		
		JxButtonUIModel cancel = new JxButtonUIModel("cancel","OK","");
		cancel.setStyleButton("blue");
		
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { cancel });
		containerUIModel.putProperty(bbar.createButtonBarProps());
		
		return containerUIModel;
	}


	/**
	 * Continue routes to DomainDiscoveryResultsLandingPageBuilder2, which starts discovery
	 * directly. Cancel routes back to DomainDiscoveryChartBuilder.
	 */
	private JxUIModel constructResultExistConfirmUI() {
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),
				"DomainDiscoveryLaunchConfirm");
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle","padding: 10px 20px 5px 20px; background-color:transparent;");
		containerUIModel.setSize(525, 150);
		containerUIModel.putStringProperty("windowTitle", "Troubleshoot");
		containerUIModel.putStringProperty("showByWindowSize", "true");
		containerUIModel.putStringProperty("showWindowTitle", "true");
		
		JxLabelUIModel label = new JxLabelUIModel("DomainDiscoveryLaunchConfirm",resultExistWarningMsg);
		label.putStringProperty("cls", "jxBoldWhiteLabel");
		containerUIModel.addChild(label);
		
		
		JxButtonUIModel submit = new JxButtonUIModel("uiconstruct", "Continue",
				JxServlet.constructActionURL(DomainDiscoveryResultsLandingPageBuilder2.class));
		submit.putStringProperty("afterSuccess", "afterSuccess");
		submit.setStyleButton("blue");
		
		JxButtonUIModel cancel = new JxButtonUIModel("uiconstruct", "Cancel",
				JxServlet.constructActionURL(DomainDiscoveryChartBuilder.class));
		cancel.setStyleButton("cancel");
		
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { submit, cancel });
		containerUIModel.putProperty(bbar.createButtonBarProps());
		
		return containerUIModel;
	}

	/**
	 * Root name shared by all four dialogs and by getUIModelDef.
	 */
	@Override
	protected String getUIModelDefRootName() {
		return "DomainDiscoveryILP";
	}
	
	
	/**
	 * The lookup result can be null, and every caller here checks for that before using it.
	 */
	private QosPrestagingJobManager getQosPrestagingJobManager() {
		return (QosPrestagingJobManager)JxServiceLocator
				.lookup("QoSPrestagingJobManagerEJB");
	}
	
	/**
	 * If the manager lookup fails, the method prints a message and returns, so no job is scheduled
	 * and no audit entry is written. Otherwise the audit entry is keyed by the id of the returned
	 * job.
	 */
	protected void startJob() {
		QosPrestagingJobManager mgr = getQosPrestagingJobManager();
		if ( mgr == null ) {
			System.out.println("Failed to get QosPrestagingJobManager EJB");
			return;
		}
		
		//schedule domain discovery job
		JobInfoTO jobInfo = mgr.executeQoSDomainDiscovery(null);
		
		recordJobAuditLogEntry(jobInfo.getId());
	}
	
	/**
	 * Records the scheduled job in the audit log, using the job id and the localized "domain
	 * discovery job scheduled" message.
	 */
	protected void recordJobAuditLogEntry(int jobId) {
		setAuditLogJobRecord(null,
				jobId,
				MessageCode.getMessage(
						QoSAuditLogMessageCode.AUDIT_LOG_DESC_DOMAINDISCOVERY_JOB_SCHEDULED,
						null)
				);
	}
	
	/**
	 * Returns true only when the manager is found and reports at least one device outside every
	 * domain. A missing manager counts as "none remain", which sends constructUIModel into the
	 * warning branch.
	 */
	private boolean undiscoveredDevicesRemain() {
		QosPrestagingJobManager mgr = getQosPrestagingJobManager();
		
		if ( mgr != null ) {
			if ( mgr.findLogDevicesNotInAnyDomain().size() > 0 ) {
				return true;
			}
		}
		
		return false;
	}


	/**
	 * Returns true only when the NA app is deployed and its PE device list is null or empty. When
	 * the app is not deployed the result is false, so constructUIModel shows the "no undiscovered
	 * NNIs" warning instead. Both manager calls are made before the deployed flag is tested.
	 */
	private boolean missingNPERoleDiscoveryinNAApp() {
		QosPrestagingJobManager mgr = getQosPrestagingJobManager();
		
		if ( mgr != null ) {
			boolean isNAAppDeployed = mgr.isNAAppDeployed();
			
			List<GenericLogicalDevice> allNPEsFromNAApp = mgr.requestAllNPEDevicesFromNAApp();
			
			if (isNAAppDeployed ) { 
				if (allNPEsFromNAApp == null || allNPEsFromNAApp.isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Looks at the latest instance of the executeQoSDomainDiscovery operation. STARTING,
	 * INPROGRESS and CANCELLING count as running, and any other state does not. A missing job
	 * manager or a missing job record means not running. Any exception counts as running, so the
	 * job-running dialog is shown.
	 */
	private boolean isDomainDiscoveryRunning() {
	
		JobManager jobMgr = (JobManager) JxServiceLocator
				.lookup("cmp.JobManagerEJB.remote");
		if (jobMgr == null) {
			return false;
		}	
			
		try {
			JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation("QoSPrestagingJobManagerEJB", "executeQoSDomainDiscovery");
					
			if (jobInfo == null) { 
				return false; 
			}	else { 
				JobState state = jobInfo.getJobState(); 
				if(JobState.STARTING.equals(state) || 
						JobState.INPROGRESS.equals(state) || 
						JobState.CANCELLING.equals(state) ) { 
					return true;
				}
				else {
					return false;
				}
				
			}
		} catch (Exception e){ e.printStackTrace(); return true; }
	}
		
	
	/**
	 * Returns true only when the job lookup throws. A missing manager, a missing job record and an
	 * existing job record all yield false. The resulting confirmation dialog is therefore reached
	 * only through that exception path.
	 */
	private boolean isDomainDiscoveryResultExist() {
		
		JobManager jobMgr = (JobManager) JxServiceLocator
				.lookup("cmp.JobManagerEJB.remote");
		if (jobMgr == null) {
			return false;
		}	
			
		try {
			JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation("QoSPrestagingJobManagerEJB", "executeQoSDomainDiscovery");
					
			if (jobInfo == null) { 
				return false; 
			}	else { 
				getQosPrestagingJobManager();
				PagingContext apictx = new PagingContext();
				apictx.setPagingForward();
				apictx.setPageSize(25);
				apictx.setPageNumber(0);
				
				return false;
			}
				
			
		} catch (Exception e){ e.printStackTrace(); return true; }
				
	}
	
	/**
	 * Resolves the UI definition under "DomainDiscoveryILP", passing the flags true and false to
	 * the parent's lookup.
	 */
	@Override
	protected JxUIModelDef getUIModelDef() {
		return super.getUIModelDef(getUIModelDefRootName(), true, false);
	}
}
