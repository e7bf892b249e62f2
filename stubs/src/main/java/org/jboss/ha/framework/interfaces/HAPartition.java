// Stands in for org.jboss.ha.framework.interfaces.HAPartition of the JBoss 5 HA server API (jboss-ha-server-api, not served by any registry).
package org.jboss.ha.framework.interfaces;

/** A cluster partition as seen from this node. */
public interface HAPartition {
    String getNodeName();

    ClusterNode getClusterNode();
}
