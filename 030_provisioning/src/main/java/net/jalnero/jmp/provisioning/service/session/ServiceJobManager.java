/*
 * Declares the remote EJB contract for scheduling provisioning jobs. Each operation takes a
 * ScheduleContext and returns a JobInfoTO for the scheduled job, alongside the operations
 * inherited from JobManagerCallerInterface3.
 */
package net.jalnero.jmp.provisioning.service.session;

import java.util.List;

import javax.ejb.Remote;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.provisioning.common.Identifier;

/**
 * As a remote interface, its arguments and results are passed by value to callers in other JVMs.
 */
@Remote
public interface ServiceJobManager extends JobManagerCallerInterface3 {

    JobInfoTO scheduleServiceDeployment(Identifier id, ScheduleContext context);


    JobInfoTO scheduleServiceValidation(Identifier id, ScheduleContext context);

    JobInfoTO scheduleDecommission(Identifier id, ScheduleContext context);

    JobInfoTO scheduleServiceAudit(Identifier id, ScheduleContext context);

    JobInfoTO scheduleFunctionalAudit(Identifier id, ScheduleContext context);

    /**
     * Unlike the other operations, this one takes Integer ids: a list for peId and a single seId.
     */
    JobInfoTO assignPE(List<Integer> peId, Integer seId, ScheduleContext context);

    /**
     * Takes a second Identifier, pseDeploymentId, besides id.
     */
    JobInfoTO handleDecommission(Identifier id, ScheduleContext context, Identifier pseDeploymentId);

    JobInfoTO scheduleForceDeployment(Identifier id, ScheduleContext context);

}
