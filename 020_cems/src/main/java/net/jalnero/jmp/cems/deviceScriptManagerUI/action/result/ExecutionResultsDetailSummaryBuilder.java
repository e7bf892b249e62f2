/*
 * Builds a modal dialog that shows the details of one script execution result, and loads the
 * result object the dialog binds to. constructUIModel creates the outer form panel bound to
 * ScriptMgmtJobResultMO, lets constructInnerPanelUIModel add four read-only summary fields and an
 * iframe, then adds a Close button. The iframe page receives the result's component, device,
 * category, node, job ID and device ID as URL parameters. fetchObject loads the same result by ID
 * through the ScriptDeviceAssociationManagerEJB and passes its remarks through an XSL sheet via
 * tranformToHumanReadable. Saving and cleanup do nothing.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action.result;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.servlet.ServletContext;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.action.grid.JxRefreshableFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.shared.utils.ScriptResultUtil;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.web.security.CSRFUtils;

import org.apache.log4j.Logger;

public class ExecutionResultsDetailSummaryBuilder extends JxRefreshableFormBuilderAction
{

   private static final Logger LOGGER = Logger.getLogger(ExecutionResultsDetailSummaryBuilder.class);

	protected JxUIModel constructUIModel()
	{
		JxFormPanelUIModel  outContainerUIModel = new JxFormPanelUIModel (getUIModelDefRootName());

		outContainerUIModel.putStringProperty("xtype", "jxDynoFormPanel");
		// Both the refresh URL and the form URL point back to this action, so refreshes and data
		// loads come back into this class.
		outContainerUIModel.putStringProperty("uiRefreshUrl", JxServlet.constructActionURL(ExecutionResultsDetailSummaryBuilder.class));
		outContainerUIModel.putBooleanProperty("dlgPopup", true);
		outContainerUIModel.putBooleanProperty("modal", true);
		outContainerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		outContainerUIModel.putNumberProperty("width", 700);
		outContainerUIModel.putNumberProperty("height", 680);
		outContainerUIModel.putStringProperty("windowTitle",  "Execution Result Details");
		outContainerUIModel.putBooleanProperty("header", false);
		outContainerUIModel.putBooleanProperty("autoScroll", false);
		outContainerUIModel.putBooleanProperty("isHostContainer", true);
		outContainerUIModel.putStringProperty("showByWindowSize", "true");
		outContainerUIModel.putBindingProperty(ScriptMgmtJobResultMO.class);
		outContainerUIModel.putStringProperty    ("url", JxServlet.constructActionURL(this.getClass()));

		// This runs before the button bar is set, and it adds the field set first and the iframe
		// second, so they become the container's children in that order.
		constructInnerPanelUIModel(outContainerUIModel);

		//close button
		JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Close", "");
		cancel.setStyleButton("blue");
		cancel.putBooleanProperty("closeParentWindow", false);
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {cancel});
		outContainerUIModel.putProperty(bbar.createButtonBarProps());

		return (outContainerUIModel);
	}

	/**
	 * Adds the summary fields and the results iframe to the container.
	 */
	protected JxUIModel constructInnerPanelUIModel(JxFormPanelUIModel containerUIModel) 
	{
		// The CSRF cookie and the browser ID are placed in the iframe URL as they are, without
		// encodeParam.
		String csrfCookie = CSRFUtils.getCSRFCookie(JxServlet.getCurrentRequest());

		JxFieldSetUIModel  	panelUIModel = new JxFieldSetUIModel("innerExecutionResultDetailSummaryFormPanel");

		panelUIModel.putBooleanProperty("border", false);
		panelUIModel.putStringProperty("align", "center");
		panelUIModel.getUIModelDef().setDecoration(true);
		panelUIModel.putBindingProperty(ScriptMgmtJobResultMO.class);
		containerUIModel.addChild(panelUIModel);

		// The four fields share one read-only setup with the same label style and width; they
		// differ only in ID, label and text alignment.
		JxTextFieldUIModel name = new JxTextFieldUIModel("ScriptName", "Name");
		name.putStringProperty("align", "left");
		name.putStringProperty("labelAlign", "right");
		name.putStringProperty("cls", "disabledWhite");
		name.putBooleanProperty("readOnly", true);
		name.putStringProperty("labelStyle", "font-weight:bold;");
		name.putStringProperty("cls", "jx-textbox-transparent-normal");
		name.putNumberProperty("width", 240); 
		name.putStringProperty("style", "width:192px"); 
		panelUIModel.addChild(name);	

		JxTextFieldUIModel version = new JxTextFieldUIModel("ScriptVersion", "Version");
		version.putStringProperty("align", "left");
		version.putStringProperty("labelAlign", "right");
		version.putStringProperty("cls", "disabledWhite");
		version.putBooleanProperty("readOnly", true);
		version.putStringProperty("labelStyle", "font-weight:bold;");
		version.putStringProperty("cls", "jx-textbox-transparent-normal");
		version.putNumberProperty("width", 240); 
		version.putStringProperty("style", "width:192px"); 
		panelUIModel.addChild(version);
		
		JxTextFieldUIModel startTime = new JxTextFieldUIModel("StartTime", "Execution Start Time");
		startTime.putStringProperty("align", "right");
		startTime.putStringProperty("labelAlign", "right");
		startTime.putStringProperty("cls", "disabledWhite");
		startTime.putBooleanProperty("readOnly", true);
		startTime.putStringProperty("labelStyle", "font-weight:bold;");
		startTime.putStringProperty("cls", "jx-textbox-transparent-normal");
		startTime.putNumberProperty("width", 240); 
		startTime.putStringProperty("style", "width:192px"); 
		panelUIModel.addChild(startTime);
		
		JxTextFieldUIModel endTime = new JxTextFieldUIModel("EndTime", "Execution End Time");
		endTime.putStringProperty("align", "right");
		endTime.putStringProperty("labelAlign", "right");
		endTime.putStringProperty("cls", "disabledWhite");
		endTime.putBooleanProperty("readOnly", true);
		endTime.putStringProperty("labelStyle", "font-weight:bold;");
		endTime.putStringProperty("cls", "jx-textbox-transparent-normal");
		endTime.putNumberProperty("width", 240); 
		endTime.putStringProperty("style", "width:192px"); 
		panelUIModel.addChild(endTime);
		
		// Only the first selected entry is used as the result ID. With no selection, data is the
		// empty string, and Integer.parseInt then throws a NumberFormatException that nothing here
		// catches.
		ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
		String data = (selectedDataList != null && ! selectedDataList.isEmpty()) ? String.valueOf(selectedDataList.get(0))
				: "";
		
		ScriptDeviceAssociationMgr scriptAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
		ScriptMgmtJobResultMO mo = scriptAssociationMgr.getJobResultMO(Integer.parseInt(data));
		
		// These defaults stay in place when no result is found: a null context and -1 for both
		// IDs, which then reach the iframe URL as jobId=-1 and deviceID=-1.
		String context=null;
		int jobID=-1;
		int deviceID=-1;
		
		if(mo!=null)
		{
			context=mo.getContext();
			jobID=mo.getJobInstanceId();
			deviceID=mo.getDeviceId();
		}
		
		context=ScriptResultUtil.decodedContextForUI(context);
		String componentName=ScriptResultUtil.getComponetNameFromContext(context);
		
		// The "Device" component name is replaced by the hostname when a result was found.
		if(mo!=null && componentName.equals("Device")){
			componentName=mo.getHostname();
		}
		
		JxPanelUIModel iframePanel = new JxPanelUIModel("myiframe", "");
		iframePanel.putStringProperty("width", "100%");
		iframePanel.putNumberProperty("height", 400);
		String nodeName = (mo == null || mo.getNodeName() == null) ? "" : mo.getNodeName();
		// A host name that contains a comma stands for several devices, so deviceName is sent
		// empty; for example, "h1,h2" gives deviceName= with no value.
		String deviceName = (mo == null || mo.getHostname().contains(",")) ? "" : mo.getHostname();
		String scriptCategory = (mo == null || mo.getCategory() == null) ? "" : mo.getCategory();
		// Each text parameter goes through encodeParam, so spaces and reserved characters stay
		// inside their own parameter; jobId and deviceID are appended as plain ints.
		iframePanel.putStringProperty("html","<iframe allowTransparency=\"true\" id=\"ScriptExecutionResultsIframeURLID2\" frameBorder=\"0\"  src=\"/inventoryManagerWeb/ScriptExecutionResults.jsp?X-CSRF=" 
				+ csrfCookie + "&_browserId=" + JxServlet.getCurrentBrowserID() + "&componentName=" + encodeParam(componentName) + "&deviceName="
				+ encodeParam(deviceName) + "&scriptCategory=" + encodeParam(scriptCategory) + "&nodeName=" + encodeParam(nodeName) + "&jobId=" +jobID+"&deviceID="+deviceID
          		+ "\"  width=\"100%\" height=\"100%\"></iframe>");
		iframePanel.putStringProperty("bodyStyle","background-color:transparent;");
		// The iframe is added to the outer container, not to the field set, so it sits below the
		// fields, yet the method still returns the field set.
		containerUIModel.addChild(iframePanel);
		
		return (panelUIModel);
	}


	/**
	 * Returns the value URL-encoded as UTF-8, or an empty string for null; for example, "Host A&B"
	 * becomes "Host+A%26B". The catch branch is not reached in practice, because every Java
	 * platform must support UTF-8.
	 */
	private static String encodeParam(String value)
	{
		if (value == null)
			return "";
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return "";
		}
	}

	/**
	 * Finds the named child of parentNode and returns that child's schema path.
	 */
	protected static String getSchemaPath(JxUIModelDef parentNode, String strChildId)
	{
		return(parentNode.getChild(strChildId).getSchemaPath());
	}

	protected String getUIModelDefRootName() {
		return ("ExecutionResultDetailSummaryView");
	}

	/**
	 * Parses moId as an int, loads the result and replaces its remarks with the XSL-transformed
	 * text. Any exception is logged and swallowed. A non-numeric ID returns null, and a null
	 * result fails on setJobRemarks and also returns null. A failure inside the transform returns
	 * the loaded result with its raw remarks.
	 */
	protected Object fetchObject(String moId)
	{     
		ScriptMgmtJobResultMO mo = null;

		try
		{
			ScriptDeviceAssociationMgr scriptAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
			mo = scriptAssociationMgr.getJobResultMO(Integer.parseInt(moId));
			mo.setJobRemarks(tranformToHumanReadable(mo.getJobRemarks()));
		}
		catch (Exception ex) { LOGGER.error("Error while fetching Script : " + ex); }
		return (mo);
	}

	protected Object persistsData(Object bean) { return (null); }

	protected void cleanUp(String eventData) { }

	protected boolean isDynamicView()
	{
		return true;
	}
	
	
	/**
	 * Reads the XSL sheet from the web application's resources on every call and passes its
	 * stream, together with the remarks, to ScriptResultUtil; getResourceAsStream returns null
	 * when the file is absent.
	 */
	public static String tranformToHumanReadable(String remarks)
	{
		ServletContext servletContext = JxServlet.getCurrentServletConfig().getServletContext();
		String xslPath = "/WEB-INF/classes/net/jalnero/jmp/cems/deviceScriptManagerUI/util/resources/readable_script_results.xsl";
		InputStream xsltStream = servletContext.getResourceAsStream(xslPath);
		
		return ScriptResultUtil.getHumanReadableResults(remarks, xsltStream);
	}
}
