/*
 * Chooses the details implementation for a selected service order by its service type, and stores
 * the order's id in the web cache for later steps. getImplObject parses the id from a bracketed
 * event source, caches it with setSOIDCache, and reads the request's generic properties. It
 * returns a builder for ELINEMARTINI, VPLS or L3VPN orders, and null for any other type or when
 * the request cannot be read.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.details;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.ProvisioningActionProxy;
import net.jalnero.jmp.provisioning.client.action.ProvisioningActionProxyInterface;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.details.L3SODetailsFormBuilderWrapper;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.details.SODetailsFormBuilderWrapper;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;
import net.jalnero.jmp.provisioning.shared.ServiceTypes;

public class ServiceOrderDetailsActionProxy extends ProvisioningActionProxy
{
	/**
	 * Web cache key under which the selected order id is kept as a string.
	 */
	public static final String CACHED_SERVICE_ORDER_ID = "Cached_Service_Order_ID";

	@Override
	protected ProvisioningActionProxyInterface getImplObject() {

		// Get Service Type to get UI elements
		String eventData = (String) getRequest().getEvent().getSource();
		// A source such as "[42]" is parsed from its second character up to the last ']', giving
		// 42; a non-numeric body throws NumberFormatException.
		int soId = Integer.parseInt(eventData.substring(1, eventData.lastIndexOf(']')));
		// The id is cached before the lookup, so it stays stored even when null is returned below.
		setSOIDCache(Integer.toString(soId));
		ServiceRequestManager srMgr = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");
		ServiceRequest svcRequest = null;
		try {
			svcRequest =  srMgr.getGenericServiceRequestProperties(new Identifier(soId));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A failed lookup has only been printed in the catch, so this null is the only signal the
		// caller gets.
		if (svcRequest == null) {
			return null;
		}
		String svcType = svcRequest.getServiceType();
		if (svcType.equals(ServiceTypes.ELINEMARTINI.toString())) {
			return new SODetailsVisualBuilder();
		} else if (svcType.equals(ServiceTypes.VPLS.toString())) {
			return new SODetailsFormBuilderWrapper();
		} else if (svcType.equals(ServiceTypes.L3VPN.toString())) {
			return new L3SODetailsFormBuilderWrapper();
		}

		return null;
	}

	/**
	 * Both accessors synchronize on the class, so setting and reading the cached id do not
	 * interleave across threads.
	 */
	public static synchronized void setSOIDCache(String soId)
	{
		JxAbstractServlet.getCurrentJxWebCache().setAttribute(CACHED_SERVICE_ORDER_ID, soId);
	}

	public static synchronized String getSOIDCache()
	{
		return (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute(CACHED_SERVICE_ORDER_ID);
	}
}
