/*
 * Builds the confirmation dialog for deleting port role profiles, then deletes them. The request
 * event's source is a bracketed, comma-separated list of quoted ids. checkCanConstructUI rejects a
 * selection that yields no tokens. loadData resolves each id to a template through fetchObjectList
 * and sends the templates as JSON to the grid that constructUIModel lays out. saveData reads the
 * submitted grid back into a DeleteTemplateBean and deletes each template listed there. Each
 * method that needs the template manager looks it up again by service name.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.Collections;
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
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.DeleteTemplateBean;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.TemplateManagerUIUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;

import org.apache.log4j.Logger;

public class PortProfileDeleteConfirmationDialogBuilder extends
		JxUIModelDefBuilderAction
{
	private static Logger		 logger	= Logger.getLogger(PortProfileDeleteConfirmationDialogBuilder.class);

	/**
	 * Fails before any UI is built when the selection string yields no tokens, for example a null
	 * source or "[]", by throwing the no-selection error code.
	 */
	protected void checkCanConstructUI()
	{
		String data =(String)( this.getRequest().getEvent().getSource());
		ArrayList selectedDataList = this.convertToDataArray(data);
		if ((selectedDataList != null) && (!selectedDataList.isEmpty()))
		{
			return;
		}
		else
		{
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
		}
	}
	
	protected JxUIModel constructUIModel()
	{		
		// The dialog is a form panel bound to DeleteTemplateBean, so its templates list is what
		// loadData fills and what saveData reads back.
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Administration: Delete Port Role Profile");
		containerUIModel.putBindingProperty(DeleteTemplateBean.class);
		containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle",
				"padding: 10px 20px 5px 20px;");
		containerUIModel.setSize(360, 280);
		containerUIModel.putStringProperty("windowTitle", "Delete Port Profiles");
		containerUIModel.putBooleanProperty("header", false);

		JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("Templates", "");
		uiModel.putNumberProperty("height", 150);
		uiModel.putNumberProperty("width", 270);
		uiModel.putStringProperty("fieldLabel", "Confirm deletion of ");
		uiModel.putStringProperty("displayField", "text");
		uiModel.putBooleanProperty("checkBoxSelection", false);
		uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
		TemplateManagerUIUtils.getTemplateListUIModelDefSchema(uiModel.getUIModelDef());
		
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		// Row fields sit under the collection marker child, and MOID, Name and CreatedBy must be
		// defined there by the template-list schema call above.
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		// MOID is the record id column, and saveData uses it to find each template again before
		// deleting it.
		uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());
		JxGridColumnConfig templateNameColumnConfig = new JxGridColumnConfig("Port Role Profile Name", collectionNode.getChild("Name").getSchemaPath());
		JxGridColumnConfig createdByColumnConfig = new JxGridColumnConfig("Created By", collectionNode.getChild("CreatedBy").getSchemaPath());
		templateNameColumnConfig.setAttribute("width", "140");
		createdByColumnConfig.setAttribute("width", "70");
		uiModel.appendColumn(templateNameColumnConfig);
		uiModel.appendColumn(createdByColumnConfig);
		containerUIModel.addChild(uiModel);

		JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Delete", "");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]
		{ submit, cancel });
		containerUIModel.putProperty(bbar.createButtonBarProps());		

		return containerUIModel;
	}

	protected String getUIModelDefRootName()
	{
		return "PortProfileDeleteConfirmView";
	}
	
	/**
	 * Strips exactly the first and last character and splits the rest on commas, without trimming.
	 * For example, ['12','34'] gives the tokens '12' and '34' with their quote marks kept. Null
	 * input, or input of two characters or fewer such as "[]", gives an empty list.
	 */
	protected ArrayList convertToDataArray(String data)
	{
		ArrayList dataArray = new ArrayList();
		// Convert [abc,xyz,lmn.pqr] string to simple data array
		if (data != null && data.length() > 2)
		{
			char[] strNew = new char[data.length() - 2];
			data.getChars(1, data.length() - 1, strNew, 0);
			data = String.valueOf(strNew);
			String[] tokens = data.split(",");
			Collections.addAll(dataArray, tokens);
		}
		return dataArray;
	}
	
	/**
	 * Wraps the templates from fetchObjectList in a DeleteTemplateBean, binds it by reflection
	 * into a data store shaped by this dialog's model definition, and serializes that store to
	 * JSON. Any exception is logged and the fixed failure object is returned instead.
	 */
	public String loadData()
	{
		String jsonData = "";
		try
		{
			DeleteTemplateBean bean = new DeleteTemplateBean();			
			bean.setTemplates(fetchObjectList());			
			JxUIModelDef uiModelDef = getUIModelDef();		
			JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(
					bean, uiModelDef, null);
			jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
			return jsonData;
			
		} catch (Exception e) {
			logger.error(e.getMessage());
			return "{success: 'false'}";
		}
	}
	
	/**
	 * Parses the submitted JSON against the same model definition that loadData used, rebuilds the
	 * DeleteTemplateBean with this class's loader, and deletes its templates one at a time.
	 */
	public void saveData(String dataString)
	{
		JxUIModelDef uiModelDef = getUIModelDef();
		JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef)
				.fromString(dataString);

		DeleteTemplateBean bean = (DeleteTemplateBean) new JxReflectionBasedDataStoreBinder()
				.createBean(this.getClass().getClassLoader(), store);
		
		List delTemplateList = bean.getTemplates();
		CDCMTemplateManagerInterface templateManager = this.getTemplateManager();
		
		// Entries that are null or are not CDCMTemplateMO are skipped. Each remaining entry is
		// fetched again by its MOID and deleted only if the manager returns a template.
		for(Object obj : delTemplateList) {
			if(obj != null) {
				if(obj instanceof CDCMTemplateMO) {
					// Because the catch is per item, a failed lookup or deletion is printed and
					// the loop carries on with the next template.
					try {			
						String tid = ((CDCMTemplateMO)obj).getMOID();			
						CDCMTemplateMO templateMO = templateManager.getTemplateById(ACLUtilities.toId(tid));
						if(templateMO != null) {
							templateMO.setId(templateMO.getId());
							templateMO.setName(templateMO.getName());
							templateMO.setDescription(templateMO.getDescription());
							templateMO.setType(templateMO.getType());
							templateMO.setCreatedBy(templateMO.getCreatedBy());
							templateManager.deleteTemplate(templateMO, new ApiContext());
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Turns each token into an id by cutting its first and last character, so '12' becomes 12
	 * after ACLUtilities.toId, and fetches that template. Whatever getTemplateById returns is
	 * added, in selection order. A token that fails to convert or to look up is skipped after
	 * printing or logging.
	 */
	protected List fetchObjectList()
	{
		String data =(String)( this.getRequest().getEvent().getSource());
		ArrayList selectedDataList = convertToDataArray(data);
		ArrayList<CDCMTemplateMO> result = new ArrayList<CDCMTemplateMO>();
		
		CDCMTemplateManagerInterface templateManager = getTemplateManager();
		
		for(Object obj : selectedDataList) {
			String moId = String.valueOf(obj);
			moId = moId.substring(1, moId.length()-1);
			try {
				CDCMTemplateMO template_to = templateManager.getTemplateById(ACLUtilities.toId(moId));
				result.add(template_to);
			} catch(NumberFormatException numExp) {
				numExp.printStackTrace();
			} catch(Exception e) {			
				logger.error(e.getMessage());
			}
		}
		return result;
	}

	/**
	 * Returns null after logging when the service lookup fails. Both callers then hit an exception
	 * inside their own handlers, so nothing is fetched or deleted.
	 */
	private CDCMTemplateManagerInterface getTemplateManager()
	{
		CDCMTemplateManagerInterface mgr = null;
		try {
			mgr = (CDCMTemplateManagerInterface) JxServiceLocator
					.lookup("CDCMTemplateManagerEJB");
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

		return mgr;

	}


}
