/*
 * Builds the status popup for a device script export job. The popup contains a progress bar tied
 * to the job id and an iframe that loads ScriptExport.jsp. getJobId takes the id from the event
 * source, or failing that from the first selected row through getCallerMOID. getAutoOpen picks the
 * "auto" flag passed to the page. Before returning, constructUIModel stores a DeviceExportSettings
 * holding the job id in the web cache under "scriptSettings". Nothing is saved back, because
 * saveData is empty.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JobProgressBarUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptsImportDialogBean;
import net.jalnero.jmp.cems.inventory.DeviceExportSettings;
import net.jalnero.jmp.web.security.CSRFUtils;

import org.apache.log4j.Logger;

/**
 * This is the Job Dialog for Device Script Export Job
 */
public class ScriptExportJobDialogBuilder extends JxUIModelDefBuilderAction {
	private static final Logger logger = Logger.getLogger(ScriptExportJobDialogBuilder.class);

	protected JxUIModel constructUIModel() {

		String jobId = getJobId();
		
		// The CSRF cookie value is read from the current request and passed to the export page as
		// the X-CSRF query parameter.
		String csrfCookie = CSRFUtils.getCSRFCookie(JxServlet.getCurrentRequest());
		
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "");
		containerUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
		containerUIModel.putBindingProperty(ScriptsImportDialogBean.class);
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle", "padding: 0px 0px 0px 0px; background-color: white;");
		// container panel properties
		containerUIModel.setSize(330, 290);
		containerUIModel.putStringProperty("windowTitle", "Export Scripts Job Status");
		containerUIModel.putBooleanProperty("closable", true);
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putBooleanProperty("header", false);
		
		// The progress bar is created with the same job id that the iframe URL and the cached
		// settings use, so all three refer to one job.
		JxAnyChartUIModel progressBarUIModel=new JobProgressBarUIModel("jobprogressbar", jobId);
		progressBarUIModel.setChartType("bar");
		progressBarUIModel.putStringProperty("width", "100%");
		progressBarUIModel.putNumberProperty("height", 120);
		progressBarUIModel.setChartType("bar");
		containerUIModel.addChild(progressBarUIModel);
		progressBarUIModel.putBooleanProperty("closeParent",true);
		
		JxPanelUIModel iframePanel = new JxPanelUIModel("myiframe", "");
		iframePanel.putStringProperty("width", "100%");
		iframePanel.putNumberProperty("height", 120);
		String auto = getAutoOpen();
		
		
		// The page URL carries the CSRF value, the current browser id, the job id and the auto
		// flag as query parameters.
		iframePanel.putStringProperty("html", "<iframe id=\"ScriptExportIframeURLID2\" frameBorder=\"0\"  "
				+ "src=\"/mainui/ctrl/deviceScriptManagerWeb/ScriptExport.jsp?X-CSRF="+ csrfCookie + "&_browserId=" + JxServlet.getCurrentBrowserID() + "&jobId="+jobId+"&auto="
                + auto+"\"  width=\"100%\" height=\"95%\"></iframe>"); 
		containerUIModel.addChild(iframePanel);
		
		// The job id is parsed as an int here, so it must be numeric by this point.
		DeviceExportSettings scriptSet = new DeviceExportSettings();
		scriptSet.setJobId(Integer.parseInt(jobId));
		JxServlet.getCurrentJxWebCache().setAttribute("scriptSettings", scriptSet);
		return containerUIModel;

	}
	
	/**
	 * Returns "no" when the request's sub-event id contains "Job", and "yes" otherwise. The result
	 * becomes the "auto" parameter of the export page.
	 */
	private String  getAutoOpen(){
		String subEvent = getRequest().getEvent().getSubEventId();
		String auto = "yes";
		if(subEvent.contains("Job")){
			auto= "no";
		}
		return auto;
		
	}
	/**
	 * The raw event source is used as the job id when it parses as an integer. Otherwise the id is
	 * read from the selected MOID.
	 */
	private String getJobId(){
		String eventData = (String) getRequest().getEvent().getSource();
		if (logger.isDebugEnabled())
			logger.debug("ScriptExportJobDialogBuilder eventData ="+eventData);
		String jobId = eventData;
		if(jobId==null || !isInteger(jobId)){
			String moid = getCallerMOID();
			

			if (logger.isDebugEnabled())
				logger.debug("SCriptExportJobDialogBuilder eventData ="+eventData);
			
			// Takes the part after the first colon and normalises it through parseInt. For
			// example, "X:0042" gives "42". If no MOID is found, the non-integer event source is
			// returned unchanged.
			if (moid != null)
				jobId = ""+Integer.parseInt(moid.split(":")[1]);
		}
		return jobId;
	}
	/**
	 * Accepts only strings that Integer.parseInt can read. For example, "12" passes while "12a"
	 * and "" fail.
	 */
	private boolean isInteger(String jobId){
		if(jobId==null)
			return false;
		try{
			Integer.parseInt(jobId);
			return true;
		}catch(Exception ex){
			return false;
		}
	}
	
	/**
	 * Uses the first entry of the selected data. One character is stripped from each end, and an
	 * empty or missing selection returns null.
	 */
	protected final String getCallerMOID() {
        String moid = null;
        HttpServletRequest request = JxServlet.getCurrentRequest();
        if (request != null) {
            ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
            moid = ((selectedDataList == null || selectedDataList.isEmpty()) ? "": String.valueOf(selectedDataList.get(0)));
            if (moid != null) {
                if (moid.length() == 0)
                    moid = null;
                else
                    moid = moid.substring(1, moid.length() - 1);
            }
        }
        return moid;
    }

	protected String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
		return parentNode.getChild(strChildId).getSchemaPath();
	}

	protected String getUIModelDefRootName() {
		return "ScriptExportJobDialogBuilder";
	}

	@Override
	protected JxUIModelDef getUIModelDef() {
		return getUIModelDef(getUIModelDefRootName(), true, false);
	}

	public String loadData() {
		return "";
	}

	/**
	 * Intentionally empty, because the dialog only reports job status and has nothing to save.
	 */
	public void saveData(String dataString) {
		
	}

}
