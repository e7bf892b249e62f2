/*
 * Callback contract that executes a JobMessage, which carries a job instance id and a body.
 */
package net.jalnero.jmp.cmp.jobManager;

public interface JobManagerCallerInterface2
{
    public void execute(JobMessage jobMsg);
}
