package net.jalnero.jmp.cmp.resourceDistributionManager.snmpManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class ExternalSnmpManagerBean is bean class for external snmp manager
 * configuration.
 */
public class ExternalSnmpManagerBean implements Serializable {

	/**
	 * Changing this id makes previously serialized instances of this bean unreadable.
	 */
	private static final long serialVersionUID = 5433411143894879059L;
	/** The managers. */
	private List<Object> managers = new ArrayList<Object>();

	/**
	 * return the list of snmp managers.
	 * 
	 * @return List<object>
	 */
	public List<Object> getManagers() {
		// Returns the live list, not a copy, so changes made by the caller change this bean.
		return managers;
	}

	/**
	 * set the snmp managers configuration
	 * 
	 * @param managers
	 *            the new managers
	 */
	public void setManagers(List<Object> managers) {
		// Stores the given reference as is, and null is accepted, after which getManagers returns
		// null.
		this.managers = managers;
	}

}
