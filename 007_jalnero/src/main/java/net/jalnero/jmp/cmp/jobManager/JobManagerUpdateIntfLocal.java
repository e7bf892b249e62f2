/*
 * Local variant of JobManagerUpdateIntf that adds no members of its own.
 */
package net.jalnero.jmp.cmp.jobManager;

public interface JobManagerUpdateIntfLocal extends JobManagerUpdateIntf {
}
