/*
 * Configures the PE inventory landing page: details open in a dialog, the quicklook toolbar is
 * hidden, and "Unassign NPE Role" is disabled for any selected device that still carries services.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.landing;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.DisableAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.shared.ProvisioningLandingPage;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

public class PELandingPage extends ProvisioningLandingPage {

    protected boolean showDetailViewInDialog() {
        return true;
    }

    @Override 
    protected JxUIModel createQuicklookPanel() {
        JxUIModel qlook = super.createQuicklookPanel();
        qlook.putBooleanProperty("tbarHide", true);
        return qlook;
    }

    protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList) {
        ArrayList<DisableAction> da = new ArrayList<DisableAction>();
        NetworkInventoryManager ninv = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        // Without the inventory manager the list stays empty, so nothing is disabled.
        if (ninv != null) {
            for (Object selection : selectedDataList) {
                try {
                    // Drops the first and last characters, so "\"12\"" gives 12.
                    String sid = selection.toString().substring(1, selection.toString().length()-1);
                    int count = ninv.getServiceCount(Integer.parseInt(sid));
                    if (count > 0) {
                        // One entry is added per blocking selection, so several selections can add
                        // the same action name more than once.
                        da.add(new DisableAction("Unassign NPE Role", "Active Service On NPE"));
                    }
                } catch (Exception e) {
                    // A parse or lookup failure also disables the action, with a different reason.
                    da.add(new DisableAction("Unassign NPE Role", "Cannot Unassign NPE Role"));
                }
            }
        }
        return da;
    }

}
