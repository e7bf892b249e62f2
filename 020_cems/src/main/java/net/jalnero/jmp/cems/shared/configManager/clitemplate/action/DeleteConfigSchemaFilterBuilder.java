/*
 * Builds and runs a confirmation dialog for deleting configuration view filters picked in a grid.
 * The request event's source string carries the selection. checkCanConstructUI rejects an empty
 * selection and runs domain validation. constructUIModel lays out a modal form holding a
 * single-column grid. loadData fetches each selected filter and serialises it to JSON for that
 * grid. saveData binds the posted JSON back into a DeleteConfigSchemaFilterMO and deletes each
 * filter through the ConfigViewerManagerBeanEJB service, writing one audit record, success or
 * failure, before it returns or throws.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.common.client.action.JxDeleteActionDomainAC;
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
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewFilterMO;
import net.jalnero.jmp.cems.configManager.configviewer.ejb.ConfigViewerManager;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.DeleteConfigSchemaFilterMO;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainAccessException;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

/**
 * Selection parsing, domain validation, domain filtering and audit logging are inherited, so this
 * class only supplies the dialog, the data and the delete loop.
 */
public class DeleteConfigSchemaFilterBuilder  extends JxDeleteActionDomainAC {
	private static final Logger LOGGER = Logger
			.getLogger(DeleteConfigSchemaFilterBuilder.class);
	
	protected void checkCanConstructUI() {

		String data = (String) getRequest().getEvent().getSource();
		// should be of format : "[MOID]" or "[MOID]||[EOID]"
		ArrayList selectedDataList = convertToDataArray(data);
		// A null or empty selection stops the dialog before any UI is built; otherwise the parsed
		// entries go to the inherited domain validation.
		if (null == selectedDataList || selectedDataList.isEmpty()) {
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
		} else {
			doDomainObjectValidation(selectedDataList);
		}
	}

	/**
	 * The grid is a child of a form bound to DeleteConfigSchemaFilterMO, the same class loadData
	 * fills and saveData rebuilds from the posted JSON.
	 */
	protected JxUIModel constructUIModel() {

		// 1. prepare container form.
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(
				getUIModelDefRootName(), "Delete Configuration Filter");

		// we set bindData to specific MO type.
		containerUIModel.putBindingProperty(DeleteConfigSchemaFilterMO.class);

		// hide the form header.
		containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");

		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle",
		"padding: 10px 20px 5px 20px;");
		containerUIModel.setSize(400, 355);
		containerUIModel.putStringProperty("windowTitle", "Delete Configuration Filter");
		containerUIModel.putBooleanProperty("header", false);

			JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel(
					"ConfigSchemaFilters", "");
			uiModel.putNumberProperty("height", 160);
			uiModel.putBooleanProperty("hideTopToolbar", true);
			uiModel.putStringProperty("fieldLabel", "Confirm deletion of");
			uiModel.putStringProperty("displayField", "text");
			uiModel.putBooleanProperty("checkBoxSelection", false);
			// The grid's definition is linked to the form's before the shared schema helper fills
			// it; the collection node and its MOID and Name children read below come from that
			// filled schema.
			uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
			CliTemplateUIUtils.getConfigSchemaFIlterListUIModelDefSchema(uiModel.getUIModelDef());
			JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
			JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
			// MOID is appended as the row id column and Name is the only regular column, set to
			// width 150.
			uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());
			JxGridColumnConfig firstNameColumnConfig = new JxGridColumnConfig("Name", collectionNode.getChild("Name").getSchemaPath());
			firstNameColumnConfig.setAttribute("width", "150");
			uiModel.appendColumn(firstNameColumnConfig);
		
			containerUIModel.addChild(uiModel);

		addDeleteNoteLabel(containerUIModel);

		// 7. prepare buttonBar
		JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit",
				"Confirm", "");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		submit.putStringProperty("cls", "jx-blue-btn");

		JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel",
				"Cancel", "");
		cancel.putStringProperty("cls", "jxCancelBtn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {
				submit, cancel });
		containerUIModel.putProperty(bbar.createButtonBarProps());
		return containerUIModel;
	}

	/**
	 * Also used as the form's name, so the form and the UI model definition root share this
	 * class's simple name.
	 */
	protected String getUIModelDefRootName() {
		return DeleteConfigSchemaFilterBuilder.class.getSimpleName();
	}

	@SuppressWarnings("unchecked")
	public String loadData() {
		String jsonData = "";
		try {
			DeleteConfigSchemaFilterMO bean = new DeleteConfigSchemaFilterMO();
			// fetchObjectList drops entries it cannot resolve, so this list may hold fewer filters
			// than were selected.
			bean.setConfigSchemaFilters(fetchObjectList());

			// start data binding
			JxUIModelDef uiModelDef = this.getUIModelDef();
			JxDataStore dataStore = (new JxReflectionBasedDataStoreBinder())
					.createStore(bean, uiModelDef, null);
			jsonData = (new JxDataStoreJSONExternalizer(uiModelDef))
					.toString(dataStore);
		} catch (Exception e) {
			LOGGER.error("Exception in loadData(): ", e);
			jsonData = "{success: 'false'}";
		}
		return jsonData;
	}

	@SuppressWarnings( { "unchecked", "null" })
	public void saveData(String dataString) {
		JxUIModelDef uiModelDef = this.getUIModelDef();
		JxDataStore store = (new JxDataStoreJSONExternalizer(uiModelDef))
				.fromString(dataString);
		final DeleteConfigSchemaFilterMO bean = (DeleteConfigSchemaFilterMO) (new JxReflectionBasedDataStoreBinder())
				.createBean(this.getClass().getClassLoader(), store);

		List delConfigSchemaFilteryMOList=bean.getConfigSchemaFilters();
		ConfigViewerManager manager = (ConfigViewerManager) JxServiceLocator
				.lookup("ConfigViewerManagerBeanEJB");
		Iterator iter = delConfigSchemaFilteryMOList.iterator();
		ConfigViewFilterMO mo=null;
		String auditDescription="";
		ArrayList deleteConfigSchemaPropertyList=new ArrayList();
		ArrayList result=new ArrayList();
	    boolean isDeleteFailed = false;
		DomainAccessException dex = null;
		while (iter.hasNext()) {
			
			mo=(ConfigViewFilterMO) iter.next();
			// Each filter joins the audit list before its delete runs, so the audit names every
			// submitted filter whether or not its deletion worked.
			deleteConfigSchemaPropertyList.add(mo);
			try{
				manager.runDeleteDeviceConfigFilter(mo, null);
			}catch(Exception ex){
				// A failure never stops the loop; every remaining filter is still attempted.
				isDeleteFailed = true;

				Class exceptionList[] = { DomainAccessException.class };
				// Only a DomainAccessException found inside the caught exception is kept, and when
				// several occur the last one wins; other failures only set the flag.
				if (InfoSender.containsException(ex, exceptionList)) {
					Throwable containedException = InfoSender
							.getContainedException(ex, exceptionList);
					dex = (DomainAccessException) containedException;
				}
			}
		}
		if (isDeleteFailed) {
			auditDescription="Deletion of Configuration Filter is Failure";
			setAuditLogRecord(deleteConfigSchemaPropertyList, this.getClass().getCanonicalName(), auditDescription, false);
			// A kept domain error is rethrown with its own message code and args; otherwise the
			// generic delete-failure code is used.
			if (dex != null)
				throw new JxException(dex.getMessageCode(), dex.getArgs());
			else
				throw new JxException(
						CemsMessageCode.AUDIT_LOG_CLI_TEMPLATE_DELETE_FAILURE,
						new Object[] { "Configuration view delete failed." });
		} 
		else {

			auditDescription="Deletion of Configuration Filter is Success";
			setAuditLogRecord(deleteConfigSchemaPropertyList, this.getClass().getCanonicalName(), auditDescription, true);
		}

	}

	@SuppressWarnings("unchecked")
	protected List fetchObjectList() {
		String data = (String) this.getRequest().getEvent().getSource();
		ArrayList selectedDataList = convertToDataArray(data);
		// The returned ids act as an allow-list: an entry is skipped only when the list is
		// non-empty and lacks its id, and a null or empty list lets every entry through.
		List filteredIds = filterObjectsNotInCurrentDomain(selectedDataList);
		ConfigViewerManager manager = (ConfigViewerManager) JxServiceLocator
		.lookup("ConfigViewerManagerBeanEJB");
		ConfigViewFilterMO mo=null;
		ArrayList result=new ArrayList();
		
		try{
			for (Object obj : selectedDataList) {
				String moId = String.valueOf(obj);
	
				// Drops the first and last character, so "[42]" becomes "42" before
				// ACLUtilities.toId converts it.
				moId = moId.substring(1, moId.length() - 1);
	
				try {
					if (null != filteredIds && filteredIds.size() > 0
							&& !filteredIds.contains(ACLUtilities.toId(moId))) {
						continue;
					}
	
					mo = manager.getFIlterById(ACLUtilities.toId(moId));
					result.add(mo);
				} catch (NumberFormatException numExp) {
					LOGGER.error("Exception in fetchObjectList1: "+numExp);
				} catch (Exception e) {
					LOGGER.error("Exception in fetchObjectList2: "+e);
				}
	
			}
		}
		catch(Exception e){
			LOGGER.debug(e.getMessage(), e);
		}
		return result;
    }

    // Configuration filters live in domains: their rows are DeviceConfigViewFilter rows (the entity their MO's columns name).
    @Override
    protected DomainACInf getDomainACService() {
        return (DomainACInf) JxServiceLocator.lookup("ConfigViewerManagerBeanEJB");
    }

    @Override
    protected String getDomainCategory() {
        return "DeviceConfigViewFilter";
    }
}
