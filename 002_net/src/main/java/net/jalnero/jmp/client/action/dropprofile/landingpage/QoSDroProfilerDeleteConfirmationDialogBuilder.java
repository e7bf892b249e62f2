/*
 * Shows a dialog that lists the selected drop profiles and deletes them when the user confirms.
 * The request event source carries the selected ids as a string. checkCanConstructUI rejects an
 * empty selection, and constructUIModel builds a form with an Id/Name grid. loadData turns each id
 * into a row through fetchObjectList and sends the rows as JSON. saveData reads the submitted rows
 * back, deletes the named profiles in one call and writes a success or failure audit record.
 */
package net.jalnero.jmp.client.action.dropprofile.landingpage;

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
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileDetailBean;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileLPBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.common.constant.auditlog.QoSAuditLogMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class QoSDroProfilerDeleteConfirmationDialogBuilder extends JxUIModelDefBuilderAction {

	public static final String DELETE_DROP_PROFILE = "Delete Drop Profile";
	public static final String DELETE_DROP_PROFILE_CONFIRMATION = "Delete Drop Profile Confirmation";
	public static final String ID = "Id";

	/**
	 * QoSUtils.convertToDataArray turns the source string into a list, and a null or empty result
	 * raises the no-selection error before any dialog is built.
	 */
	protected void checkCanConstructUI() {
		String data = (String) getRequest().getEvent().getSource();
		List selectedDataList = QoSUtils.convertToDataArray(data);
		if (selectedDataList == null || selectedDataList.isEmpty()) {
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION );
		}
	}

	@Override
	protected JxUIModel constructUIModel() {
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),DELETE_DROP_PROFILE_CONFIRMATION);
		// The form binds to QoSDropProfileDetailBean, whose DropProfileList property holds the
		// grid rows both in loadData and in saveData.
		containerUIModel.putBindingProperty(QoSDropProfileDetailBean.class);
		containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		containerUIModel.setSize(375, 280);
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putStringProperty("windowTitle", DELETE_DROP_PROFILE);
		containerUIModel.putBooleanProperty("header", false);

		JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("DropProfileList", "");
		uiModel.putNumberProperty("height", 160);
		uiModel.putStringProperty("anchor", "-10 -35");
		uiModel.putStringProperty("fieldLabel", "Confirm deleting of ");
		uiModel.putStringProperty("displayField", "text");
		uiModel.putBooleanProperty("checkBoxSelection", false);
		// The grid def is linked to the form def before the row schema is added under it.
		uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
		// Because the grid's def is passed, the confirmation name is only used if that def is
		// null.
		createCollectionRootSchema(DELETE_DROP_PROFILE_CONFIRMATION, uiModel.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

		// The hidden ID column reads the Id child, so each submitted row carries the profile's id
		// back to saveData.
		uiModel.appendIDColumn(collectionNode.getChild(ID).getSchemaPath());

		JxGridColumnConfig sdNameColumnConfig = new JxGridColumnConfig("Name",collectionNode.getChild("Name").getSchemaPath());
		sdNameColumnConfig.setAttribute("width", "200");
		uiModel.appendColumn(sdNameColumnConfig);
		
		containerUIModel.addChild(uiModel);

		JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Delete", "");
		submit.setStyleButton("blue");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel","Cancel", "");
		cancel.setStyleButton("cancel");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { submit, cancel });

		containerUIModel.putProperty(bbar.createButtonBarProps());

		return containerUIModel;
	}


	public static JxUIModelDef createCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if (parentAttr == null) {
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
		}
		JxUIModelDef objectDataGridStar = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(),false, objectDataDef);
		// Rows bind to QoSDropProfileLPBean with Id and Name children, matching the fields
		// fetchObjectList sets.
		objectDataGridStar.putBindingProperty(QoSDropProfileLPBean.class);
		objectDataGridStar.setTransient(true);
		QoSUtils.addChildren(objectDataGridStar, ID,"Name");
		return objectDataDef;
	}

	protected String getUIModelDefRootName() {
		return "QoSDroProfilerDeleteConfirmationDialogBuilder";
	}

	public String loadData() {
		// Any failure while building or serializing the bean is printed, and the fixed string
		// {success: 'false'} is returned in place of the data.
		String jsonData = "";
		try {
			QoSDropProfileDetailBean bean = new QoSDropProfileDetailBean();
			bean.setDropProfileList(fetchObjectList());
			JxUIModelDef uiModelDef = getUIModelDef();
			// The store is filled by reflection from the bean against the same model def that the
			// externalizer then uses to write JSON.
			JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
			jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
			return jsonData;
		} catch (Exception e) {
			System.out.println("Exception in loadData(): " + e.toString());
			return "{success: 'false'}";
		}

	}

	public void saveData(String dataString) {
		JxUIModelDef uiModelDef = getUIModelDef();
		// This is the reverse of loadData: the JSON becomes a store, and the store becomes a
		// QoSDropProfileDetailBean.
		JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
		QoSDropProfileDetailBean bean = (QoSDropProfileDetailBean) new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);
		
		List dropProfileList = bean.getDropProfileList();
		QoSArchitectPersistenceManager diffServDomainMgr = QoSUtils.getQoSArchitectPersistenceManager(QoSMessageCode.ERR_DROP_PROFILE_DELETE);
		List<Identifier> sList = new ArrayList<Identifier>();
		Identifier identifier = null;
		QoSDropProfileLPBean dropProfileBean = null;
		for (Object dropProfile : dropProfileList) {
			// Null entries and entries of other types are skipped, so only QoSDropProfileLPBean
			// rows reach the delete list.
			if (dropProfile != null && dropProfile instanceof QoSDropProfileLPBean) {
				dropProfileBean = (QoSDropProfileLPBean) dropProfile;
				identifier = new Identifier(dropProfileBean.getId(), dropProfileBean.getName());
				sList.add(identifier);
			}
		}
		
		// The names are joined with a trailing space, so profiles A and B give "A B " in the audit
		// description.
		StringBuffer auditLogNames = new StringBuffer();
		for (Identifier dropProfile:sList) {
			auditLogNames.append(dropProfile.getName()).append(" ");
		}
		try {
			// All selected profiles go to the persistence manager in a single delete call.
			diffServDomainMgr.deleteSharedDropProfilesByNames(sList, null);
			String description = MessageCode.getMessage(QoSAuditLogMessageCode.AUDIT_LOG_DESC_DROPPROFILEDELETION_SUCCESS, new Object[]{auditLogNames.toString()});
			setAuditLogRecord(DELETE_DROP_PROFILE, description, true);
		} catch (Exception e) {
			e.printStackTrace();
			// String.valueOf gives the text "null" when the exception has no message. The failure
			// is audited and then thrown again as a JxException, so the dialog sees the error.
			String description = MessageCode.getMessage(QoSAuditLogMessageCode.AUDIT_LOG_DESC_DROPPROFILEDELETION_FAILURE, new Object[]{String.valueOf(e.getMessage())});
			setAuditLogRecord(DELETE_DROP_PROFILE, description, false);
			throw new JxException(QoSMessageCode.ERR_DROP_PROFILE_DELETE, new Object[]{e.getMessage()});
		}
	}

	@Override
	protected List fetchObjectList() {
		String data = (String) getRequest().getEvent().getSource();
		List selectedDataList = QoSUtils.convertToDataArray(data);
		ArrayList<QoSDropProfileLPBean> result = new ArrayList<QoSDropProfileLPBean>();
		QoSDropProfileLPBean dropProfileBean = null;
		DropProfile dropProfile = null;
		List<String> names = new ArrayList<String>();
		QoSArchitectPersistenceManager diffServDomainMgr = QoSUtils.getQoSArchitectPersistenceManager(QoSMessageCode.ERR_DROP_PROFILE_DELETE);
		Identifier identifier = null;
		for (Object obj : selectedDataList) {
			// Each selected value must be a decimal id; a non-numeric one throws
			// NumberFormatException here, outside the try block.
			identifier = new Identifier(Integer.parseInt(obj.toString()));
			try {
				// The first lookup that fails stops the loop, and its message is thrown as a
				// delete error.
				dropProfile = diffServDomainMgr.getSharedDropProfile(identifier);
			} catch (Exception e) {
				e.printStackTrace();
				throw new JxException(QoSMessageCode.ERR_DROP_PROFILE_DELETE, new Object[]{e.getMessage()});
			}
			// One row is added per selected id, in selection order, so a repeated id gives a
			// repeated row.
			dropProfileBean = new QoSDropProfileLPBean();
			dropProfileBean.setId(dropProfile.getId());
			dropProfileBean.setName(dropProfile.getName());
			result.add(dropProfileBean);
		}
		return result;
	}

}
