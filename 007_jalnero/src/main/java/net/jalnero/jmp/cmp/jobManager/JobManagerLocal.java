/*
 * Local variant of JobManager that adds no members of its own.
 */
package net.jalnero.jmp.cmp.jobManager;

public interface JobManagerLocal extends JobManager {
}
