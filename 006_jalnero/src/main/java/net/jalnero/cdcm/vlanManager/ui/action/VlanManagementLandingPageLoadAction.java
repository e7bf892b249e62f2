/*
 * Answers grid page requests for the VLAN landing page. It looks up the VLAN manager service and
 * turns on client notification for the returned object category. It then fetches one page of VLANs
 * with the caller's paging context and copies the total record count back into that context. It
 * returns the VLANs as a plain list.
 */
package net.jalnero.cdcm.vlanManager.ui.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.cdcm.vlanManager.ui.extjsUI.model.VlanManagementUIConstants;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.vlanManager.CDCMVlanManagerInterface;
import net.jalnero.jmp.cdcm.vlanManager.VLANMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class VlanManagementLandingPageLoadAction extends JxLandingPageGridLoadAction
{

    protected String getUIModelDefRootName()
    {
        return VlanManagementUIConstants.VLAN_LANDINGPAGE_ROOT;
    }

    /**
     * Returns an empty list when the service returns no result. It returns null when the service
     * cannot be found or any exception is thrown, after printing the stack trace.
     */
    protected List fetchObjectList(PagingContext ctx)
    {
        CDCMVlanManagerInterface vlanManager = getVlanManager();
		if (vlanManager != null)
		{
			PagingResult<VLANMO> vlanList = null;
			try {

				// Runs before the fetch, using this action's UIModelDef and the same paging
				// context.
				JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);

	            vlanList = vlanManager.getAllVlans(ctx);

                final List<VLANMO> vList = new ArrayList<VLANMO>();

                if (vlanList == null) {
                    return vList;
                }
                // Stores the full total in ctx so paging can report all records, not just this
                // page; with 250 VLANs and a page of 25, the total stays 250.
                ctx.setTotalRecords(vlanList.getPagingContext().getTotalRecords());

                for(final VLANMO vlan : vlanList) {
                    vList.add(vlan);
                }

                return vList;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
        return null;
    }

    /**
     * Looks up the service by its registered name and returns null if the lookup throws.
     */
    private CDCMVlanManagerInterface getVlanManager()
    {
        CDCMVlanManagerInterface mgr = null;
        try {
            mgr = (CDCMVlanManagerInterface) JxServiceLocator.lookup("CDCMVlanManagerEJB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mgr;
    }
}
