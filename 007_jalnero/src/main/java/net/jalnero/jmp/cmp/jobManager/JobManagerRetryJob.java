/*
 * Empty interface with no members; implementing it only adds the type.
 */
package net.jalnero.jmp.cmp.jobManager;

public interface JobManagerRetryJob {
}
