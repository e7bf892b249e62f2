/*
 * Adds no members; exposes OperationSchedulerHelper under a separate local type.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

public interface OperationSchedulerHelperLocal extends OperationSchedulerHelper
{
	
}
