/*
 * Local variant of JobManagerUpgradeIntf that adds no members of its own.
 */
package net.jalnero.jmp.cmp.jobManager;

public interface JobManagerUpgradeIntfLocal extends JobManagerUpgradeIntf {
}
