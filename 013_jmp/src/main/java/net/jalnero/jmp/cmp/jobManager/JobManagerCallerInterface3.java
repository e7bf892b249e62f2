/*
 * Contract for running a named operation under a ScheduleContext, with its arguments passed as a
 * serialized byte array. The execute variants have names ending in REQUIRES_NEW, MANDATORY,
 * SUPPORTS, NOT_SUPPORTED and NEVER. It also offers lookups of JobMethodData, either one by method
 * name or the full list, and testArguments, which takes the same parameters as execute.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.util.List;

import net.jalnero.jmp.ScheduleContext;

public interface JobManagerCallerInterface3
{
    public void execute(ScheduleContext sched, byte[] serializedArgs, String operation) throws Exception;
    
	void executeREQUIRES_NEW(ScheduleContext sched, byte[] serializedArgs, String operation) throws Exception;
	void executeMANDATORY(ScheduleContext sched, byte[] serializedArgs, String operation) throws Exception;
	void executeSUPPORTS(ScheduleContext sched, byte[] serializedArgs, String operation) throws Exception;
	void executeNOT_SUPPORTED(ScheduleContext sched, byte[] serializedArgs, String operation) throws Exception;
	void executeNEVER(ScheduleContext sched, byte[] serializedArgs, String operation) throws Exception;
    public JobMethodData getMethodData(String methodName);
    public List<JobMethodData> getMethodData();
    public void testArguments(ScheduleContext sched, byte[] serializedArgs, String operation) throws Exception;
}
