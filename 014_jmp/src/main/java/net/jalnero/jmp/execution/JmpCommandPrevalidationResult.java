package net.jalnero.jmp.execution;

import net.jalnero.jmp.cmp.jobManager.JobPrevalidationResult;

/**
 * The outcome of a command's prevalidation, in the terms of a job's prevalidation.
 */
public class JmpCommandPrevalidationResult {
    private final JobPrevalidationResult jobPrevalidationResult;

    /**
     * A null job result lets the command proceed, the same as SUCCESS.
     */
    public JmpCommandPrevalidationResult(JobPrevalidationResult jobPrevalidationResult) {
        this.jobPrevalidationResult = jobPrevalidationResult;
    }

    public JobPrevalidationResult getJobPrevalidationResult() {
        return jobPrevalidationResult;
    }
}
