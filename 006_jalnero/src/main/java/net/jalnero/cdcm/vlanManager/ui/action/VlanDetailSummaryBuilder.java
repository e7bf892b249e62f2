/*
 * Builds a read-only modal popup that shows one VLAN's name, tag, MAC aging time, IP address and
 * description, and serves its data. constructUIModel lays out a form panel of read-only fields,
 * bound to VLANMO, with a single OK button. loadData takes the first selected item from the
 * request, strips one character from each end to get the MO id, and fetches that VLAN from the
 * VLAN manager. It then serialises the VLAN to JSON through getData. saveData and persistsData do
 * nothing, and an empty selection or a failed lookup yields an empty string.
 */
package net.jalnero.cdcm.vlanManager.ui.action;

import java.util.ArrayList;

import net.jalnero.cdcm.vlanManager.ui.extjsUI.model.VlanManagementUIConstants;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cdcm.vlanManager.CDCMVlanManagerInterface;
import net.jalnero.jmp.cdcm.vlanManager.VLANMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

public class VlanDetailSummaryBuilder extends JxUIModelDefBuilderAction {

	private static Logger logger = Logger
			.getLogger(VlanDetailSummaryBuilder.class);

	@Override
	protected boolean isDynamicView() {
		return true;
	}

	/**
	 * The container is bound to VLANMO, and the field names from VlanManagementUIConstants are the
	 * bound property paths. This is why loadData can hand getData the VLANMO returned by
	 * fetchObject.
	 */
	@SuppressWarnings("unchecked")
	protected JxUIModel constructUIModel() {
		JxPanelUIModel outContainerUIModel = new JxPanelUIModel(
				getUIModelDefRootName());
		outContainerUIModel.putBooleanProperty("modal", true);
		outContainerUIModel.putProperty(JxUIModelProperty
				.createPluginsProperty("JxObjLocator.getIdSetter()", false));

		outContainerUIModel.putBooleanProperty("dlgPopup", true);
		outContainerUIModel.putStringProperty("bodyStyle", "padding: 20px 0px 5px 20px;");
		outContainerUIModel.putNumberProperty("width", 450);
		outContainerUIModel.putNumberProperty("height", 300);
		outContainerUIModel.putStringProperty("windowTitle", "VLAN Detail Summary");
		outContainerUIModel.putBooleanProperty("header", false);
		outContainerUIModel.putStringProperty("showByWindowSize", "true");

		outContainerUIModel.putBindingProperty(VLANMO.class);

		outContainerUIModel.putStringProperty("url", JxServlet
				.constructActionURL(this.getClass()));
		constructParameterUIModel(outContainerUIModel);

		// Create the bottom button bar
		JxButtonUIModel close = new JxButtonUIModel("dlgcancel", "OK", "");
		close.putStringProperty("cls", "jx-blue-btn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(close);
		outContainerUIModel.putStringProperty("buttonAlign", "center");
		outContainerUIModel.putProperty(bbar.createButtonBarProps());

		// Return the out container UIModel
		return outContainerUIModel;
	}

	/**
	 * Constructs the parameter panel UIModel
	 */
	protected void constructParameterUIModel(JxPanelUIModel outContainerUIModel) {

		// Construct the form panel UIModel
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel("parameterPanel");
		// The inner form panel sits in the west region, 360 pixels wide inside the 450-pixel
		// window, with 140-pixel labels.
		panelUIModel.getUIModelDef().setDecoration(true);
		panelUIModel.putStringProperty("bodyStyle", "padding: 10px 5px 5px 10px;");
		panelUIModel.putNumberProperty("labelWidth", 140);
		panelUIModel.putStringProperty("region", "west");
		panelUIModel.putNumberProperty("width", 360);
		outContainerUIModel.addChild(panelUIModel);

		outContainerUIModel.addChild(panelUIModel);

		// VLAN name
		JxTextFieldUIModel Vlan_name = genericTextFieldCreator(VlanManagementUIConstants.VLAN_NAME, "Vlan Name");
		panelUIModel.addChild(Vlan_name);

		JxTextFieldUIModel Tag = genericTextFieldCreator(VlanManagementUIConstants.VLAN_TAG, "TAG");
		panelUIModel.addChild(Tag);

		JxTextFieldUIModel mac_aging = genericTextFieldCreator(VlanManagementUIConstants.VLAN_MAC_AGING_TIME, "Mac Aging Time");
		panelUIModel.addChild(mac_aging);

		JxTextFieldUIModel subnet = genericTextFieldCreator(VlanManagementUIConstants.IP_ADDR, "IP Address");
		panelUIModel.addChild(subnet);

		// The description is set up by hand as a text area, since genericTextFieldCreator only
		// makes text fields; it repeats the read-only flag and bold label.
		JxTextAreaUIModel desc = new JxTextAreaUIModel(VlanManagementUIConstants.VLAN_DESCRIPTION, "Description",
				"TextArea");
		desc.putBooleanProperty("readOnly", true);
		desc.putStringProperty("anchor", "90%");
		desc.putNumberProperty("height", 40);
		desc.putStringProperty("labelStyle", "font-weight:bold;");
		desc.putStringProperty("cls", "jx-textbox-transparent");
		
		panelUIModel.addChild(desc);
	}

	protected String getUIModelDefRootName() {
		return "VlanDetailSummary";
	}

	/**
	 * Data loading code
	 * 
	 * @return JSON formatted data string
	 */
	public String loadData() {
		
		// Only the first selected item is used. A missing or empty selection, or a VLAN that
		// cannot be fetched, returns "" instead of JSON.
		ArrayList selectedDataList = JxFormBuilderAction
				.convertToDataArray(getRequest());
		String data = "";
		if (selectedDataList != null && !selectedDataList.isEmpty()) {
			data = String.valueOf(selectedDataList.get(0));
		}
		
		if (data.length() <= 0) {
			return "";
		}
		Object bean = fetchObject(data);
		if (bean == null) {
			return "";
		}

		return getData(bean);
	}

	/**
	 * Binds any bean against this builder's model definition and serialises the resulting store to
	 * JSON; loadData passes the fetched VLANMO here.
	 */
	public String getData(Object bean) {
		String jsonData = "";
		JxUIModelDef uiModelDef = getUIModelDef();
		// Bean-to-store binding
		JxDataStore dataStore = new JxReflectionBasedDataStoreBinder()
				.createStore(bean, uiModelDef, null);

		// Convert the data store to JSON format
		jsonData = new JxDataStoreJSONExternalizer(uiModelDef)
				.toString(dataStore);

		return jsonData;
	}

	/**
	 * The popup is display-only, so submitted data is ignored.
	 */
	public void saveData(String dataString) {
		// Do nothing
	}

	/**
	 * Get data loading URL
	 * 
	 * @return data loading URL
	 */
	protected String getLoadDataUrl() {
		// Appends eventId=load and the raw event source as properties; for example, a source "[x]"
		// gives the action URL followed by "&eventId=load&properties=[x]". The source is not
		// URL-encoded here.
		String data = (String) getRequest().getEvent().getSource();
		return JxServlet.constructActionURL(this.getClass()) + "&" + "eventId"
				+ "=" + "load" + "&" + "properties" + "=" + data;
	}
	
	/**
	 * Returns null when the id cannot be converted or the lookup throws. Client notification for
	 * the returned object category is enabled on a fresh ApiContext before the lookup.
	 */
	protected Object fetchObject(String moId) {
		VLANMO object = null;
		
		// Drops the first and last characters of the item; for example, "x42x" becomes "42".
		moId = moId.substring(1, moId.length() -1);
		
		ApiContext actx = new ApiContext();
		try {
			// Enable notification
			enableClientNotificationForReturnedObjectCategory(
					getUIModelDef(), actx);
			object = getVlanManager().getVLANById(ACLUtilities.toId(moId));
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return object;
	}

	protected Object persistsData(Object bean) {
		return null;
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
	
	/**
	 * Creates a read-only text field with a bold label
	 * @param modelDefName
	 * @param fieldLabel
	 * @return the read-only text field
	 */
	private JxTextFieldUIModel genericTextFieldCreator(String modelDefName, String fieldLabel) {
		// Makes a read-only text field with a bold label for the given model definition name.
		JxTextFieldUIModel textField = new JxTextFieldUIModel(modelDefName, fieldLabel);
		textField.putStringProperty("cls", "disabledWhite");
		textField.putBooleanProperty("readOnly", true);
		textField.putStringProperty("labelStyle", "font-weight:bold;");
		textField.putStringProperty("cls", "jx-textbox-transparent-normal");
		return textField;
	}
}
