/*
 * Answers keyword search on the group landing page with the names of the groups in the page that
 * the paging context selects, and supplies the keyword prefix.
 */
package net.jalnero.jmp.provisioning.client.action.multihoming.landingpage;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

import org.apache.log4j.Logger;

/*****************************************************************************
 * Provides display values for keyword search of Multihomed group.
 *****************************************************************************/
public class MultihomedgroupLandingPageSearchHintAction extends JxLandingPageSearchHintAction {

	private static  Logger logger = Logger.getLogger(MultihomedgroupLandingPageSearchHintAction.class);
	
	/*
	 * a keyword is sent and list of search values is returned
	 */
	@Override
	protected ArrayList<String> getKeywordSearchResult(PagingContext apictx) {
		ArrayList<String> nameList = null;
		NetworkInventoryManager nMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
		if (nMgr != null) {
			try {
				PagingResult<MultiHomedGroup> results = nMgr.getAllMultiHomedGroups(apictx);
				// Null, not an empty list, stands for no results. The same null comes back when
				// the manager is missing or the call throws, and in both cases an error is logged.
				if(results == null || results.size() <= 0)
				{
					return null;
				}
				nameList = new ArrayList<String>();
				for (MultiHomedGroup mg : results){
					// Names are added in result order; duplicate names and null names are kept as
					// they are.
					nameList.add(mg.getName());
				}
				return nameList;
			} catch (Exception e) {
				logger.error(e.getMessage());
				return null;
			}
		} else
			logger.error("Could not retrieve results");
		return null;
	}

	@Override
	protected String getKeywordPrefix() {
		return "Mulithomed group";
	}

	

}
