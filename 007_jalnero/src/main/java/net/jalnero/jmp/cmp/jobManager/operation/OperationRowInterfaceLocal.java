/*
 * Adds no members; exposes OperationRowInterface under a separate local type.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

public interface OperationRowInterfaceLocal extends OperationRowInterface{}
