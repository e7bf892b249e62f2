package net.jalnero.jmp.cmp.resourceDistributionManager;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored firewall policy entry of one fabric node: the action it was added for, its direction, protocol, address
 * and port, and its source and destination addresses and ports.
 */
@Entity
@Table(name = "FabricFirewallPolicy")
public class FirewallPolicyEntity
{
    /**
     * The generated id is filled on persist. The package-private fields let FabricManagerBean fill
     * the entity directly.
     */
    @Id @GeneratedValue int id;
    String nodeName;
    String action;
    String direction;
    String protocol;
    String ip;
    String port;
    String srcIp;
    String destIp;
    String srcPort;
    String destPort;

    /**
     * Leaves out id, nodeName and action. Policies rebuilt from different nodes or actions can
     * therefore compare equal; only the policy fields count.
     */
    FirewallPolicyObj toPolicy()
    {
        FirewallPolicyObj p = new FirewallPolicyObj(direction, protocol, ip, port);
        p.setSrcIp(srcIp);
        p.setDestIp(destIp);
        p.setSrcPort(srcPort);
        p.setDestPort(destPort);
        return p;
    }
}
