/*
 * Builds a modal dialog grid that reports per-device results of a port-profile provisioning job.
 * constructUIModel first fills the model definition through
 * getProvisionDevicesListUIModelDefSchema and then reads each column's path from that schema's
 * collection node, so the schema step must run before any column is added. The grid's proxy URL
 * points back at this class. fetchObjectList picks a job id, either from the caller's MOID or from
 * the latest provisioning job. It then pages through that job's results using a service looked up
 * by name.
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
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisionManagerInterface;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResult;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResultInterface;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class  ProvisionPortProfileReportBuilder extends JxDialogGridBuilderAction
{
	protected String getUIModelDefRootName()
    {
		return "ProvisionPortProfileReportBuilder";
	}
	
	/**
	 * Each constant names a child node created in getProvisionDevicesListUIModelDefSchema and is
	 * looked up again in constructUIModel, so the two uses must stay in step.
	 */
	public static final String NAME = "Hostname";
	public static final String IP_ADDR = "Ip";
	public static String ID = "DeviceId";
	public static final String PORTS = "PortsAsString";
	public static final String STATUS = "Status";
	public static final String COMMIT_ERROR = "CommitError";
	
	@Override
	protected String getViewTitle() 
	{
		return "Port Profile Provisioning Report";
	}
	@Override
	protected JxUIModel constructUIModel()
	{
		// The superclass model's return value is not used; a fresh grid model is built and
		// returned instead.
		super.constructUIModel ();
		 /**
        * basic grid uiModel initialization
        */
		JxGridUIModel uiModel = new JxGridUIModel(getUIModelDefRootName(), "Provisioning Status");
		uiModel.putStringProperty("cls", "jx-grid jx-grid-dark");
		uiModel.putBooleanProperty("checkBoxSelection", false);
		uiModel.putBooleanProperty("modal", true);
		uiModel.putBooleanProperty("dlgPopup", true);
		uiModel.putNumberProperty("width", 950);
		uiModel.putNumberProperty("height", 630);
		// Mapping Escape to Ext.emptyFn gives that key no action on this dialog.
		uiModel.putUnquotedStringProperty("onEsc", "Ext.emptyFn"); 
	
		// 1. uiModelDef 
		ProvisionPortProfileReportBuilder.getProvisionDevicesListUIModelDefSchema(uiModel.getUIModelDef ());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef ();
		// The collection-marker child is the per-row definition created by the schema method, and
		// every column path below is read from its children.
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

		// 2. actionUrl
		uiModel.setHttpProxyUrl (JxServlet.constructActionURL(ProvisionPortProfileReportBuilder.class));

		// 3. enable remote sorting
		uiModel.setRemoteSort (true);
		uiModel.setBindingMOClass(CDCMPortProfileProvisioningResult.class);
		
		// 4. appendIdColumn
		uiModel.appendIDColumn (collectionNode.getChild(ProvisionPortProfileReportBuilder.ID).getSchemaPath());

		 // Column widths add up to 100+100+350+80+320 = 950, the same as the dialog width set
		 // above.
		 JxGridColumnConfig hostnameColumn  = new JxGridColumnConfig("Device Name", collectionNode.getChild(ProvisionPortProfileReportBuilder.NAME).getSchemaPath());
		 hostnameColumn.setAttribute("width","100");
		 uiModel.appendColumn(hostnameColumn);		 
		 
		 JxGridColumnConfig ipAddressColumn  = new JxGridColumnConfig("IP Address", collectionNode.getChild(ProvisionPortProfileReportBuilder.IP_ADDR).getSchemaPath());
		 ipAddressColumn.setAttribute("width","100");
		 uiModel.appendColumn(ipAddressColumn);
		 
		 JxGridColumnConfig portsColumn  = new JxGridColumnConfig("Ports", collectionNode.getChild(ProvisionPortProfileReportBuilder.PORTS).getSchemaPath());
		 portsColumn.setAttribute("width","350");
		 uiModel.appendColumn(portsColumn);		 
		 
		 JxGridColumnConfig statusColumn = new JxGridColumnConfig("Status", collectionNode.getChild(ProvisionPortProfileReportBuilder.STATUS).getSchemaPath());
		 statusColumn.setAttribute("width","80");
		 uiModel.appendColumn(statusColumn);
		 
		 JxGridColumnConfig descColumn = new JxGridColumnConfig("Description", collectionNode.getChild(ProvisionPortProfileReportBuilder.COMMIT_ERROR).getSchemaPath());
		 descColumn.setAttribute("width","320");
		 uiModel.appendColumn(descColumn);		 
		
		 /*
		  * properties
		  */
		 uiModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
		 
		 return uiModel;
	}
	@Override
	protected List fetchObjectList(PagingContext pagingCtx)
	{
		List<CDCMPortProfileProvisioningResult> provisionStatusList = new ArrayList<CDCMPortProfileProvisioningResult>();
		try
		{
			CDCMPortProfileProvisioningResultInterface provisionManager = getCDCMProvisionResultManager ();
			JobManager jobManager = getJobManager();
			// Each branch below assigns jobId before it is used.
			int  jobId = -1;
			String moid = getCallerMOID ();
			if ( moid == null )
			{
				// Without a caller MOID, the report shows the most recent run of the provisioning
				// operation, and if none has ever run, an empty report is returned.
				JobInfoTO jobInfo = jobManager.getLatestJobInstanceByOperation("CDCMPortProfileProvisionManagerEJB", "executePortProfileProvisioning");
				if ( jobInfo == null )
					return provisionStatusList;
				jobId = jobInfo.getId();
			}
			else
				jobId =  Integer.parseInt( moid.split(":")[1] );

			JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory (this.getUIModelDef(), pagingCtx);
			PagingResult<CDCMPortProfileProvisioningResult> pagingList = provisionManager.getJobResults( pagingCtx, jobId);
			// The total record count is copied from the result's own context, which sets the size
			// the grid pages over.
			pagingCtx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
			for(CDCMPortProfileProvisioningResult ds : pagingList)
			{
				provisionStatusList.add(ds);
			}
		}catch(Exception e)
		{
			// Any failure in lookup, parsing or the query is printed, and whatever rows were
			// already added are returned.
			e.printStackTrace();
		}
		
		return provisionStatusList;
	}

	private CDCMPortProfileProvisionManagerInterface getCDCMProvisionManager() 
	{

	    return (CDCMPortProfileProvisionManagerInterface) JxServiceLocator
	        .lookup("CDCMPortProfileProvisionManagerEJB");
	}
  private CDCMPortProfileProvisioningResultInterface getCDCMProvisionResultManager() 
  {

      return (CDCMPortProfileProvisioningResultInterface) JxServiceLocator
          .lookup("CDCMPortProfileProvisioningResultManagerEJB");
  }
    private JobManager getJobManager()
    {
      return (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB");
    }
	/**
	 * Adds to parentAttr a transient collection child bound to the provisioning result class, with
	 * one child per report attribute. It returns the same parentAttr object, so callers may use
	 * either the argument or the return value.
	 */
	public static JxUIModelDef getProvisionDevicesListUIModelDefSchema(JxUIModelDef parentAttr)
	{
		JxUIModelDef uiModefDef = parentAttr;
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild (JxUIModelDef.getCollectionChildMarker (), false, uiModefDef );
		objectDataGridStarDef.setTransient(true);
		objectDataGridStarDef.putBindingProperty(CDCMPortProfileProvisioningResult.class);
  
		JxUIModelDef idDef = JxUIModelDef.createChild (ProvisionPortProfileReportBuilder.ID, false, objectDataGridStarDef);
		// Making DeviceId the key attribute ties each row to its device, matching the ID column
		// that constructUIModel appends.
		objectDataGridStarDef.setKeyAttr (idDef);
		idDef.setQuotesNeededForData(false);
		JxUIModelDef.createChild(ProvisionPortProfileReportBuilder.NAME, false, objectDataGridStarDef); 
		JxUIModelDef.createChild(ProvisionPortProfileReportBuilder.IP_ADDR, false, objectDataGridStarDef);
		JxUIModelDef.createChild(ProvisionPortProfileReportBuilder.PORTS, false, objectDataGridStarDef);
		JxUIModelDef.createChild(ProvisionPortProfileReportBuilder.STATUS, false, objectDataGridStarDef);
		JxUIModelDef.createChild(ProvisionPortProfileReportBuilder.COMMIT_ERROR, false, objectDataGridStarDef);
        return uiModefDef;
  }
}
