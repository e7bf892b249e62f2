/*
 * Configures the customer landing page so that detail views open in a dialog and the Delete
 * Customer action is blocked while a selected customer still has services. getDisableActionList
 * looks up the network inventory service once and checks each selection in turn. It gathers the
 * names of customers with a positive service count into one combined message.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.landing;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.DisableAction;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.shared.ProvisioningLandingPage;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

public class CustomerLandingPage extends ProvisioningLandingPage
{

    protected boolean showDetailViewInDialog()
    {
        return true;
    }
    
    protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList)
    {
        ArrayList<DisableAction> da = new ArrayList<DisableAction>();
        
        ArrayList disableList = new ArrayList();
        // If the lookup yields null, no checks run and the empty list is returned, leaving delete
        // enabled.
        NetworkInventoryManager ninv = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        if(ninv != null) {
            for(Object selection : selectedDataList) {
                try {
                    // Drops the first and last characters of the selection text, so "[17]" becomes
                    // "17" before it is parsed as the customer id.
                    String sid = selection.toString().substring(1,selection.toString().length()-1);
                    int count = ninv.getCustomerServiceCount(Integer.parseInt(sid));
                    if (count > 0) {
                        String customerName = ninv.findCustomerById(Integer.parseInt(sid)).getName();
                        disableList.add(customerName + " ");
                    }
                } catch( Exception e) {
                    // Any failure while checking one selection adds its own generic disable entry,
                    // so several failures produce several entries.
                    da.add(new DisableAction("Delete Customer", "Cannot delete customer with active service orders"));
                }
            }
            if (disableList.size() > 0) {
                // ArrayList.toString brackets and comma-joins the entries, and each name already
                // ends in a space, giving for example "[North , South ]".
                String names = disableList.toString();
                da.add(new DisableAction("Delete Customer", "Cannot delete customer with active service orders. Please unselect " + names + " and try again"));
           }
        }
        return da;
    }
}
