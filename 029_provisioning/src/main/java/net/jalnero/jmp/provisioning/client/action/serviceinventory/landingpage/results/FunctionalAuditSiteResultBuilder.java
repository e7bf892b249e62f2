/*
 * Builds a read-only form for the functional audit result of one end point, a device within a
 * service, then serializes it to JSON. The bracketed event source carries
 * "<serviceId>:<deviceName>", which is split into its two parts. The ServiceInventoryManager,
 * looked up through JxServiceLocator, returns a FunctionalAuditDevice whose values are copied into
 * a FunctionalAuditResultBean kept in the bean field. checkCanConstructUI fills bean before
 * constructUIModel reads it for the header icon and to decide whether to show the remote UNI
 * counters. loadData reuses that bean, binds it to the model definition and writes it out as JSON.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.results;

import java.util.ArrayList;
import java.util.Collections;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.FunctionalAuditResultBean;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditDevice;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;

public class FunctionalAuditSiteResultBuilder extends JxFormBuilderAction {
    // --------------------------------------------------------------------------
    // Data Members
    // --------------------------------------------------------------------------
    private FunctionalAuditResultBean bean = null;

    /**
     * Every summary field is set read-only through addTextProperty, so nothing is persisted and
     * null is returned.
     */
    @Override
    protected Object persistsData(Object bean) {
        return null;
    }

    /**
     * Here, as in loadData, the event source has its brackets stripped and its first token is split
     * as "<serviceId>:<deviceName>". A source without ':' makes getServiceId throw
     * StringIndexOutOfBoundsException.
     */
    protected void checkCanConstructUI() {
        final ArrayList sourceIds = this.convertToDataArray((String) this.getRequest().getEvent().getSource());
        // An empty list, from a null source or one of at most two characters, counts as no
        // selection, and so does an empty first token.
        final String selectedId = sourceIds.isEmpty() ? null : (String) sourceIds.get(0);

        if (selectedId != null && !selectedId.isEmpty()) {
            final String serviceId = getServiceId(selectedId);
            final String siteName = getDeviceName(selectedId);
            // Integer.valueOf throws NumberFormatException for a non-numeric service id. This
            // happens outside the fetch's try block, so it is not mapped to
            // ERR_PROV_FA_NOT_INSTRUMENTABLE.
            bean = getFunctionalAuditServiceResult(Integer.valueOf(serviceId), siteName);
        } else {
            throw new JxException(
                    CommonMessageCode.ERR_UI_GRID_NOSELECTION);
        }
    }

    @Override
    protected JxUIModel constructUIModel() throws JxException {

        // Create Root Panel
        final JxPanelUIModel dataPanelModel = new JxPanelUIModel("FASiteResult");
        dataPanelModel.putStringProperty("layout", "form");
        dataPanelModel.getUIModelDef().setDecoration(true);
        final JxPanelUIModel dataLabel = new JxPanelUIModel("siteResult", null);
        dataLabel.putBooleanProperty("frame", true);
        dataLabel.putStringProperty("baseCls", "x-box");
        dataLabel.putNumberProperty("height", 30);
        // The header reads getStatus. The up icon is used only when it equals
        // AuditStatus.SUCCEED's string; null or any other value gets the down icon, and with no
        // bean no html is set at all.
        if (bean != null) {
            if (AuditStatus.SUCCEED.toString().equals(bean.getStatus()))
                dataLabel.putStringProperty(
                        "html",
                        "<IMG SRC=\"./images/treeicon/up-16x16.png\" ALT=\"siteResult\" > "
                                + "<span style=\"color:white; font-size:14px; font-weight: bold; font-family: Verdana, Georgia, Arial, sans-serif;\">"
                                + "End Point Status </span>");
            else
                dataLabel.putStringProperty(
                        "html",
                        "<IMG SRC=\"./images/treeicon/down-16x16.png\" ALT=\"siteResult\" > "
                                + "<span style=\"color:white; font-size:14px; font-weight: bold; font-family: Verdana, Georgia, Arial, sans-serif;\">"
                                + "End Point Status </span>");
        }
        dataPanelModel.addChild(dataLabel);

        final JxPanelUIModel imagePanelModel = new JxPanelUIModel("FAServiceImage");
        imagePanelModel.getUIModelDef().setDecoration(true);

        imagePanelModel.putStringProperty("layout", "form");
        imagePanelModel.putNumberProperty("width", 200);
        dataPanelModel.addChild(imagePanelModel);

        final JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
        imageButton.setWidth(80);
        imageButton.putStringProperty("style", "margin-left:70px; margin-top:30px; " +
                "margin-top:10px; margin-right:10px");

        imageButton.setSrcPrefix(null);
        imagePanelModel.addChild(imageButton);

        final JxPanelUIModel summaryPanelModel = new JxPanelUIModel("FAServiceSummary");
        summaryPanelModel.getUIModelDef().setDecoration(true);
        summaryPanelModel.putStringProperty("layout", "form");

        summaryPanelModel.putNumberProperty("height", 350);

        dataPanelModel.addChild(summaryPanelModel);

        // Field names mirror the bean properties set in getFunctionalAuditServiceResult:
        // DeviceName, Topology, Status and the three site counters.
        final JxTextFieldUIModel deviceName = new JxTextFieldUIModel("DeviceName", "Device name");
        summaryPanelModel.addChild(deviceName);
        // addTextProperty sets readOnly and the -normal cls, and the cls put two lines below
        // overrides that class for the device name only.
        this.addTextProperty(deviceName);
        deviceName.putBooleanProperty("readOnly", true);
        deviceName.putStringProperty("cls", "jx-textbox-transparent");


        final JxTextFieldUIModel topo = new JxTextFieldUIModel("Topology", "Topology");
        summaryPanelModel.addChild(topo);
        this.addTextProperty(topo);

        final JxTextFieldUIModel status = new JxTextFieldUIModel("Status", "Operation state");
        summaryPanelModel.addChild(status);
        this.addTextProperty(status);

        // Point-to-point topologies have no remote UNI counters
        if (bean != null && bean.getTopology() != null && bean.getTopology().equals("P2P"))
            return dataPanelModel;

        // These fields are shown for any topology other than exactly "P2P", including a null
        // topology or a null bean.
        final JxTextFieldUIModel customer = new JxTextFieldUIModel("NumSites", "Remote UNIs");
        summaryPanelModel.addChild(customer);
        this.addTextProperty(customer);

        final JxTextFieldUIModel upSites = new JxTextFieldUIModel("NumUpSites", "Up remote UNIs");
        summaryPanelModel.addChild(upSites);
        this.addTextProperty(upSites);

        final JxTextFieldUIModel downSites = new JxTextFieldUIModel("NumDownSites", "Down remote UNIs");
        summaryPanelModel.addChild(downSites);
        this.addTextProperty(downSites);

        return dataPanelModel;
    }

    @Override
    protected String getUIModelDefRootName() {
        // This root name selects the model definition that getUIModelDef loads, which loadData
        // then uses for both the binder and the externalizer.
        return "FASiteDetail";
    }

    @Override
    protected JxUIModelDef getUIModelDef() {
        return super.getUIModelDef(this.getUIModelDefRootName(), true, false);
    }

    /**
     * The source is parsed again before bean is checked, so a source that fails to parse throws
     * here even when bean is already filled. Calling get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public String loadData() {
        String jsonData = "";
        final String selectedId = (String) this.convertToDataArray((String) this.getRequest().getEvent().getSource()).get(0);
        final String serviceId = getServiceId(selectedId);
        final String siteName = getDeviceName(selectedId);

        if (bean == null)
            bean = this.getFunctionalAuditServiceResult(Integer.valueOf(serviceId), siteName);

        final JxUIModelDef uiModelDef = this.getUIModelDef();

        final JxDataStore dataStore = new JxReflectionBasedDataStoreBinder()
                .createStore(bean, uiModelDef, null);

        jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);

        return jsonData;
    }

    /**
     * Fetches only while bean is null; once bean is filled, later calls return it unchanged and
     * ignore their arguments. Any exception in the fetch or the copy, including a call on a null
     * manager, is printed and rethrown as ERR_PROV_FA_NOT_INSTRUMENTABLE.
     */
    private FunctionalAuditResultBean getFunctionalAuditServiceResult(int serviceId, String siteName) {

        try {
            if (bean == null) {
                final FunctionalAuditDevice result = this.getServiceInventoryManager().
                        getFunctionalSiteResults(new Identifier(serviceId), siteName, false);

                bean = new FunctionalAuditResultBean();
                bean.setServiceId(String.valueOf(serviceId));
                bean.setDeviceName(result.get_deviceName());
                bean.setTopology(result.getTopology());
                bean.setStatus(result.get_status());
                bean.setNumSites(result.getNumSites());
                bean.setNumUpSites(result.getNumUpSites());
                bean.setNumDownSites(result.getNumDownSites());
                // The site icon follows the status just copied: FA_SITE_UP only when it equals
                // AuditStatus.SUCCEED's string, FA_SITE_DOWN otherwise.
                if (AuditStatus.SUCCEED.toString().equals(bean.getStatus()))
                    bean.setImageName(ProvisioningImages.FA_SITE_UP.getImage());
                else
                    bean.setImageName(ProvisioningImages.FA_SITE_DOWN.getImage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new JxException("", ProvMessageCode.ERR_PROV_FA_NOT_INSTRUMENTABLE, new Object[0]);
        }

        return bean;
    }

    /**
     * If the lookup throws, the exception is only printed and null is returned. The resulting
     * failure in getFunctionalAuditServiceResult is then wrapped as
     * ERR_PROV_FA_NOT_INSTRUMENTABLE.
     */
    private ServiceInventoryManager getServiceInventoryManager() {
        ServiceInventoryManager siMgr = null;
        try {
            siMgr = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return siMgr;
    }

    // Node ids have the form "<serviceId>:<deviceName>"
    private String getServiceId(String parentNodeId) {
        // Returns the text before the first ':', so "42:PE-1" gives "42".
        return parentNodeId.substring(0, parentNodeId.indexOf(":"));
    }

    private String getDeviceName(String parentNodeId) {
        // Returns everything after the first ':', so "42:a:b" gives "a:b". A device name
        // containing ',' has already been cut at that comma by convertToDataArray.
        return parentNodeId.substring(parentNodeId.indexOf(":") + 1);
    }

    // Strips the enclosing brackets and splits the remainder on commas
    protected ArrayList convertToDataArray(String data) {
        final ArrayList dataArray = new ArrayList();

        // The first and last characters are dropped whatever they are, so "[42:PE-1]" becomes
        // "42:PE-1" and then ["42:PE-1"]. A null source or one of length two or less gives an
        // empty list.
        if (data != null && data.length() > 2) {
            final char[] strNew = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0);

            data = String.valueOf(strNew);

            final String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }

        return dataArray;
    }

    /**
     * Shared styling for every summary field: read-only, width 180, the transparent -normal class
     * and a bold 150px label. A cls set afterwards, as for DeviceName, replaces the class.
     */
    protected static void addTextProperty(JxTextFieldUIModel name) {
        name.putBooleanProperty("readOnly", true);
        name.putNumberProperty("width", 180);
        name.putStringProperty("cls",
                "jx-textbox-transparent-normal");
        name.putStringProperty("labelStyle", "font-weight:bold; width: 150px;");
    }
}
