package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.inventory.RoutingInstance;
import net.jalnero.jmp.cems.inventory.RoutingOptions;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.InventoryUtil;
import net.jalnero.jmp.cems.resourceModel.ComputerSystem;
import net.jalnero.jmp.cems.resourceModel.ConditionParam;
import net.jalnero.jmp.cems.resourceModel.FQDN;
import net.jalnero.jmp.cems.resourceModel.Policy;
import net.jalnero.jmp.cems.resourceModel.PolicyRule;
import net.jalnero.jmp.cems.resourceModel.SecurityServicePolicy;
import net.jalnero.jmp.cems.resourceModel.Zone;
import net.jalnero.jmp.cems.shared.jpa.AddressBookEntity;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cems.shared.jpa.RoutingInstanceEntity;
import net.jalnero.jmp.cems.shared.jpa.SecurityPolicyEntity;
import net.jalnero.jmp.cems.shared.jpa.SecurityRuleEntity;
import net.jalnero.jmp.cems.shared.jpa.StaticRouteEntity;
import net.jalnero.jmp.cems.shared.jpa.ZoneElementEntity;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

@Stateless(name = "InventoryManagerEJB")
@Remote(InventoryManager.class)
@Local(InventoryManagerLocal.class)
public class InventoryManagerBean extends JobWorker implements InventoryManager, ReportDataManagerInterface, AssignDomainCallbackItf {
    Logger logger = Logger.getLogger(this.getClass());

    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Map<String, List<RoutingInstance>> getRoutingInstancesForDevices(List<String> deviceMoIdLst, RoutingInstance.InstanceTypes instanceType) {
        HashMap<String, List<RoutingInstance>> deviceMoidToRoutingInstanceMap = new HashMap<>();
        try {
            LinkedList<String> deviceIdLst = new LinkedList<>();
            /*
             * Preparing deviceIdLst
              */
            for (String deviceMoid : deviceMoIdLst) {
                // Moids are turned into numeric ids and then into strings, because the named query
                // matches them against the string device name column.
                deviceIdLst.add(ACLUtilities.toId(deviceMoid) + "");
            }
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.RoutingInstanceEntity." +
                    "findAllOfGivenTypeAndForGivenDeviceIdList");

            /*
              * The device id list is queried in batches of at most maxIdListSize ids
              * to keep the IN list of each query small
              */
            int maxIdListSize = 500;
            // Rounds up so a partial final batch still gets its own query: 1200 ids at 500 per
            // batch give ceil(2.4) = 3 queries covering 0-500, 500-1000 and 1000-1200. An empty id
            // list gives 0 queries and an empty map.
            int numOfQueries = (int) Math.ceil(deviceIdLst.size() / (float) maxIdListSize);
            List<RoutingInstanceEntity> qryRslt = new LinkedList<>();
            for (int index = 0; index < numOfQueries; index++) {
                int lowIndex = maxIdListSize * index;
                int highIndex = maxIdListSize * (index + 1);
                // The last batch ends at the list size instead of the next multiple of
                // maxIdListSize, so subList never reaches past the end. With 1200 ids the third
                // batch is 1000-1200, not 1000-1500.
                if (index == numOfQueries - 1) {
                    highIndex = deviceIdLst.size();
                }
                // Both parameters are bound again on every pass because the same Query object is
                // reused for each batch; only the id slice changes between passes.
                query.setParameter("instanceType", instanceType);
                // subList is a view over deviceIdLst, so the list must not be changed while the
                // batches run.
                query.setParameter("deviceIdLst", deviceIdLst.subList(lowIndex, highIndex));
                // Results from all batches are gathered into a single list before grouping, so a
                // device never straddles two batches: each id is in exactly one slice.
                qryRslt.addAll(query.getResultList());
            }
            if (qryRslt != null) {
                for (RoutingInstanceEntity currRes : qryRslt) {
                    // The device name column holds the numeric id as text, and it is turned back
                    // into a LogicalDevice moid so the map keys have the same form as the moids
                    // passed in. A non-numeric device name throws here, and the catch below
                    // returns whatever was mapped so far.
                    String deviceMoid = ACLUtilities.toMoid("net.jalnero.jmp.jpa.LogicalDevice", Integer.parseInt(currRes.getDeviceName()));
                    List<RoutingInstance> riLst = deviceMoidToRoutingInstanceMap.get(deviceMoid);
                    if (riLst == null) {
                        riLst = new LinkedList<>();
                        deviceMoidToRoutingInstanceMap.put(deviceMoid, riLst);
                    }
                    riLst.add(getRoutingInstance(currRes));
                }
            }
        } catch (Exception e) {
            // If deviceMoIdLst is null, the loop above has already thrown, and this line throws
            // again while building the log message.
            logger.error("Error looking up RoutingInstances of type " + instanceType + " for devices " + Arrays.toString(deviceMoIdLst.toArray(new String[]{""})), e);
        }
        return deviceMoidToRoutingInstanceMap;
    }

    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Collection<String> getAllDistinctRoutingInstancesForDevices(List<String> deviceMoIdLst, RoutingInstance.InstanceTypes instanceType) {

        // A null or empty list returns an empty result without running the query, which also keeps
        // an empty IN list out of the SQL.
        if (deviceMoIdLst == null || deviceMoIdLst.isEmpty()) {
            return new ArrayList<String>();
        }
        Collection<String> retVal = null;
        try {
            List<String> deviceIdLst = new ArrayList<String>();
            for (String deviceMoid : deviceMoIdLst) {
                deviceIdLst.add(ACLUtilities.toId(deviceMoid) + "");
            }
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.RoutingInstanceEntity." +
                    "findDistRINameGivenTypeAndForGivenDeviceIdList");
            query.setParameter("instanceType", instanceType);
            query.setParameter("deviceIdLst", deviceIdLst);
            retVal = query.getResultList();
        } catch (Exception e) {
            logger.error("Error looking up RoutingInstances of type " + instanceType + " for devices " + Arrays.toString(deviceMoIdLst.toArray(new String[]{""})), e);
            // On failure an empty list is returned, never null.
            retVal = new ArrayList<>();
        }
        return retVal;
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Collection<RoutingInstance> getRoutingInstancesByMeId(int meId) {

        try {
            Collection<RoutingInstanceEntity> routingInstanceEntities = null;
            Query query = em.createQuery("select r from RoutingInstanceEntity r where r.hostingMe.id = :meId");
            query.setParameter("meId", meId);
            // An exception from the query itself is ignored, so the entities stay null and the
            // conversion returns null.
            try {
                routingInstanceEntities = query.getResultList();

            } catch (Exception e) {

            }
            // Null entities turn into a null result, while an empty collection turns into an empty
            // list.
            return convertToRoutingInstances(routingInstanceEntities);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public RoutingInstance getRoutingInstanceById(int id) {

        RoutingInstance retval = null;
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.RoutingInstanceEntity.findById");
        query.setParameter("id", id);
        List<?> rs = query.getResultList();
        // Returns null when no entity has this id; only the first row is used.
        if (rs != null && rs.size() > 0) {
            RoutingInstanceEntity riEntity = (RoutingInstanceEntity) rs.get(0);
            retval = getRoutingInstance(riEntity);
        }
        return retval;
    }

    public Collection<RoutingInstance> getAllRoutingInstances() {
        Collection<RoutingInstanceEntity> routingInstanceEntities = null;
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.RoutingInstanceEntity.findAll");

        routingInstanceEntities = query.getResultList();
        return convertToRoutingInstances(routingInstanceEntities);
    }

    /**
     * Removes every routing instance entity one at a time within the current transaction. A
     * failure is logged, and any removals already done stay pending in that transaction.
     */
    public void cleanAllRoutingInstance() {
        try {
            Collection<RoutingInstanceEntity> routingInstanceEntities = null;
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.RoutingInstanceEntity.findAll");

            routingInstanceEntities = query.getResultList();
            if (routingInstanceEntities != null) {
                Iterator iter = routingInstanceEntities.iterator();
                while (iter.hasNext()) {
                    RoutingInstanceEntity pkg = (RoutingInstanceEntity) iter.next();
                    em.remove(pkg);
                }
            }
        } catch (Exception e) {
            logger.error("Failed to cleanup Routing Instance");
        }
    }

    public SecurityServicePolicy getSecurityPolicyById(int id) {

        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.SecurityPolicyEntity.findById");
        query.setParameter("id", id);

        // get(0) throws when nothing matches, so the id must exist.
        SecurityPolicyEntity pEntity = (SecurityPolicyEntity) query.getResultList().get(0);

        SecurityServicePolicy p = new SecurityServicePolicy();
        p.setInstanceID(pEntity.getId());
        p.setElementName(pEntity.getName());
        p.setCreationClassName("SecurityServicePolicy");
        // The device name must parse as an integer, otherwise NumberFormatException is thrown.
        FQDN fqdn = SecurityServicePolicy.constructFQDN(Integer.valueOf(pEntity.getDeviceName()), pEntity.getName());
        p.setFqdn(fqdn);
        return p;
    }

    public PolicyRule getSecurityPolicyRule(int id) throws JMPException {
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.SecurityRuleEntity.findById");
        query.setParameter("id", id);
        List res = query.getResultList();

        if (res != null && !res.isEmpty()) {
            SecurityRuleEntity r = (SecurityRuleEntity) query.getResultList().get(0);

            PolicyRule rule = new PolicyRule();
            rule.setElementName(r.getName());
            rule.setElementType("security");
            rule.setInstanceID(r.getId());

            // FQDN
            String pName = r.getPolicyName();
            // The policy name is expected to have the form "<a>%_%<b>". The first part ends one
            // character before the separator, so the character just before "%_%" is dropped.
            // Without the separator, indexOf returns -1 and substring(0, -2) throws.
            FQDN fqdn = PolicyRule.constructFQDN(Integer.valueOf(r.getDeviceName()), pName.substring(0, pName.indexOf("%_%") - 1), pName.substring(pName.indexOf("%_%") + 3), r.getName());
            rule.setFqdn(fqdn);

            String srcAddr = r.getSrcAddress();
            if (srcAddr != null && !srcAddr.isEmpty()) {
                // Each non-empty address or application field is expanded through InventoryUtil
                // into condition params tagged with the policy name, unlike
                // getPolicyRulesBySecurityPolicy, which stores the raw value.
                List<ConditionParam> cpList = InventoryUtil.getAddressBolbContent(srcAddr, "sourceIP", "/address", r.getPolicyName());
                for (ConditionParam cp : cpList) {
                    rule.addCondition(cp);
                }
            }

            String destAddr = r.getDstAddress();
            if (destAddr != null && !destAddr.isEmpty()) {
                List<ConditionParam> cpList = InventoryUtil.getAddressBolbContent(destAddr, "destIP", "/address", r.getPolicyName());
                for (ConditionParam cp : cpList) {
                    rule.addCondition(cp);
                }
            }

            String appication = r.getApplications();
            if (appication != null && !appication.isEmpty()) {
                List<ConditionParam> cpList = InventoryUtil.getAddressBolbContent(appication, "application", "/application", r.getPolicyName());
                for (ConditionParam cp : cpList) {
                    rule.addCondition(cp);
                }
            }

            rule.addAction(r.getAction());
            return rule;
        } else {
            return null;
        }
    }

    @Override
    public String getAddressBookBlobByName(String name) {
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.AddressBookEntity.findAddressBookByName");
        query.setParameter("name", name);
        List result = query.getResultList();
        // Returns null when no address book has this name; otherwise the blob of the first match
        // is returned.
        if (result != null && !result.isEmpty()) {
            AddressBookEntity ab = (AddressBookEntity) query.getResultList().get(0);
            return ab.getAddresses();
        } else {
            return null;
        }
    }

    public Collection<PolicyRule> getPolicyRulesBySecurityPolicy(int id) {
        List<PolicyRule> rules = null;

        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.SecurityPolicyEntity.findById");
        query.setParameter("id", id);
        // get(0) throws on no match, so the null check below is only reached when a row exists.
        SecurityPolicyEntity pEntity = (SecurityPolicyEntity) query.getResultList().get(0);

        if (pEntity == null) {
            return null;
        }
        Collection<SecurityRuleEntity> rEntities = pEntity.getRules();
        rules = new ArrayList<PolicyRule>();
        for (SecurityRuleEntity r : rEntities) {
            PolicyRule rule = new PolicyRule();
            rule.setElementName(r.getName());
            rule.setElementType("security");
            rule.setInstanceID(r.getId());

            // FQDN
            FQDN fqdn = PolicyRule.constructFQDN(Integer.valueOf(r.getDeviceName()), r.getPolicyName(), r.getName());
            rule.setFqdn(fqdn);
            String srcAddr = r.getSrcAddress();
            if (srcAddr != null && !srcAddr.isEmpty()) {
                ConditionParam src = new ConditionParam();
                src.setParam("sourceIP");
                src.setValue(srcAddr);
                rule.addCondition(src);
            }
            String destAddr = r.getDstAddress();
            if (destAddr != null && !destAddr.isEmpty()) {
                ConditionParam dest = new ConditionParam();
                dest.setParam("destIP");
                dest.setValue(destAddr);
                rule.addCondition(dest);
            }
            String appication = r.getApplications();
            if (appication != null && !appication.isEmpty()) {
                ConditionParam app = new ConditionParam();
                app.setParam("application");
                // Only the application condition gets an explicit "equals" operator; source and
                // destination conditions leave the op unset.
                app.setOp("equals");
                app.setValue(appication);
                rule.addCondition(app);
            }
            rule.addAction(r.getAction());

            rules.add(rule);
        }
        return rules;
    }

    public Collection<Policy> getPoliciesByDevice(int id) {
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.SecurityPolicyEntity.findByDevice");
        // The device id is matched as a string, because the device name column holds it as text.
        query.setParameter("deviceName", String.valueOf(id));
        Collection<SecurityPolicyEntity> pEntities = query.getResultList();

        List<Policy> policies = new ArrayList<Policy>();
        for (SecurityPolicyEntity p : pEntities) {
            SecurityServicePolicy policy = new SecurityServicePolicy();
            policy.setCreationClassName("SecurityServicePolicy");
            policy.setInstanceID(p.getId());
            policy.setElementName(p.getName());
            policy.setElementType("security");
            // FQDN
            FQDN fqdn = SecurityServicePolicy.constructFQDN(Integer.valueOf(p.getDeviceName()), p.getName());

            policy.setFqdn(fqdn);
            policies.add(policy);
        }
        return policies;
    }

    public Zone getSrcElementBySecurityServicePolicy(int id) {
        List<PolicyRule> rules = null;

        Query zQuery = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ZoneElementEntity.findSrcZoneByPolicy");
        zQuery.setParameter("id", id);
        // get(0) throws when the policy has no source zone, so it must have one.
        ZoneElementEntity zEntity = (ZoneElementEntity) zQuery.getResultList().get(0);
        if (zEntity != null) {
            Zone src = new Zone();
            src.setCreationClassName("Zone");
            src.setElementName(zEntity.getName());
            src.setInstanceID(zEntity.getId());

            // FQDN
            FQDN fqdn = Zone.constructFQDN(Integer.valueOf(zEntity.getDeviceName()), zEntity.getName());
            src.setFqdn(fqdn);
            return src;
        } else {
            return null;
        }
    }

    public Zone getDestElementBySecurityServicePolicy(int id) {
        List<PolicyRule> rules = null;

        Query zQuery = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ZoneElementEntity.findDestZoneByPolicy");
        zQuery.setParameter("id", id);
        // get(0) throws when the policy has no destination zone, so it must have one.
        ZoneElementEntity zEntity = (ZoneElementEntity) zQuery.getResultList().get(0);
        if (zEntity != null) {
            Zone dest = new Zone();
            dest.setCreationClassName("Zone");
            dest.setElementName(zEntity.getName());
            dest.setInstanceID(zEntity.getId());
            // FQDN
            FQDN fqdn = Zone.constructFQDN(Integer.valueOf(zEntity.getDeviceName()), zEntity.getName());
            dest.setFqdn(fqdn);
            return dest;
        } else {
            return null;
        }
    }

    public net.jalnero.jmp.cems.resourceModel.System getSystemBySecurityPolicyId(int id) {
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.SecurityPolicyEntity.findById");
        query.setParameter("id", id);
        SecurityPolicyEntity spEntity = (SecurityPolicyEntity) query.getResultList().get(0);
        if (spEntity == null) {
            return null;
        }
        ComputerSystem s = new ComputerSystem();
        s.setElementName(spEntity.getHostingMe().getName());
        s.setName(spEntity.getHostingMe().getName());
        // The numeric device name doubles as the system instance id and the FQDN key.
        s.setInstanceID(Integer.valueOf(spEntity.getDeviceName()));
        s.setCreationClassName("System");
        // FQDN
        FQDN fqdn = ComputerSystem.constructFQDN(Integer.valueOf(spEntity.getDeviceName()));
        s.setFqdn(fqdn);
        return s;
    }

    public Collection<Policy> getPoliciesByRoutingInstance(int routingInstanceId) {
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.StaticRouteEntity.findStaticRouteByRoutingInstance");
        query.setParameter("routingInstance", routingInstanceId);
        Collection<StaticRouteEntity> srEntities = query.getResultList();

        List<Policy> policies = new ArrayList<Policy>();
        // One Policy is created per static route, all with the same routing-instance id and name,
        // so a routing instance with n routes gives n duplicate-looking policies.
        for (StaticRouteEntity sr : srEntities) {
            Policy policy = new Policy();
            policy.setCreationClassName("Policy");
            policy.setInstanceID(routingInstanceId);
            policy.setElementName("routing-options");
            policy.setElementType("routing-options");
            // FQDN
            FQDN fqdn = Policy.constructFQDN(Integer.valueOf(sr.getDeviceName()), sr.getRoutingInstanceName());

            policy.setFqdn(fqdn);
            policies.add(policy);
        }
        return policies;
    }

    public Policy getRoutingPolicyByPolicyRule(int id) {

        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.StaticRouteEntity.findById");
        query.setParameter("id", id);
        // get(0) throws when no static route has this id.
        StaticRouteEntity sr = (StaticRouteEntity) query.getResultList().get(0);
        Policy policy = new Policy();
        policy.setCreationClassName("Policy");
        policy.setInstanceID(sr.getRoutingInstance().getId());
        policy.setElementName("routing-options");
        policy.setElementType("routing-options");
        // FQDN
        FQDN fqdn = Policy.constructFQDN(Integer.valueOf(sr.getDeviceName()), sr.getRoutingInstanceName());

        policy.setFqdn(fqdn);
        return policy;
    }

    public SecurityServicePolicy getSecurityPolicyByPolicyRule(int id) {

        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.SecurityRuleEntity.findById");
        query.setParameter("id", id);
        // get(0) throws when no security rule has this id.
        SecurityRuleEntity sr = (SecurityRuleEntity) query.getResultList().get(0);
        SecurityServicePolicy policy = new SecurityServicePolicy();
        policy.setCreationClassName("SecurityServicePolicy");
        policy.setInstanceID(sr.getPolicy().getId());

        // FQDN
        FQDN fqdn = SecurityServicePolicy.constructFQDN(Integer.valueOf(sr.getDeviceName()), sr.getPolicyName());

        policy.setFqdn(fqdn);
        return policy;
    }

    public PolicyRule getPolicyRuleByStaticeRouteId(int id) {
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.StaticRouteEntity.findById");
        query.setParameter("id", id);
        List res = query.getResultList();

        if (res != null && !res.isEmpty()) {
            StaticRouteEntity sr = (StaticRouteEntity) res.get(0);

            PolicyRule rule = new PolicyRule();
            rule.setInstanceID(sr.getId());
            rule.setElementName(sr.getName());

            // FQDN
            FQDN fqdn = PolicyRule.constructFQDN(Integer.valueOf(sr.getDeviceName()), sr.getRoutingInstanceName(), sr.getName());

            rule.setFqdn(fqdn);

            ConditionParam cpa = new ConditionParam();
            ConditionParam cp = new ConditionParam();
            cp.setParam("destIP");
            // The static route name is used as the destination condition, which means the route's
            // name is its destination prefix.
            cp.setValue(sr.getName());
            rule.addCondition(cp);
            rule.setElementType("static-route");

            // The next hops are attached as the option of the single "next-hop" action.
            rule.addActionOption("next-hop", sr.getNextHops());
            rule.addAction("next-hop");
            return rule;
        } else {
            return null;
        }
    }

    public Collection<PolicyRule> getPolicyRulesByRoutingInstance(int routingInstanceId) {
        Collection<StaticRouteEntity> srEntities = null;
        List<PolicyRule> rules = null;
        List<Policy> policies = null;
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.StaticRouteEntity.findStaticRouteByRoutingInstance");
        query.setParameter("routingInstance", routingInstanceId);
        srEntities = query.getResultList();
        // Returns null rather than an empty list when the routing instance has no static routes.
        if (!srEntities.isEmpty()) {
            rules = new ArrayList<PolicyRule>();
            for (StaticRouteEntity sr : srEntities) {

                PolicyRule rule = new PolicyRule();
                rule.setInstanceID(sr.getId());
                rule.setElementName(sr.getName());

                // FQDN
                FQDN fqdn = PolicyRule.constructFQDN(Integer.valueOf(sr.getDeviceName()), sr.getRoutingInstanceName(), sr.getName());

                rule.setFqdn(fqdn);

                ConditionParam cpa = new ConditionParam();

                ConditionParam cp = new ConditionParam();
                cp.setParam("destIP");
                cp.setValue(sr.getName());
                rule.addCondition(cp);
                rule.setElementType("static-route");

                rule.addActionOption("next-hop", sr.getNextHops());
                rule.addAction("next-hop");

                rules.add(rule);

            }
        }
        return rules;
    }

    private Collection<RoutingInstance> convertToRoutingInstances(Collection<RoutingInstanceEntity> routingInstanceEntities) {

        Collection<RoutingInstance> routingInstances = null;
        if (routingInstanceEntities != null) {
            routingInstances = new ArrayList<RoutingInstance>();
            for (RoutingInstanceEntity routingInstanceEntity : routingInstanceEntities) {
                RoutingInstance routingInstance = getRoutingInstance(routingInstanceEntity);
                // Entities that convert to null are skipped, so the result can be shorter than the
                // input.
                if (routingInstance != null) {
                    routingInstances.add(routingInstance);
                }
            }
        }
        return routingInstances;

    }

    public RoutingOptions getRoutingOptionsByDeviceId(int devId) {
        // The device id is mapped to its managed element id before the routing options are looked
        // up.
        int meId = ManagedElementEntity.getMeId(em, devId);
        return getRoutingOptionsByMeId(meId);
    }

}
