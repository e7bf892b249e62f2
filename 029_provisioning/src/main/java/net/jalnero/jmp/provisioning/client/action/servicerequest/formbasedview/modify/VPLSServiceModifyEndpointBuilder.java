package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import java.util.ArrayList;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.AddEndpointBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOUNIFormBuilder;

/**
 * This class is responsible for building the action request for the Endpoint
 * selection page
 * 
 */
public class VPLSServiceModifyEndpointBuilder extends AddEndpointBuilder {

	/*
	 * Method gets the execution path of the next action to be performed.
	 * 
	 * @ returns the String
	 */
	protected String getNextActionURL() {
		// Validation is turned off before returning to the modify form, as in the device chooser.
		this.setSelectionValidation(false);
		return JxServlet.constructActionURL(net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify.VPLSServiceModifyFormBuilder.class);
	}
	
	protected String getStoreHttpProxy() {

		return JxServlet
				.constructActionURL(VPLSServiceModifyEndpointLoadAction.class);
	}

	public void saveData(String dataString) {
		ArrayList<String> selectedDataList = JxFormBuilderAction
				.convertToDataArray(this.getRequest());
		// The quotes are removed before the values are handed to the UNI cache, which expects bare
		// device ids.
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
		// Clears the modify session cache when the endpoint selection is cancelled.
		VPLSServiceModifyFormBuilder.cleanupSessionCache();
	}

}
