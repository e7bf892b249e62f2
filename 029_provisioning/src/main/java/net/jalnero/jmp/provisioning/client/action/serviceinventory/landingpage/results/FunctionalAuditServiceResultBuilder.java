/*
 * Builds a read-only form showing the functional audit result of one selected service, then
 * serializes it to JSON. The service id is parsed from the request event source. The result is
 * fetched from the ServiceInventoryManager, which is looked up through JxServiceLocator, and
 * copied into a FunctionalAuditResultBean held in the bean field. checkCanConstructUI runs first
 * to fill bean, and constructUIModel then reads bean to choose the header icon and whether to show
 * the UNI counters. loadData reuses that bean, fetching it only if it is still null, binds it to
 * the model definition and externalizes it as JSON.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage.results;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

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
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditResults;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;
import net.jalnero.jmp.provisioning.shared.ServiceTypes;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;

public class FunctionalAuditServiceResultBuilder extends JxFormBuilderAction {
    /**
     * Maps service type keys to display labels, for example "ELINEMartini" to "Point-to-Point
     * Ethernet (LDP)". The keys are the same strings that getServiceImage compares. The map is
     * public, static and mutable, so every instance shares it.
     */
    public static final HashMap serviceType = new HashMap();

    static {
        serviceType.put("ELINEMartini", "Point-to-Point Ethernet (LDP)");
        serviceType.put("ELINEKompella", "Point-to-Point Ethernet (BGP)");
        serviceType.put("VPLS", "VPLS");
    }

    // --------------------------------------------------------------------------
    // Data Members
    // --------------------------------------------------------------------------
    private FunctionalAuditResultBean bean = null;

    /**
     * Every summary field goes through addTextProperty, which sets readOnly, so the form has
     * nothing to save and null is returned.
     */
    @Override
    protected Object persistsData(Object bean) {
        return null;
    }

    /**
     * As in loadData, the id is the first token of the bracketed event source, such as "[12]".
     */
    protected void checkCanConstructUI() {
        // An id of zero or below counts as no selection. A missing or non-numeric first token
        // throws inside getSelectionId before this check is reached.
        final int selectedId = getSelectionId();

        if (selectedId > 0) {
            // Fetching here lets constructUIModel pick the header icon and the field set from real
            // data. A failed fetch surfaces as ERR_PROV_FA_NOT_INSTRUMENTABLE.
            bean = getFunctionalAuditServiceResult(selectedId);
        } else
            throw new JxException(
                    CommonMessageCode.ERR_UI_GRID_NOSELECTION);
    }


    @Override
    protected JxUIModel constructUIModel() throws JxException {
        // Create Root Panel
        final JxPanelUIModel dataPanelModel = new JxPanelUIModel("FAServiceGeneralInfo");
        dataPanelModel.getUIModelDef().setDecoration(true);
        dataPanelModel.putStringProperty("style", "padding-top:30;");
        final JxPanelUIModel dataLabel = new JxPanelUIModel("serviceGeneralInfo", null);

        dataLabel.putBooleanProperty("frame", true);
        dataLabel.putStringProperty("baseCls", "x-box");
        dataLabel.putNumberProperty("height", 30);
        // With no bean the header html is left unset. The up icon is used only when
        // getServiceStatus equals AuditStatus.SUCCEED's string; any other value, including null,
        // gets the down icon.
        if (bean != null) {
            if (AuditStatus.SUCCEED.toString().equals(bean.getServiceStatus()))
                dataLabel.putStringProperty(
                        "html",
                        "<IMG SRC=\"./images/treeicon/up-16x16.png\" ALT=\"serviceGenInfo\" > "
                                + "<span style=\"color:white; font-size:14px; font-weight: bold; font-family: Verdana, Georgia, Arial, sans-serif;\">"
                                + "Service Status </span>");
            else
                dataLabel.putStringProperty(
                        "html",
                        "<IMG SRC=\"./images/treeicon/down-16x16.png\" ALT=\"serviceGenInfo\" > "
                                + "<span style=\"color:white; font-size:14px; font-weight: bold; font-family: Verdana, Georgia, Arial, sans-serif;\">"
                                + "Service Status </span>");
        }
        dataPanelModel.addChild(dataLabel);

        final JxPanelUIModel imagePanelModel = new JxPanelUIModel("FAServiceImage");
        imagePanelModel.getUIModelDef().setDecoration(true);

        imagePanelModel.putStringProperty("layout", "form");
        imagePanelModel.putNumberProperty("width", 200);
        dataPanelModel.addChild(imagePanelModel);

        // Its name matches the bean's ImageName property, which getServiceImage fills with one of
        // the ProvisioningImages entries.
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
        summaryPanelModel.putStringProperty("style", "padding-top: 20px");
        dataPanelModel.addChild(summaryPanelModel);

        // Each field name mirrors a property set on the bean in getFunctionalAuditServiceResult,
        // such as ServiceName, Type, ServiceStatus, ServiceState, Policy and the three site
        // counters.
        final JxTextFieldUIModel serviceName = new JxTextFieldUIModel("ServiceName", "Service name");
        summaryPanelModel.addChild(serviceName);
        // addTextProperty sets cls to the -normal style, so the cls put afterwards overrides it
        // for this field only. readOnly is already true from that call.
        this.addTextProperty(serviceName);
        serviceName.putBooleanProperty("readOnly", true);
        serviceName.putBooleanProperty("grow", true);
        serviceName.putStringProperty("cls", "jx-textbox-transparent");

        final JxTextFieldUIModel type = new JxTextFieldUIModel("Type", "Service Type");
        summaryPanelModel.addChild(type);
        this.addTextProperty(type);

        final JxTextFieldUIModel serviceStatus = new JxTextFieldUIModel("ServiceStatus", "Operation state");
        summaryPanelModel.addChild(serviceStatus);
        this.addTextProperty(serviceStatus);

        final JxTextFieldUIModel serviceState = new JxTextFieldUIModel("ServiceState", "Service state");
        this.addTextProperty(serviceState);
        summaryPanelModel.addChild(serviceState);
        serviceState.putBooleanProperty("readOnly", true);

        final JxTextFieldUIModel policy = new JxTextFieldUIModel("Policy", "Service definition");
        summaryPanelModel.addChild(policy);
        this.addTextProperty(policy);
        // This is set after addTextProperty, so it replaces the default width of 180 for this
        // field.
        policy.putNumberProperty("width", 230);

        // Point-to-point LDP services have no UNI counters
        if (bean != null && ServiceTypes.ELINEMARTINI.toString().equals(bean.getType())) {
            return dataPanelModel;
        }

        // These fields are reached for every type other than ELINEMartini and also when bean is
        // null, so the three UNI counters appear in those cases.
        final JxTextFieldUIModel customer = new JxTextFieldUIModel("NumSites", "Number of UNIs");
        summaryPanelModel.addChild(customer);
        this.addTextProperty(customer);

        final JxTextFieldUIModel upSites = new JxTextFieldUIModel("NumUpSites", "Up UNIs");
        summaryPanelModel.addChild(upSites);
        this.addTextProperty(upSites);

        final JxTextFieldUIModel downSites = new JxTextFieldUIModel("NumDownSites", "Down UNIs");
        summaryPanelModel.addChild(downSites);
        this.addTextProperty(downSites);

        return dataPanelModel;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "FAServiceGeneralInfo";
    }

    @Override
    protected JxUIModelDef getUIModelDef() {
        // The definition is loaded under the root name "FAServiceGeneralInfo". loadData uses this
        // one definition for both the binder and the JSON externalizer.
        return super.getUIModelDef(this.getUIModelDefRootName(), true, false);
    }

    /**
     * Returns the bean as a JSON string. The selection id is parsed first, even when bean is
     * already set, and is used for a fetch only when bean is still null.
     */
    public String loadData() {
        String jsonData = "";
        final int selectionId = getSelectionId();
        if (bean == null)
            bean = this.getFunctionalAuditServiceResult(selectionId);

        final JxUIModelDef uiModelDef = this.getUIModelDef();

        final JxDataStore dataStore = new JxReflectionBasedDataStoreBinder()
                .createStore(bean, uiModelDef, null);

        jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);

        return jsonData;
    }

    /**
     * Copies one FunctionalAuditResults into a new bean, storing it in the bean field as well as
     * returning it. Any exception, including a call on a null manager from
     * getServiceInventoryManager, is printed and replaced by a JxException with
     * ERR_PROV_FA_NOT_INSTRUMENTABLE, so callers see a single error code.
     */
    private FunctionalAuditResultBean getFunctionalAuditServiceResult(int serviceId) {

        try {
            final FunctionalAuditResults result = this.getServiceInventoryManager().
                    getFunctionalAuditResults(new Identifier(serviceId), false);

            bean = new FunctionalAuditResultBean();
            // The id is kept as text, so 12 is stored as "12".
            bean.setServiceId(String.valueOf(serviceId));
            bean.setServiceName(result.getServiceName());
            bean.setServiceState(result.getServiceState());
            bean.setServiceStatus(result.getServiceStatus());
            bean.setNumSites(result.getNumSites());
            bean.setNumUpSites(result.getNumUpSites());

            bean.setNumDownSites(result.getNumDownSites());

            bean.setPolicy(result.getPolicyName());

            bean.setType(result.getServiceType());
            bean.setImageName(getServiceImage(result.getServiceType(),
                    result.getTopology(), result.getServiceStatus()));
        } catch (Exception e) {
            e.printStackTrace();
            throw new JxException("", ProvMessageCode.ERR_PROV_FA_NOT_INSTRUMENTABLE, new Object[0]);
        }

        return bean;
    }

    /**
     * Chooses an icon from type, topology and status, where success means the status equals
     * AuditStatus.SUCCEED's string. Worked cases: "ELINEMartini" with success gives
     * FA_SERVICE_P2P_UP. "VPLS" with "HUBANDSPOKE" and any other status gives
     * FA_SERVICE_P2MP_DOWN. "VPLS" with any other topology and success gives
     * FA_SERVICE_FULLMES_UP. Any other type, such as "ELINEKompella" or null, falls back to the
     * P2MP pair.
     */
    private String getServiceImage(String serviceType, String topo,
                                   String serviceStatus) {
        if ("ELINEMartini".equals(serviceType))
            if (AuditStatus.SUCCEED.toString().equals(serviceStatus))
                return ProvisioningImages.FA_SERVICE_P2P_UP.getImage();
            else
                return ProvisioningImages.FA_SERVICE_P2P_DOWN.getImage();
        else if ("VPLS".equals(serviceType)) {
            if ("HUBANDSPOKE".equals(topo))
                if (AuditStatus.SUCCEED.toString().equals(serviceStatus))
                    return ProvisioningImages.FA_SERVICE_P2MP_UP.getImage();
                else
                    return ProvisioningImages.FA_SERVICE_P2MP_DOWN.getImage();
            else
            if (AuditStatus.SUCCEED.toString().equals(serviceStatus))
                return ProvisioningImages.FA_SERVICE_FULLMES_UP.getImage();
            else
                return ProvisioningImages.FA_SERVICE_FULLMES_DOWN.getImage();
        } else if (AuditStatus.SUCCEED.toString().equals(serviceStatus))
            return ProvisioningImages.FA_SERVICE_P2MP_UP.getImage();
        else
            return ProvisioningImages.FA_SERVICE_P2MP_DOWN.getImage();
    }

    /**
     * If the lookup throws, the exception is only printed and null is returned. The caller's use
     * of that null then fails inside its try block and becomes ERR_PROV_FA_NOT_INSTRUMENTABLE.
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

    private int getSelectionId() {
        // The event source is cast to String, so a source of any other type throws
        // ClassCastException here.
        final String data = (String) this.getRequest().getEvent().getSource();

        final ArrayList selectedDataList = this.convertToDataArray(data);

        // This throws IndexOutOfBoundsException when the source is null or two characters or
        // fewer, because convertToDataArray then returns an empty list.
        final Object object = selectedDataList.get(0);
        final String serviceId = String.valueOf(object);
        // The first token is parsed as a decimal int, so "[12,abc]" gives 12. Spaces or non-digits
        // in that token throw NumberFormatException.
        return new Integer(serviceId);
    }

    // Strips the enclosing brackets and splits the remainder on commas
    protected ArrayList convertToDataArray(String data) {
        final ArrayList dataArray = new ArrayList();

        // The first and last characters are dropped whatever they are, so "[3,7]" becomes "3,7"
        // and then ["3","7"]. A null source or one of two or fewer characters yields an empty
        // list.
        if (data != null && data.length() > 2) {
            final char[] strNew = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0);

            data = String.valueOf(strNew);

            // String.split drops trailing empty tokens, so "[5,]" yields just ["5"]. A leading
            // comma gives an empty first token.
            final String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }

        return dataArray;
    }

    /**
     * Shared styling for every summary field: read-only, width 180, the transparent -normal class
     * and a bold 150px label. Callers that set cls or width after this call override these values.
     */
    protected static void addTextProperty(JxTextFieldUIModel name) {
        name.putBooleanProperty("readOnly", true);
        name.putNumberProperty("width", 180);
        name.putStringProperty("cls",
                "jx-textbox-transparent-normal");
        name.putStringProperty("labelStyle", "font-weight:bold; width: 150px;");
    }
}
