package net.jalnero.jmp.jpa;

import javax.persistence.Entity;

import net.jalnero.jmp.metadata.PessimisticEntity;

/**
 * Abstract class for creating a pessimistic entity that contains a jobInstanceId column.
 * Intended to be inherited
 */
@Entity
public abstract class PessimisticJobResultEntity extends PessimisticEntity implements JobEntityInterface {
    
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
