/*
 * Drives the modify dialog for a pre-staged MPLS device, where the user picks a loopback and
 * prunes the UNI interface assignments, all held in web-cache state. loadData takes the first
 * selected device row and finds the matching device in the "tmpPreStageDeviceModify" summary. It
 * caches a UNI-only clone as "tmpPreStageDeviceSingle" for the loopback combo and the exclude
 * dialog to read and edit. Sub-event loads re-render that working copy, so exclusions made
 * meanwhile show up. saveData copies the chosen loopback and the remaining UNI assignments onto
 * the summary's device, marks it modified and discards the working copy.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxSubpageActionProxy;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.json.JSONDataObjectCreator;
import net.jalnero.common.client.json.JSONException;
import net.jalnero.common.client.json.JSONTokener;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PreStageDeviceSummary;
import net.jalnero.jmp.provisioning.client.utils.ServiceUIHelper;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;

public class ModifyPrestageDeviceBuilderAction extends JxUIModelDefBuilderAction
{
    /**
     * Set by createPEDeviceListCombo and read by createHiddenPEDeviceTextField.
     */
    JxComboBoxUIModel deviceCombo;

    protected JxUIModel constructUIModel()
    {
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),
        "Prestage Devices for MPLS: Modify Interfaces");

        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("InterfaceRoleAssignments",
        "Modify UNI Assignments");
        uiModel.putBooleanProperty("bbarRequired", true);
        uiModel.putNumberProperty("height", 300);
        uiModel.putBooleanProperty("checkBoxSelection", false);

        JxTextFieldUIModel name = new JxTextFieldUIModel("DeviceName", "Device name", " ");
        name.putBooleanProperty("allowBlank", false);
        name.putBooleanProperty("readOnly", true);

        JxTextFieldUIModel selectedloopback = new JxTextFieldUIModel("LoopbackInterface", "Selected loopback", " ");
        selectedloopback.putBooleanProperty("allowBlank", false);
        selectedloopback.putBooleanProperty("readOnly", true);

        name.putStringProperty("anchor", "100%");
        name.putNumberProperty("colspan", 3);
        containerUIModel.addChild(name);

        selectedloopback.putStringProperty("anchor", "100%");
        selectedloopback.putNumberProperty("colspan", 3);
        containerUIModel.addChild(selectedloopback);
        
        // Order matters: the hidden field associates with deviceCombo, which is null until the
        // combo has been created.
        createPEDeviceListCombo(containerUIModel);
        createHiddenPEDeviceTextField(containerUIModel);

        uiModel.putStringProperty("anchor", "100%");
        uiModel.putNumberProperty("colspan", 3);
        // Parented before the collection schema is built on it; the column lookups below rely on
        // InterfaceName, IpAddress and VlanPoolProfile children existing in that schema.
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
        PrUISchemaUtils.createPreStageDeviceInterfaceCollectionRootSchema(
            "Prestage Device UNI Interface Summary View", uiModel.getUIModelDef());

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        uiModel.appendColumn(new JxGridColumnConfig("UNI Interface", collectionNode.getChild(
            "InterfaceName").getSchemaPath()));
        uiModel.appendColumn(new JxGridColumnConfig("IP Address", collectionNode.getChild(
            "IpAddress").getSchemaPath()));
        uiModel.appendColumn(new JxGridColumnConfig("Vlan Pool Profile", collectionNode.getChild(
            "VlanPoolProfile").getSchemaPath()));
            
        addTopBarButton(uiModel);

        JxButtonUIModel submit = new JxButtonUIModel("refreshsubmit", "Modify", "");
        submit.putStringProperty("afterSuccess", "afterSuccess");
        JxButtonUIModel close = new JxButtonUIModel("cancel", "Cancel", "");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {
            submit, close
        });
        

        containerUIModel.putProperty(bbar.createButtonBarProps());
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(getClass()));
        containerUIModel.addChild(uiModel);
        containerUIModel.putBindingProperty(PreStageDevice.class);
        // Both the grid proxy URL and the form's url point at this action, so grid loads and the
        // Modify submission are handled by loadData and saveData below.
        containerUIModel.putStringProperty("url", JxServlet.constructActionURL(ModifyPrestageDeviceBuilderAction.class));
        return containerUIModel;
    }

    /**
     * Refuses to build the dialog by throwing ERR_PRESTAGE_UNABLE_TO_FETCH_SELECTED_DEVICE when
     * any submitted row has an empty second value, the position fetchObjectList reads as the
     * device name. Values are cast straight to String here, and JSON parse errors are only
     * printed, so malformed input does not stop construction.
     */
    protected void checkCanConstructUI()
    {
        String data = (String) getRequest().getEvent().getSource();
        JSONDataObjectCreator creator = new JSONDataObjectCreator()
        {
            public Object createJSONObject()
            {
                return new ArrayList();
            }

            public Object createJSONArray()
            {
                return null;
            }

            public void putOnce(Object dataObject, String key, Object value)
            {
                ((ArrayList) dataObject).add((String) value);
            }
            
            public void addOnce(Object dataArray, Object entry)
            {
                ArrayList<String> rec = (ArrayList<String>)entry;                
                if(rec.get(1).isEmpty()){
                    throw new JxException(ProvMessageCode.ERR_PRESTAGE_UNABLE_TO_FETCH_SELECTED_DEVICE);
                }
                rec.clear();
            }

            public void finished(Object dataObject) {}
        };

        JSONTokener tokener = new JSONTokener("{ dummy: " + data + "}", creator);
        try 
        {
            tokener.createJSONObject();
        } 
        catch (JSONException e) 
        {
            e.printStackTrace();
        }
    }

    private void addTopBarButton(JxEditorGridPanelUIModel gridUIModel)
    {
        JxSubpageActionProxy actionDeleteProxy = new JxSubpageActionProxy("localGridDelete", "Exclude UNI Interface", null);
        JxButtonUIModel excludeButton = new JxButtonUIModel(actionDeleteProxy);
        gridUIModel.disableButton(excludeButton, "lt", 1);
        gridUIModel.addTopBarButton(excludeButton);
    }


    /**
     * Sub-event saves return at once; only the Modify submission reaches the cache updates, which
     * need "tmpPreStageDeviceModify" to be cached.
     */
    public void saveData(String dataString)
    {
        if (getRequest().getEvent().hasSubEventId()) 
        {
            return;
        }
        
        // Create the updated bean from the dataString sent by the client.
        JxDataStore store = new JxDataStoreJSONExternalizer(getUIModelDef()).fromString(dataString);
        PreStageDevice bean = (PreStageDevice) new JxReflectionBasedDataStoreBinder().createBean(getClass().getClassLoader(), store);
        String name = null, ipaddress = null;

        //parsing of loopback, given as "name (ip)"
        if((bean.getLoopbackInterfaceChanged() != null) && !(bean.getLoopbackInterfaceChanged().isEmpty()))
        {
            StringTokenizer st = new StringTokenizer(bean.getLoopbackInterfaceChanged(),"(");
            name = st.nextToken(); 
            name = name.trim();
            ipaddress = st.nextToken();
            StringTokenizer st1 = new StringTokenizer(ipaddress,")");
            ipaddress = st1.nextToken();
            ipaddress = ipaddress.trim();
            if(name !=null && ipaddress != null)
            {
                 PreStageDevice dCacheBean1 = (PreStageDevice) JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceSingle");
                 dCacheBean1.setLoopbackInterfaceName(name);
                 dCacheBean1.setLoopbackInterfaceIpAddress(ipaddress);
            }
        }
        
        //get grid selected interface records and update by modifying the loopback
        PreStageDeviceSummary cacheBean = (PreStageDeviceSummary) JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceModify");
        Collection<PreStageDevice> cachedDevList = cacheBean.getPreStageDeviceList();

        // Devices are matched by exact name, and every cached device with that name is updated.
        for (PreStageDevice cachedDev : cachedDevList) 
        {
             if ((cachedDev.getDeviceName() != null) &&
             (cachedDev.getDeviceName().compareTo(bean.getDeviceName()) == 0)) 
             {
                 if (name != null && ipaddress != null) 
                 {                    
                     cachedDev.setLoopbackInterfaceName(name);
                     cachedDev.setLoopbackInterfaceIpAddress(ipaddress);
                 }
                 Collection<InterfaceRoleAssignment> intfDeviceBeanList = bean.getInterfaceRoleAssignments();

                 Collection<InterfaceRoleAssignment> intfDeviceCachedList = cachedDev.getInterfaceRoleAssignments();
                 // A null submitted list clears all assignments, UNI and non-UNI alike, while a
                 // null cached list leaves the device's assignments untouched.
                 if (intfDeviceBeanList != null) 
                 {
                      if (intfDeviceCachedList != null) 
                      {
                          ArrayList<InterfaceRoleAssignment> addList = new ArrayList<InterfaceRoleAssignment>();
                          // Duplicate names in either list produce repeated entries. Example:
                          // cached [A, B, X non-UNI] with submitted [B] becomes [B, X].
                          for (InterfaceRoleAssignment intfD : intfDeviceBeanList) 
                          {
                              for (InterfaceRoleAssignment intfDev : intfDeviceCachedList) 
                              {
                                  // Keeps the cached assignment objects, not the submitted copies,
                                  // for the names still present in the grid. These are in
                                  // submitted order.
                                  if (intfD.getName().compareTo(intfDev.getName()) == 0) 
                                  {
                                      addList.add(intfDev);
                                  }
                              }
                          }

                          // When the submitted list is empty or no name matches, addList stays
                          // empty and the cached assignments are left as they were.
                          if (addList.size() != 0) 
                          {
                              // Non-UNI assignments are not shown in the dialog and are kept.
                              for (InterfaceRoleAssignment intfDev : intfDeviceCachedList) 
                              {
                                  if (intfDev.getRole() != InterfaceRoleAssignment.RoleEnum.UNI) 
                                  {
                                      addList.add(intfDev);
                                  }
                              }
                              cachedDev.setInterfaceRoleAssignments(addList);
                          }
                      }
                 } 
                 else 
                 {
                     cachedDev.setInterfaceRoleAssignments(null);
                 }

                 // Set for every matched device, whether or not any field changed.
                 cachedDev.setModified(true);
            }
        }
        // The working copy is dropped after the update, so the next modify must go through
        // loadData again.
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("tmpPreStageDeviceSingle");
    }

    
    /**
     * A sub-event re-renders the cached working copy if one exists and otherwise falls through to
     * the main path. The main path needs "tmpPreStageDeviceModify" cached; it returns an empty
     * string when no selected row matches a cached device, and the literal failure JSON on an
     * exception.
     */
    public String loadData()
    {
        String jsonData = "";
        
        if (getRequest().getEvent().hasSubEventId()) 
        {                                
                PreStageDevice dCacheBean = (PreStageDevice) JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceSingle");
                if(dCacheBean !=null)
                {
                   JxUIModelDef uiModelDef = getUIModelDef();
                   JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(dCacheBean, uiModelDef, null);
                   jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);   
                   return jsonData;
                }
        }

        //modify button clicked -store object in cache with selected interfaces from grid and select modify loopback
        PreStageDeviceSummary cacheBean = (PreStageDeviceSummary) JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceModify");
        Collection<PreStageDevice> cachedDevList = cacheBean.getPreStageDeviceList();
        try 
        {
            String dataString = (String) getRequest().getEvent().getSource(); //get the selected grid device columns
            List<PreStageDevice> devList = fetchObjectList(dataString);
            // only the first selected device is used
            Iterator<PreStageDevice> it = devList.iterator();
            if (it.hasNext())
            {
                 PreStageDevice dev = it.next();
                 for (PreStageDevice cachedDev : cachedDevList) 
                 {
                     if ((cachedDev.getDeviceName() != null) &&
                     cachedDev.getDeviceName().compareTo(dev.getDeviceName()) == 0)
                     {
                         // The UNI-only clone becomes the working copy, so the exclude dialog and
                         // the combo edit it rather than the summary's device until saveData
                         // copies changes back.
                         PreStageDevice dbean = cachedDev.cloneWithOnlyUNIIntfs();
                         JxAbstractServlet.getCurrentJxWebCache().setAttribute("tmpPreStageDeviceSingle",dbean);                        
                         JxUIModelDef uiModelDef = getUIModelDef();
                         JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(dbean, uiModelDef, null);

                         jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
                         return jsonData;
                     }
                 }
            }
        } 
        catch (Exception e)
        {
            System.out.println("Exception in loadData(): " + e.toString());
            return "{success: 'false'}";
        }
        return jsonData;
    }

    private List<PreStageDevice> fetchObjectList(String data)
    {
        final ArrayList<PreStageDevice> objIds = new ArrayList<PreStageDevice>();
        JSONDataObjectCreator creator = new JSONDataObjectCreator()
        {
            public Object createJSONObject()
            {
                 return new ArrayList();
            }

            public Object createJSONArray()
            {
                return null;
            }

            public void putOnce(Object dataObject, String key, Object value)
            {
                if (value instanceof Integer) 
                {
                    Integer i = (Integer) value;
                    ((ArrayList) dataObject).add(i.toString());
                }
                else 
                {
                   ((ArrayList) dataObject).add((String) value);
                }
            }

            public void addOnce(Object dataArray, Object entry)
            {
                ArrayList<String> rec = (ArrayList<String>) entry;

                PreStageDevice dev = new PreStageDevice();
                dev.setDeviceName(rec.get(1));
                dev.setManagementIpAddress(rec.get(2));
                dev.setDeviceFamily(rec.get(3));
                dev.setLoopbackInterface(rec.get(5));
                objIds.add(dev);
                rec.clear();
            }

            public void finished(Object dataObject) {}
        };

        JSONTokener tokener = new JSONTokener("{ dummy: " + data + "}", creator);
        try 
        {
             tokener.createJSONObject();
        }
        catch (JSONException e) 
        {
              e.printStackTrace();
        }
        return objIds;
    }
    
    /**
     * Options load from LoopbackIntfComboBoxAction, and the combo is not editable, so only listed
     * loopbacks can be chosen.
     */
    private void createPEDeviceListCombo(JxFormPanelUIModel uiModel)
    {
        deviceCombo = new JxComboBoxUIModel("LoopbackInterfaceName","Loopback address",
                "text", "code");
        deviceCombo.setEditable(false);
        deviceCombo.setHttpProxyUrl(JxServlet.constructActionURL(LoopbackIntfComboBoxAction.class));
        uiModel.addChild(deviceCombo);
    }

    /**
     * On each combo select, the hidden LoopbackInterfaceChanged field receives the combo's last
     * selection text, the 'name (ip)' string that saveData parses to learn the new loopback.
     */
    private void createHiddenPEDeviceTextField(JxFormPanelUIModel uiModel)
    {
        JxTextFieldUIModel peIdUIModel = ServiceUIHelper.hideField(ServiceUIHelper.hideLabel(ServiceUIHelper.createTextField(
                    "LoopbackInterfaceChanged", uiModel)));
        peIdUIModel.setAssociation(deviceCombo, "select", "setValue", "passthrough",
        new Object[] {new JxUIModelProperty[] {JxUIModelProperty.createStringProperty("method",
        "getLastSelectionText", null, false)}});
    }

    /**
     * Name given to the root form panel in constructUIModel.
     */
    protected String getUIModelDefRootName()
    {
        return "PreStageDeviceUNIView";
    }
}
