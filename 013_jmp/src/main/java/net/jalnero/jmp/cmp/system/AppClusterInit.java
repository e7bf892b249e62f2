/*
 * Cluster initialization hook; its constant holds a property-name prefix.
 */
package net.jalnero.jmp.cmp.system;

public interface AppClusterInit {
    public static final String APP_INIT_PROP_PREFIX = "clusterinit.";
    public void initCluster();
}
