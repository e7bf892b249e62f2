/*
 * Declares how per-device results of config-file jobs are read, counted, saved, updated and
 * removed. Reads come paged, as a full collection for one job, as a single row by id, or as maps
 * for one job and status. The maps are keyed either by Integer or by device name.
 */
package net.jalnero.jmp.cems.configFileManager.ejb;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configFileManager.managedObjects.ConfigFileJobResultMO;

public interface ConfigFileJobResultMgr {

    public PagingResult<ConfigFileJobResultMO> getConfigFileJobResults(PagingContext ctx, int jobId) throws Exception;

    /**
     * Overload keyed by device and status rather than job; a mistyped int selects the other lookup
     * silently.
     */
    public PagingResult<ConfigFileJobResultMO> getConfigFileJobResults(PagingContext ctx, int deviceId, ConfigFileJobResultMO.ConfigFileJobStatusEnum status) throws Exception;

    /**
     * Unpaged variant of the job lookup; returns the whole collection at once.
     */
    public Collection<ConfigFileJobResultMO> getConfigFileJobResults(int jobId);

    public ConfigFileJobResultMO getConfigFileJobResultById(int id);

    //Counts
    public int getConfigFileJobResultCount(int deviceId, ConfigFileJobResultMO.ConfigFileJobStatusEnum status);

    //Create And Update
    public void saveConfigFileJobResults(Collection<ConfigFileJobResultMO> configFileJobResults, int jobId);

    public List<Integer> cleanUpConfigFileJobResult(List<Integer> ids);

    /**
     * Removes by job id plus device names instead of by result ids, and returns nothing.
     */
    public void cleanUpConfigFileJobResult(int jobId, List<String> deviceNames);

    public void updateConfigFileJobResult(ConfigFileJobResultMO configFileJobResult, ApiContext ctx);

    // method to return map object containing job result MO object and device id, version id & configFileId
    public Map<Integer, ConfigFileJobResultMO> getConfigFileJobResultsMap(ApiContext ctx, int jobId, ConfigFileJobResultMO.ConfigFileJobStatusEnum status);

    /**
     * Same job-and-status lookup as getConfigFileJobResultsMap, but keyed by String device name.
     */
    public Map<String, ConfigFileJobResultMO> getConfigFileJobResultsMapByDeviceName(ApiContext ctx, int jobId, ConfigFileJobResultMO.ConfigFileJobStatusEnum status);

}
