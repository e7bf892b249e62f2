/*
 * Builds a modal confirmation dialog that lists the schedulers selected on the landing page, and
 * deletes them when the dialog is submitted. The selection arrives as the request event's source
 * string. checkCanConstructUI rejects an empty selection, and fetchObjectList parses the same
 * string into ids and loads each profile through the persistence EJB. loadData turns those rows
 * into JSON through the dialog's model definition. saveData goes the other way: it rebuilds the
 * bean container from the posted JSON, deletes the listed profiles in one call, and writes an
 * audit record for success or for failure.
 */
package net.jalnero.jmp.client.action.scheduler.landingpage;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.model.scheduler.SchedulerBeanContainer;
import net.jalnero.jmp.client.model.scheduler.SchedulerLPBeanInterface;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.common.constant.auditlog.QoSAuditLogMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class DeleteSchedulerConfirmationDialogBuilder extends JxUIModelDefBuilderAction {

	public static final String DELETE_SCHEDULER = "Delete QoS Scheduler";

	public static final String DELETE_SCHEDULER_CONFIRMATION = "Delete QoS Scheduler Confirmation";

	public static final String ID = "Id";

	@Override
	protected void checkCanConstructUI()
	{
		// The selection string is parsed the same way as in fetchObjectList, and a null or empty
		// result stops dialog construction with the no-selection error.
		String data = (String)this.getRequest().getEvent().getSource();
		List selectedDataList = QoSUtils.convertToDataArray(data);
		if (selectedDataList == null || selectedDataList.isEmpty()){
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
		}

	}

	@Override
	protected JxUIModel constructUIModel() {

		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),DELETE_SCHEDULER_CONFIRMATION);
		// The form is bound to SchedulerBeanContainer, the class that loadData fills and that
		// saveData rebuilds from the posted JSON.
		containerUIModel.putBindingProperty(SchedulerBeanContainer.class);
		// Making a label less dialog with custom button bar
		containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("labelAlign", "top");

		containerUIModel.putStringProperty("bodyStyle",
		"padding: 10px 20px 5px 20px;" );
		// Set default size of dialog
		containerUIModel.setSize(375, 280);
		//Make dialog modal
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putStringProperty("windowTitle",
		DELETE_SCHEDULER);
		//To remove empty top tbar
		containerUIModel.putBooleanProperty("header", false);

		JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("SchedulerList", "");
		uiModel.putNumberProperty("height", 160);
		uiModel.putStringProperty("anchor", "-10 -35");
		uiModel.putStringProperty("fieldLabel", "Confirm deleting of ");
		uiModel.putStringProperty("displayField", "text");
		// The grid only lists the schedulers about to be deleted, so row checkboxes are turned
		// off.
		uiModel.putBooleanProperty("checkBoxSelection", false);
		uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
		// The grid's model def is not null, so the collection schema (Id and Name per row) is
		// added under it instead of under a new root; the collection node is then read back to get
		// the column schema paths.
		createServiceDefinitionCollectionRootSchema(DELETE_SCHEDULER_CONFIRMATION,uiModel.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		// The Id column carries each row's identifier, which saveData reads back through getId on
		// every bean.
		uiModel.appendIDColumn(collectionNode.getChild(ID).getSchemaPath());

		JxGridColumnConfig sdNameColumnConfig = new JxGridColumnConfig("Name", collectionNode.getChild("Name").getSchemaPath());
		sdNameColumnConfig.setAttribute("width", "200");
		uiModel.appendColumn(sdNameColumnConfig);
		containerUIModel.addChild(uiModel);
		
		JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Delete", "");
		submit.setStyleButton("blue");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
		cancel.setStyleButton("cancel");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit,cancel});
		containerUIModel.putProperty(bbar.createButtonBarProps());
		return containerUIModel;

	}

	/**
	 * Adds a transient collection node bound to SchedulerLPBeanInterface, with Id and Name
	 * children. If parentAttr is null, a new root named strModelDefName is created first;
	 * otherwise the given node is extended and returned.
	 */
	public static JxUIModelDef createServiceDefinitionCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr)
	{
		JxUIModelDef objectDataDef = parentAttr;
		if (parentAttr == null) {
			objectDataDef = JxUIModelDef.createChild(strModelDefName,true,parentAttr);
		}
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(),false,objectDataDef);
		objectDataGridStarDef.putBindingProperty(SchedulerLPBeanInterface.class);
		objectDataGridStarDef.setTransient(true);
		QoSUtils.addChildren(objectDataGridStarDef,ID,"Name");
		return objectDataDef;
	}

	protected String getUIModelDefRootName() {
		return "DeleteSchedulerConfirmationDialogBuilder";
	}

	public String loadData() {

		String jsonData = "";
		try {
			SchedulerBeanContainer bean = new SchedulerBeanContainer();
			bean.setSchedulerList(fetchObjectList());
			JxUIModelDef uiModelDef = this.getUIModelDef();
			// Reflection maps the container's scheduler list onto the model-def schema, and the
			// externalizer then writes that store as the JSON sent to the client.
			JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
			jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
			return jsonData;
		}catch(Exception e) {
			System.out.println("Exception in loadData(): "+ e.toString());
			return "{success: 'false'}";
		}
	}

	public void saveData(String dataString) {

		JxUIModelDef uiModelDef = this.getUIModelDef();
		JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
		// Rebuilds the SchedulerBeanContainer from the posted JSON, reversing the binding that
		// loadData performs.
		SchedulerBeanContainer bean = (SchedulerBeanContainer) new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);
		List schedulerList = bean.getSchedulerList();
		QoSArchitectPersistenceManager diffServDomainMgr = getQoSArchitectPersistenceManager();
		List<Identifier> sList = new ArrayList<Identifier>();
		Identifier identifier = null;
		SchedulerLPBeanInterface schedulerBean = null;

		// Entries that are null or are not SchedulerLPBeanInterface are skipped; each kept row
		// becomes an Identifier holding both its id and its name.
		for(Object S: schedulerList){
			if(S!=null && S instanceof SchedulerLPBeanInterface){
				schedulerBean = (SchedulerLPBeanInterface)S;
				identifier = new Identifier(schedulerBean.getId(), schedulerBean.getName());
				sList.add(identifier);
			}
		}
		//Audit Logging
		StringBuffer auditLogNames = new StringBuffer();
		// Each name is followed by a space, so rows A and B give "A B " in the audit message.
		for(Identifier scheduler : sList) {
			auditLogNames.append(scheduler.getName());
			auditLogNames.append(" ");
		}
		try {

			// All collected identifiers are deleted in one call, and the success audit record is
			// written only if this call returns without throwing.
			diffServDomainMgr.deleteSchedulerProfilesByNames(sList, null);
			
			//This is for audit logging
			String description = MessageCode.getMessage(
					QoSAuditLogMessageCode.AUDIT_LOG_DESC_SCHEDULERDELETION_SUCCESS,
					new Object[] {auditLogNames.toString()});
			setAuditLogRecord(DELETE_SCHEDULER, description, true);
		}
		catch (Exception e) {
			e.printStackTrace();
			String description = MessageCode.getMessage(
					QoSAuditLogMessageCode.AUDIT_LOG_DESC_SCHEDULERDELETION_FAILURE,
					new Object[] { String.valueOf(e.getMessage()) });
			setAuditLogRecord(DELETE_SCHEDULER, description, false);
			// Once the failure has been audited, the error is rethrown to the caller as a
			// scheduler-delete JxException.
			throw new JxException(QoSMessageCode.ERR_SCHEDULER_DELETE, new Object[] {e.getMessage()});
		}

	}



	/**
	 * Parses each selected value as an integer id and loads that profile. A non-numeric value
	 * throws NumberFormatException, and one failed lookup aborts the whole list with a
	 * scheduler-delete error.
	 */
	protected List fetchObjectList()
	{
	    	
		String data = (String)this.getRequest().getEvent().getSource();
		List selectedDataList = QoSUtils.convertToDataArray(data);
		ArrayList<SchedulerLPBeanInterface> result = new ArrayList<SchedulerLPBeanInterface>();
		SchedulerLPBeanInterface schedulerBean = null;
		SchedulerProfile scheduler = null;
		List<SchedulerProfile> schedulerList = new ArrayList<SchedulerProfile>();
		QoSArchitectPersistenceManager diffServDomainMgr = getQoSArchitectPersistenceManager();
		Identifier identifier = null;
		for(Object obj : selectedDataList){
			identifier = new Identifier(Integer.parseInt(obj.toString()));

			try {
				scheduler = diffServDomainMgr.getSchedulerProfile(identifier);
			} catch (Exception e) {
				e.printStackTrace();
				throw new JxException(QoSMessageCode.ERR_SCHEDULER_DELETE, new Object[]{e.getMessage()});

			}

			// Each row is a dynamic proxy of the bean interface that holds only the id and name,
			// matching the two schema children.
			schedulerBean = (SchedulerLPBeanInterface) JxDynamicProxy.getProxy(SchedulerLPBeanInterface.class);
			schedulerBean.setId(scheduler.getId());
			schedulerBean.setName(scheduler.getName());
			result.add(schedulerBean);
		}
		return result;
	}


	/**
	 * Looks up the persistence EJB by name, and rethrows a lookup failure as a scheduler-delete
	 * JxException instead of returning null from the catch.
	 */
	protected QoSArchitectPersistenceManager getQoSArchitectPersistenceManager() {

		QoSArchitectPersistenceManager diffServDomainMgr = null;
		try {
			diffServDomainMgr = (QoSArchitectPersistenceManager) JxServiceLocator
					.lookup("QoSArchitectPersistenceManagerEJB");
		} catch (Exception e) {
			e.printStackTrace();
			throw new JxException(QoSMessageCode.ERR_SCHEDULER_DELETE, new Object[]{e.getMessage()});
		}
		return diffServDomainMgr;
	}

}
