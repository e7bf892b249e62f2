package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

/**
 * jobManager caller supplies the callee with a CalleeAsyncContext
 * indicating the id of the job.
 *
 */
public class CalleeAsyncContext extends AsyncContext implements Serializable {
     /**
      * Holds the id of the job the callee is working for.
      */
     protected int jobInstanceId;
     public int getJobInstanceId() {return jobInstanceId;}
     public void setJobInstanceId(int id) {jobInstanceId = id;}
}
