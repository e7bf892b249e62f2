/*
 * Defines the device-selection landing page used when a profile is provisioned to devices. The
 * proxy overrides give action URLs for keyword hints, grid loading, the summary pane and the
 * detail pane. createTableView builds the device grid over a schema filled in by
 * ApplyProfilesUIUtils. createImageView builds an image chooser over the same device fields, and
 * createCenterPanel adds Next and Cancel buttons to the panel the base class creates.
 * getUIModelDefRootName supplies the root name for the whole model definition.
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
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

public class ProvisionDeviceProfileLandingPage extends JxLandingPageBuilderAction {
    private static Logger logger = Logger.getLogger(ProvisionDeviceProfileLandingPage.class);
    @Override
    protected String getViewTitle() {
        return "Select Device(s)";
    }

    @Override
    protected String getSearchHttpProxy() {
        // Keyword hints come from ProvisionDeviceProfileLandingPageSearchHintAction, which returns
        // device names.
        return JxServlet.constructActionURL(ProvisionDeviceProfileLandingPageSearchHintAction.class);
    }

    @Override
    protected String getStoreHttpProxy() {
		// Grid rows are loaded by ApplyProfilesLandingPageLoadAction, an action shared with the
		// apply-profiles flow.
		return JxServlet
				.constructActionURL(ApplyProfilesLandingPageLoadAction.class);
    }

    @Override
    protected String getSummaryViewActionProxy() {
        // The summary pane for a selected device is built by ApplyProfilesSummaryBuilder.
        return JxServlet.constructActionURL(ApplyProfilesSummaryBuilder.class);
    }

    @Override
    protected String getDetailViewActionProxy() {
        return JxServlet.constructActionURL(InventoryViewBuilder.class);
    }

    @Override
    protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel) {
        JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("applydevices", containerUIModel);
        
		// The device-list schema is written into the grid's model definition first, because the
		// collection node and every column path below are read from it.
		ApplyProfilesUIUtils.getDeviceListUIModelDefSchema(uiModel.getUIModelDef());
		
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // The grid's own proxy URL is this class's action URL, separate from the store URL
        // returned by getStoreHttpProxy.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(getClass()));
        uiModel.setRemoteSort(true);
        uiModel.setBindingMOClass(DeviceDO.class);
        
		// Each row's Id field becomes the grid's id column; createImageView uses the same Id path
		// for the chooser's record id.
		uiModel.appendIDColumn(collectionNode.getChild("Id")
                .getSchemaPath());

        // Name is the only column given an explicit width, 150.
        JxGridColumnConfig nameColumnConfig = new JxGridColumnConfig("Name", getSchemaPath(collectionNode, "Name"));
        
        nameColumnConfig.setAttribute("width", "150");
        uiModel.appendColumn(nameColumnConfig);
		uiModel.appendColumn(new JxGridColumnConfig("OS Version",getSchemaPath(collectionNode, ApplyProfilesUIConstants.SOFTWARE_RELEASE)));
        uiModel.appendColumn(new JxGridColumnConfig("Device Family",getSchemaPath(collectionNode, ApplyProfilesUIConstants.DEVICE_FAMILY), true));
        uiModel.appendColumn(new JxGridColumnConfig("Platform",getSchemaPath(collectionNode, ApplyProfilesUIConstants.PLATFORM)));


        JxGridColumnConfig ipAddrColumn = new JxGridColumnConfig("IP Address", getSchemaPath(collectionNode, ApplyProfilesUIConstants.IP_ADDR));
        uiModel.appendColumn(ipAddrColumn);
        // Connection Status and Managed Status cells are drawn by the named client-side renderer
        // functions. Each renderer is set on the column object after it is appended.
        JxGridColumnConfig connectionColumn = new JxGridColumnConfig("Connection Status", getSchemaPath(collectionNode, ApplyProfilesUIConstants.STATUS));
        uiModel.appendColumn(connectionColumn);
        connectionColumn.setAttribute("renderer", "Jx.JxCustomRenderer.colorStatus");
        
		JxGridColumnConfig managedColumn = new JxGridColumnConfig("Managed Status",getSchemaPath(collectionNode, ApplyProfilesUIConstants.CONFIG_STATUS_DESC));		
        uiModel.appendColumn(managedColumn);
        managedColumn.setAttribute("renderer", "Jx.JxCustomRenderer.configStatus");

		uiModel.appendColumn(new JxGridColumnConfig("Serial Number",getSchemaPath(collectionNode, ApplyProfilesUIConstants.SERIAL_NUMBER), true));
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
		// Only the Name and IP Address column objects, the same instances already appended to the
		// grid, go to addDisplayColumns.
		columnModels.add(nameColumnConfig);
		columnModels.add(ipAddrColumn);
		addDisplayColumns(uiModel, columnModels);

		return uiModel;
    }

    @Override
    protected String getUIModelDefRootName() {
        return ApplyProfilesUIConstants.APPLYPROFILES_LANDINGPAGE_ROOT;
    }

    @Override
    protected ImageChooserUIModel createImageView(JxUIModel containerUIModel) {
        ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");

        // The record fields come from the collection node under the first child of the container's
        // definition. That child must therefore carry the device schema with Id, name and
        // image-name fields.
        JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        chooser.setStoreRecIdField(getSchemaPath(collectionNode, "Id"));
		// Each image is titled by the device name alone.
		chooser.setStoreRecTitles(new String[] { getSchemaPath(collectionNode, ApplyProfilesUIConstants.NAME) });
        chooser.setStoreRecImgId(getSchemaPath(collectionNode, ApplyProfilesUIConstants.IMAGE_NAME));

        return chooser;

    }

    @Override
    protected void createCenterPanel(JxLandingPageUIModel uiModel) {
        // The base centre panel is built first, and the button bar is then added to the panel it
        // produced.
        super.createCenterPanel(uiModel);
        JxUIModel panelUIModel = uiModel.getCenterPanelUIModel();
        
        panelUIModel.putStringProperty("buttonAlign", "right");
        // Next points at the provisioning action through a literal servlet URL with a jsFilename
        // parameter of provisionProfile.js, rather than a URL built by constructActionURL.
        JxButtonUIModel next = new JxButtonUIModel("grid", "Next", "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.provision.ProvisioningProfileAction&jsFilename=provisionProfile.js");
        next.setStyleButton("next");
        // Cancel returns to TemplateLandingPage, and the same URL is also set as its next-step
        // URL.
        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel",JxServlet.constructActionURL(TemplateLandingPage.class));
        cancel.setStyleButton("cancel");
        cancel.setNextStepURL(JxServlet.constructActionURL(TemplateLandingPage.class));

        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {next, cancel});
        panelUIModel.putProperty(bbar.createButtonBarProps());
    }
    
	/**
	 * Looks up the device-manager service by name. Unlike getTemplateManager, it catches no lookup
	 * failure, so any exception reaches the caller.
	 */
	private DeviceManagerItf getDeviceManager() {
		return (DeviceManagerItf) JxServiceLocator
				.lookup("DeviceManagerEJB");
	}
	
	/**
	 * Prints the stack trace and returns null when the lookup fails.
	 */
	private CDCMTemplateManagerInterface getTemplateManager() {
		CDCMTemplateManagerInterface mgr = null;
		try {
			mgr = (CDCMTemplateManagerInterface) JxServiceLocator.lookup("CDCMTemplateManagerEJB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mgr;
	}
}
