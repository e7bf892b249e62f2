/*
 * Local variant of JobManagerXactWrapper that adds no members of its own.
 */
package net.jalnero.jmp.cmp.jobManager;

public interface JobManagerXactWrapperLocal extends JobManagerXactWrapper {
}
