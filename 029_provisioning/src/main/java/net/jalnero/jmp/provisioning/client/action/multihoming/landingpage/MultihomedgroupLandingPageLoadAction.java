/*
 * Supplies the rows for the multihomed group grid. fetchObjectList asks the network inventory
 * manager for the page of groups that the paging context describes, converts each group to a bean,
 * and writes the total record count back into that same context.
 */
package net.jalnero.jmp.provisioning.client.action.multihoming.landingpage;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.multihoming.MultihomedGroupUtils;
import net.jalnero.jmp.provisioning.client.model.multihoming.MultihomedGroupBeanInterface;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

/*****************************************************************************
 * This class is for Multihomed Group Landing page load action.
 *****************************************************************************/
public class MultihomedgroupLandingPageLoadAction extends JxLandingPageGridLoadAction {

	@Override
	protected String getUIModelDefRootName() {
		return "MultihomedgroupLandingPage";
	}

	//Fetching all the Multihomed groups from DB for Landing page
	@Override
	protected List fetchObjectList(PagingContext cursorCtx) {
		// Without a manager the method returns null rather than an empty list.
		NetworkInventoryManager nm = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
		List<MultihomedGroupBeanInterface> mgBeanList = new ArrayList<MultihomedGroupBeanInterface>();
		if (nm != null) {
			PagingResult<MultiHomedGroup> mglist = null;
			try {
				mglist = nm.getAllMultiHomedGroups(cursorCtx);
				if(null!= mglist)
				{
					for (MultiHomedGroup mg : mglist)
					{
						// Groups for which the converter returns null are dropped, so a page can
						// hold fewer beans than groups.
						MultihomedGroupBeanInterface mgBean = MultihomedGroupUtils.convertDOtoBean(mg);
						if (null != mgBean)
						{
							mgBeanList.add(mgBean);
						}
					}
					// The total is taken from the result's own paging context. If an exception
					// occurs, the beans gathered so far are still returned.
					cursorCtx.setTotalRecords(mglist.getPagingContext().getTotalRecords());
				}
				else
				{
					mgBeanList.add(MultihomedGroupUtils.returnTestData());      //used for testing UI
				}
			} catch (Exception e) {
			}
			return mgBeanList;
		}
		return null;
	}
}
