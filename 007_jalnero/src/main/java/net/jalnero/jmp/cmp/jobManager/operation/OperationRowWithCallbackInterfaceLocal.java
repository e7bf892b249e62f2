/*
 * Adds no members; exposes OperationRowWithCallbackInterface under a separate local type.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

public interface OperationRowWithCallbackInterfaceLocal extends OperationRowWithCallbackInterface
{
	
}
