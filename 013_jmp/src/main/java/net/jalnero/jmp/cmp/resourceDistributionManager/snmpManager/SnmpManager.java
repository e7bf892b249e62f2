/*
 * Declares SNMP operations on a node: checking whether SNMP is started for a key, reading a node's
 * configuration, and applying an operation given the current and new configuration.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.snmpManager;

import net.jalnero.jmp.exception.JMPException;

public interface SnmpManager {

    public  boolean  isSnmpStart(String key) throws JMPException;
    public void snmpOperation(String nodeIp,SnmpPanelBean currentConf,String operation,SnmpPanelBean newConf) throws JMPException;
    public  SnmpPanelBean getSnmpConf(String nodeIp) throws JMPException;
   
}
