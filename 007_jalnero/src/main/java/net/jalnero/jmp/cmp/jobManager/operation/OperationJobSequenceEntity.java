/*
 * Maps one step result row of the OperationJobSequence table through JPA.
 * OperationJobResultManagerBean finds a row by jobId, deviceId and sequence and overwrites its
 * other fields. The ids are plain ints, not relations, so nothing here ties a row to an existing
 * job, device or operation.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/** One step of an operation job on one device: the operation row it runs, its status and comment. */
@Entity
@Table(name = "OperationJobSequence")
public class OperationJobSequenceEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The identity column generates the id on insert; it reads 0 before that and has no setter.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;
    private int jobId;
    /**
     * Holds 0 when the step was reported without a job device.
     */
    private int deviceId;
    private int sequence;
    private int operationId;
    private int operationSequence;
    private String name;
    private String type;
    private String action;
    private String status;
    /**
     * Mapped as a large object, so a long comment is not bound by the column length a plain String
     * column would get.
     */
    @Lob
    private String comment;

    public int getId() { return id; }
    public int getJobId() { return jobId; }
    public void setJobId(int jobId) { this.jobId = jobId; }
    public int getDeviceId() { return deviceId; }
    public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public int getOperationId() { return operationId; }
    public void setOperationId(int operationId) { this.operationId = operationId; }
    public int getOperationSequence() { return operationSequence; }
    public void setOperationSequence(int operationSequence) { this.operationSequence = operationSequence; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
}
