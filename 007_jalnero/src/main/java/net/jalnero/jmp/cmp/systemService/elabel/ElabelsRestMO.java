/*
 * Holder for a collection of ElabelRestMO; the setter keeps the given reference, including null,
 * without copying.
 */
package net.jalnero.jmp.cmp.systemService.elabel;

import java.util.Collection;

public class ElabelsRestMO {

	private Collection<ElabelRestMO> elabelRestMOs;

	public Collection<ElabelRestMO> getElabelRestMOs() {
		return elabelRestMOs;
	}

	public void setElabelRestMOs(Collection<ElabelRestMO> elabelRestMOs) {
		this.elabelRestMOs = elabelRestMOs;
	}
}
