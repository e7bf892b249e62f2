/*
 * Plain data holder for two untyped lists of SNMP agent and manager entries, read and written only
 * through getters and setters without any checks.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.fabric.node.datamodel;

import java.util.List;

public class FabricSnmpSumBean {
	private List<Object> snmpAgent;
	private List<Object> snmpManager;
	public List<Object> getSnmpAgent() {
		return snmpAgent;
	}
	public void setSnmpAgent(List<Object> snmpAgent) {
		this.snmpAgent = snmpAgent;
	}
	public List<Object> getSnmpManager() {
		return snmpManager;
	}
	public void setSnmpManager(List<Object> snmpManager) {
		this.snmpManager = snmpManager;
	}
	

}
