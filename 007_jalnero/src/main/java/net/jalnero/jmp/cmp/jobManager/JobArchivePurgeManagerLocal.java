/*
 * Local view of the purge manager; it adds nothing to the remote contract.
 */
package net.jalnero.jmp.cmp.jobManager;

public interface JobArchivePurgeManagerLocal extends JobArchivePurgeManager
{

}
