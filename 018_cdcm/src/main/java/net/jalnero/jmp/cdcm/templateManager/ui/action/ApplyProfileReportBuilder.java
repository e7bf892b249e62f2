/*
 * Builds and feeds a modal provisioning-report dialog, a grid that lists each device's result from
 * one provisioning job. constructUIModel defines the row schema through
 * getProvisionDevicesListUIModelDefSchema and adds five columns bound to its fields. It also
 * points the grid's proxy back at this class, so page and sort requests reach fetchObjectList.
 * That method picks the job, either from the caller's MOID or from the latest executeProvisioning
 * run, and asks the provisioning manager for one page of that job's results.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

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
import net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisioningResult;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisionManagerInterface;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class ApplyProfileReportBuilder extends JxDialogGridBuilderAction{

	@Override
	protected String getUIModelDefRootName() {
		return "ApplyProfileReportBuilder";
	}

	/**
	 * Field names of each result row. getProvisionDevicesListUIModelDefSchema creates children
	 * with these names and constructUIModel looks the same names up to build its columns, so both
	 * sides stay in step only through these constants.
	 */
	public static String ID ="Id";
	public static final String NAME ="Hostname";
	public static final String IP_ADDR="DeviceIp";
	public static final String PROFILE_NAME="Profile";
	public static final String STATUS="ProvisioningStatus";
	public static final String COMMIT_ERROR = "CommitError";

	@Override
	protected String getViewTitle() {
		return "Provisioning Report";
	}

	@Override
	protected JxUIModel constructUIModel() {
		super.constructUIModel();
		JxGridUIModel uiModel =  new JxGridUIModel(getUIModelDefRootName(),"Provisioning Status");
		uiModel.putStringProperty("cls", "jx-grid jx-grid-dark");
		uiModel.putBooleanProperty("checkBoxSelection",false);
		uiModel.putBooleanProperty("modal", true);
		uiModel.putBooleanProperty("dlgPopup", true);
		uiModel.putNumberProperty("width", 870);
		uiModel.putNumberProperty("height", 630);
		uiModel.putUnquotedStringProperty("onEsc","Ext.emptyFn");
		// Must run before the getChild lookup below, since it creates the collection node and the
		// six field children that every column path is read from.
		getProvisionDevicesListUIModelDefSchema(uiModel.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		// Data requests go to this same action, so fetchObjectList serves them, and with remote
		// sort on, sort requests also go to the server.
		uiModel.setHttpProxyUrl(JxServlet.constructActionURL(ApplyProfileReportBuilder.class));
		uiModel.setRemoteSort(true);
		uiModel.setBindingMOClass(CDCMProfileProvisioningResult.class);
		uiModel.appendIDColumn(collectionNode.getChild(ID).getSchemaPath());
		JxGridColumnConfig hostnameColumn = new JxGridColumnConfig("Device Name", collectionNode.getChild(NAME).getSchemaPath());
		hostnameColumn.setAttribute("width", "100");
        uiModel.appendColumn(hostnameColumn);

		JxGridColumnConfig ipAddressColumn = new JxGridColumnConfig("IP Address",collectionNode.getChild(IP_ADDR).getSchemaPath());
		ipAddressColumn.setAttribute("width", "100");
		uiModel.appendColumn(ipAddressColumn);

		JxGridColumnConfig profileNameColumn = new JxGridColumnConfig("Profile Name",collectionNode.getChild(PROFILE_NAME).getSchemaPath());
		profileNameColumn.setAttribute("width", "250");
		uiModel.appendColumn(profileNameColumn);
		
		JxGridColumnConfig statusColumn = new JxGridColumnConfig("Status",collectionNode.getChild(STATUS).getSchemaPath());
		statusColumn.setAttribute("width", "250");
		uiModel.appendColumn(statusColumn);
		
		JxGridColumnConfig descColumn = new JxGridColumnConfig("Description",collectionNode.getChild(COMMIT_ERROR).getSchemaPath());
		descColumn.setAttribute("width", "320");
		uiModel.appendColumn(descColumn);
		
		uiModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
		
		
		return uiModel;
	}
	

	/**
	 * Returns the rows for one page of a job's results. When no provisioning job has run, the list
	 * is empty. When any step throws, the stack trace is printed and the list is returned as it
	 * stands, which is empty unless the exception came while rows were being copied.
	 */
	@Override
	protected List fetchObjectList(PagingContext pagingCtx) {
		List<CDCMProfileProvisioningResult> provisionStatusList = new ArrayList<CDCMProfileProvisioningResult>();
		try{
			CDCMProvisionManagerInterface provisionManager = getCDCMProvisionManager();
			JobManager jobManager = getJobManager();
			int jobId=-1;
			// Without a caller MOID the report falls back to the most recent executeProvisioning
			// job.
			String moid =  getCallerMOID();
			if(moid == null){
				JobInfoTO jobInfo = jobManager.getLatestJobInstanceByOperation("CDCMProvisionManagerEJB", "executeProvisioning");
				if(jobInfo == null){
					return provisionStatusList;
				}
				jobId=jobInfo.getId();
			}else {
				// The job id is the second colon-separated part of the MOID, so a MOID such as
				// "a:42" selects job 42. A MOID with no colon, or with a non-numeric second part,
				// throws and ends in the empty result.
				jobId = Integer.parseInt(moid.split(":")[1]);
			}
			JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(),pagingCtx);
			// Fetches only the page that pagingCtx describes, for the chosen job.
			PagingResult<CDCMProfileProvisioningResult> pagingList=provisionManager.getProvisioningDevicesJobResults(pagingCtx,jobId);
			//Set the total records received from the server to the paging context.
			pagingCtx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
			for(CDCMProfileProvisioningResult ds:pagingList){
				provisionStatusList.add(ds);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	
		return provisionStatusList;
	}
	
	private CDCMProvisionManagerInterface getCDCMProvisionManager() {
		return (CDCMProvisionManagerInterface)JxServiceLocator.lookup("CDCMProvisionManagerEJB");
	}
	
	private JobManager getJobManager() {
		return (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB");
	}
	
	
	/**
	 * Adds to parentAttr a transient collection node bound to CDCMProfileProvisioningResult and
	 * keyed on its Id child, with one child per field constant. The Id child is marked as not
	 * needing quotes for its data. The method returns parentAttr itself, not a new node.
	 */
	public static JxUIModelDef getProvisionDevicesListUIModelDefSchema(JxUIModelDef parentAttr){
		JxUIModelDef uiModefDef  = parentAttr;
		JxUIModelDef objectDataGridStarDef = net.jalnero.common.client.uiModelDef.JxUIModelDef.createChild(net.jalnero.common.client.uiModelDef.JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
		objectDataGridStarDef.setTransient(true);
		objectDataGridStarDef.putBindingProperty(CDCMProfileProvisioningResult.class);
		
		JxUIModelDef idDef = net.jalnero.common.client.uiModelDef.JxUIModelDef.createChild(ID, false, objectDataGridStarDef);
		objectDataGridStarDef.setKeyAttr(idDef);
		idDef.setQuotesNeededForData(false);
		
		JxUIModelDef.createChild(NAME, false, objectDataGridStarDef);
		JxUIModelDef.createChild(IP_ADDR, false, objectDataGridStarDef);
		JxUIModelDef.createChild(PROFILE_NAME, false, objectDataGridStarDef);
		JxUIModelDef.createChild(STATUS, false, objectDataGridStarDef);
		JxUIModelDef.createChild(COMMIT_ERROR, false, objectDataGridStarDef);
		return uiModefDef;
	}

}
