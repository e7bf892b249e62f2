/*
 * Builds a read-only form that summarises one device and loads that device by id. constructUIModel
 * lays out an image followed by six labelled text fields in a top-aligned panel bound to DeviceDO.
 * fetchObject parses the incoming string as an integer id and fetches the device from the device
 * manager. persistsData returns null, so the form saves nothing.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIUtils;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.PortProfilesUIConstants;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

public class ProvisionPortProfileSummaryBuilder extends JxFormBuilderAction
{
	@Override
	protected JxUIModel constructUIModel()
	{
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName ());
		// The binding class is DeviceDO, the same type fetchObject returns from getADeviceById.
		panelUIModel.putBindingProperty(DeviceDO.class);

		JxImageUIModel imageButton = new JxImageUIModel(PortProfilesUIConstants.IMAGE_NAME,
                "");
		imageButton.setWidth(70);
		imageButton.setHeight(100);
        imageButton.setSrcPrefix(null);
        // Auto left and right margins with display block centre the 70 by 100 image horizontally
        // in the panel.
        imageButton
        .putStringProperty(
                "style",
                "margin-left:auto;margin-right: auto; display: block; margin-top:10px; margin-bottom:5px");
		panelUIModel.addChild(imageButton);
		               // Top label alignment puts each field's label above its box, and the body
		               // padding indents all fields by 20 pixels.
		               panelUIModel.putStringProperty ("labelAlign","top");
		               panelUIModel.putStringProperty ("bodyStyle","padding-left:20px");
				// Every field below follows the same pattern: read-only, bold label, and the same
				// style classes. The fields appear in the order they are added: name, OS version,
				// platform, IP, connection status and managed status.
				JxTextFieldUIModel deviceName = new JxTextFieldUIModel(
						ApplyProfilesUIConstants.NAME,
						"Device Name");
				deviceName.putStringProperty("cls",
						"disabledWhite");
				// Read-only fits the form's purpose, since persistsData discards any input.
				deviceName.putBooleanProperty("readOnly",
						true);
				deviceName.putStringProperty("labelStyle", "font-weight:bold;");
			    deviceName.putStringProperty("cls","jx-textbox-transparent-normal");
				panelUIModel.addChild(deviceName);
				
				JxTextFieldUIModel osVersion = new JxTextFieldUIModel(
						ApplyProfilesUIConstants.SOFTWARE_RELEASE,
						"OS Version");
				osVersion.putStringProperty("cls",
						"disabledWhite");
				osVersion.putBooleanProperty("readOnly",
						true);
				osVersion.putStringProperty("labelStyle", "font-weight:bold;");
			    osVersion.putStringProperty("cls","jx-textbox-transparent-normal");
				panelUIModel.addChild(osVersion);
				
				JxTextFieldUIModel deviceType = new JxTextFieldUIModel(
						ApplyProfilesUIConstants.PLATFORM,
						"Platform");
				deviceType.putStringProperty("cls",
						"disabledWhite");
				deviceType.putBooleanProperty("readOnly",
						true);
				deviceType.putStringProperty("labelStyle", "font-weight:bold;");
			    deviceType.putStringProperty("cls","jx-textbox-transparent-normal");
				panelUIModel.addChild(deviceType);
				
				JxTextFieldUIModel deviceIP = new JxTextFieldUIModel(
						ApplyProfilesUIConstants.IP_ADDR,
						"IP Address");
				deviceIP.putStringProperty("cls",
						"disabledWhite");
				deviceIP.putBooleanProperty("readOnly",
						true);
				deviceIP.putStringProperty("labelStyle", "font-weight:bold;");
			    deviceIP.putStringProperty("cls","jx-textbox-transparent-normal");
				panelUIModel.addChild(deviceIP);
				
				JxTextFieldUIModel connectionStatus = new JxTextFieldUIModel(
						ApplyProfilesUIConstants.STATUS,
						"Connection Status");
				connectionStatus.putStringProperty("cls",
						"disabledWhite");
				connectionStatus.putBooleanProperty("readOnly",
						true);
				connectionStatus.putStringProperty("labelStyle", "font-weight:bold;");
			    connectionStatus.putStringProperty("cls","jx-textbox-transparent-normal");
				panelUIModel.addChild(connectionStatus);
				
				// Shows the device's configuration status description under the label Managed
				// Status.
				JxTextFieldUIModel managedStatus = new JxTextFieldUIModel(
						ApplyProfilesUIConstants.CONFIG_STATUS_DESC,
						"Managed Status");
				managedStatus.putStringProperty("cls",
						"disabledWhite");
				managedStatus.putBooleanProperty("readOnly",
						true);
				managedStatus.putStringProperty("labelStyle", "font-weight:bold;");			
				managedStatus.putStringProperty("cls","jx-textbox-transparent-normal");

				panelUIModel.addChild(managedStatus);
		return panelUIModel;
	}

	@Override
	protected String getUIModelDefRootName() 
	{
		return "PortProfileSummaryView";
	}

	@Override
	protected Object fetchObject(String data)
	{
		Object databaseObject = null;
		int id = 0;

		try
		{
			// A non-numeric string such as "12a", or null, makes parseInt throw
			// NumberFormatException, so fetchObject returns null instead of failing. A valid
			// string such as "12" is passed on as id 12.
			id = Integer.parseInt(data);
		} catch (NumberFormatException numExp)
		{
			return databaseObject;
		}
		// Whatever the device manager returns for the id is passed back as is.
		databaseObject = ApplyProfilesUIUtils.getDeviceManager().getADeviceById(id);

		return databaseObject;
	}

	@Override
	protected Object persistsData(Object bean) 
	{
		// Returns null, which fits a form that only displays data.
		return null;
	}
}
