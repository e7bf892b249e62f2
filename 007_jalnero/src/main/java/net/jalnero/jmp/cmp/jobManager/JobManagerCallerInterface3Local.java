/*
 * Local variant of JobManagerCallerInterface3 that adds no members of its own.
 */
package net.jalnero.jmp.cmp.jobManager;

public interface JobManagerCallerInterface3Local extends JobManagerCallerInterface3 {
}
