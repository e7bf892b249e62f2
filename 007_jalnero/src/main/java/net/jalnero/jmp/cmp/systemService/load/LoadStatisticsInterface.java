/*
 * Store contract for LoadStatisticsMO records keyed by resource id. It offers single and filtered
 * lookup, creation, partial update through a LoadStatisticsResourceUpdater and whole replacement.
 * Records can be deleted by id, by id collection or by filter, alongside per-address memory limit
 * lookup and removal and a reserved-memory total.
 */
package net.jalnero.jmp.cmp.systemService.load;

import java.util.Collection;
import java.util.List;

public interface LoadStatisticsInterface {
    public LoadStatisticsMO getResource(String resourceId);
    public List<LoadStatisticsMO> getAllResources(LoadStatFilter loadStatisticsFilter);
    public void createResource(LoadStatisticsMO loadStatisticsMO);
    public void updateResource(String resourceId, LoadStatisticsResourceUpdater loadStatisticsUpdater);
    public void replaceResouce(LoadStatisticsMO loadStatisticsMO);
    public void deleteResource(String resourceId);
    public void deleteResources(Collection<String> resourceIds);
    public void deleteResources(LoadStatFilter loadStatisticsFilter);
    public MaxMemSizeMO getLimits(String ipAddress);
    public void deleteLimits(String ipAddress);
    public long getReservedMemory();
}
