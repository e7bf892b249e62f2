/*
 * Builds the modal dialog that reports the outcome of a device image job. The request event's
 * source is a string holding a status message, optionally followed by a job id and a job name
 * separated by '#'. The status decides the window title, the size and whether OK closes the parent
 * window, and a job id adds a link to the job manager. The action loads and saves no data.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonLinkUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

public class DeviceImageJobLinkDialogAction extends JxUIModelDefBuilderAction{
	
	 /**
	  * When the event source is null, the panel is returned with its window settings but no label,
	  * link or button.
	  */
	 protected JxUIModel constructUIModel() {
		 String eventData = (String)getRequest().getEvent().getSource();
		 JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Job Information");
			containerUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
		    containerUIModel.putBooleanProperty("dlgPopup", true);
			containerUIModel.putStringProperty("labelAlign", "top");
			containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
			containerUIModel.putBooleanProperty("header",false);
			containerUIModel.putBooleanProperty("modal",true);
			containerUIModel.putBooleanProperty("closable",false);
			
 
			String statusMsg = null;
			int display = 0;
			int flagforClose = 0;
			String jobName	= null;
			if (eventData != null){

				// Event data is either a plain status message or "status#jobId[#jobName]"
				if (eventData.indexOf("#") == -1){
					statusMsg = eventData;
					display = -1;
				} else{

					// temp[1] becomes the job id used as the link text; the negative limit keeps
					// an empty job id when the input ends right after its first '#'.
					String [] temp = eventData.split("#", -1);
					// For "Staging done#42#Remove Images", the status is "Staging done", the link
					// text is "42" and the job name is "Remove Images".
					statusMsg = temp[0];
					eventData = temp[1];
					if(temp.length > 2)
						jobName = temp[2];
				}

				// If the status contains any of these six messages, the OK button below is left
				// without closeParentWindow.
				if (statusMsg.indexOf(CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICE_SELECTED_ERROR)) != -1
						|| statusMsg.indexOf(CemsMessageCode.getMessage(CemsMessageCode.NO_DEVICES_RESOLVED_BY_TAGS)) != -1
						|| statusMsg.indexOf(CemsMessageCode.getMessage(CemsMessageCode.ERR_STAGED_STATUS_INVALID)) != -1
						|| statusMsg.indexOf(CemsMessageCode.getMessage(CemsMessageCode.ERR_CHECKSUM_STATUS_INVALID)) != -1
						|| statusMsg.indexOf(CemsMessageCode.getMessage(CemsMessageCode.ERR_REMOVE_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR)) != -1
						|| statusMsg.indexOf(CemsMessageCode.getMessage(CemsMessageCode.ERR_VERIFY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR)) != -1){
					flagforClose = 1;
				}

				// The job name is checked first, so "Remove Images" wins over a status that also
				// mentions Staging. Otherwise the first of Staging, Verification or UnDeploy found
				// in the status picks the title, and if none is found the title is left unset.
				if (jobName != null && "Remove Images".equals(jobName)) {
					containerUIModel.putStringProperty("windowTitle", "Remove Image from Staged Device");
				} else if (statusMsg.indexOf("Staging") != -1)
				{
					containerUIModel.putStringProperty("windowTitle", "Device Image Staging");

				} else if (statusMsg.indexOf("Verification") != -1)
				{
					containerUIModel.putStringProperty("windowTitle", "Device Image Verification");

				} else if (statusMsg.indexOf("UnDeploy") != -1)
				{
					containerUIModel.putStringProperty("windowTitle", "Device JAM Package Undeployment");

				}  

				// Statuses under 150 characters get a wide, short window; longer ones get a
				// narrower, taller window.
				if (statusMsg.length() < 150)
					containerUIModel.setSize(450,150);
				else
					containerUIModel.setSize(375,210);

				JxLabelUIModel status = new JxLabelUIModel("Status", statusMsg);
				status.putStringProperty("cls", "x-form-item-label");
				status.putBooleanProperty("readOnly", true);
				containerUIModel.addChild(status);

				// display stays 0 whenever a '#' was present, so the link is added even when the
				// job id is empty.
				if (display != -1)
				{
					// The link text is the job id, tied to the jobMgr view through JobIdFilter
					// with an integer parameter.
					JxButtonLinkUIModel link = new JxButtonLinkUIModel("joblink", eventData, "id", "jobMgr"); 				    			  
					link.putStringProperty("width", "250");
					link.setPDFFilterName("JobIdFilter");
					link.setPDFFilterParamType("PDF_PARAM_INT");
					containerUIModel.addChild(link);
				}

				JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "OK", "");
				if (flagforClose != 1)
					submit.putBooleanProperty("closeParentWindow", true);
				submit.putStringProperty("afterSuccess", "afterSuccess");
				submit.putStringProperty("cls", "jx-blue-btn");
				
				JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {submit});				
				containerUIModel.putProperty(bbar.createButtonBarProps());
			}
			return containerUIModel;
	 }
	 protected String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
			return (parentNode.getChild(strChildId)).getSchemaPath();
	 }
	 
	 protected String getUIModelDefRootName() {
			return "DeviceImageJobIdView";
	 }

	/**
	 * No data is loaded or saved: loadData returns an empty string and saveData does nothing.
	 */
	public String loadData() {
	    return "";
	  }

	 protected JxUIModelDef getUIModelDef()
	  {  
	      return getUIModelDef(getUIModelDefRootName(), true, false);
	  }

	public void saveData(String dataString) {

	}

}
