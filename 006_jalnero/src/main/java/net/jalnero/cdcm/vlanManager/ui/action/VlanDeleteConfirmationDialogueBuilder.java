/*
 * Builds and serves a modal dialog that confirms deletion of VLANs chosen in a grid. The request's
 * event source is a bracketed, comma-separated string. checkCanConstructUI rejects an empty
 * selection. fetchObjectList turns each item into a VLANMO, and loadData binds those into a
 * DeleteVlanBean and serialises them to JSON for the dialog's grid. When the dialog is submitted,
 * saveData parses the JSON back into the bean and deletes each listed VLAN through the VLAN
 * manager, writing an audit record per deletion. It rethrows the last failure only after every
 * VLAN has been tried.
 */
package net.jalnero.cdcm.vlanManager.ui.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalnero.cdcm.vlanManager.ui.extjsUI.model.VlanManagementUIConstants;
import net.jalnero.cdcm.vlanManager.ui.extjsUI.model.VlanManagementUIUtils;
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
import net.jalnero.jmp.cdcm.constant.auditlog.CDCMAuditLogMessageCode;
import net.jalnero.jmp.cdcm.vlanManager.CDCMVlanManagerInterface;
import net.jalnero.jmp.cdcm.vlanManager.VLANMO;
import net.jalnero.jmp.cdcm.vlanManager.ejb.DeleteVlanBean;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;

