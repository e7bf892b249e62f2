package net.jalnero.jmp.cmp.systemService.security;

import java.util.List;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;

/**
 * Starts a job that ends the given sessions on the given schedule and returns its job info.
 */
public interface UserSessionManager extends JobManagerCallerInterface3 {
    public JobInfoTO terminateUserSessions(final List<ActiveUserDO> activeUserObjects, 
            final ScheduleContext sctx);
}
