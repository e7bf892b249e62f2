package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import java.util.ArrayList;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.AddDeviceChooserBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOUNIFormBuilder;

/**
 * This class is responsible for building the action request for the device
 * selection page
 *
 */

public class VPLSServiceModifyDeviceChooserBuilder extends AddDeviceChooserBuilder {

	/*
	 * Method gets the execution path of the next action to be performed.
	 * 
	 * @ returns the String
	 */
	protected String getNextActionURL() {
		// Selection validation is switched off before the URL is built, so the modify flow can
		// continue without the usual selection check.
		this.setSelectionValidation(false);
		return JxServlet.constructActionURL(net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify.VPLSServiceModifyFormBuilder.class);
	}

	/**
	 * This key must match the label returned by VPLSServiceModifyDeviceChooserLoadAction so the
	 * page and its grid use the same definition.
	 */
	protected String getPropertyPath() {
		return "Inventory.EmbeddedPELandingPageModify";
	}

	protected String getStoreHttpProxy() {
		return JxServlet.constructActionURL(VPLSServiceModifyDeviceChooserLoadAction.class);
	}


	public void saveData(String dataString) {
		ArrayList<String> selectedDataList = JxFormBuilderAction.convertToDataArray(this.getRequest());
		// The selected values arrive with their surrounding quotes still on them, so they are
		// stripped before use.
		ArrayList<String> modifiedList = stripeOffQoutes(selectedDataList);
		new SOUNIFormBuilder().populateUnitoSOBeanCache(modifiedList);
	}

	/*
	 * There is an extra pair of quotes: “some string “. To find the device name
	 * we need to remove the double quote from the front and back of the string.
	 */
	private ArrayList stripeOffQoutes(ArrayList selectedDataList) {
		ArrayList deviceIdList = new ArrayList();
		for (int i = 0; i < selectedDataList.size(); i++) {
			String data = (String) selectedDataList.get(i);
			String deviceId = data.substring(1, data.length() - 1);
			deviceIdList.add(deviceId);
		}
		return deviceIdList;
	}

	@Override
	public void cancelData() {
		// Cancelling discards the modify session cache, so a later modify starts again from
		// scratch.
		VPLSServiceModifyFormBuilder.cleanupSessionCache();
	}
}
