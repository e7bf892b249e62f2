/*
 * Builds and serves a modal confirmation dialog that removes the UNI role from chosen interfaces
 * of the pre-staged PE device. PEInterfaceLandingPage opens it through its Delete UNI action.
 * constructUIModel lays out a label, a one-column grid of interface names and Exclude and Cancel
 * buttons bound to PEDeviceBean. loadData takes the selection string from the request event,
 * splits it with convertToDataArray and matches the names in fetchObjectList against the
 * interfaces stored for the device, then returns them as JSON. saveData parses the submitted JSON
 * and passes the names to deletePEUNIs. The device id comes from the web cache attribute
 * tmpPreStageDeviceSelection in both fetchObjectList and saveData.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.landing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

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
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEDeviceBean;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEInterfaceBean;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

public class PEInterfaceDeleteConfirm extends JxUIModelDefBuilderAction
{

    protected JxUIModel constructUIModel()
    {
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Exclude from UNI Role");
        // Binding to PEDeviceBean ties the form to the bean that loadData fills and saveData
        // rebuilds from the submitted JSON.
        containerUIModel.putBindingProperty(PEDeviceBean.class);
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putStringProperty("windowTitle", "Exclude from UNI Role");
        containerUIModel.putBooleanProperty("header", false);
        containerUIModel.setSize(375, 280);
        containerUIModel.putBooleanProperty("modal", true);
        
        JxLabelUIModel label = new JxLabelUIModel("ExcludeUni", "Confirm exclusion of ");
        label.putStringProperty("cls", "jxBoldWhiteLabel");
        containerUIModel.addChild(label);
        
        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("UniIntf", "");
        uiModel.putBooleanProperty("checkBoxSelection", false);        
        uiModel.putNumberProperty("height", 160);
        uiModel.putStringProperty("anchor", "-10 -35");
        // The parent link is set before the interface collection schema is created on the grid's
        // definition, which the next lines read back to find the Name field.
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
        PrUISchemaUtils.createPEInterfaceCollectionRootSchema("Confirm Exclude of UNI Interfaces",uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // The collection child marker selects the per-row node of the interface collection; its
        // Name field becomes the single grid column.
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        uiModel.appendColumn(new JxGridColumnConfig("UNI Interface", collectionNode.getChild("Name").getSchemaPath()));
        containerUIModel.addChild(uiModel); 
             
        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Exclude", "");
        submit.putStringProperty("afterSuccess", "afterSuccess");
        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]
                { submit, cancel });
        PrUISchemaUtils.addButtonCls(submit, cancel);
        containerUIModel.putProperty(bbar.createButtonBarProps());
        
        return containerUIModel;
    }
    
    /**
     * Returns JSON for the dialog's grid by filling a fresh bean with the matched interfaces,
     * binding it to the model definition by reflection and externalizing the store. Any exception
     * is printed to standard output and the fixed string {success: 'false'} is returned.
     */
    public String loadData() {
        String jsonData = "";
        try{
            //this method creates dataStore from value object and then converts in JSON object
            PEDeviceBean bean = new PEDeviceBean();
            // The event source is expected to be the raw selection string, for example
            // ["ge-0/0/1"]. Any other type fails the cast and ends in the catch block.
            String dataString = (String)getRequest().getEvent().getSource();
            ArrayList intfList = this.fetchObjectList(dataString);
            bean.setUniIntf(intfList);
            JxUIModelDef uiModelDef = this.getUIModelDef();   
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
            JxDataStoreJSONExternalizer externalizer = new JxDataStoreJSONExternalizer(uiModelDef);
            jsonData = externalizer.toString(dataStore);
            return jsonData;
            
        } catch(Exception e) {
            System.out.println("Exception in loadData(): " + e.toString());
            return("{success: 'false'}");
        }
    }
    
    /**
     * Returns the stored interface for each selected name, in selection order. Returns null if no
     * device id is cached, and drops names that match no interface of the device.
     */
    protected ArrayList fetchObjectList(String data) {        
        
        ArrayList<PEInterface> uniList = new ArrayList<PEInterface>();
        ArrayList<String> selectedUniList = convertToDataArray(data);
        
        String deviceSelected = (String) JxAbstractServlet.getCurrentJxWebCache()
                .getAttribute("tmpPreStageDeviceSelection");
        if (deviceSelected == null || deviceSelected.isEmpty()) {
            return null;
        }        
        
        try {
            NetworkInventoryManager ninv = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
            // Unlike the assign dialog, candidates are the interfaces already stored for the
            // device rather than freshly computed role assignments.
            Collection<PEInterface> peInterfaces = ninv.findInterfacesByPedeviceId(Integer.parseInt(deviceSelected));
            for (String uniName : selectedUniList) {
                // match up uni name with the device's interfaces
                for(PEInterface intf : peInterfaces) {
                    if(intf.getName().equals(uniName)) {
                        uniList.add(intf);
                        // Stops at the first interface with that name, so each selected name
                        // contributes at most one entry.
                        break;
                    }
                }
            }
        } catch( Exception e) {
            // A failure, such as a non-numeric device id, is printed, and whatever was matched
            // before it is returned.
            e.printStackTrace();
        }  
        return uniList; 
    }
  
    /**
     * Rebuilds the bean from the submitted JSON, gathers the interface names from its UNI
     * collection and asks the network inventory to delete them for the cached device. An audit
     * record is written against the PEInterfaceLandingPage document for both success and failure.
     */
    public void saveData(String dataString)
    {

        JxUIModelDef uiModelDef = getUIModelDef();
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        PEDeviceBean bean = (PEDeviceBean) new JxReflectionBasedDataStoreBinder().createBean(
                this.getClass().getClassLoader(), store);
        
        Collection<PEInterfaceBean> selectList = bean.getUniIntf();   
        ArrayList<String> uniNameList = new ArrayList<String>();
        
        for (PEInterfaceBean intf : selectList) {
            uniNameList.add(intf.getName());
        }
        
        String deviceSelected = (String) JxAbstractServlet.getCurrentJxWebCache()
                .getAttribute("tmpPreStageDeviceSelection");
        if (deviceSelected != null && !deviceSelected.isEmpty()) {
            try {                
                // The manager is obtained through WebUtilities.getEJB here rather than by a
                // JNDI-style name lookup.
                WebUtilities.getEJB(NetworkInventoryManager.class).deletePEUNIs(Integer.parseInt(deviceSelected), uniNameList);
                String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_PRESTAGE_DELETE_UNI_SUCCESS, (Object[])null);
                String longDocParent = "net.jalnero.jmp.provisioning.client.action.prestagedevice.landing.PEInterfaceLandingPage";
                setAuditLogRecord(longDocParent, description, true);                               
            } catch( Exception e) {
                // On failure the failure audit record is written before a JxException carrying the
                // device id is thrown; the exception itself is not printed.
                String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_PRESTAGE_DELETE_UNI_FAILURE, (Object[])null);
                String longDocParent = "net.jalnero.jmp.provisioning.client.action.prestagedevice.landing.PEInterfaceLandingPage";
                setAuditLogRecord(longDocParent, description, false);
                throw new JxException(ProvMessageCode.ERR_PRESTAGE_UNABLE_TO_DELETE_UNIS, new Object[] { deviceSelected });
            }   
        } else {
           // Reached when no device id is cached, so no delete is attempted.
           throw new JxException(ProvMessageCode.ERR_PRESTAGE_UNABLE_TO_FETCH_SELECTED_DEVICE);
        }
      
    }

    /**
     * Strips the first and last characters, removes every double quote and splits on commas, so
     * ["x","y"] becomes x and y. Null input or input of two characters or fewer, such as [],
     * yields an empty list.
     */
    protected ArrayList convertToDataArray(String data) {
        
        ArrayList dataArray = new ArrayList();
        
        if (data != null && data.length() > 2) {
            char[] strNew = new char[data.length() - 2];
            data.getChars(1, data.length()-1, strNew, 0);
            data = String.valueOf(strNew);
            data = data.replace("\"", "");
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }
    
    /**
     * Root name of this dialog's model definition; the assign dialog uses PEUNIAssign.
     */
    protected String getUIModelDefRootName() {
        
        return "PEUNIExclude";
        
    }
}
