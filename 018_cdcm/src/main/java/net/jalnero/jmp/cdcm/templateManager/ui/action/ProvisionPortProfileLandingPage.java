/*
 * Defines the device-selection landing page for provisioning port profiles. It is laid out like
 * the device-profile page but uses its own load, search-hint and summary actions and its own root
 * name. constructUIModel makes it an embedded landing page that caps selection at 50 devices.
 * createTableView lays out the device grid over the schema from ApplyProfilesUIUtils, and
 * createImageView titles each image by device name and IP address. createCenterPanel adds Next and
 * Cancel buttons, and two private lookups fetch the device-manager and port-profile provision
 * services by name.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.ilp.JxLandingPageBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.ilp.ImageChooserUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisionManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

public class ProvisionPortProfileLandingPage extends JxLandingPageBuilderAction {
    private static Logger logger = Logger.getLogger(ProvisionPortProfileLandingPage.class);
    @Override
    protected String getViewTitle() {
        return "Select Device(s)";
    }

    @Override
    protected String getSearchHttpProxy() {
        return JxServlet.constructActionURL(ProvisionPortProfileLandingPageSearchHintAction.class);
    }

    @Override
    protected String getStoreHttpProxy() {
		return JxServlet
				.constructActionURL(ProvisionPortProfileLandingPageLoadAction.class);
    }

    @Override
    protected String getSummaryViewActionProxy() {
        return JxServlet.constructActionURL(ProvisionPortProfileSummaryBuilder.class);
    }

    @Override
    protected String getDetailViewActionProxy() {
        return JxServlet.constructActionURL(InventoryViewBuilder.class);
    }
    
    @Override
    protected JxUIModel constructUIModel() {
        // The base landing-page model is built first, and the settings below are then put on top
        // of it.
        JxUIModel panelUIModel = super.constructUIModel();
  
		/*
		 * specify the "xtype" of this custom component; usually, this is the same
		 * string as the JxUI/ExtJS class name.
		 */
        panelUIModel.setXType("ilp.jxEmbeddedLandingPage");
        // Selection uses mode "M", with restrictSelCount set and maxSelCount at 50.
        panelUIModel.putStringProperty("presetSelectionMode", "M");
        panelUIModel.putBooleanProperty("restrictSelCount", true);
        panelUIModel.putNumberProperty("maxSelCount", 50);
        // The limit 50 is written into this text separately from maxSelCount, so the two must
        // change together. The {0} placeholder is left unfilled here.
        panelUIModel.putStringProperty("maxErrorTxt", "The maximum number of devices allowed for provisioning is " +
        																								"50. Please deselect {0} device(s).");
        panelUIModel.putBooleanProperty("initSelection", false);

        return panelUIModel;
    }
    
    @Override
    protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel) {
        JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("applydevices", containerUIModel);
        
		// The device-list schema must be in the grid's definition before the collection node and
		// column paths are read from it below.
		ApplyProfilesUIUtils.getDeviceListUIModelDefSchema(uiModel.getUIModelDef());
		
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

		// The grid's own proxy URL is this class's action, separate from the store URL returned by
		// getStoreHttpProxy.
		uiModel.setHttpProxyUrl(JxServlet.constructActionURL(getClass()));
		uiModel.setRemoteSort(true);
		uiModel.setBindingMOClass(DeviceDO.class);

		// The Id field becomes the grid's id column, matching the record id path used by the image
		// chooser.
		uiModel.appendIDColumn(collectionNode.getChild("Id")
		    .getSchemaPath());

		JxGridColumnConfig nameColumnConfig = new JxGridColumnConfig("Name",
		    getSchemaPath(collectionNode, "Name"));
        
        nameColumnConfig.setAttribute("width", "150");
        uiModel.appendColumn(nameColumnConfig);
		uiModel.appendColumn(new JxGridColumnConfig("OS Version",getSchemaPath(collectionNode, ApplyProfilesUIConstants.SOFTWARE_RELEASE)));
        uiModel.appendColumn(new JxGridColumnConfig("Device Family",getSchemaPath(collectionNode, ApplyProfilesUIConstants.DEVICE_FAMILY), true));
        uiModel.appendColumn(new JxGridColumnConfig("Platform",getSchemaPath(collectionNode, ApplyProfilesUIConstants.PLATFORM)));


		JxGridColumnConfig ipAddrColumn = new JxGridColumnConfig("IP Address",
		    getSchemaPath(collectionNode, ApplyProfilesUIConstants.IP_ADDR));
        uiModel.appendColumn(ipAddrColumn);
		// Both status columns are drawn by named client-side renderer functions, set on the column
		// objects after they are appended.
		JxGridColumnConfig connectionColumn = new JxGridColumnConfig(
		    "Connection Status", getSchemaPath(collectionNode,
		        ApplyProfilesUIConstants.STATUS));
		uiModel.appendColumn(connectionColumn);
		connectionColumn.setAttribute("renderer","Jx.JxCustomRenderer.colorStatus");

		JxGridColumnConfig managedColumn = new JxGridColumnConfig(
		    "Managed Status", getSchemaPath(collectionNode,
		        ApplyProfilesUIConstants.CONFIG_STATUS_DESC));
		uiModel.appendColumn(managedColumn);
		managedColumn.setAttribute("renderer", "Jx.JxCustomRenderer.configStatus");

		uiModel.appendColumn(new JxGridColumnConfig("Serial Number",
		    getSchemaPath(collectionNode, ApplyProfilesUIConstants.SERIAL_NUMBER), true));
		uiModel.appendColumn(new JxGridColumnConfig("Image Name",
				getSchemaPath(collectionNode, ApplyProfilesUIConstants.IMAGE_NAME), true, false));

		uiModel.putStringProperty("emptyMsg",
				"There are no devices managed");

		String containerPath = uiModel.getUIModelDef().getName();
		uiModel.putStringProperty("path", containerPath);
		uiModel.putProperty(JxUIModelProperty.createPluginsProperty(
				"JxObjLocator.getIdSetter()", false));

		// columns shown in the display fields panel
		List columnModels = new ArrayList();
		// The same Name and IP Address column objects already in the grid are passed on as display
		// columns.
		columnModels.add(nameColumnConfig);
		columnModels.add(ipAddrColumn);
		addDisplayColumns(uiModel, columnModels);

		return uiModel;
    }
 
   @Override
    protected String getUIModelDefRootName() {
	    // Uses the port-profile root name, which differs from the one the device-profile landing
	    // page returns.
	    return ApplyProfilesUIConstants.APPLYPORTPROFILES_LANDINGPAGE_ROOT;
    }

    @Override
    protected ImageChooserUIModel createImageView(JxUIModel containerUIModel) {
        ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");

        // Record fields are read from the collection node under the container definition's first
        // child, which must hold the device schema with Id, name, IP and image-name fields.
        JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

		chooser.setStoreRecIdField(getSchemaPath(collectionNode, "Id"));
		// Each image carries two titles, the device name followed by its IP address.
		chooser.setStoreRecTitles(new String[] {
		    getSchemaPath(collectionNode, ApplyProfilesUIConstants.NAME),
		    getSchemaPath(collectionNode, ApplyProfilesUIConstants.IP_ADDR) });
		chooser.setStoreRecImgId(getSchemaPath(collectionNode, ApplyProfilesUIConstants.IMAGE_NAME));

        return chooser;

    }

    @Override
    protected void createCenterPanel(JxLandingPageUIModel uiModel) {
        super.createCenterPanel(uiModel);
        JxUIModel panelUIModel = uiModel.getCenterPanelUIModel();

        panelUIModel.putStringProperty("buttonAlign", "right");
        // Next points at the provisioning action through a literal servlet URL whose jsFilename
        // parameter is provisionPortProfile.js.
        JxButtonUIModel next = new JxButtonUIModel("grid", "Next", "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.provision.ProvisioningProfileAction&jsFilename=provisionPortProfile.js");
        next.setStyleButton("next");
		// Cancel leads to PortProfilesLandingPage through a literal URL, and no next-step URL is
		// set on it.
		JxButtonUIModel cancel = new JxButtonUIModel("cancel",
		    "Cancel",
		    "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.PortProfilesLandingPage");
        cancel.setStyleButton("cancel");

        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {next, cancel});
        panelUIModel.putProperty(bbar.createButtonBarProps());
    }

	/**
	 * Looks up the device-manager service by name with no catch, so any lookup exception reaches
	 * the caller.
	 */
	private DeviceManagerItf getDeviceManager() {
		return (DeviceManagerItf) JxServiceLocator
				.lookup("DeviceManagerEJB");
    }

	/**
	 * Prints the stack trace and returns null when the provision-manager lookup fails.
	 */
	private CDCMPortProfileProvisionManagerInterface getPortProfileProvisionManager() {
		CDCMPortProfileProvisionManagerInterface mgr = null;
		try {
			mgr = (CDCMPortProfileProvisionManagerInterface) JxServiceLocator.lookup("CDCMPortProfileProvisionManagerEJB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mgr;
	}
}
