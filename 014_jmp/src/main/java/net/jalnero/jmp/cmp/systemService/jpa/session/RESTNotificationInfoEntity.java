package net.jalnero.jmp.cmp.systemService.jpa.session;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored row of one job started by a REST request that asked to be told on a queue: the queue's URL, the job, the
 * request's correlation id and the bean that runs the job.
 */
@Entity
@Table(name = "SESSION_REST_NOTIFICATION")
public class RESTNotificationInfoEntity {
	/**
	 * The persistence provider generates the id; the four-argument constructor never sets it.
	 */
	@Id @GeneratedValue int id;
	String queueUrl;
	int jobId;
	String correlationId;
	String ejbName;

	/**
	 * JPA needs a no-argument constructor to build rows it loads.
	 */
	public RESTNotificationInfoEntity() {
	}

	public RESTNotificationInfoEntity(String queueUrl, int jobId, String correlationId, String ejbName) {
		this.queueUrl = queueUrl;
		this.jobId = jobId;
		this.correlationId = correlationId;
		this.ejbName = ejbName;
	}
}
