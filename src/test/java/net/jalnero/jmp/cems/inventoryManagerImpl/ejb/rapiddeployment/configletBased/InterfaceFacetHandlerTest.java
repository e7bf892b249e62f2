/*
 * Gives the object ConfigletGenerator.instance() returns a node-value repository backed by a map
 * that describes a PPPoE interface with CHAP, then runs InterfaceFacetHandler on an empty
 * configlet and inspects the interfaces it writes. Apart from the map lookup, the repository gives
 * zero counts, null for indexed values and the SNMP and NAT queries, false for NAT use, and ipv4
 * as the profile IP type.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Configlet;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.InterfacesType;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.ObjectFactory;
import net.jalnero.jmp.cems.systemDiscovery.SnmpSetting;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNATConfigurationDetailMO;

import org.junit.Test;

/**
 * A PPPoE connection negotiates its address on pp0, in the configlet as in its CLI lines.
 */
public class InterfaceFacetHandlerTest {

    @Test
    public void pppoeNegotiatesTheAddressOnPp0() throws Exception {
        final Map<ConfigletNodesEnum, String> values = new HashMap<ConfigletNodesEnum, String>();
        values.put(ConfigletNodesEnum.INTERFACENAME, "ge-0/0/0");
        values.put(ConfigletNodesEnum.CONNECTION_TYPE, "PPPoE");
        values.put(ConfigletNodesEnum.DEVICE_FAMILY, "junos");
        values.put(ConfigletNodesEnum.PPPOE_AUTO_RECONNECT_TIME, "10");
        values.put(ConfigletNodesEnum.PPPOE_IDLE_TIMEOUT, "20");
        // The auth type value is the CHAP_AUTH constant's own string form.
        values.put(ConfigletNodesEnum.PPP_AUTH_TYPE, ConfigletNodesEnum.CHAP_AUTH.toString());
        values.put(ConfigletNodesEnum.PPP_CHAP_LOCAL_NAME, "r1");
        values.put(ConfigletNodesEnum.PPP_CHAP_DEFAULT_SECRET, "s1");
        // The repository is set on the object instance() returns, and the handler below is built
        // from that same object, so this setting stays for any later use of it in the JVM.
        ConfigletGenerator.instance().setConfigletNodeValueRepository(new ConfigletNodeValueRepositoryIf() {
            public String getConfigletNodeValue(ConfigletNodesEnum node) { return values.get(node); }
            public SnmpSetting getSnmpSettings() { return null; }
            public int getCount(ConfigletNodesEnum node) { return 0; }
            public String getConfigletNodeValue(ConfigletNodesEnum node, int index) { return null; }
            public String getConnectionProfileIPType() { return "ipv4"; }
            public boolean getConnectionProfileUseNAT() { return false; }
            public List<String> getSNMPTargetIPs() { return null; }
            public Map<String, String> getSNMPV3TrapSetting() { return null; }
            public FabricNATConfigurationDetailMO getNattedIP(String nodeName) { return null; }
        });
        ObjectFactory factory = new ObjectFactory();
        Configlet configlet = factory.createConfiglet();
        // Both the data and configuration levels are created first, since the handler writes its
        // interfaces under the configuration.
        configlet.setData(factory.createConfigurationtexttype());
        configlet.getData().setConfiguration(factory.createConfigurationtexttypeConfiguration());

        new InterfaceFacetHandler(ConfigletGenerator.instance()).handle(configlet);

        // Index 0 is the physical interface and index 1 is pp0.
        List<InterfacesType> interfaces = configlet.getData().getConfiguration().getInterfaces().getInterface();
        assertEquals("pp0", interfaces.get(1).getName());
        // The physical interface's unit carries no address family of its own.
        assertTrue(interfaces.get(0).getUnit().get(0).getFamily().getInetOrInet6().isEmpty());
        // The first family entry of pp0's first unit is cast to Inet, so an Inet6 there would fail
        // with ClassCastException.
        InterfacesType.Unit.Family.Inet inet = (InterfacesType.Unit.Family.Inet) interfaces.get(1).getUnit().get(0)
                .getFamily().getInetOrInet6().get(0);
        // Only that negotiate-address is set is checked, not what it holds.
        assertTrue(inet.getNegotiateAddress() != null);
    }
}
