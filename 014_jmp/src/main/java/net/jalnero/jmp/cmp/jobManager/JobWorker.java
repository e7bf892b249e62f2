/*
 * Runs jobs by handing each call, with itself as the target, to InfoSender. The six execute
 * variants pass the same arguments to InfoSender.execute and differ only in the container
 * transaction attribute, so a caller picks the transaction behaviour by choosing the method name.
 * Result storage and method metadata lookups are also delegated to InfoSender.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;
import java.util.List;

import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import net.jalnero.jmp.ScheduleContext;

/*
 * The worker that executes jobs through InfoSender, with one execute
 * method per transaction attribute.
 */
public class JobWorker implements JobManagerCallerInterface3 {

    /**
     * This variant has no transaction attribute of its own, so whatever default applies to the
     * bean governs it.
     */
    public void execute(ScheduleContext context, byte[] args, String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void executeREQUIRES_NEW(ScheduleContext context, byte[] args, String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }

    @TransactionAttribute(TransactionAttributeType.MANDATORY)
    public void executeMANDATORY(ScheduleContext context, byte[] args, String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }

    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public void executeSUPPORTS(ScheduleContext context, byte[] args, String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void executeNOT_SUPPORTED(ScheduleContext context, byte[] args, String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }

    @TransactionAttribute(TransactionAttributeType.NEVER)
    public void executeNEVER(ScheduleContext context, byte[] args, String operation) throws Exception {
        InfoSender.execute(context, args, operation, false, this);
    }

    /**
     * Passes the job id, result and status straight to InfoSender.setResult, with no transaction
     * attribute of its own.
     */
    public void setResult(int jobInstanceId, Serializable result, JobStatus jobStatus) throws Exception {
        InfoSender.setResult(jobInstanceId, result, jobStatus);
    }

    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public JobMethodData getMethodData(String methodName) {
        return InfoSender.getMethodData(this, methodName);
    }

    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public List<JobMethodData> getMethodData() {
        return InfoSender.getMethodData(this);
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void testArguments(ScheduleContext context, byte[] args, String operation) throws Exception {
        // Same call as the execute variants plus a trailing true argument, run under
        // NOT_SUPPORTED.
        InfoSender.execute(context, args, operation, false, this, true);
    }
}
