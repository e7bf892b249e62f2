// Stands in for org.jboss.system.server.ServerConfigUtil of the JBoss 5 bootstrap (jboss-bootstrap, not served by any registry).
package org.jboss.system.server;

public class ServerConfigUtil {
    /** The partition this server joins: the jboss.partition.name property, "DefaultPartition" when unset. */
    public static String getDefaultPartitionName() {
        return System.getProperty("jboss.partition.name", "DefaultPartition");
    }
}
