package net.jalnero.jmp.cmp.resourceDistributionManager.snmpManager;

/**
 * The Interface SnmpManagerLocal is the local view of SnmpManager.
 * 
 */
public interface SnmpManagerLocal extends SnmpManager {

}
