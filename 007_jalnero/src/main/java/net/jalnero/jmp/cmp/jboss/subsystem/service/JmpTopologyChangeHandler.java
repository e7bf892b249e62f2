/*
 * Callback contract for a cluster node joining (handleAdd) or leaving (handleRemove).
 */
package net.jalnero.jmp.cmp.jboss.subsystem.service;

import org.jboss.as.clustering.ClusterNode;

public interface JmpTopologyChangeHandler {
	public void handleRemove(ClusterNode node);
	public void handleAdd(ClusterNode node);
}
