package net.jalnero.jmp.cmp.systemService.domain;

import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.exception.JMPException;

/**
 * Domain access checks on single objects.
 */
public final class DomainACUtils {

	private DomainACUtils() {
	}

	/**
	 * Passes when the context has full access, has no domain context, or the device lies in its
	 * current domain or one of its filter domains; otherwise throws.
	 */
	public static void verifyDeviceAccess(AbstractManagedObject device, ApiContext ctx) throws JMPException {
		// With no device, context, domain context or device domain there is nothing to check, so
		// the call passes instead of throwing.
		if (device == null || ctx == null || ctx.getDomainCtx() == null || device.getDomainId() == null) {
			return;
		}
		DomainContext dc = ctx.getDomainCtx();
		// Both of these modes skip the domain check entirely.
		if (dc.getAccessMode() == DomainContext.AccessMode.FULL_ACCESS
				|| dc.getAccessMode() == DomainContext.AccessMode.ALL_INCLUSIVE_ACCESS) {
			return;
		}
		Integer domainId = device.getDomainId();
		Collection<Integer> filter = dc.getFilterDomainIds();
		// Only the current domain itself matches; its subdomains pass only when they are listed
		// among the filter ids.
		if (domainId.equals(dc.getCurrentDomainId()) || (filter != null && filter.contains(domainId))) {
			return;
		}
		throw new JMPException("Access denied: device " + device.getMOID() + " is not in the current domain");
	}
}
