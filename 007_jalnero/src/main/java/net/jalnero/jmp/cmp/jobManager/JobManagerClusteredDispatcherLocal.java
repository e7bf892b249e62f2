/*
 * Local variant of JobManagerClusteredDispatcher that adds no members of its own.
 */
package net.jalnero.jmp.cmp.jobManager;

public interface JobManagerClusteredDispatcherLocal extends JobManagerClusteredDispatcher {
}
