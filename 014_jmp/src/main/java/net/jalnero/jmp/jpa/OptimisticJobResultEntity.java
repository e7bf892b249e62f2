package net.jalnero.jmp.jpa;

import javax.persistence.Entity;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * Abstract class for creating an optimistic entity that contains a jobInstanceId column.
 * Intended to be inherited
 */
@Entity
public abstract class OptimisticJobResultEntity extends OptimisticEntity implements JobEntityInterface {
    
    /**
     * Plain int column, so an instance that was never assigned reads as job instance 0, not null.
     */
    protected int jobInstanceId;

    public int getJobInstanceId() {
        return jobInstanceId;
    }

    public void setJobInstanceId(int jobInstanceId) {
        this.jobInstanceId = jobInstanceId;
    }
}
