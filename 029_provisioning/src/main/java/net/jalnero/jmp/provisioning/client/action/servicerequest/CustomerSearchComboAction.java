/*
 * Supplies landing-page search hints by listing customer names from the network inventory manager,
 * one page at a time as set by the paging context.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.service.Customer;

import org.apache.log4j.Logger;

public class CustomerSearchComboAction extends JxLandingPageSearchHintAction {
	private static Logger logger = Logger.getLogger(CustomerSearchComboAction.class);
	/**
	 * Returns the names of the customers in the page described by apictx. It returns null, not an
	 * empty list, when the manager can't be obtained or the call throws (both are logged), or when
	 * the page holds no customers.
	 */
	protected ArrayList<String> getKeywordSearchResult(PagingContext apictx) {
		NetworkInventoryManager niMgr = WebUtilities.getEJB(NetworkInventoryManager.class);
		if (niMgr != null) {
			try {
				PagingResult<Customer> results = (PagingResult)niMgr.getAllCustomers(apictx);
				if (results != null && results.size() > 0) {
					ArrayList<String> nameList = new ArrayList<String>();
					for (Customer u : results) {
						nameList.add(u.getName());
					}
					return nameList;
				}
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		} else {
			logger.error("Could not get NetworkInventoryManager");
		}
		
		return null;
	}

	protected String getKeywordPrefix() {
		return "Customer names";
	}
	
}
