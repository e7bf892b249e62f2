/*
 * Adds no members; exposes OperationRepository under a separate local type.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

public interface OperationRepositoryLocal extends OperationRepository {}
