/*
 * Extends ClusterOperationsItf and declares no members of its own.
 */
package net.jalnero.jmp.cmp.deviceConnectivity;

public interface ClusterOperationsItfLocal extends ClusterOperationsItf{
	
}
