/*
 * Maps an operation to the Operation table through JPA. Its rows are a one-to-many list that is
 * ordered by each row's sequence field when loaded. The rows side owns the link through its
 * operation field, and cascade ALL means that persisting, merging or removing an operation does
 * the same to its rows. OperationRepositoryBean finds it by id and copies it, and optionally its
 * rows, into an OperationMO.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/** An operation: a named sequence of rows (scripts, images, ...) that an operation job runs on devices. */
@Entity
@Table(name = "Operation")
public class OperationEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The database identity column assigns the id on insert, so it reads 0 until the entity is
     * persisted and flushed; there is no setter.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;
    private String operationName;
    private String description;
    private String createdBy;
    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastUpdateTime;
    private int priority;
    private String csvFileName;
    /**
     * Adding a row to this list does not set the row's operation field. Because the mapping is
     * owned by that field, a row whose operation is not set is stored without the link.
     */
    @OneToMany(mappedBy = "operation", cascade = CascadeType.ALL)
    @OrderBy("sequence")
    private List<OperationRowEntity> rows = new ArrayList<OperationRowEntity>();

    public int getId() { return id; }
    public String getOperationName() { return operationName; }
    public void setOperationName(String operationName) { this.operationName = operationName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getCreatedBy() { return createdBy; }
    public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public Date getLastUpdateTime() { return lastUpdateTime; }
    public void setLastUpdateTime(Date lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public String getCsvFileName() { return csvFileName; }
    public void setCsvFileName(String csvFileName) { this.csvFileName = csvFileName; }
    public List<OperationRowEntity> getRows() { return rows; }
}
