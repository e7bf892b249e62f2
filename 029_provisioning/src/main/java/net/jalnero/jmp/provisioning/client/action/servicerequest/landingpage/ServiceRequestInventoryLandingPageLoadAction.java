/*
 * Loads one page of service orders for the landing-page grid. fetchObjectList asks the service
 * request manager for the page described by the paging context and copies the total record count
 * back into that context. It converts each order into a bean that also carries its id and image
 * name, then sorts the converted page in this action. The method returns null when the manager is
 * unavailable or throws, and an empty list when the manager returns no result.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.ServiceOrderConverter;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestException;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

import org.apache.log4j.Logger;

public class ServiceRequestInventoryLandingPageLoadAction extends JxLandingPageGridLoadAction{
	private static Logger logger= Logger.getLogger(ServiceRequestInventoryLandingPageLoadAction.class);
	protected String getUIModelDefRootName() {
		return "ServiceRequestInventoryLandingPage";
	}
	/**
	 * Because this returns true, fetchObjectList passes the converted beans through handleSorting.
	 */
	protected boolean doSortingInServletAction()
	{
		return true;
	}
	protected List fetchObjectList(PagingContext cursorCtx) {
		ServiceRequestManager srMgr = getServiceRequestManager();
		if (srMgr != null) {
			try {
				PagingResult<ServiceRequest> srList = srMgr
				.getAllServiceRequests(cursorCtx);

				List<ServiceRequestBeanInterface> aList = new ArrayList<ServiceRequestBeanInterface>();
				if (srList == null) {
					return aList;
				}
				// Writes the manager's full total into the caller's context, so the count covers
				// all matching records, not only the rows in this page.
				cursorCtx.setTotalRecords(srList.getPagingContext()
						.getTotalRecords());
				for (ServiceRequest srTO : srList) {
					// MOID and image name are set on the bean after conversion, and each bean
					// keeps its order's position until sorting.
					ServiceRequestBeanInterface srbean = ServiceOrderConverter.transformDOtoBean(srTO);
					srbean.setMOID(srTO.getMOID());
					srbean.setImageName(srTO.getImageName());
					aList.add(srbean);
				}

				if (doSortingInServletAction()) {
					aList = handleSorting(cursorCtx, aList);
				}

				return aList;

			} catch (ServiceRequestException e) {
				logger.debug(e.getMessage());
				return null;
			}
		} else {
			System.out.println("Could not get ServiceRequestManager");
			return null;
		}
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
