/*
 * Declares storage operations for TerminateUserSessionJobResult records: saving a batch, paging
 * the results of one job id, looking one up by active-user id, and updating a status keyed by
 * active-user id plus job id.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.util.Collection;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

public interface TerminateUserSessionJobResultManager {

    public void saveJobResults(
            Collection<TerminateUserSessionJobResult> resultsList,
            ApiContext apiCtx);

    public PagingResult<TerminateUserSessionJobResult> getTerminateUserSessionJobResults(
            PagingContext pagingCtx, int jobId);

    public TerminateUserSessionJobResult getTerminateUserSessionJobResultByActiveUserId(
            String activeUserId);

    public void updateTerminateUserSessionJobStatus(
            TerminateUserSessionJobResult.JobStatusEnum jobStatus,
            String activeUserId, int jobid, ApiContext ctx);
}
