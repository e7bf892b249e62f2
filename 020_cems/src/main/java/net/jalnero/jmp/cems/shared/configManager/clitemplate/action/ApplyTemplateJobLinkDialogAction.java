/*
 * Builds the popup shown for a submitted CLI configlet job, choosing its layout from the job's
 * state. constructUIModel reads a context detail and a device name from the per-browser web cache.
 * It then reads the job id and device name from the event source, where they override the cached
 * name. isJobScheduled asks the job manager for the job's state. A job in SCHEDULED state gets a
 * small dialog with a job-id link, and any other outcome gets a large dialog with a progress chart
 * and an iframe to the results page. loadData and saveData do nothing.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.model.form.JxButtonLinkUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.inventoryManager.util.JobProgressBarLoadAction;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.web.security.CSRFUtils;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * Its getUIModelDef and both dialog panels use the same root name from getUIModelDefRootName, so
 * the panels match the model definition this action resolves.
 */
public class ApplyTemplateJobLinkDialogAction extends JxUIModelDefBuilderAction {
	
	private static Logger logger = Logger.getLogger(ApplyTemplateJobLinkDialogAction.class); 
	/**
	 * Returns the fixed 375x150 modal, non-closable dialog for a job that is still scheduled. It
	 * holds a top-aligned label, a link button whose text is the job id, and a single OK button.
	 * The link carries the JobIdFilter filter name with the PDF_PARAM_INT parameter type, so the
	 * id must be an integer string for that filter.
	 */
	private JxUIModel constructScheduledJobUIModel(String jobId){
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),"Job Information");
		containerUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		containerUIModel.putStringProperty("windowTitle","Job Information");
		containerUIModel.setSize(375, 150);
		containerUIModel.putBooleanProperty("closable", false);
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putBooleanProperty("header", false);
		JxLabelUIModel status = new JxLabelUIModel("Status", "Please click on Job ID to view details:");
		status.putStringProperty("cls", "x-form-item-label");
		status.putBooleanProperty("readOnly",true);
		status.putStringProperty("height", "12px");
		containerUIModel.addChild(status);
		JxButtonLinkUIModel link =  new JxButtonLinkUIModel("joblink",
		 		jobId,"id","jobMgr");
		link.putStringProperty("width", "250");
		link.putStringProperty("style", "margin-top:16px");
		link.setPDFFilterName("JobIdFilter");
		link.setPDFFilterParamType("PDF_PARAM_INT");
		containerUIModel.addChild(link);
		// The button has id dlgcancel, text OK and an empty third argument. It becomes the only
		// entry of the button bar, which is attached as properties rather than as a child.
		JxButtonUIModel submit = null;
		submit = new JxButtonUIModel("dlgcancel",
				"OK", "");
		submit.putStringProperty("cls", "jx-blue-btn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(
						new JxButtonUIModel[] { submit });
		containerUIModel.putProperty(bbar.createButtonBarProps());
		return containerUIModel; 
	}
	@Override
	protected JxUIModel constructUIModel() {
		// Only one value of the cached ContextDetails map is used: the first in the HashMap's
		// iteration order, which is unspecified when the map holds several entries. When the
		// attribute is absent, the value is the literal "None".
		HashMap<Integer,String> contextDetails = (HashMap<Integer, String>) JxServlet.getCurrentJxWebCache().getAttribute("ContextDetails");
		String contextDetail = null;
		if(contextDetails == null){
		    contextDetail = "None";
		}
		else{
		    contextDetail = contextDetails.values().iterator().next();
		}
		String deviceName="";
		// The device name falls back to the first cached device's name, or stays empty when the
		// list is missing or empty.
		List<DeviceDO> deviceDOs = (ArrayList<DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute("DeviceDOs");
		if(deviceDOs!=null && deviceDOs.size()>0)
		{
			deviceName = deviceDOs.iterator().next().getName();
		}
		// "-1" is the job id used when the event carries no source string.
		String jobId = "-1";
		String eventData = (String) getRequest().getEvent().getSource();
		if(eventData != null)
		{
			// The source is expected as "jobId&deviceName". For example, "1234&router1" gives
			// jobId "1234" and deviceName "router1". Any other number of parts, such as "1234"
			// alone or "1&a&b", leaves both defaults in place.
			String[] params = eventData.split("&");
			if(params.length == 2)
			{
				jobId = params[0];
				deviceName = params[1];
			}
		}
		if(isJobScheduled(jobId))
		{
			return constructScheduledJobUIModel(jobId);
		}
		return constructResultsUIModel(jobId,deviceName,contextDetail);
	}
	
	
	/**
	 * Returns true only when the id parses as an int, the job manager returns a job, and that
	 * job's state equals SCHEDULED. A missing JobManager service gives false. Any exception,
	 * including a NumberFormatException for a non-numeric id, is logged with the raw id and also
	 * gives false. The default "-1" does parse, so the result then depends on what
	 * getJobInstance(-1) returns.
	 */
	private boolean isJobScheduled(String jobIdString)
	{		
		JobManager jobManager = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB");
		if(jobManager != null)
		{
			try {
				int jobId = Integer.parseInt(jobIdString);
				JobInfoTO jobInfo = jobManager.getJobInstance(jobId);
				if(jobInfo != null && jobInfo.getJobState().equals(JobState.SCHEDULED))
				{
					return true;
				}
				else
				{
					return false;
				}
				
			}catch(Exception e)
			{
				logger.error("JOB Creation Status : " + jobIdString, e);
				return false;
			}
			
		}

		return false;
	}
	
	protected JxUIModel constructResultsUIModel(String jobId,String deviceName,String contextDetails){
		// The CSRF cookie value from the current request is placed in the iframe URL as the X-CSRF
		// parameter, together with the current browser id.
		String csrfCookie = CSRFUtils.getCSRFCookie(JxServlet.getCurrentRequest());
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),"");
		containerUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle", "padding: 0px 0px 0px 0px;" + "background-color:transparent;");
		containerUIModel.setSize(800,600);
		containerUIModel.putStringProperty("windowTitle","Apply CLI Configlet Job Results");
		containerUIModel.putBooleanProperty("closable",true);
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putBooleanProperty("header", false);
		// The chart loads its data from JobProgressBarLoadAction, with the job id appended as a
		// query parameter. The second URL is built from the class name string of
		// TaskInventoryLandingPage and uses the same "id"/"jobMgr" pair as the link in the
		// scheduled dialog.
		JxAnyChartUIModel progressBarUIModel = new JxAnyChartUIModel("jobprogressbar",
			    JxServlet.constructActionURL(JobProgressBarLoadAction.class)+"&jobId="+jobId,
			    JxServlet.constructActionURL("net.jalnero.jmp.cmp.jobManager.ui.action.TaskInventoryLandingPage"),
				"id","jobMgr");
		progressBarUIModel.putStringProperty("pdfFilterName", "JobIdFilter");
		progressBarUIModel.putStringProperty("pdfFilterParamType", "PDF_PARAM_INT");
		progressBarUIModel.putStringProperty("title", "");
		progressBarUIModel.putNumberProperty("width", 700);
		progressBarUIModel.putNumberProperty("height", 115);
		progressBarUIModel.putStringProperty("style", "padding-left:50px;padding-top:0px");
		progressBarUIModel.putStringProperty("bgcolor", "#737373");
		containerUIModel.addChild(progressBarUIModel);
		progressBarUIModel.putBooleanProperty("closeParent", true);
		JxPanelUIModel iframePanel = new JxPanelUIModel("myiframe", "");
		iframePanel.putNumberProperty("width", 750);
		iframePanel.putNumberProperty("height", 400);
		// The context, device name and job id are HTML-escaped because they sit inside a
		// double-quoted src attribute. A quote or angle bracket in a device name therefore cannot
		// end the attribute or the tag.
		iframePanel.putStringProperty("html",
		"<iframe allowTransparency=\"true\" id=\"ApplyCLITemplatResultsIframeURLID2\" frameBorder=\"0\"  src=\"/inventoryManagerWeb/applyCLITemplateResults/ApplyCLITemplateResults.jsp?X-CSRF="+csrfCookie+"&_browserId="+JxServlet.getCurrentBrowserID()+"&context="+StringEscapeUtils.escapeHtml(contextDetails)+"&deviceName="+StringEscapeUtils.escapeHtml(deviceName)+"&jobId="+StringEscapeUtils.escapeHtml(jobId)+"\" "
		+ " width=\"100%\" height=\"100%\"></iframe>");
		iframePanel.putStringProperty("bodyStyle", "background-color:transparent;");
		containerUIModel.addChild(iframePanel);
		return containerUIModel;
	}
	/**
	 * Looks up the child definition by id and returns its schema path.
	 */
	protected String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
		return parentNode.getChild(strChildId).getSchemaPath();
	}   

	/**
	 * Returns the runtime simple class name, so a subclass gets its own root name without
	 * overriding this method.
	 */
	protected String getUIModelDefRootName() {
		return getClass().getSimpleName();
	}

	@Override
	protected JxUIModelDef getUIModelDef(){
		return getUIModelDef(getUIModelDefRootName(), true, false);          
	}
	/**
	 * The dialogs carry no form data, so loading returns an empty string and saving ignores its
	 * input.
	 */
	public String loadData() {
		return "";
	}

	public void saveData(final String dataString) {
		
	} 

}
