/*
 * Builds and serves a modal confirmation dialog that assigns the UNI role to chosen interfaces of
 * the pre-staged PE device. constructUIModel lays out a label, a one-column grid of interface
 * names and submit and cancel buttons, all bound to PEDeviceBean. loadData takes the selection
 * string from the request event and turns it into names with convertToDataArray. fetchObjectList
 * then matches those names against the device's automatically assigned roles, and loadData returns
 * the result as JSON. saveData parses the submitted JSON back into a bean and sends the names to
 * addPEUNIs. Both fetchObjectList and saveData read the device id from the web cache attribute
 * tmpPreStageDeviceSelection, which must be set before the dialog is used.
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
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

public class PEInterfaceAssignConfirm extends JxUIModelDefBuilderAction
{

    protected JxUIModel constructUIModel()
    {
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Assign UNI Role");
        // The form binds to PEDeviceBean, the same bean type that loadData fills and saveData
        // rebuilds from the submitted JSON.
        containerUIModel.putBindingProperty(PEDeviceBean.class);
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.putBooleanProperty("dlgPopup", true);
        containerUIModel.putStringProperty("windowTitle", "Assign UNI Role");
        containerUIModel.putBooleanProperty("header", false);
        containerUIModel.setSize(375, 280);
        containerUIModel.putBooleanProperty("modal", true);
        
        JxLabelUIModel label = new JxLabelUIModel("AssignUni", "Confirm Assign UNI ");
        label.putStringProperty("cls", "jxBoldWhiteLabel");
        containerUIModel.addChild(label);
        
        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("UniIntf", "");
        uiModel.putBooleanProperty("checkBoxSelection", false);        
        uiModel.putNumberProperty("height", 160);
        uiModel.putStringProperty("anchor", "-10 -35");
        // The parent link is set before the interface collection schema is created on the grid's
        // definition, which the following lines then read back.
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
        PrUISchemaUtils.createPEInterfaceCollectionRootSchema("Confirm Exclude of UNI Interfaces",uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        // The collection child marker selects the per-row node of the interface collection, and
        // its Name field is the only column the grid shows.
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        uiModel.appendColumn(new JxGridColumnConfig("UNI Interface", collectionNode.getChild("Name").getSchemaPath()));
        containerUIModel.addChild(uiModel); 
             
        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Assign UNI", "");
        submit.putStringProperty("afterSuccess", "afterSuccess");
        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]
                { submit, cancel });
        PrUISchemaUtils.addButtonCls(submit, cancel);
        containerUIModel.putProperty(bbar.createButtonBarProps());
        
        return containerUIModel;
    }
    
    /**
     * Returns JSON for the dialog's grid: the bean is filled with the matched assignments, bound
     * to the model definition by reflection, then externalized. Any exception is printed to
     * standard output and the fixed string {success: 'false'} is returned instead.
     */
    public String loadData() {
        String jsonData = "";
        try{
            //this method creates dataStore from value object and then converts in JSON object
            PEDeviceBean bean = new PEDeviceBean();
            // The event source is expected to be the raw selection string, for example
            // ["ge-0/0/1","ge-0/0/2"]. A source that is not a String fails the cast and ends in
            // the catch block.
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
     * Returns the role assignment for each selected name, in selection order. Returns null when no
     * device id is cached, and leaves out any name without a matching assignment.
     */
    protected ArrayList fetchObjectList(String data) {        
        
        ArrayList<InterfaceRoleAssignment> uniList = new ArrayList<InterfaceRoleAssignment>();
        ArrayList<String> selectedUniList = convertToDataArray(data);
        
        String deviceSelected = (String) JxAbstractServlet.getCurrentJxWebCache()
                .getAttribute("tmpPreStageDeviceSelection");
        if (deviceSelected == null || deviceSelected.isEmpty()) {
            return null;
        }        
        
        try {
            NetworkInventoryManager ninv = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
            PEDevice dev = ninv.findPeDeviceById(Integer.parseInt(deviceSelected));
            // The candidates come from autoAssignNetworkRoles on the device, so the dialog lists
            // the roles that auto-assignment computes for the chosen names rather than stored
            // interfaces.
            Collection<InterfaceRoleAssignment> peInterfaces = ninv.autoAssignNetworkRoles(dev);
            
            for (String uniName : selectedUniList) {
                // match up uni name with auto-assigned roles
                for(InterfaceRoleAssignment intf : peInterfaces) {
                    if(intf.getName().equals(uniName)) {
                        uniList.add(intf);
                        // Stops at the first match, so each selected name adds at most one entry.
                        break;
                    }
                }
            }
        } catch( Exception e) {
            // Any failure, such as a non-numeric device id, is printed, and the entries matched so
            // far are still returned.
            e.printStackTrace();
        }  
        return uniList; 
    }
  
    /**
     * Rebuilds the bean from the submitted JSON and collects the interface names from its UNI
     * collection. Passes them with the cached device id to addPEUNIs and records an audit entry
     * against the PEInterfaceUniPage document for both success and failure.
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
        // Without a cached device id nothing is assigned and
        // ERR_PRESTAGE_UNABLE_TO_FETCH_SELECTED_DEVICE is thrown.
        if (deviceSelected != null && !deviceSelected.isEmpty()) {
            try {
                NetworkInventoryManager networkInventoryBean = (NetworkInventoryManager)
                  JxServiceLocator.lookup("NetworkInventoryManagerEJB");
                networkInventoryBean.addPEUNIs(Integer.parseInt(deviceSelected), uniNameList);
                
                String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_PRESTAGE_ASSIGN_UNI_SUCCESS, (Object[])null);
                String longDocParent = "net.jalnero.jmp.provisioning.client.action.prestagedevice.landing.PEInterfaceUniPage";
                setAuditLogRecord(longDocParent, description, true);                
            } catch( Exception e) {
                // On any failure the failure audit record is written first, then the stack trace
                // is printed and a JxException carrying the device id is raised to the caller.
                String description = MessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_PRESTAGE_ASSIGN_UNI_FAILURE, (Object[])null);
                String longDocParent = "net.jalnero.jmp.provisioning.client.action.prestagedevice.landing.PEInterfaceUniPage";
                setAuditLogRecord(longDocParent, description, false);

                e.printStackTrace();
                throw new JxException(ProvMessageCode.ERR_PRESTAGE_UNABLE_TO_DELETE_UNIS, new Object[] { deviceSelected });
            }   
        } else {
           throw new JxException(ProvMessageCode.ERR_PRESTAGE_UNABLE_TO_FETCH_SELECTED_DEVICE);
        }
      
    }

    /**
     * Turns a bracketed, quoted list into plain tokens: ["a","b"] loses its first and last
     * characters, then its double quotes, and is split on commas into a and b. Null input, or
     * input of length two or less such as [], gives an empty list. A name containing a comma would
     * be split in two.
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
     * Root name of this dialog's model definition; the exclude dialog uses PEUNIExclude instead.
     */
    protected String getUIModelDefRootName() {
        
        return "PEUNIAssign";
        
    }
}
