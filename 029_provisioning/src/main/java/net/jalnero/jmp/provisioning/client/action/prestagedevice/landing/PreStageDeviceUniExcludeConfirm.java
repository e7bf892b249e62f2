/*
 * Builds and serves a modal confirmation dialog for excluding selected interfaces of a pre-stage
 * device from the UNI role. constructUIModel lays out a prompt label, a one-column grid of
 * interface names bound to PreStageDevice, and Exclude and Cancel buttons. loadData takes the
 * selected interface names from the request event, matches them against the device's role
 * assignments and returns them as JSON for the grid. saveData parses the submitted grid JSON back
 * into a bean and asks the pre-stage manager to exclude those names under the latest pre-stage
 * job. Both paths depend on the device id cached in the web session under
 * tmpPreStageDeviceSelection.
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
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

public class PreStageDeviceUniExcludeConfirm extends JxUIModelDefBuilderAction
{
   protected JxUIModel constructUIModel() {
        // The form's name comes from getUIModelDefRootName, so the two must stay in step with the
        // definition that loadData and saveData read through getUIModelDef.
        JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Exclude from UNI Role");                

        // Binding to PreStageDevice matches the bean type that loadData serializes and saveData
        // casts the rebuilt bean to.
        containerUIModel.putBindingProperty(PreStageDevice.class);
        containerUIModel.putBooleanProperty("dlgPopup", true);

        containerUIModel.putStringProperty("labelAlign", "top");
        containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
        containerUIModel.putBooleanProperty("dlgPopup", true);     
        containerUIModel.putStringProperty("windowTitle", "Exclude from UNI Role");
        containerUIModel.putBooleanProperty("header", false);
        containerUIModel.setSize(375, 280);
        containerUIModel.putBooleanProperty("modal", true);

        // Add prompt
        JxLabelUIModel label = new JxLabelUIModel("ExcludeUni","Confirm exclusion of ");
        label.putStringProperty("cls", "jxBoldWhiteLabel");
        containerUIModel.addChild(label);
       

        // The grid's name matches the InterfaceRoleAssignments property of PreStageDevice, whose
        // setter loadData fills and whose getter saveData reads.
        JxEditorGridPanelUIModel uiModel = 
                     new JxEditorGridPanelUIModel("InterfaceRoleAssignments","");

        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putNumberProperty("height", 160);
        uiModel.putStringProperty("anchor", "-10 -35");
        uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());

         // Setup root schema
        PrUISchemaUtils.createPreStageDeviceInterfaceCollectionRootSchema("Confirm Exclude of UNI Interfaces",
                                    uiModel.getUIModelDef());

        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        // The only column is bound to Name under the collection marker node, so each row shows one
        // interface name; these names are all that saveData collects.
        uiModel.appendColumn(new JxGridColumnConfig("UNI Interface",collectionNode.getChild("Name").getSchemaPath()));
        containerUIModel.addChild(uiModel);

         // buttons
        JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", "Exclude", "");
        submit.putStringProperty("afterSuccess", "afterSuccess");
        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, cancel});
        PrUISchemaUtils.addButtonCls(submit, cancel);
        containerUIModel.putProperty(bbar.createButtonBarProps());
        return containerUIModel;
    }

    

    public void saveData(String dataString) {
        // dataString is in JSON format; parse it into a JxDataStore and bind it to a bean
        JxUIModelDef uiModelDef = getUIModelDef();

        // Parsing uses this action's model definition, so the JSON must follow the grid's schema;
        // the binder then turns the store into a PreStageDevice whose assignments are the rows
        // sent back.
        JxDataStore dds = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);

        PreStageDevice bean = 
              (PreStageDevice)new JxReflectionBasedDataStoreBinder().createBean(getClass().getClassLoader(),
                                                                                dds);

        Collection<InterfaceRoleAssignment> selectList   = bean.getInterfaceRoleAssignments();

        // Only the Name of each returned row is passed on; roles and other fields are ignored. An
        // empty grid gives an empty list, which is still sent to the manager.
        ArrayList<String> uniNameList = new ArrayList<String>();

        // Make a list of names
        for (InterfaceRoleAssignment intf : selectList ) {
            uniNameList.add(intf.getName());
        }

        // Each lookup and the cached device id are checked before the try block, so each failure
        // keeps its own message code instead of being rewrapped below.
        PreStageDeviceManager mgr = 
                (PreStageDeviceManager)JxServiceLocator.lookup("PreStageDeviceManagerEJB");
         if (mgr == null) {
            throw new JxException(ProvMessageCode.ERR_UNABLE_TO_GET_HANDLE_TO_PRESTAGE_MANAGER);
        }      
        JobManager jobMgr = 
            (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
        if (jobMgr == null) {
            throw new JxException(ProvMessageCode.ERR_UNABLE_TO_GET_HANDLE_TO_JOB_MANAGER);
        }

        // device selected on the landing page, kept in the web cache
        String deviceSelected = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceSelection");
        if ( deviceSelected == null || deviceSelected.isEmpty() ) {
            throw new JxException(ProvMessageCode.ERR_PRESTAGE_UNABLE_TO_FETCH_SELECTED_DEVICE);
        } 
        try { 
            // The latest run of executePreStageDeviceJob supplies the job id for the exclusion; a
            // null result, a non-numeric device id or any manager failure all land in the catch
            // below.
            JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation("PreStageDeviceManagerEJB",
                                                                   "executePreStageDeviceJob");   

            PreStageDevice dev =  mgr.getPreStageDevice(Integer.valueOf(deviceSelected));             
            mgr.excludePreStageDeviceUNIs(uniNameList, dev.getId(),jobInfo.getId());
        }  catch (Exception e) {
            // Every failure inside the try, checked or not, is reported as
            // ERR_PRESTAGE_UNABLE_TO_DELETE_UNIS with the cached device id as its argument; the
            // caught exception itself is not passed on.
            throw new JxException(ProvMessageCode.ERR_PRESTAGE_UNABLE_TO_DELETE_UNIS,
                                             new Object[] { deviceSelected } );
        }
    }

    /**
     * The event source holds the selection sent from the landing page; the matched assignments
     * become the bean's collection and are serialized with this action's definition. Any exception
     * is printed and answered with a success-false JSON string rather than thrown.
     */
    public String loadData() {
        String jsonData = "";

        try {
            PreStageDevice bean = new PreStageDevice();
            String dataString = (String)getRequest().getEvent().getSource();
            ArrayList<InterfaceRoleAssignment> intfList = fetchObjectList(dataString);
            bean.setInterfaceRoleAssignments(intfList);
           
             // use the data from bean and construct JxDataStore
            JxUIModelDef uiModelDef = getUIModelDef();
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean,uiModelDef,null);

            // use the dataStore and uiModelDef to construct jsonData
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
            return jsonData;

        } catch (Exception e) {
            System.out.println("Exception in loadData(): "+e.toString());
            return "{success: 'false'}";
        }
        
    }

    /**
     * Keeps selection order: for each selected name it adds the first assignment of the device
     * with exactly that name and skips names with no match, so a name listed twice is added twice.
     * Returns null when no device id is cached or the manager lookup fails; if fetching or
     * matching throws, the trace is printed and the list gathered so far is returned.
     */
    private ArrayList<InterfaceRoleAssignment> fetchObjectList(String data) { 
        ArrayList<InterfaceRoleAssignment> uniList = new ArrayList<InterfaceRoleAssignment>();
        ArrayList<String> selectedUniList = convertToDataArray(data);
        String deviceSelected = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceSelection");
        if ( deviceSelected == null || deviceSelected.isEmpty() ) {
            return null;
        } else {
            PreStageDeviceManager mgr = 
                (PreStageDeviceManager)JxServiceLocator.lookup("PreStageDeviceManagerEJB");
            if (mgr == null) {
                return null;
            }
            try {         
              Collection<InterfaceRoleAssignment> intfList =       
                       mgr.getPreStageDeviceInterfaceRoleAssignments(Integer.valueOf(deviceSelected)); 
              for (String uniName : selectedUniList ) {    
                    for (InterfaceRoleAssignment intf1 : intfList )  {
                        if (intf1.getName().equals(uniName)) {                          
                            uniList.add(intf1);
                            break;
                        }
                    }                     
               }
            } catch (Exception e) {
                e.printStackTrace();
            }          
            return uniList;
        }    
    }
    

    /**
     * Drops the first and last characters, removes every double quote and splits on commas:
     * ["a","b"] becomes "a","b", then a,b, then the tokens a and b. Null input or anything of
     * length two or less, such as [], gives an empty list, and a comma inside a name would split
     * it.
     */
    protected ArrayList convertToDataArray( String data ) {
        ArrayList dataArray = new ArrayList();  //convert the data string to a array list

        if ( ( data != null ) && ( data.length() > 2 ) ) {
            //first and last characters are not needed.
            char[] strNew = new char[ data.length() - 2 ];
            data.getChars( 1, data.length() - 1, strNew, 0 );
            data = String.valueOf( strNew );
            data = data.replace( "\"", "" );
            String[] tokens = data.split( "," );
            Collections.addAll( dataArray, tokens );
        }
        return dataArray;
    }


    /**
     * Used as the form panel's name in constructUIModel.
     */
    protected  String getUIModelDefRootName()
    {
        return "PreStageDeviceUNIExclude";
    }
    
   
}
