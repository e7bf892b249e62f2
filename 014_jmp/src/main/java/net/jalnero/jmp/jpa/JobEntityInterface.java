package net.jalnero.jmp.jpa;

/**
 * Interface for all job results
 *
 *
 */
public interface JobEntityInterface {
    
    /**
     * Pull the job instance ID
     * @return ID of the job instance
     */
    public int getJobInstanceId();
    
    /**
     * Set the job instance ID
     * @param jobInstanceId ID of the job instance
     */
    public void setJobInstanceId(int jobInstanceId);
}
