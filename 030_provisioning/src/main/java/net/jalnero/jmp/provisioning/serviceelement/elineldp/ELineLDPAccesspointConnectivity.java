/*
 * Binds the generic E-Line LDP settings to boxed types, mixes in BoundedBean, and adds source and
 * end interface names, each with a protected counterpart. These interface names are plain strings,
 * independent of the type parameters.
 */
package net.jalnero.jmp.provisioning.serviceelement.elineldp;

import net.jalnero.jmp.provisioning.serviceelement.shared.BoundedBean;

public interface ELineLDPAccesspointConnectivity extends
		GenericELineLDPAccesspointConnectivity<String, Short, Integer, Long, Boolean>,
		BoundedBean {

	public String getSrcInterface();

	public void setSrcInterface(String srcInterface);

	public String getSrcProtectedInterface();

	public void setSrcProtectedInterface(String srcProtectedInterface);

	public String getEndInterface();

	public void setEndInterface(String dstInterface);

	public String getEndProtectedInterface();

	public void setEndProtectedInterface(String dstProtectedInterface);

}
