/*
 * JPA entity recording the outcome of one task in a deploy-instance creation job: its task name,
 * status and free-text details. It extends OptimisticJobResultEntity, and its two named queries
 * filter results by the jobInstanceId they are bound to. One query lists all results of a job, and
 * the other counts that job's results in a given status.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.rapiddeployment.job.DeployInstanceCreationTaskResult;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;

@Entity
@NamedQueries({
	// The first query returns every result row for :jobInstanceId. The second returns a count
	// rather than entities: for example, with :status bound to one enum constant, it counts only
	// the matching tasks of that job.
	@NamedQuery(name=DeployInstanceCreationTaskResultEntity.getResultsByJobId,
			query="SELECT d FROM DeployInstanceCreationTaskResultEntity d where d.jobInstanceId = :jobInstanceId"),
	@NamedQuery(name=DeployInstanceCreationTaskResultEntity.getResultsByStatus,
			query="Select count(t.id) from DeployInstanceCreationTaskResultEntity t where t.status = :status and t.jobInstanceId = :jobInstanceId"),
})
@Table(name="DeployInstanceCreationTaskResult")
public class DeployInstanceCreationTaskResultEntity extends OptimisticJobResultEntity {

	
	public final static String jobIdParameter="jobIdParameter";
	
	public final static String CLASSNAME="net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployInstanceCreationTaskResultEntity";
	// Query names are prefixed with CLASSNAME to keep them unique across entities.
	public final static String getResultsByJobId=CLASSNAME + ".getResultsByJobId";
	public final static String getResultsByStatus=CLASSNAME + ".getResultsByStatus";
	
	
	@Basic
	String taskName;
	
	// Without @Enumerated, JPA stores an enum by its ordinal by default, so reordering the
	// TaskStatusEnum constants would change the meaning of stored rows.
	@Basic
	DeployInstanceCreationTaskResult.TaskStatusEnum status;
	
	private String details;

	// A public no-argument constructor is required so JPA can instantiate the entity when loading
	// rows.
	public DeployInstanceCreationTaskResultEntity() {
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}


	public DeployInstanceCreationTaskResult.TaskStatusEnum getStatus() {
		return status;
	}

	public void setStatus(DeployInstanceCreationTaskResult.TaskStatusEnum status) {
		this.status = status;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

}
