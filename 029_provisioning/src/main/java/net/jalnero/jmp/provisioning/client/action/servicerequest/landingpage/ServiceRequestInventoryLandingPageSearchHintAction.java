/*
 * Supplies search hints for the service order landing page. It fetches the orders matching the
 * paging context from the service request manager and returns only their names, shown under the
 * prefix "Service Order names". A missing manager, a failed query and an empty result all return
 * null.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestException;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

import org.apache.log4j.Logger;

public class ServiceRequestInventoryLandingPageSearchHintAction extends JxLandingPageSearchHintAction{

	private static Logger logger = Logger.getLogger(ServiceRequestInventoryLandingPageSearchHintAction.class);

	protected ArrayList<String> getKeywordSearchResult(PagingContext apictx) {
		ServiceRequestManager srMgr = getServiceRequestManager();

		if (srMgr != null) {
			try {

				PagingResult<ServiceRequest> results = srMgr.getAllServiceRequests(apictx);

				// Returns null, not an empty list, when there are no matches, the same as on the
				// error paths.
				if (results == null || results.size() <= 0)
					return null;

				ArrayList<String> nameList = new ArrayList<String>();
				// Names are added in the order the manager returns them, and duplicates are kept.
				for (ServiceRequest srTO : results) {
					nameList.add(srTO.getName());
				}

				return nameList;

			} catch (ServiceRequestException e) {
				logger.error(e.getMessage());
				return null;
			}
		} else {
			logger.error("Could not get ServiceRequestManager");
			return null;
		}

	}

	protected String getKeywordPrefix() {
		return "Service Order names";
	}

	private ServiceRequestManager getServiceRequestManager() {
		ServiceRequestManager srMgr = null;
		try {
			srMgr = (ServiceRequestManager) JxServiceLocator
					.lookup("ServiceRequestManagerEJB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return srMgr;
	}

}
