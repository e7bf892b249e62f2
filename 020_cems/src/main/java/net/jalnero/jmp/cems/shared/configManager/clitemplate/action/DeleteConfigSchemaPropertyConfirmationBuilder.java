/*
 * Builds and runs a confirmation dialog for deleting XPath / regex configuration schema properties
 * picked in a grid. checkCanConstructUI rejects an empty selection and runs domain validation.
 * constructUIModel lays out the modal form and grid. loadData turns the selected properties into
 * JSON for that grid. saveData rebuilds a DeleteConfigSchemaPropertyMO from the posted JSON and
 * deletes each property through the CliTemplaterManagerBeanEJB service, ending in one audit
 * record. A domain access error aborts the deletes at once; any other error lets the loop finish
 * and is reported afterwards.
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
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigSchemaPropertyMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplaterManager;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.DeleteConfigSchemaPropertyMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainAccessException;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.log4j.Logger;

public class DeleteConfigSchemaPropertyConfirmationBuilder  extends JxDeleteActionDomainAC {
	private static final Logger LOGGER = Logger
			.getLogger(DeleteConfigSchemaPropertyConfirmationBuilder.class);

	@Override
	protected void checkCanConstructUI() {

		String data = (String) getRequest().getEvent().getSource();
		// should be of format : "[MOID]" or "[MOID]||[EOID]"
		ArrayList selectedDataList = convertToDataArray(data);
		// A null or empty selection stops the dialog before any UI is built; otherwise the entries
		// go to the inherited domain validation.
		if (null == selectedDataList || selectedDataList.isEmpty()) {
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
		} else {
			doDomainObjectValidation(selectedDataList);
		}
	}

	@Override
	protected JxUIModel constructUIModel() {

		// 1. prepare container form.
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(
				getUIModelDefRootName(), "Delete Xpath / Regex");

		// we set bindData to specific MO type.
		containerUIModel.putBindingProperty(DeleteConfigSchemaPropertyMO.class);

		// hide the form header.
		containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");

		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle",
		"padding: 10px 20px 5px 20px;");
		containerUIModel.setSize(400, 355);
		containerUIModel.putStringProperty("windowTitle", "Delete Xpath / Regex");
		containerUIModel.putBooleanProperty("header", false);

			JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel(
					"ConfigSchemaProperties", "");
			uiModel.putNumberProperty("height", 160);
			uiModel.putBooleanProperty("hideTopToolbar", true);
			uiModel.putStringProperty("fieldLabel", "Confirm deletion of");
			uiModel.putStringProperty("displayField", "text");
			uiModel.putBooleanProperty("checkBoxSelection", false);
			// The grid's definition is linked to the form's before the shared schema helper fills
			// it; the collection node and its MOID and Name children read below depend on that
			// filled schema.
			uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
			CliTemplateUIUtils.getConfigSchemaPropertyListUIModelDefSchema(uiModel.getUIModelDef());
			JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
			JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
			// MOID is the row id column and Name is the only regular column, 150 wide.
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
	 * Doubles as the form's name, tying the form to the UI model definition that loadData and
	 * saveData read through getUIModelDef.
	 */
	protected String getUIModelDefRootName() {
		return DeleteConfigSchemaPropertyConfirmationBuilder.class.getSimpleName();
	}

	@Override
	@SuppressWarnings("unchecked")
	public String loadData() {
		String jsonData = "";
		try {
			DeleteConfigSchemaPropertyMO bean = new DeleteConfigSchemaPropertyMO();
			// Entries that fetchObjectList cannot resolve are left out, so the grid can show fewer
			// rows than were selected.
			bean.setConfigSchemaProperties(fetchObjectList());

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

	@Override
	@SuppressWarnings( { "unchecked", "null" })
	public void saveData(String dataString) {
		JxUIModelDef uiModelDef = this.getUIModelDef();
		JxDataStore store = (new JxDataStoreJSONExternalizer(uiModelDef))
				.fromString(dataString);
		final DeleteConfigSchemaPropertyMO bean = (DeleteConfigSchemaPropertyMO) (new JxReflectionBasedDataStoreBinder())
				.createBean(this.getClass().getClassLoader(), store);
		boolean errorInDelete = false;
		List delConfigSchemaPropertyMOList=bean.getConfigSchemaProperties();
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
		.lookup("CliTemplaterManagerBeanEJB");
		Iterator iter = delConfigSchemaPropertyMOList.iterator();
		ConfigSchemaPropertyMO mo=null;
		String auditDescription="";
		ArrayList deleteConfigSchemaPropertyList=new ArrayList();
		while (iter.hasNext()) {
			
			mo=(ConfigSchemaPropertyMO) iter.next();
			// The property joins the audit list before its delete runs, so a failure audit also
			// names the entry that failed.
			deleteConfigSchemaPropertyList.add(mo);
			try{
				manager.deleteConfigSchemaProperty(mo, null);
			}catch(DomainAccessException dax){
				auditDescription="Deletion of Xpath / Regex is Failure";
				setAuditLogRecord(deleteConfigSchemaPropertyList, this.getClass().getCanonicalName(), auditDescription, false);
				throw new JxException(dax.getMessageCode(),dax.getArgs());
			}
			catch(Exception ex){
				// Any other error only sets the flag, so the remaining properties are still
				// deleted.
				errorInDelete = true;

			}
		}
		// Reached with the flag set only when no domain error occurred; every submitted entry is
		// then audited as failed, even those whose deletes went through.
		if (errorInDelete == true) {
			auditDescription="Deletion of Xpath / Regex is Failure";
			setAuditLogRecord(deleteConfigSchemaPropertyList, this.getClass().getCanonicalName(), auditDescription, false);
			throw new JxException(CemsMessageCode.AUDIT_LOG_CLI_TEMPLATE_DELETE_FAILURE,
					new Object[] {"Xpath / Regex delete failed."});
		} else {
			auditDescription="Deletion of Xpath / Regex is Success";
			setAuditLogRecord(deleteConfigSchemaPropertyList, this.getClass().getCanonicalName(), auditDescription, true);
		}

	}


	@SuppressWarnings("unchecked")
	protected List fetchObjectList() {
		String data = (String) this.getRequest().getEvent().getSource();
		ArrayList selectedDataList = convertToDataArray(data);
		// The returned ids act as an allow-list only when non-empty: with selections "[5]" and
		// "[9]" and a list holding just the id of 5, only 5 is fetched; a null or empty list
		// fetches both.
		List filteredIds = filterObjectsNotInCurrentDomain(selectedDataList);

		ArrayList result=new ArrayList();
		
		try{
			for (Object obj : selectedDataList) {
				String moId = String.valueOf(obj);
	
				// Strips the first and last character, turning "[5]" into "5" for
				// ACLUtilities.toId.
				moId = moId.substring(1, moId.length() - 1);
	
				try {
					if (null != filteredIds && filteredIds.size() > 0
							&& !filteredIds.contains(ACLUtilities.toId(moId))) {
						continue;
					}
	
					// Properties are fetched through CliTemplateUIUtils rather than through a
					// manager looked up here.
					ConfigSchemaPropertyMO mo = CliTemplateUIUtils.getConfigSchemaProperty(ACLUtilities.toId(moId));
	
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

    // Configuration schema properties live in domains: their rows are ConfigSchemaPropertyEntity rows (the entity their MO's columns name).
    @Override
    protected DomainACInf getDomainACService() {
        return (DomainACInf) JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
    }

    @Override
    protected String getDomainCategory() {
        return "ConfigSchemaPropertyEntity";
    }
}
