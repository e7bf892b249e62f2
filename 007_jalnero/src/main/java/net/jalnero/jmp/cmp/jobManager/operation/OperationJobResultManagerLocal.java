/*
 * Local view that adds no members to OperationJobResultManager.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

public interface OperationJobResultManagerLocal extends OperationJobResultManager {

}