public class VlanDeleteConfirmationDialogueBuilder 
	extends JxUIModelDefBuilderAction {
	
	/**
	 * convertToDataArray returns an empty list for a null source or one of two characters or
	 * fewer, such as "[]", so those cases raise the no-selection JxException before any UI is
	 * built.
	 */
	protected void checkCanConstructUI() {
		String data = (String)(getRequest().getEvent().getSource());
		ArrayList selectedDataList = convertToDataArray(data);
		
		if (selectedDataList == null || selectedDataList.isEmpty()) {
			 throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
		}
	}
	
	/**
	 * The outer form panel is bound to DeleteVlanBean, the same bean loadData fills and saveData
	 * unwraps, so the grid's rows map onto its vlans list.
	 */
	@SuppressWarnings("rawtypes")
	protected JxUIModel constructUIModel() {
		/*
		 * Construct outer container panel
		 */
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(
				getUIModelDefRootName(), "Delete VLANS");
		containerUIModel.putBindingProperty(DeleteVlanBean.class);
		containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
		containerUIModel.putBooleanProperty("dlgPopup", true);
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		containerUIModel.setSize(400, 320);
		containerUIModel.putStringProperty("windowTitle", "Delete Vlans");
		containerUIModel.putBooleanProperty("header", false);
		containerUIModel.putBooleanProperty("modal", true);
 
		JxEditorGridPanelUIModel uiModel =
			new JxEditorGridPanelUIModel("Vlans", "");
		uiModel.putNumberProperty("height", 160);
		uiModel.putStringProperty("anchor", "-10 -35");
		uiModel.putStringProperty("fieldLabel", "Confirm deletion of");
		uiModel.putStringProperty("labelSeparator", "");
		uiModel.putStringProperty("displayField", "text");
		// For delete dialog box, remove the check box column		
		uiModel.putBooleanProperty("checkBoxSelection", false);
		uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
		
		VlanManagementUIUtils.getVlanManagementListUIModelDefSchema(uiModel.getUIModelDef());
	
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		
		// The collection child marker node holds the per-row schema, and its MOID path becomes the
		// grid's id column.
		JxUIModelDef collectionNode = 
				rootDataSchema.getChild(
			JxUIModelDef.getCollectionChildMarker());

		uiModel.appendIDColumn(collectionNode.getChild(
			"MOID").getSchemaPath());

		// The only visible column is the VLAN name, 150 pixels wide.
		JxGridColumnConfig nameColumnConfig = 
				new JxGridColumnConfig(
					" Name", collectionNode.getChild(VlanManagementUIConstants.VLAN_NAME).getSchemaPath());
		nameColumnConfig.setAttribute("width", "150");
		uiModel.appendColumn(nameColumnConfig);
		
		containerUIModel.addChild(uiModel);
        
		 
		/*
		 * Construct the bottom button bar - Submit and Cancel
		 */
		// Submit button
	    JxButtonUIModel submit = new JxButtonUIModel(
	    		"dlgsubmit", "Delete", "");
	    submit.putStringProperty("cls", "jx-blue-btn");
	    submit.putStringProperty("afterSuccess", "afterSuccess");
	    
	    // Cancel button
		JxButtonUIModel cancel = new JxButtonUIModel(
				"dlgcancel", "Cancel", "");
		cancel.putStringProperty("cls", "jxCancelBtn");
		
		// Button bar
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(
				submit, cancel);
		// Delete and Cancel are added as button bar properties of the container rather than as
		// child models.
		containerUIModel.putProperty(bbar.createButtonBarProps());
	    
		return containerUIModel;
		
	}
	
	protected String getUIModelDefRootName() {
		return "VLANDeleteConfirmView";
	}
	
	/**
	 * Strip the enclosing brackets of '[item1,item2,item3]' and split
	 * the rest at commas
	 * @param data
	 * @return ArrayList of data items
	 */
	protected ArrayList convertToDataArray(String data) {
		ArrayList dataArray = new ArrayList();
		// The first and last characters are dropped without checking that they are brackets. For
		// example, "[a,b]" becomes "a,b" and splits into "a" and "b". Spaces around items are kept
		// inside the tokens.
		if ((data != null) && (data.length() > 2)) {
			char[] strNew = new char[data.length() - 2];
			data.getChars(1, data.length()-1, strNew, 0);
			data = String.valueOf(strNew);
			String[] tokens = data.split(",");
			Collections.addAll(dataArray, tokens);
		}
		return dataArray;
	}
	
	/**
	 * Returns the JSON of a DeleteVlanBean holding the selected VLANs, shaped by this builder's
	 * model definition; any exception yields the literal string "{success: 'false'}" instead.
	 */
	public String loadData() {
		String jsonData = "";
		try {
			DeleteVlanBean bean = new DeleteVlanBean();

			// Fetch the selected VLAN objects
			bean.setVlans(fetchObjectList());
			JxUIModelDef uiModelDef = getUIModelDef();
			// Bean-to-store binding
			JxDataStore dataStore = 
				new JxReflectionBasedDataStoreBinder().createStore(
					bean, uiModelDef, null); 
			// Convert the data store to JSON format
			jsonData = 
				new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
		
			return jsonData;
		} catch (Exception e) {
			System.out.println("Exception in loadData(): " + e.toString());
			return "{success: 'false'}";
		}
	}
	
	/**
	 * Entries that are null or not VLANMO are skipped. A failing VLAN does not stop the rest of
	 * the loop; only the most recent exception is kept and rethrown, wrapped in RuntimeException,
	 * after the loop.
	 */
	@SuppressWarnings("unchecked")
	public void saveData(String dataString) {
		/*
		 * Convert the JSON text to the corresponding data store
		 */		
		JxUIModelDef uiModelDef = getUIModelDef();
		JxDataStore store = 
			new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
		
		// Unwrap the data store to bean
		DeleteVlanBean bean = (DeleteVlanBean)new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);
		
		List delVlanList = bean.getVlans();
		VLANMO vlanMO;
		CDCMVlanManagerInterface vlanManager = getVlanManager();
		String description = "";
		Exception failure = null;
		for (Object obj : delVlanList) {
			if (obj != null) {
				if ( obj instanceof VLANMO )
				{
					try {
						
						// The id comes from the submitted VLAN's MOID, while the stored VLAN is
						// fetched fresh so the audit record describes the manager's copy rather
						// than the submitted one.
						int vlanId = ACLUtilities.toId(((VLANMO) obj).getMOID());
						vlanMO = vlanManager.getVLANById(ACLUtilities.toId(((VLANMO) obj).getMOID()));
						if (vlanMO != null) {
							vlanMO.setName(vlanMO.getName());
							vlanMO.setTag(vlanMO.getTag());
							vlanMO.setDescription(vlanMO.getDescription());
							vlanMO.setMacagingtime(vlanMO.getMacagingtime());
							vlanMO.setIpAddress(vlanMO.getIpAddress());
						}
						description = CDCMAuditLogMessageCode.getMessage(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_DELETE_VLAN);
						vlanManager.deleteVLAN(vlanId, null);
						// The success audit record is written only after deleteVLAN returns; if
						// the delete throws, no record is written for that VLAN.
						setAuditLogRecord(vlanMO, description, true);
					} catch (Exception ex) {
						ex.printStackTrace();
						failure = ex;
					}
				}
			}
		}		
		if (failure != null)
			throw new RuntimeException(failure);
	}

	/**
	 * Returns one VLANMO per selected item whose lookup succeeds. Lookups that throw, including
	 * NumberFormatException from a bad id, are printed and that VLAN is left out, so the result
	 * can be shorter than the selection.
	 */
	@SuppressWarnings("unchecked")
	protected List fetchObjectList() {
		String data = (String)(getRequest().getEvent().getSource());		
		ArrayList selectedDataList = convertToDataArray(data);
		ArrayList<VLANMO> result = new ArrayList<VLANMO>();
		
		String moId;
		VLANMO vlan_mo;
		CDCMVlanManagerInterface vlanManager = getVlanManager();
		for (Object obj : selectedDataList) {
			moId = String.valueOf(obj);
			// Each token loses its first and last character before becoming an id; for example,
			// "x12x" becomes "12".
			moId = moId.substring(1, moId.length() -1);
			
			try {
				vlan_mo = vlanManager.getVLANById(ACLUtilities.toId(moId));
				
				result.add(vlan_mo);
			} catch (NumberFormatException numExp) {
				numExp.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		return result;
	}


	/**
	 * Looks the manager up by name on every call; a lookup failure is printed and null is
	 * returned.
	 */
	private CDCMVlanManagerInterface getVlanManager() {
		CDCMVlanManagerInterface mgr = null;
		try {
			mgr = (CDCMVlanManagerInterface) JxServiceLocator.lookup(
					"CDCMVlanManagerEJB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mgr;
	}
}
