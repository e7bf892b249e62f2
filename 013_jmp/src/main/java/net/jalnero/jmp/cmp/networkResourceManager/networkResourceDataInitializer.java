package net.jalnero.jmp.cmp.networkResourceManager;

import java.util.List;

import net.jalnero.jmp.cmp.networkResourceManager.ejb.IPV4ResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.MPLSLabelIdResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.RDResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.RTResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.VCIdResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.VLANIdResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.session.ResourcePoolManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;

import org.apache.log4j.Logger;

/**
 * Seeds the network resource data: each standard resource pool (VLAN id, MPLS label, virtual
 * circuit id, route distinguisher, route target, IPv4 address) is created with its default
 * range when no pool of its type exists yet, so a restart leaves existing pools alone.
 */
public class networkResourceDataInitializer {

    private static final Logger logger = Logger.getLogger(networkResourceDataInitializer.class);
    private static final networkResourceDataInitializer INSTANCE = new networkResourceDataInitializer();

    private networkResourceDataInitializer() {
    }

    public static networkResourceDataInitializer instance() {
        return INSTANCE;
    }

    /**
     * Creates only the standard pools whose type has no pool yet, so running it on every start
     * leaves existing pools and ranges alone.
     */
    public void initDB(AppInitContext ctx) {
        ResourcePoolManager mgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        // Without the bean, seeding is skipped with an error logged and no exception, so the start
        // goes on.
        if (mgr == null) {
            logger.error("Couldn't locate ResourcePoolManagerEJB for " + ctx.getAppShortName());
            return;
        }
        // A new pool of each type carries that type's default range.
        ResourcePool[] standardPools = { new VLANIdResourcePool(), new MPLSLabelIdResourcePool(),
                new VCIdResourcePool(), new RDResourcePool(), new RTResourcePool(), new IPV4ResourcePool() };
        for (ResourcePool pool : standardPools) {
            List<ResourcePool> existing = mgr.getResourcePoolsByType(pool.getType());
            // A null result and an empty list both count as "no pool of this type".
            if (existing == null || existing.isEmpty()) {
                mgr.createResourcePool(pool);
                logger.info("Created standard resource pool " + pool.getResourceType());
            }
        }
    }
}
