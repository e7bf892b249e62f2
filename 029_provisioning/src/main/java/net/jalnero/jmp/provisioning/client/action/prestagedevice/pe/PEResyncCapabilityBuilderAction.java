/*
 * Builds a modal confirmation dialog that lists the selected PE devices and re-syncs their
 * capability on submit. The dialog's grid requests rows from this action's own URL with
 * eventId=load. loadData turns the event source, a bracketed list of quoted ids, into PEDevice
 * objects found through NetworkInventoryManager and serialises them as JSON through a
 * DeleteCustomerBean. saveData rebuilds that bean from the submitted JSON, calls
 * reSyncPECapability for each PEDevice and writes a success or failure audit record.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.pe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.model.customer.DeleteCustomerBean;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

public class PEResyncCapabilityBuilderAction extends JxUIModelDefBuilderAction {
    protected JxUIModel constructUIModel() {
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Re-sync NPE capability");
        // The form binds to DeleteCustomerBean, the same bean that loadData fills and saveData
        // reads back; its customer list holds the devices.
        containerUIModel.putBindingProperty(DeleteCustomerBean.class);
        JxLabelUIModel label = new JxLabelUIModel("PEListDel", "Confirm re-sync of NPE capability for ");
        label.putStringProperty("cls", "jxBoldWhiteLabel");
        containerUIModel.addChild(label);
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.setSize(375, 280);
        containerUIModel.putStringProperty("windowTitle", "Re-sync NPE capability");
        containerUIModel.putBooleanProperty("header", false);
        containerUIModel.putBooleanProperty("modal", true);

        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("CustomerList", "");
        uiModel.putNumberProperty("height", 160);
        uiModel.putStringProperty("anchor", "-10 -35");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        // Parenting the grid's model def to the form's places the grid schema under the dialog
        // root.
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());

        // This must run before the collection node is read below, because the Id and Name columns
        // come from that node's children.
        PrUISchemaUtils.createPECollectionRootSchema(this.getUIModelDefRootName(), uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        // The grid fetches its rows from this same class's action URL with eventId=load.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(getClass()) + "&eventId=load");
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
        JxGridColumnConfig firstNameColumnConfig = new JxGridColumnConfig("Device Name", collectionNode.getChild("Name").getSchemaPath());
        firstNameColumnConfig.setAttribute("width", "150");
        uiModel.appendColumn(firstNameColumnConfig);

        containerUIModel.addChild(uiModel);

        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Re-sync", "");
        submit.putStringProperty("afterSuccess", "afterSuccess");
        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        PrUISchemaUtils.addButtonCls(submit, cancel);
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, cancel});
        containerUIModel.putProperty(bbar.createButtonBarProps());
        return containerUIModel;
    }

    /**
     * The child must exist, because getChild's result is dereferenced without a check.
     */
    protected String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
        return parentNode.getChild(strChildId).getSchemaPath();
    }

    protected String getUIModelDefRootName() {
        return "PEResyncConfirmView";
    }

    /**
     * Drops the first and last characters, the brackets, and splits the rest on commas without
     * trimming. For example, ["12","7"] gives the tokens "12" and "7" with their quotes kept,
     * while ["12", "7"] gives "12" and a second token with a leading space.
     */
    protected ArrayList convertToDataArray(String data) {
        ArrayList dataArray = new ArrayList();
        // A null string, or one of two characters or fewer such as [], gives an empty list.
        if (data != null && data.length() > 2) {
            char[] strNew = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }

    /**
     * Returns the selected devices as JSON. On any exception it prints the message to standard out
     * and returns {success: 'false'} instead of throwing.
     */
    public String loadData() {
        String jsonData = "";
        try {
            DeleteCustomerBean bean = new DeleteCustomerBean();
            bean.setCustomerList(fetchObjectList());
            JxUIModelDef uiModelDef = getUIModelDef();
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean,uiModelDef,null);
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
            return jsonData;
        } catch (Exception e) {
            System.out.println("Exception in loadData(): " + e.toString());
            return "{success: 'false'}";
        }
    }

    /**
     * Re-syncs devices one at a time in list order. The first failure writes a failure audit
     * record and throws a JxException naming that device. Later devices are then not attempted,
     * while earlier ones stay re-synced.
     */
    public void saveData(String dataString) {
        JxUIModelDef uiModelDef = getUIModelDef();
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        DeleteCustomerBean bean  = (DeleteCustomerBean) new JxReflectionBasedDataStoreBinder().createBean(getClass().getClassLoader(), store);

        List peList = bean.getCustomerList();

        NetworkInventoryManager nMgr = WebUtilities.getEJB(NetworkInventoryManager.class);
        for(Object obj: peList) {
            // Null entries and entries that are not PEDevice are skipped without an audit record.
            if(obj != null &&  obj instanceof PEDevice) {
                try {
                    nMgr.reSyncPECapability(((PEDevice) obj).getId());
                    String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_PRESTAGE_RESYNC_NPE_SUCCESS, new Object[]{((PEDevice)obj).getName()});
                    setAuditLogRecord(description, true);
                }catch (Exception ex) {
                    String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_PRESTAGE_RESYNC_NPE_FAILURE, new Object[]{((PEDevice)obj).getName()});
                    // The failure record uses the overload that also takes the device, unlike the
                    // success record above.
                    setAuditLogRecord((PEDevice) obj, description, false);
                    throw new JxException(ProvMessageCode.ERR_PE_RESYNC_ERROR, new Object[]{((PEDevice) obj).getName()});
                }
            }
        }
    }

    /**
     * Reads the selection from the request event's source. For ["12","7"], convertToDataArray
     * yields "12" and "7", the quotes are cut off and PE devices 12 and 7 are looked up.
     */
    protected List fetchObjectList() {
        // get data from saved data field
        String data = (String) getRequest().getEvent().getSource();
        ArrayList selectedDataList = convertToDataArray(data);
        
        ArrayList<PEDevice> result = new ArrayList<PEDevice>();
        for (Object obj : selectedDataList) {
            String spId = String.valueOf(obj);
            int id = 0;
            try {
                // Each token must have one wrapper character at each end; substring removes them,
                // so "12" becomes 12, while the token ␠"7" becomes "7 and is skipped as
                // non-numeric.
                String idString = spId.substring(1, spId.length() - 1);
                id = Integer.parseInt(idString);

                // The lookup result is added without a check, so any null it returns reaches
                // saveData, whose type test skips it.
                PEDevice pedev = WebUtilities.getEJB(NetworkInventoryManager.class).findPeDeviceById(id);
                result.add(pedev);
            } catch (NumberFormatException numExp) {
                // non-numeric ids are skipped
            }
        }
        return result;
    }
}
