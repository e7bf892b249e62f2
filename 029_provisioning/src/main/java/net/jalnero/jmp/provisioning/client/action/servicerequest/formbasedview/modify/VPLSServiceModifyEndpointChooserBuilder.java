package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import java.util.ArrayList;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SODeviceMHGChooserBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOUNIFormBuilder;

/**
 * Generates JSON for the UNI Endpoint selection landing page
 * 
 */
public class VPLSServiceModifyEndpointChooserBuilder extends SODeviceMHGChooserBuilder {

	/*
	 * Method gets the execution path of the next action to be performed.
	 * 
	 * @ returns the String
	 */
	protected String getNextActionURL() {
		// Selection validation is disabled for the multihoming endpoint chooser in the modify
		// flow.
		this.setSelectionValidation(false);
		return JxServlet.constructActionURL(net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify.VPLSServiceModifyFormBuilder.class);
	}
	
	protected String getStoreHttpProxy() {
		// The grid data is loaded by SOModifyEndpointChooserLoadAction, not
		// VPLSServiceModifyEndpointLoadAction.
		return JxServlet.constructActionURL(SOModifyEndpointChooserLoadAction.class);
	}

	@Override
	protected String getUIModelDefRootName() {
		return "PEMHGModifyEmbeddedLandingPage";
	}
	
	@Override
	public void cancelData() {
		// Cancelling discards the cached original and edited beans.
		VPLSServiceModifyFormBuilder.cleanupSessionCache();
	}
	
	public void saveData(String dataString) {
		ArrayList<String> selectedDataList = JxFormBuilderAction.convertToDataArray(this.getRequest());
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
}
