/*
 * Declares the storage operations for per-device audit template job results, grouped by an integer
 * job id. They cover a batch save for one job, full and paged reads, an update that carries an
 * ApiContext, counts filtered by job status or audit status, single-result lookups, and a cleanup
 * that takes and returns lists of integers.
 */
package net.jalnero.jmp.cems.configManager.auditTemplateConfig;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.AuditStatusEnum;

public interface AuditTemplateCfgJobResultMgr {

	void saveAuditTemplateJobResults(
			Collection<AuditTemplateJobResultMO> results, int jobId);

	Collection<AuditTemplateJobResultMO> getAuditJobResults(int jobId);

	/**
	 * Unlike the plain overload above, this paged read declares a checked Exception that callers
	 * must handle.
	 */
	PagingResult<AuditTemplateJobResultMO> getAuditJobResults(
			PagingContext pagingContext, int jobId) throws Exception;

	void updateAuditJobResult(AuditTemplateJobResultMO result,
			ApiContext context);

	int getAuditJobResultCount(int jobId,
			AuditTemplateJobResultMO.AuditTmplJobStatusEnum status);
	
	int getAuditStatusCount(int jobId, AuditStatusEnum auditStatus);

	AuditTemplateJobResultMO getAuditJobResultById(int jobId);

	AuditTemplateJobResultMO getAuditJobResult(int jobId, int deviceId);

	List<Integer> cleanUpAuditTemplateJobResults(List<Integer> jobIds);

}
