// Stands in for org.jboss.ha.framework.interfaces.ClusterNode of the JBoss 5 HA client (jboss-ha-client, not served by any registry).
package org.jboss.ha.framework.interfaces;

import java.net.InetAddress;

/** One member of a cluster partition: its address and port. */
public interface ClusterNode {
    InetAddress getIpAddress();

    int getPort();
}
