package net.jalnero.jmp.cmp.resourceDistributionManager.snmpManager;

import net.jalnero.jmp.exception.JMPException;

/**
 * The Interface SnmpManager defines the interfaces for Snmp management, such as
 * snmp agent configuration, external snmp managers and sending traps.
 */
public interface SnmpManager {

	/**
	 * Check if the Snmp is enable or disable.
	 * 
	 * @param nodeIp
	 *            node IP address
	 * @param snmpEnable
	 *            enable or disable(true or false)
	 * @param user
	 *            the user
	 * @return true if the snmp is started, else false
	 * @throws JMPException
	 */
	boolean isSnmpStart(String nodeIp, boolean snmpEnable, String user) throws JMPException;

	/**
	 * set the snmp bean configuration(old and new) on node or cluster and based
	 * on the given operation.
	 * 
	 * @param operation
	 *            start ,stop or restart
	 * @param oldCfgBean
	 *            old snmp configuration
	 * @param ip
	 *            node IP
	 * @param curCfgBean
	 *            current snmp configuration
	 * @throws JMPException
	 */
	void snmpOperation(String operation, SnmpPanelBean oldCfgBean,
			String ip, SnmpPanelBean curCfgBean) throws JMPException;

	/**
	 * set the snmp bean configuration(old and new) on node or cluster and based
	 * on the given operation by the given user.
	 * 
	 * @param operation
	 * @param oldCfgBean
	 * @param ip
	 * @param curCfgBean
	 * @param user
	 * @throws JMPException
	 */
	void snmpOperation(String operation, SnmpPanelBean oldCfgBean,
			String ip, SnmpPanelBean curCfgBean, String user) throws JMPException;

	/**
	 * get the snmp configuration bean on node IP.
	 * 
	 * @param nodeIp
	 * @return snmp configuration bean
	 * @throws JMPException
	 */
	SnmpPanelBean getSnmpConf(String nodeIp) throws JMPException;

	/**
	 * start and stop snmp operation on node based on the given snmp operation.
	 * 
	 * @param nodeIp
	 * @param snmpOperation
	 * @return
	 * @throws JMPException
	 */
	int snmpOperationStartStop(String nodeIp, String snmpOperation) throws JMPException;

	/**
	 * Checks if is Snmp start.
	 * 
	 * @return true, if is snmp start
	 * @throws JMPException
	 *             the jMP exception
	 */
	public boolean isSnmpStart() throws JMPException;

	/**
	 * Get an ExternalSnmpManager object containing the current SNMP
	 * configuration.
	 * 
	 * @return External Snmp Manager object
	 * @throws JMPException
	 *             if it fails to get Snmp data
	 */
	public ExternalSnmpManagerBean getExternalSnmpConf() throws JMPException;

	/**
	 * set the external snmp manager bean(old and current) by the given user.
	 * 
	 * @param oldManagers
	 * @param newManagers
	 * @param uuid
	 * @throws JMPException
	 */
	public void saveExternalSnmpManagers(ExternalSnmpManagerBean oldManagers,
			ExternalSnmpManagerBean newManagers, String uuid)
			throws JMPException;

	/**
	 * set the external snmp manager bean on the specific node.
	 * 
	 * @param newManagers
	 * @param targetNodeIp
	 * @throws JMPException
	 */
	public void saveExternalSnmpManagersToSingleNode(
			ExternalSnmpManagerBean newManagers, String targetNodeIp)
			throws JMPException;

	/*
	 * Trap sent interface
	 */
	/**
	 * call snmp trap interface to send a trap.
	 */
	public void sendTrap(String source, String trapType, String severity,
			String message);

	/**
	 * call snmp trap interface to send a trap.
	 */
	public void sendTrap(String severity, String alarmGroup, String alarmType,
			String elementName, String networkName, String networkType,
			String state);
}
