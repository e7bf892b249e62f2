/*
 * Declares a dispatcher that runs a job method selected by a String methodKey, with its arguments
 * passed as a byte array and a ScheduleContext. execute comes in six variants with identical
 * parameters that differ only by name suffix. executeAssociatedMethod comes in four variants that
 * also take an interface name and return an Object. getMethodData returns the JobMethodData for
 * one key or the whole list, testArguments takes the same inputs as execute, and every invoking
 * method declares throws Exception.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.util.List;

import net.jalnero.jmp.ScheduleContext;

public interface JobManagerCallerInterface3 {
    void execute(ScheduleContext sc, byte[] args, String methodKey) throws Exception;
    void executeREQUIRES_NEW(ScheduleContext sc, byte[] args, String methodKey) throws Exception;
    void executeMANDATORY(ScheduleContext sc, byte[] args, String methodKey) throws Exception;
    void executeSUPPORTS(ScheduleContext sc, byte[] args, String methodKey) throws Exception;
    void executeNOT_SUPPORTED(ScheduleContext sc, byte[] args, String methodKey) throws Exception;
    void executeNEVER(ScheduleContext sc, byte[] args, String methodKey) throws Exception;
    JobMethodData getMethodData(String methodKey);
    List <JobMethodData> getMethodData();
    void testArguments(ScheduleContext sc, byte[] args, String methodKey) throws Exception;
    Object executeAssociatedMethod(ScheduleContext sc, byte[] args, String methodKey, String interfaceName) throws Exception;   
    Object executeAssociatedMethodNOT_SUPPORTED(ScheduleContext sc, byte[] args, String methodKey, String interfaceName) throws Exception;
    Object executeAssociatedMethodSUPPORTS(ScheduleContext sc, byte[] args, String methodKey, String interfaceName) throws Exception;
    Object executeAssociatedMethodREQUIRES_NEW(ScheduleContext sc, byte[] args, String methodKey, String interfaceName) throws Exception;
}
