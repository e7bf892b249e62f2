package net.jalnero.jmp.cmp.modcluster;

import net.jalnero.jmp.cmp.jboss.subsystem.deployment.JmpEarsStatus;

import org.apache.log4j.Logger;
import org.jboss.modcluster.container.Engine;
import org.jboss.modcluster.load.metric.impl.BusyConnectorsLoadMetric;

/**
 * A mod_cluster load metric that holds the node back until every EAR is up.
 */
public class EarsInitializedCustomMetric extends BusyConnectorsLoadMetric {

    private static final Logger logger = Logger.getLogger(EarsInitializedCustomMetric.class);

    @Override
    public double getLoad(Engine engine) throws Exception {
        /* This metric has two states:
         * 0.5: EARs are all initialized
         * 10: EARs are not initialized yet
         * This prevents the server from receiving any requests until all EARs are initialized */
        if (JmpEarsStatus.getInst().isAllEarsInitialized()) {
            // A low load lets the balancer route requests to this node.
            return 0.5;
        }
        else {
            // A load of 10 stands far above the ready value, so the node is kept out of rotation
            // until this check changes.
            return 10;
        }
    }
}
