/*
 * Adds two actions to the pre-staged device UNI page: a Delete UNI action that opens a dialog
 * backed by PEInterfaceDeleteConfirm, and a Return to PE Inventory action. Before delete is
 * offered, getDisableActionList turns the selected interface names into interface ids through
 * createUNIList. It then asks the service inventory how those interfaces are used. Any non-empty
 * answer disables Delete UNI with that text as the reason.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.landing;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.common.client.action.ilp.DisableAction;
import net.jalnero.common.client.action.ilp.JxLandingPageAction;
import net.jalnero.common.client.model.ilp.JxLandingPageActionPanelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

public class PEInterfaceLandingPage extends PreStageDeviceUniPage
{
    @Override
    protected void addActions(JxLandingPageActionPanelUIModel actionPanel)
    {
        actionPanel.putBooleanProperty("taggingShow", false);
        
        // The action name Delete UNI must match the name that getDisableActionList disables.
        JxLandingPageAction action1 = new JxLandingPageAction("dlgform", "Delete UNI", JxServlet.constructActionURL(PEInterfaceDeleteConfirm.class), "S_M");
        action1.setClearSelectionOption("clearselected");
        action1.setConditional();
        actionPanel.addAction(action1);

        JxLandingPageAction action2 = new JxLandingPageAction("submit", "Return to PE Inventory", "", "S_M");
        // Return to PE Inventory stays available with nothing selected.
        action2.setAllowEmptySelection();
        actionPanel.addAction(action2);
    }
    
    /**
     * Maps each selected name, with its double quotes removed, to the numeric id of that interface
     * on the cached device, keeping selection order. Returns null when no device id is cached. A
     * failure, such as a non-numeric id, is printed and stops the loop, so only the ids resolved
     * before it are returned.
     */
    protected ArrayList createUNIList(ArrayList<String> selectedUniList) {       
        ArrayList<Integer> uniList = new ArrayList<Integer>();
        String deviceSelected = (String) JxAbstractServlet.getCurrentJxWebCache()
                .getAttribute("tmpPreStageDeviceSelection");
        if (deviceSelected == null || deviceSelected.isEmpty()) {
            return null;
        }        
        
        try {
            NetworkInventoryManager ninv = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
            for (String uniName : selectedUniList) { 
                PEInterface uniIf = ninv.findInterfaceByPedeviceIdInterfaceName(Integer.parseInt(deviceSelected), uniName.replace("\"", ""));
                uniList.add(Integer.parseInt(uniIf.getID()));
            }
        } catch( Exception e) {
            e.printStackTrace();
        }  
        return uniList; 
    }
    
    @Override
    protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList)
    {              
        ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction>();
                      
        Collection<Integer> uniList = createUNIList(selectedDataList); 
        ServiceInventoryManager mgr =
            (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
        // A null service inventory lookup returns null rather than an empty list.
        if (mgr == null) {
            return null;
        }              
        String result = mgr.getServiceElementCount(uniList);
        // getServiceElementCount answers with a message string; null or empty leaves delete
        // enabled, and any other text becomes the disable reason.
        if (result != null && !result.equals("")) {
            disabledActions.add(new DisableAction("Delete UNI", result));
        }      
        return disabledActions;
    }
    
}
