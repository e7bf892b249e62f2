/*
 * Contract for the script bundle job store: bulk saving of new records, a count check of executed
 * scripts, lookups by job id with or without an execution type, and updates of stored records by
 * id.
 */
package net.jalnero.jmp.cems.deviceImageManager.ejb;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageScriptBundleJobMO;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeployImageScriptBundleJob;

public interface DeployImageScriptBundleJobMgr
{

    void saveExecuteScripts(Collection<DeployImageScriptBundleJobMO> deployImageScriptBundleJobMOList, int deployJobId);

    /**
     * saveExecuteScripts calls this through the container lookup, so it must stay on this
     * interface.
     */
    void saveImageScriptBundleJobEntities(Collection<DeployImageScriptBundleJob> imageScriptBundleJobEntList);

    boolean isScriptsExecuted(int jobId);
    
    List<DeployImageScriptBundleJobMO> getDeployImageScriptBundleJob(int jobId, String executionType);
    
    DeployImageScriptBundleJobMO getDeployImageScriptBundleJob(int jobId);

    void updateJobResult(List<DeployImageScriptBundleJobMO> deployImageScriptBundleJobMOList, ApiContext ctx);
}
