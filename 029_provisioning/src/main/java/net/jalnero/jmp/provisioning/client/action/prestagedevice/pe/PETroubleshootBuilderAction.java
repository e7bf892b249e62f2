/*
 * Builds a troubleshooting window for one selected PE device and keeps the selection in the web
 * cache. constructUIModel takes the first selected id, looks up the device to put its name in the
 * title, and embeds a dynamic container whose content comes from PETroubleshootControllerAction's
 * URL. loadData stores the selected list under selectedDataList, and persistsData removes both
 * that entry and troubleshootResult and returns null.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.pe;

import java.util.ArrayList;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxDynamicUIContainerUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

public class PETroubleshootBuilderAction extends JxFormBuilderAction{

	@Override
	public JxUIModel constructUIModel() {
		int deviceId = 0;
		String deviceName = "Troubleshoot Device";
		ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
		// Only the first selected entry is used; with no selection the title stays "Troubleshoot
		// Device".
		String data = selectedDataList != null && !selectedDataList.isEmpty() ? String.valueOf(selectedDataList.get(0)) : "";
		if (data.length() > 0) {
			// A quoted entry such as "42" is unwrapped to 42 before parsing, and an unquoted entry
			// is parsed as it is.
			if (data.startsWith("\"") && data.endsWith("\""))
				data = data.substring(1, data.length() - 1);
			try {
				deviceId = Integer.parseInt(data);
				PEDevice pedev = WebUtilities.getEJB(NetworkInventoryManager.class).findPeDeviceById(deviceId);
				// If the device is found, the title becomes, for example, "Troubleshoot Device :
				// pe1"; otherwise the default title stays.
				if (pedev != null){
					deviceName += " : " + pedev.getName();
				}
			}catch (NumberFormatException ex) {
				// A non-numeric id only prints the trace, and the window still opens with the
				// default title.
				ex.printStackTrace();
			}
		}

		JxPanelUIModel formPanel = new JxPanelUIModel(this.getUIModelDefRootName());
		formPanel.putStringProperty("windowTitle", deviceName);
		formPanel.putNumberProperty("width", 1100);
		formPanel.putNumberProperty("height", 550);
		formPanel.putStringProperty("cls", "jx-noheader-toolbar");
		formPanel.putStringProperty("style","background:transparent;");
		formPanel.putStringProperty("xtype","jxCompositeFormPanel");
		formPanel.putStringProperty("layout","form");
		formPanel.putBooleanProperty("autoScroll", false);
		JxDynamicUIContainerUIModel outerContainer = new JxDynamicUIContainerUIModel("OuterDynamicContainer");
		outerContainer.putStringProperty("layout","fit");
		outerContainer.putStringProperty("anchor","100% 100%");
		// The embedded container takes its content from the controller action's URL instead of
		// from this builder.
		outerContainer.putStringProperty("associatedURL",
                JxServlet.constructActionURL(PETroubleshootControllerAction.class));
		formPanel.addChild(outerContainer);

		JxButtonUIModel ok = new JxButtonUIModel("dlgSubmit", "Ok", "");
		ok.setStyleButton("blue");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{ok});
		formPanel.putProperty(bbar.createButtonBarProps());

		return formPanel;
	}

	@Override
	protected String getUIModelDefRootName() {
		return "PETroubleshootBuilderAction";
	}

	public String loadData() {
		ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
		// The selection is kept in the web cache under selectedDataList until persistsData removes
		// it; this load returns no data of its own.
		JxServlet.getCurrentJxWebCache().setAttribute("selectedDataList", selectedDataList);
		return "";
	}
	
	@Override
	protected Object persistsData(Object bean) {
		JxServlet.getCurrentJxWebCache().removeAttribute("troubleshootResult");
		JxServlet.getCurrentJxWebCache().removeAttribute("selectedDataList");
		return null;
	}

	protected boolean isDynamicView() {
		return true;
	}
}
