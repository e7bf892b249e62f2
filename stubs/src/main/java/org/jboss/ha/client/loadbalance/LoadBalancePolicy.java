// Stands in for org.jboss.ha.client.loadbalance.LoadBalancePolicy of the JBoss 5 HA client (jboss-ha-client, not served by any registry).
package org.jboss.ha.client.loadbalance;

import java.io.Serializable;

import org.jboss.ha.framework.interfaces.FamilyClusterInfo;

/** Picks the target of the next call among the family's targets. */
public interface LoadBalancePolicy extends Serializable {
    Object chooseTarget(FamilyClusterInfo clusterFamily);
}
