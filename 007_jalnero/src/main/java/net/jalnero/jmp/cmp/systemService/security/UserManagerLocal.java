/*
 * Adds no members; listing JobManagerCallerInterface3 again, which UserManager already extends,
 * changes nothing.
 */
package net.jalnero.jmp.cmp.systemService.security;

import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;

public interface UserManagerLocal extends UserManager, JobManagerCallerInterface3 {

}
