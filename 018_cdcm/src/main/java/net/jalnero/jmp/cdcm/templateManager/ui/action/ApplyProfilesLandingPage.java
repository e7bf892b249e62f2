/*
 * Builds the Apply Profiles landing page, which lists devices as a table or an image view and
 * offers three provisioning actions. The table's schema comes from ApplyProfilesUIUtils and its
 * rows are loaded through ApplyProfilesLandingPageLoadAction. The summary view is served by
 * ApplyProfilesSummaryBuilder, while search and detail views get no proxy URL.
 * getDisableActionList asks the template manager for generic templates and disables device-profile
 * provisioning when there are none.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.ilp.DisableAction;
import net.jalnero.common.client.action.ilp.JxLandingPageAction;
import net.jalnero.common.client.action.ilp.JxLandingPageBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.ilp.ImageChooserUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageActionPanelUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

public class ApplyProfilesLandingPage  extends JxLandingPageBuilderAction {

	private static Logger logger = Logger.getLogger(ApplyProfilesLandingPage.class);
	
    @Override
    protected String getViewTitle() {
        return "Apply Profiles";
    }

    @Override
    protected String getSearchHttpProxy() {
        return null;
    }

    @Override
    protected String getStoreHttpProxy() {
        return JxServlet.constructActionURL(ApplyProfilesLandingPageLoadAction.class);
    }

    @Override
    protected String getSummaryViewActionProxy() {
        return JxServlet.constructActionURL(ApplyProfilesSummaryBuilder.class);
    }

    @Override
    protected String getDetailViewActionProxy() {
        return null;
    }

    /**
     * Builds the device table. The schema helper fills in the collection node first, and then each
     * column reads its path from that node, so every field named here must exist in the schema the
     * helper creates.
     */
    @Override
    protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel) {
        JxLandingPageGridUIModel uiModel =  new JxLandingPageGridUIModel("applydevices", containerUIModel);

        ApplyProfilesUIUtils.getDeviceListUIModelDefSchema(uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        // Table requests go to this class's own action URL, while the store proxy above points at
        // the load action.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
        uiModel.setRemoteSort(true);
        uiModel.setBindingMOClass(DeviceDO.class);
        uiModel.appendIDColumn(collectionNode.getChild("Id").getSchemaPath());

        JxGridColumnConfig nameColumnConfig = new JxGridColumnConfig("Name", getSchemaPath(collectionNode, "Name") );
        nameColumnConfig.setAttribute("width", "150");
        uiModel.appendColumn( nameColumnConfig );

        JxGridColumnConfig interfaceColumn = new JxGridColumnConfig("Interfaces",getSchemaPath(collectionNode, "Interfaces"));
        uiModel.appendColumn(interfaceColumn);
        uiModel.appendColumn(new JxGridColumnConfig("OS Version", getSchemaPath(collectionNode, ApplyProfilesUIConstants.SOFTWARE_RELEASE) ) );
        uiModel.appendColumn(new JxGridColumnConfig("Device Family", getSchemaPath(collectionNode, ApplyProfilesUIConstants.DEVICE_FAMILY), true) );
        uiModel.appendColumn(new JxGridColumnConfig("Platform", getSchemaPath(collectionNode, ApplyProfilesUIConstants.PLATFORM) ) );
        JxGridColumnConfig ipAddrColumn = new JxGridColumnConfig("IP Address",getSchemaPath(collectionNode, ApplyProfilesUIConstants.IP_ADDR) );
        uiModel.appendColumn(ipAddrColumn);
        JxGridColumnConfig connectionColumn = new JxGridColumnConfig("Connection Status", getSchemaPath(collectionNode, ApplyProfilesUIConstants.STATUS) );
        uiModel.appendColumn(connectionColumn);
        // The connection and managed status columns are drawn by client-side renderers, given here
        // as script expressions.
        connectionColumn.setAttribute("renderer", "Jx.JxCustomRenderer.colorStatus");
        JxGridColumnConfig managedColumn = new JxGridColumnConfig("Managed Status", getSchemaPath(collectionNode, ApplyProfilesUIConstants.CONFIG_STATUS_DESC));
        uiModel.appendColumn(managedColumn);
        managedColumn.setAttribute("renderer", "Jx.JxCustomRenderer.configStatus");
        uiModel.appendColumn(new JxGridColumnConfig("Serial Number", getSchemaPath(collectionNode, ApplyProfilesUIConstants.SERIAL_NUMBER), true));
        uiModel.appendColumn(new JxGridColumnConfig("Image Name", getSchemaPath(collectionNode, ApplyProfilesUIConstants.IMAGE_NAME), true, false));
        uiModel.putStringProperty("emptyMsg", "There are no devices managed");
        // The grid's path property is set to the name of its own schema root.
        String containerPath = uiModel.getUIModelDef().getName();
        uiModel.putStringProperty("path", containerPath);
        uiModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
        List columnModels = new ArrayList();
        columnModels.add(nameColumnConfig);
        columnModels.add(ipAddrColumn);
        addDisplayColumns(uiModel, columnModels);

        return uiModel;
    }

    @Override
    protected String getUIModelDefRootName() { 
        return ApplyProfilesUIConstants.APPLYPROFILES_LANDINGPAGE_ROOT;
    }

    /**
     * Reads the container's first schema child as the data root and binds the image chooser to its
     * collection node: Id is the record key, Name is the title and ImageName is the image id. So
     * the container's first child must carry the collection node with these fields.
     */
    @Override
    protected ImageChooserUIModel createImageView(JxUIModel containerUIModel) {
        ImageChooserUIModel chooser =  new ImageChooserUIModel("ImageChooserPanel", "");
        JxUIModelDef containerUIModelDef = containerUIModel.getUIModelDef();
        JxUIModelDef rootDataSchema = containerUIModelDef.getChild(0);
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        chooser.setStoreRecIdField(getSchemaPath(collectionNode, "Id"));
        chooser.setStoreRecTitles(new String[] { getSchemaPath(collectionNode, ApplyProfilesUIConstants.NAME) });
        chooser.setStoreRecImgId(getSchemaPath(collectionNode, ApplyProfilesUIConstants.IMAGE_NAME));
        return chooser;
    }

    /**
     * Adds three actions, each marked conditional. Each URL names the servlet action, and two of
     * them also name the script file to load. The first action's label is matched by text in
     * getDisableActionList, so the two strings must change together.
     */
    @Override
    protected void addActions(JxLandingPageActionPanelUIModel actionPanel) {
        JxLandingPageAction action1 = new JxLandingPageAction("renderjs", "Provision Device Profile", "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.provision.ProvisioningProfileAction&jsFilename=provisionProfile.js", "S_M");
        action1.setConditional();
        actionPanel.addAction(action1);

        JxLandingPageAction action2 = new JxLandingPageAction("grid", "Provision Device Role Profile", "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.DeviceRoleProfilesColumnTreeBuilderAction", "S");
        action2.setConditional();
        actionPanel.addAction(action2);

        JxLandingPageAction action3 = new JxLandingPageAction("grid", "Provision Port Role Profile", "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.CreateTemplateBuilderAction&jsFilename=editPortProfile.js", "S");
        action3.setConditional();
        actionPanel.addAction(action3);

    }
    
    /**
     * Returns the actions to disable. It disables only Provision Device Profile, and only when the
     * template manager returns zero generic templates. If the lookup fails, getTemplateManager
     * yields null, the resulting exception is caught and printed, and nothing is disabled.
     */
    protected java.util.ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList) {
        java.util.ArrayList<DisableAction> disabledActions = new java.util.ArrayList<DisableAction>();
        try {
            CDCMTemplateManagerInterface templateManager = getTemplateManager();
            List<CDCMTemplateMO> deviceTemplates = templateManager.getTemplates("generic");
            if(deviceTemplates.size() == 0) {
                DisableAction action1 = new DisableAction("Provision Device Profile", "Please create a Device profile to apply ");
                disabledActions.add(action1);
            }
        }catch(Exception numExp) {
            numExp.printStackTrace();
        }
       
        return disabledActions;
    }
    
    /**
     * Looks the template manager up by its service name on every call. On any lookup exception it
     * prints the trace and returns null.
     */
    private CDCMTemplateManagerInterface getTemplateManager(){
        CDCMTemplateManagerInterface mgr = null;
        try {
            mgr = (CDCMTemplateManagerInterface)JxServiceLocator.lookup("CDCMTemplateManagerEJB");
        }catch(Exception e) {
            e.printStackTrace();
        }
        return mgr;
    }
    
}
