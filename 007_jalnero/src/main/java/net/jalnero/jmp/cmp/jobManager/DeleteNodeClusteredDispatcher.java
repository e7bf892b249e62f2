/*
 * Contract for sending a serializable message about a node that is to be deleted.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

public interface DeleteNodeClusteredDispatcher {
	public void sendMessage(String nodeToDelete, Serializable message);
}
