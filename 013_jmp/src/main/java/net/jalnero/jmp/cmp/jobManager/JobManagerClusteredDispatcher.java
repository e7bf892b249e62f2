/*
 * Sends a serializable message body to a cluster node identified by name.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

public interface JobManagerClusteredDispatcher {
	void sendMessage(String node, Serializable body);
}
