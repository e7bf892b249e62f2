package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased;

import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cems.systemDiscovery.SnmpSetting;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNATConfigurationDetailMO;

/**
 * Source of the values that the facet handlers write into a generated configlet; one is set on the
 * generator before generation.
 */
public interface ConfigletNodeValueRepositoryIf {

	/** Gets the single configlet value for a given node **/
	public String getConfigletNodeValue(ConfigletNodesEnum node);

	/** Gets the SNMP settings object **/
	public SnmpSetting getSnmpSettings();

	/** Gets the number of values for a multi-value node **/
	public int getCount(ConfigletNodesEnum node);

	/** Gets the configlet value for a multi-value node and an index **/
	public String getConfigletNodeValue(ConfigletNodesEnum node, int index);

	/** Gets the IP type of the connection profile **/
	public String getConnectionProfileIPType();

	/** Indicates if a natted or non-natted IP address should be used **/
	public boolean getConnectionProfileUseNAT();

	/** returns the target Ip addresses **/
	public List<String> getSNMPTargetIPs();

	/** Gets the SNMPV3 trap settings **/
	public Map<String, String> getSNMPV3TrapSetting();

	/** Gets the NAT configuration detail for the given address **/
	public FabricNATConfigurationDetailMO getNattedIP(String nodeName);

}
