/*
 * Stores firewall policies per fabric node in the FabricFirewallDBUnit persistence unit, one
 * FirewallPolicyEntity row per node and action. addFirewallPolicy first checks the policy, then
 * looks up the fabric bean by name to get its nodes. For each node it loads the rows already
 * stored under that node name and action, rebuilds each row as a FirewallPolicyObj and compares it
 * with the new policy. It persists a copy only where nothing matches, so repeating a call with the
 * same policy and action adds no rows. The other interface methods throw
 * UnsupportedOperationException.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * The firewall policies of the fabric (cmp.resourceDistributionManager.FabricManagerEJB), kept per node in
 * FabricFirewallDBUnit: a policy added for an action is recorded on every node of the fabric that does not hold an
 * equal one for that action yet.
 */
@Stateless(name = "cmp.resourceDistributionManager.FabricManagerEJB")
@Local({ FabricManagerInterfaceLocal.class })
@Remote({ FabricManagerInterface.class })
public class FabricManagerBean implements FabricManagerInterfaceLocal
{
    private static final Logger logger = Logger.getLogger(FabricManagerBean.class);

    // Container-injected manager for the firewall rows; the rows it writes are the only state this
    // bean keeps.
    @PersistenceContext(unitName = "FabricFirewallDBUnit")
    private EntityManager em;

    @Override
    public void addFirewallPolicy(FirewallPolicyObj fpObj, String action) throws JMPException
    {
        // A null policy, or one whose validate() fails, is rejected before any lookup, so no node
        // gets a row.
        if (fpObj == null || !fpObj.validate())
        {
            throw new JMPException("Invalid firewall policy for " + action);
        }
        // The fabric bean is looked up on every call by its bean name; the
        // ResourceDistributionManagerBean here answers a single node.
        ResourceDistributionManagerInterface rdm = (ResourceDistributionManagerInterface) JxServiceLocator
                .lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
        for (FabricNodeMO node : rdm.getAllFabricNodes())
        {
            boolean present = false;
            // Both node name and action must match, so an equal policy stored under another action
            // counts as absent and is added again.
            for (FirewallPolicyEntity e : em.createQuery("select p from FirewallPolicyEntity p where p.nodeName = ?1"
                    + " and p.action = ?2", FirewallPolicyEntity.class).setParameter(1, node.getName())
                    .setParameter(2, action).getResultList())
            {
                // The |= keeps present true once any row matches, and every row is still scanned.
                // Equality uses FirewallPolicyObj.equals on the rebuilt policy, which toPolicy
                // fills with the source and destination fields as well.
                present |= fpObj.equals(e.toPolicy());
            }
            if (!present)
            {
                // The row copies every field of the policy, so that toPolicy on a later call
                // rebuilds an object that compares equal to this one.
                FirewallPolicyEntity e = new FirewallPolicyEntity();
                e.nodeName = node.getName();
                e.action = action;
                e.direction = fpObj.getDirection();
                e.protocol = fpObj.getProtocol();
                e.ip = fpObj.getIp();
                e.port = fpObj.getPort();
                e.srcIp = fpObj.getSrcIp();
                e.destIp = fpObj.getDestIp();
                e.srcPort = fpObj.getSrcPort();
                e.destPort = fpObj.getDestPort();
                em.persist(e);
                logger.info("Firewall policy " + e.direction + " " + e.protocol + " " + e.ip + ":" + e.port + " added for "
                        + action + " on " + node.getName());
            }
        }
    }

    @Override
    public void setFirewallByIP(String ip, String action) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setFirewallByIPSync(String ip, String action) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setFirewallAll(String action) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setFirewallAllSync(String action) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addFirewallPolicySyncOrNot(FirewallPolicyObj fpObj, String action, Boolean sync) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeFirewallPolicy(FirewallPolicyObj fpObj, String action) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addFirewallPolicyByIP(FirewallPolicyObj fpObj, String action, String serverIP) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeFirewallPolicyByIP(FirewallPolicyObj fpObj, String action, String serverIP) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean compareDevicePort() throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getIPofVIPnode() throws JMPException
    {
        throw new UnsupportedOperationException();
    }

}
