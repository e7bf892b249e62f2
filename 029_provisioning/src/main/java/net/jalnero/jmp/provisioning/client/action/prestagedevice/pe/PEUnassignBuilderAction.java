package net.jalnero.jmp.provisioning.client.action.prestagedevice.pe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.mashup.DeviceDataDelegate;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceLookupContext;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.model.customer.DeleteCustomerBean;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.resourcemgmt.session.ResourcePoolManager;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

/**
 * Builds the modal "Unassign NPE Role" confirmation dialog and, on submit, removes each selected
 * PE device's ME and resource pool after checking that no services are still attached.
 */
public class PEUnassignBuilderAction extends JxUIModelDefBuilderAction
{

    @Override
    protected JxUIModel constructUIModel() {
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Unassign NPE Role");
        // The form binds to DeleteCustomerBean, whose customer list carries the selected PEDevice
        // objects both on load and on save.
        containerUIModel.putBindingProperty(DeleteCustomerBean.class);

        // Add confirm message label
        JxLabelUIModel label = new JxLabelUIModel("PEListDel", "Confirm unassignment of NPE Role for ");
        label.putStringProperty("cls", "jxBoldWhiteLabel");
        containerUIModel.addChild(label);

        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.setSize(375, 280);
        containerUIModel.putStringProperty("windowTitle", "Unassign NPE Role");
        containerUIModel.putBooleanProperty("header", false);
        containerUIModel.putBooleanProperty("modal", true);

        // Add grid panel UI model to display the list of selected devices
        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("CustomerList", "");

        // Shrink the list a bit from it's default height
        uiModel.putNumberProperty("height", 160);

        // Adjust anchor to fill the dialog
        uiModel.putStringProperty("anchor", "-10 -35");

        uiModel.putBooleanProperty("checkBoxSelection", false);

        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
        // The PE collection schema must be created under the grid's model def before the
        // collection child is looked up below, or getChild returns nothing to build columns from.
        PrUISchemaUtils.createPECollectionRootSchema(getUIModelDefRootName(), uiModel.getUIModelDef());

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();

        // Since this is a collection datas, it will have one collection child
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // The grid fetches its rows by calling back into this action with eventId=load, which ends
        // up in loadData.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()) + "&eventId=load");

        // Set Id column hidden
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));

        // Display device name
        JxGridColumnConfig firstNameColumnConfig;
        firstNameColumnConfig = new JxGridColumnConfig(
                "Device Name",
                collectionNode.getChild("Name").getSchemaPath());
        firstNameColumnConfig.setAttribute("width", "150");
        uiModel.appendColumn(firstNameColumnConfig);

        containerUIModel.addChild(uiModel);

        // Add the Unassign and Cancel buttons
        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Unassign", "");
        // set the afterSuccess publicAPI method of the parent window to be called after this form has been saved
        submit.putStringProperty("afterSuccess", "afterSuccess");
        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        PrUISchemaUtils.addButtonCls(submit, cancel);
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, cancel});
        containerUIModel.putProperty(bbar.createButtonBarProps());

        return containerUIModel;
    }

    protected String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
        return parentNode.getChild(strChildId).getSchemaPath();
    }

    @Override
    protected String getUIModelDefRootName() {
        return "PEUnassignConfirmView";
    }

    /**
     * Drops the first and last characters, which are taken to be brackets, and splits the rest on
     * commas. For example, "[\"e11\",\"e20\"]" gives two tokens, "\"e11\"" and "\"e20\"". Null
     * input or input of two characters or fewer gives an empty list.
     */
    protected ArrayList convertToDataArray(String data) {
        ArrayList dataArray = new ArrayList();

        if (data!= null && data.length()>2) {
            char[] strNew = new char[data.length()-2];
            data.getChars(1, data.length()-1, strNew, 0);
            data = String.valueOf(strNew);
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }

    //called when the form is initially loaded
    @Override
    public String loadData() {
        String jsonData = "";

        try {
            DeleteCustomerBean bean = new DeleteCustomerBean();
            // The selected ids come from the request event, not from the posted form, so the list
            // shows exactly what the user picked.
            bean.setCustomerList(fetchObjectList());

            // Convert the bean into a JxDataStore
            JxUIModelDef uiModelDef = getUIModelDef();
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);

            // Convert the store into JSON
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
        } catch (Exception e) {
            // Any failure is logged to stdout and answered with a failure JSON instead of being
            // rethrown, so the dialog gets a response either way.
            System.out.println("Exception in loadData(): " + e.toString());
            return "{success: 'false'}";
        }

        return jsonData;
    }

    @Override
    public void saveData(String dataString) {

        JxUIModelDef uiModelDef = getUIModelDef();

        // From the data string, create JSON JxDataStore tree structure
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef)
            .fromString(dataString);

        DeleteCustomerBean bean = (DeleteCustomerBean) new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);
        List delSPList = bean.getCustomerList();

        ResourcePoolManager rpMgr = WebUtilities.getEJB(ResourcePoolManager.class);
        ServiceInventoryManager sinv = WebUtilities.getEJB(ServiceInventoryManager.class);
        NetworkInventoryManager ninv = WebUtilities.getEJB(NetworkInventoryManager.class);

        // Iterate over the list of selected entries
        for (Object obj : delSPList) {
            // Entries that are null or not PEDevice are skipped without error.
            if (obj != null && obj instanceof PEDevice) {
                Object[] existingSvcsInfo = null;

                try {
                    //Check if services exist for current PE
                    ApiContext apictx = null;
                    // Fetches the service count per device for all devices, then matches the
                    // current PE by name. The per-device lookup repeats this call for every
                    // selected entry.
                    List svcCntByPeList = sinv.getAllServicesByDeviceCountStatistics(apictx);
                    Iterator svcCntIter = svcCntByPeList.iterator();
                    while (svcCntIter.hasNext()) {
                        Object[] result = (Object[]) svcCntIter.next();
                        if (result[0].toString().equals(((PEDevice) obj).getName())) {
                            int svcCnt = Integer.parseInt(result[1].toString());

                            if (svcCnt > 0) {
                                // Only a count above zero records a blocker. If several rows match
                                // the same name, the last positive one wins.
                                existingSvcsInfo = new Object[] {((PEDevice) obj).getId(), result[0], result[1]};
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A failure while counting services is reported as a generic unassignment
                    // error for this device name.
                    throw new JxException(ProvMessageCode.ERR_PE_UNASSIGNMENT_ERROR,
                            new Object[]{((PEDevice) obj).getName()});
                }

                // Unassignment stops at the first device that still has services. Devices handled
                // earlier in the loop stay unassigned.
                if (existingSvcsInfo != null) {
                    throw new JxException(ProvMessageCode.ERR_PE_UNASSIGNMENT_SERVICES_EXIST, existingSvcsInfo);
                }

                // remove the device's ME and resource pool
                PEDevice peLogDev = ninv.findPeDeviceById(((PEDevice) obj).getId());
                try{
                    ninv.removeMEAndResourcePool(((PEDevice) obj).getId());
                    String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_PRESTAGE_UNASSIGN_NPE_SUCCESS, new Object[]{((PEDevice) obj).getName()});
                    String longDocParent = "net.jalnero.jmp.provisioning.client.action.prestagedevice.pe.PEUnassignBuilderAction";
                    setAuditLogRecord(description, true);
                } catch (Exception ex) {
                    String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_PRESTAGE_UNASSIGN_NPE_FAILURE, new Object[]{((PEDevice) obj).getName()});
                    String longDocParent = "net.jalnero.jmp.provisioning.client.action.prestagedevice.pe.PEUnassignBuilderAction";
                    // On failure, an audit record is written for the device before the error is
                    // thrown, so the failed attempt is still logged.
                    setAuditLogRecord((PEDevice)obj, description, false);
                    throw new JxException(ProvMessageCode.ERR_PE_UNASSIGNMENT_ERROR,
                            new Object[]{((PEDevice) obj).getName()});
                }

                ServiceLookupContext ctx = new ServiceLookupContext();
                Properties svcProps = new Properties();
                svcProps.setProperty("capability", "QoSDeviceData");
                ctx.setServiceProperties(svcProps);
                Collection<DeviceDataDelegate> qosDevMashupImpls = ServiceRegistryClient.getServiceInterfaces(DeviceDataDelegate.class, ctx);
                // The QoS device data is cleared only when exactly one QoSDeviceData provider is
                // registered. With none or several, this cleanup is skipped.
                if (qosDevMashupImpls.size() == 1) {
                    DeviceDataDelegate ddlImpl = qosDevMashupImpls.iterator().next();
                    if (peLogDev != null) {
                        UniqueExternalID devUUid = peLogDev.getCmpLogicalDeviceUUID();

                        if (devUUid != null) {
                            ArrayList<UniqueExternalID> devList = new ArrayList<UniqueExternalID>();
                            devList.add(devUUid);

                            ddlImpl.removeDeviceDataFromApp(devList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns the request event's bracketed list of quoted ids into PEDevice objects. Tokens that
     * are not integers once the quotes are stripped are ignored.
     */
    protected List fetchObjectList() {

        // Get the data sent to the server with the request event
        String data = (String)getRequest().getEvent().getSource();

        // datasource comes in form of array of 1 string element
        // "[e11,e20,e1]

        // Strip off square brackets and add to ArrayList
        ArrayList selectedDataList = convertToDataArray(data);
        ArrayList result = new ArrayList();

        for (Object obj : selectedDataList) {
            String spId = String.valueOf(obj);
            int id = 0;
            try {
                // strip the surrounding quote characters
                String str2 = spId.substring(1, spId.length() - 1);
                id = (Integer.parseInt(str2));
                PEDevice pedev = WebUtilities.getEJB(NetworkInventoryManager.class).findPeDeviceById(id);
                result.add(pedev);
            } catch ( NumberFormatException numExp) {
                //Not a number, ignore
            }
        }
        return result;
    }
}
