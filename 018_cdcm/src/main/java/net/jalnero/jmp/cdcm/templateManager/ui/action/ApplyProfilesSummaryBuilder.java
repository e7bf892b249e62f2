/*
 * Builds and fills a read-only summary form for one device. constructUIModel lays out a
 * top-aligned form panel bound to DeviceInfoTO: an image, six read-only text fields and a text
 * area for profile names. fetchObject turns the request string into a device id and loads that
 * device from the device manager. It copies the device fields into a DeviceInfoTO and adds the
 * names of the profiles the provision manager reports for the device. persistsData stores nothing
 * and returns null, so the form is display-only.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisionManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIUtils;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.PortProfilesUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.model.provision.DeviceInfoTO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class ApplyProfilesSummaryBuilder extends JxFormBuilderAction
{
	protected JxUIModel constructUIModel()
	{

		// The panel id comes from getUIModelDefRootName, so it is "ApplyProfileSummaryView".
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(this.getUIModelDefRootName());

		// Binds the panel to DeviceInfoTO, the type fetchObject returns, so the field keys below
		// are read from that object.
		panelUIModel.putBindingProperty(DeviceInfoTO.class);

		JxImageUIModel imageButton = new JxImageUIModel(PortProfilesUIConstants.IMAGE_NAME, "");
		imageButton.setWidth(70);
		imageButton.setHeight(100);
		// no source prefix for the image
		imageButton.setSrcPrefix(null);
		// Auto left and right margins with display block center the 70 by 100 image in the panel,
		// with a little space above and below.
		imageButton.putStringProperty("style",
				"margin-left:auto;margin-right: auto; display: block; margin-top:10px; margin-bottom:5px");
		panelUIModel.addChild(imageButton);
		// Labels sit above the fields rather than beside them, and the body is indented 20px from
		// the left.
		panelUIModel.putStringProperty("labelAlign", "top");
		panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");

		// Device Name
		JxTextFieldUIModel deviceName = new JxTextFieldUIModel(ApplyProfilesUIConstants.NAME, "Device Name");
		deviceName.putStringProperty("cls", "disabledWhite");
		// Each field below gets the same read-only, bold-label setup; nothing typed here is
		// written back, matching persistsData.
		deviceName.putBooleanProperty("readOnly", true);
		deviceName.putStringProperty("labelStyle", "font-weight:bold;");
		deviceName.putStringProperty("cls", "jx-textbox-transparent-normal");

		panelUIModel.addChild(deviceName);

		// Os Version
		JxTextFieldUIModel osVersion = new JxTextFieldUIModel(ApplyProfilesUIConstants.SOFTWARE_RELEASE,
				"Os Version");
		osVersion.putStringProperty("cls", "disabledWhite");
		osVersion.putBooleanProperty("readOnly", true);
		osVersion.putStringProperty("labelStyle", "font-weight:bold;");
		osVersion.putStringProperty("cls", "jx-textbox-transparent-normal");

		panelUIModel.addChild(osVersion);

		// Platform
		JxTextFieldUIModel deviceType = new JxTextFieldUIModel(ApplyProfilesUIConstants.PLATFORM, "Platform");
		deviceType.putStringProperty("cls", "disabledWhite");
		deviceType.putBooleanProperty("readOnly", true);
		deviceType.putStringProperty("labelStyle", "font-weight:bold;");
		deviceType.putStringProperty("cls", "jx-textbox-transparent-normal");

		panelUIModel.addChild(deviceType);

		// IP Address
		JxTextFieldUIModel deviceIP = new JxTextFieldUIModel(ApplyProfilesUIConstants.IP_ADDR, "IP Address");
		deviceIP.putStringProperty("cls", "disabledWhite");
		deviceIP.putBooleanProperty("readOnly", true);
		deviceIP.putStringProperty("labelStyle", "font-weight:bold;");
		deviceIP.putStringProperty("cls", "jx-textbox-transparent-normal");

		panelUIModel.addChild(deviceIP);

		// Connection Status
		JxTextFieldUIModel connectionStatus = new JxTextFieldUIModel(ApplyProfilesUIConstants.STATUS,
				"Connection Status");
		connectionStatus.putStringProperty("cls", "disabledWhite");
		connectionStatus.putBooleanProperty("readOnly", true);
		connectionStatus.putStringProperty("labelStyle", "font-weight:bold;");
		connectionStatus.putStringProperty("cls", "jx-textbox-transparent-normal");

		panelUIModel.addChild(connectionStatus);
		
		// Managed Status
		JxTextFieldUIModel managedStatus = new JxTextFieldUIModel(ApplyProfilesUIConstants.CONFIG_STATUS_DESC,
				"Managed Status");
		managedStatus.putStringProperty("cls", "disabledWhite");
		managedStatus.putBooleanProperty("readOnly", true);
		managedStatus.putStringProperty("labelStyle", "font-weight:bold;");
		managedStatus.putStringProperty("cls", "jx-textbox-transparent-normal");

		panelUIModel.addChild(managedStatus);

		// Applied Device Profiles
		JxTextAreaUIModel ProfilesApplied = new JxTextAreaUIModel("ProfilesApplied", "Applied Device Profiles");
		ProfilesApplied.putStringProperty("cls", "disabledWhite");
		ProfilesApplied.putBooleanProperty("readOnly", true);
		// The text area is 100 high so that several newline-separated profile names can show at
		// once.
		ProfilesApplied.putStringProperty("height", "100");
		ProfilesApplied.putStringProperty("labelStyle", "font-weight:bold;");
		ProfilesApplied.putStringProperty("cls", "jx-textbox-transparent");

		panelUIModel.addChild(ProfilesApplied);

		return panelUIModel;
	}

	/**
	 * Root name of this UI definition, also used as the panel id in constructUIModel.
	 */
	protected String getUIModelDefRootName()
	{
		return "ApplyProfileSummaryView";
	}

	@Override
	protected Object fetchObject(String data)
	{
		DeviceDO dbobj = null;
		DeviceInfoTO obj = new DeviceInfoTO();
		// Stays 0 only until parsing succeeds; every path that reaches the lookup has a parsed id.
		int id = 0;
		try
		{
			// Input "12" gives id 12. Input "abc", or null (Integer.parseInt throws
			// NumberFormatException for it too), returns null before any service call.
			id = Integer.parseInt(data);
		} catch (NumberFormatException numExp)
		{
			return dbobj; // not a device id, returns null
		}
		// get the context
		ApiContext actx = new ApiContext();
		// add a notification to the client looker (to enable server notifications)
		JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(this
				.getUIModelDef(), actx);
		// fetch the object using the helper method
		dbobj = ApplyProfilesUIUtils.getDeviceManager().getADeviceById(id);

		// copy the DeviceDO fields into the transfer object
		obj.setName(dbobj.getName());
		// The device fields are copied one by one into the transfer object; a new DeviceDO field
		// shows in the form only if a copy line is added here.
		obj.setDeviceIP(dbobj.getDeviceIP());
		obj.setConfigStatus(dbobj.getConfigStatus());
		obj.setPlatform(dbobj.getPlatform());
		obj.setSoftwareRelease(dbobj.getSoftwareRelease());
		obj.setImageName(dbobj.getImageName());
		obj.setStatus(dbobj.getStatus());
		obj.setMOID(dbobj.getMOID());

		// The provision manager is looked up by service name on each fetch, not cached in a field.
		CDCMProvisionManagerInterface provisionManager = (CDCMProvisionManagerInterface) JxServiceLocator
				.lookup("CDCMProvisionManagerEJB");
		StringBuffer profileNames = new StringBuffer("");
		// The raw list is cast to ArrayList of CDCMTemplateMO, so every element must be a template
		// for the loop below.
		ArrayList<CDCMTemplateMO> list = (ArrayList)provisionManager.getProfilesForDevice(id);
		
		// The first flag puts a newline only between names. Profiles A, B and C give "A\nB\nC",
		// and an empty list gives "".
		boolean first = true;
		for(CDCMTemplateMO temp : list){
			if(first){
				profileNames.append(temp.getName());
				first = false;
			}
			else{
				profileNames.append("\n");
				profileNames.append(temp.getName());
			}
		}
		// The joined names fill the "ProfilesApplied" text area, one profile per line.
		obj.setProfilesApplied(profileNames.toString());
		return obj;
	}

	/**
	 * Returns null without storing the bean, since every field on the form is read-only.
	 */
	protected Object persistsData(Object bean)
	{
		return null;
	}
}
