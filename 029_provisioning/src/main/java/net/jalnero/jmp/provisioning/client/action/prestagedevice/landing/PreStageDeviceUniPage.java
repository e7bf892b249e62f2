/*
 * Drives the landing page listing a pre-stage device's interfaces as an image view of interface
 * names, with an action to exclude selected ones from the UNI role. loadData caches the device id
 * carried by the request under tmpPreStageDeviceSelection and rebuilds the page's filter state
 * from cached tag, search and view values. getDisableActionList reads that cached id to check each
 * selected interface's role, and the exclude action opens PreStageDeviceUniExcludeConfirm, which
 * reads the same cache entry, so loadData must have stored a selection first.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.landing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.StringTokenizer;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.ilp.DisableAction;
import net.jalnero.common.client.action.ilp.JxLandingPageAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.ilp.ImageChooserUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageActionPanelUIModel;
import net.jalnero.common.client.model.landingpage.LandingPageBean;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.action.shared.ProvisioningLandingPage;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

public class PreStageDeviceUniPage extends ProvisioningLandingPage
{
    
  @Override
  protected ImageChooserUIModel createImageView(JxUIModel   containerUIModel)
    {
        ImageChooserUIModel  Chooser = new ImageChooserUIModel("ImageChooserPanel", "");

        // Set up attributes here        
         JxUIModelDef rootDataSchema = 
            containerUIModel.getUIModelDef().getChild(0);                
              
        JxUIModelDef collectionNode =rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        Chooser.setStoreRecIdField(getSchemaPath(collectionNode,
                                                 "Name"));
        Chooser.setStoreRecTitles(new String[]{getSchemaPath(collectionNode,
                                                             "Name")});
        Chooser.setStoreRecImgId(getSchemaPath(collectionNode,
                                               "ImageName"));        
        return Chooser;
    }
    
    protected boolean showDetailViewInDialog()
    {
        return true;
    }

    public String loadData() {
        String jsonData = "";

        try {           
            
            String subEventId = getRequest().getEvent().getSubEventId();
           
            // Only when the sub-event id is exactly the empty string is the event source read as a
            // device selection; null or any other sub-event leaves the cached id as it is.
            if (subEventId != null && subEventId.equals("")) {
                String data = (String)getRequest().getEvent().getSource();
                // A missing, empty or -1 source also leaves the cache untouched. Otherwise only
                // the first token is kept, so a source of ["7"] caches 7, and a source that yields
                // no tokens caches an empty string.
                if ((data != null) && (data.length() > 0) && (!"-1".equals(data))) {
                    // Need to remove extra characters from beginning
                    ArrayList selectedDataList = convertToDataArray(data);
                    data = selectedDataList != null &&
                                    !selectedDataList.isEmpty() ? String.valueOf(selectedDataList.get(0)) : "";
                    JxAbstractServlet.getCurrentJxWebCache().setAttribute("tmpPreStageDeviceSelection",data);
                }
            }


            LandingPageBean bean = new LandingPageBean();

            // Filter state lives in the web cache under the definition name plus TAG_FILTER,
            // SEARCH_FILTER or VIEW_SELECTOR, and is copied onto the bean only when present.
            String tag =(String)JxAbstractServlet.getCurrentJxWebCache().getAttribute(getUIModelDef().getName() + TAG_FILTER);        
        
            if ( tag != null ) {
                bean.setTags(tag);
            }
        
            String searchFilter =
                (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute(getUIModelDef().getName() + SEARCH_FILTER);
            
            if ( searchFilter != null) {
                StringTokenizer st = new StringTokenizer(searchFilter,",");
                // The search filter is used only when it has exactly two comma-separated tokens,
                // and then only its first: abc,1 gives abc, while abc or a,b,c gives Empty_String.
                // StringTokenizer drops empty tokens, so ,1 counts as one token and also gives
                // Empty_String.
                if ( st.countTokens() == 2 ) {     
                   bean.setSearchFilter(st.nextToken());
               } else {
                   bean.setSearchFilter("Empty_String");
               }
            }
        
        
            String viewSel =       
                (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute(getUIModelDef().getName() + VIEW_SELECTOR);                                          
        
            if ( viewSel != null ) {    
                bean.setViewSelector(viewSel);
            }       
            
            // use the data from bean and construct JxDataStore
            JxUIModelDef uiModelDef = getUIModelDef();

            // create the datastore on LandingPageBean, with uiModelDef
            JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean,uiModelDef,null);

            // use the dataStore and uiModelDef to construct jsonData
            jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);

        } catch (Exception e) {
            // Any failure while building the page is reported as ERR_TEST_LOAD_ERROR with fixed
            // arguments; the cause is not included.
            throw new JxException(CommonMessageCode.ERR_TEST_LOAD_ERROR,
                                  new Object[] { "JxLandingPageBuilderAction",
                                                 "dup" });
        }

        System.out.println(" In JxLandingPageBuilderAction : loadData() : jsonData = "+jsonData);
        return jsonData;
    }



    /**
     * Strips two characters from each end and keeps any quotes left inside; for ["7"] the
     * eight-minus-four arithmetic is 6 minus 4, leaving the single token 7. loadData checks for
     * null before calling it, since a null here would throw.
     */
    protected  ArrayList convertToDataArray( String data ) {

        ArrayList dataArray = new ArrayList();  //convert the data string to a array list
        if ( data.length() > 2 ) {
            //first and last two bytes are not needed.
            char[] strNew = new char[ data.length() - 4 ];
            data.getChars( 2, data.length() - 2, strNew, 0 );
            data = String.valueOf( strNew );
            String[] tokens = data.split( "," );
            Collections.addAll( dataArray, tokens );
        }
        return dataArray;
    }

    @Override
    protected  void addActions(JxLandingPageActionPanelUIModel actionPanel)
    {
  
        // Tagging controls are hidden. The exclude action's URL targets
        // PreStageDeviceUniExcludeConfirm, and the return action is the only one here set to allow
        // an empty selection.
        actionPanel.putBooleanProperty("taggingShow", false);
        JxLandingPageAction action1 = new JxLandingPageAction("dlgform", "Exclude from UNI Role", JxServlet.constructActionURL(PreStageDeviceUniExcludeConfirm.class),"S_M");
        action1.setConditional();
        action1.setClearSelectionOption("clearselected");
        actionPanel.addAction(action1);
        // Go back to the Assign Roles page
        JxLandingPageAction action2 = new JxLandingPageAction("submit", "Return to Assign Roles", "","S_M");
        action2.setAllowEmptySelection();
        actionPanel.addAction(action2);
    }

    /**
     * For each selected item, quotes are stripped and the device and its role assignments are
     * re-fetched using the cached device id. At most one DisableAction for the exclude action is
     * added per item, when some assignment with that name has a role other than UNI; names with no
     * match add nothing. The list is empty for an empty selection and null when the manager lookup
     * fails.
     */
    protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList) {
        ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction>();   
        PreStageDeviceManager mgr =  
                 (PreStageDeviceManager)JxServiceLocator.lookup("PreStageDeviceManagerEJB");
        if (mgr == null) {
             return null;
        }
        PreStageDevice dev = null;
        for (Object obj : selectedDataList ) {
            String devId = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceSelection");
            String intfName = String.valueOf(obj).replace("\"", "");
            try {
                dev = mgr.getPreStageDevice(new Integer(devId));   
                Collection<InterfaceRoleAssignment> intfCol = 
                            mgr.getPreStageDeviceInterfaceRoleAssignments(new Integer(devId));             
                for (InterfaceRoleAssignment intf : intfCol) {
                    if (intf.getName().equals(intfName)) {
                       if (!intf.getRole().equals(InterfaceRoleAssignment.RoleEnum.UNI)) {
                            DisableAction action1 = 
                                new DisableAction("Exclude from UNI Role", "Cannot exclude "+dev.getDeviceName()+" with role "+dev.getRole() );
                            disabledActions.add(action1); 
                            break;
                        }
                    }
                }
            } catch(Exception e) {
                // Any failure, including a missing or non-numeric cached id which makes new
                // Integer throw, is printed and rethrown as ERR_PRESTAGE_ACTION_ERROR, ending the
                // whole check.
                e.printStackTrace();
                throw new JxException("",ProvMessageCode.ERR_PRESTAGE_ACTION_ERROR, new Object[0]);
            }
        }
        
        
        return disabledActions;
    }

}
