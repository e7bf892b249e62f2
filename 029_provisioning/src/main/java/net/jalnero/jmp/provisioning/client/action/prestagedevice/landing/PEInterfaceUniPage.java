/*
 * Serves the landing page for a pre-stage device's interfaces, with an "Assign UNI" dialog that
 * opens PEInterfaceAssignConfirm and a "Return to PE Inventory" submit. For a selection,
 * getDisableActionList reads the device id that PreStageDeviceEdit.checkCanConstructUI stored in
 * the web cache under "tmpPreStageDeviceSelection". It then reruns automatic role assignment on
 * that PE device and disables "Assign UNI" for each selected interface whose computed role is not
 * UNI. That cache entry must be set before this page evaluates a selection.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.landing;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.ilp.DisableAction;
import net.jalnero.common.client.action.ilp.JxLandingPageAction;
import net.jalnero.common.client.model.ilp.JxLandingPageActionPanelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

public class PEInterfaceUniPage extends PreStageDeviceUniPage {

    @Override
    protected void addActions(JxLandingPageActionPanelUIModel actionPanel) {

        actionPanel.putBooleanProperty("taggingShow",false); //do not show the site tagging sub menu

		// The label "Assign UNI" is the same string the DisableAction entries in
		// getDisableActionList name.
		JxLandingPageAction action1 = new JxLandingPageAction("dlgform","Assign UNI", JxServlet.constructActionURL(PEInterfaceAssignConfirm.class),"S_M");
		actionPanel.addAction(action1);
		action1.setConditional();
		action1.setClearSelectionOption("clearselected");

        JxLandingPageAction action4 = new JxLandingPageAction("submit", "Return to PE Inventory", "", "S_M");
        // Unlike Assign UNI, this action stays usable with no rows selected.
        action4.setAllowEmptySelection();
        actionPanel.addAction(action4);

    }

    /*
     * Disables "Assign UNI" for selected interfaces whose auto-assigned role is not UNI.
     */
    @Override
    protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList)
    {
        ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction>();
        PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
        // A failed lookup yields null rather than an empty list; the manager is not used further.
        if (mgr == null) return null;

        String devId = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceSelection");
        Collection<InterfaceRoleAssignment> peInterfaces = null;
        NetworkInventoryManager ninv = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        // parseInt throws NumberFormatException when the cached id is null or not numeric, and
        // this happens before the loop's try block.
        PEDevice dev = ninv.findPeDeviceById(Integer.parseInt(devId));
        // Roles are recomputed on each call rather than read from stored state.
        peInterfaces = ninv.autoAssignNetworkRoles(dev);

        for (Object obj : selectedDataList) {
            // Selections arrive quoted, so "\"x\"" becomes x before it is compared with interface
            // names.
            String intfName = String.valueOf(obj).replace("\"", "");
            try {
                for (InterfaceRoleAssignment intf : peInterfaces) {
                    // The break stops at the first name match, so each selected interface adds at
                    // most one DisableAction, and a name with no match leaves the action enabled.
                    if (intf.getName().equals(intfName) && !intf.getRole().equals(InterfaceRoleAssignment.RoleEnum.UNI)) {
                        DisableAction action1 = new DisableAction("Assign UNI", "Cannot assign UNI role to " + intfName + " with role " + intf.getRole());
                        disabledActions.add(action1);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure during matching is printed and rethrown as a prestage action error
                // with an empty message text.
                throw new JxException("", ProvMessageCode.ERR_PRESTAGE_ACTION_ERROR);
            }
        }

        return disabledActions;
    }

}
