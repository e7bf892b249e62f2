/*
 * Local variant of JobManagerQueryIntf that adds no members of its own.
 */
package net.jalnero.jmp.cmp.jobManager;

public interface JobManagerQueryIntfLocal extends JobManagerQueryIntf {
}
