/*
 * Fills the two-ended results form with the device configurations produced by a service
 * activation. fetchObject parses the id in data, asks the service inventory manager for the
 * activation results, and copies device names and pretty-printed configurations onto a
 * PTPResultsInterface proxy. The first result goes to the A end and later ones to the Z end. The A
 * and Z hooks each add a read-only text area whose id matches a proxy property.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.unused;

import java.util.List;

import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.results.ServiceResultBuilderBase;
import net.jalnero.jmp.provisioning.client.model.results.PTPResultsInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceActivationResult;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class ActivationResultBuilder extends ServiceResultBuilderBase {

	@Override
	protected void getAEndProperties(JxFormPanelUIModel paramPanelUIModel) {
		JxTextAreaUIModel cfga = new JxTextAreaUIModel("ADeviceResult",
				"Configlet");
		cfga.putBooleanProperty("readOnly", true);
		cfga.putStringProperty("cls", "jx-textbox-transparent");
		cfga.putNumberProperty("width", 476);
		cfga.putNumberProperty("height", 234);
		paramPanelUIModel.addChild(cfga);

	}

	@Override
	protected void getZEndProperties(JxFormPanelUIModel paramPanelUIModel) {
		JxTextAreaUIModel cfgb = new JxTextAreaUIModel("ZDeviceResult",
				"Configlet");
		cfgb.putBooleanProperty("readOnly", true);
		cfgb.putStringProperty("cls", "jx-textbox-transparent");
		cfgb.putNumberProperty("width", 476);
		cfgb.putNumberProperty("height", 234);
		paramPanelUIModel.addChild(cfgb);
	}

	@Override
	protected String getUIModelDefRootName() {
		return "View_ActivationResults";
	}

	protected Object fetchObject(String data) {
		List<NetworkServiceActivationResult> config = null;
		PTPResultsInterface pInf = (PTPResultsInterface) JxDynamicProxy
				.getProxy(PTPResultsInterface.class);
		try {
			config = getServiceInventoryManager()
					.getNetworkServiceActivationResults(
							new Identifier(Integer.parseInt(data)));
			// With three results, index 0 fills the A fields, then indices 1 and 2 each overwrite
			// the Z fields, so the form shows the last one; an empty list leaves all device fields
			// unset.
			for (int i = 0; i < config.size(); i++) {
				if (i == 0) {
					pInf.setADevice(config.get(i).getDeviceName());
					pInf.setADeviceResult(prettyPrint(config.get(i)
							.getDeviceConfiguration()));

				} else {
					pInf.setZDevice(config.get(i).getDeviceName());
					pInf.setZDeviceResult(prettyPrint(config.get(i)
							.getDeviceConfiguration()));
				}
			}
		} catch (Exception exp) {
			// A non-numeric id, a null manager or a prettyPrint failure ends up here; entries
			// after the failing one are skipped, and the proxy is still returned with whatever was
			// already set.
			exp.printStackTrace();
		}
		// The image is set after the try block, so it appears even when fetching failed.
		pInf.setImageName("ServiceProvisioning_serviceui_job_Job_Management_Service_Deployment_265x315.png");
		return pInf;

	}

}
