/*
 * Adds no members; exposes OperationScheduler under a separate local type.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

public interface OperationSchedulerLocal extends OperationScheduler
{

	
}
