/*
 * Declares queries over job methods and job instances. These cover method details and capabilities
 * by id, and checks of whether all children of one id, or all ids in a collection, are finished.
 * Further queries return finished instances as of a Date, GuiName-keyed listings of scheduled,
 * past, running and combined instances, retry chains and paged recurrences. Each of the four
 * finished queries has a REQUIRES_NEW twin with identical parameters.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

public interface JobManagerQueryIntf {
    JobMethodFullData getJobMethodInfoFromDB(int jobId);
    List <String> getCapabilities(List<Integer> jobMethodIds);
    boolean areAllChildrenFinished(int id);
    boolean areAllChildrenFinishedREQUIRES_NEW(int id);
    boolean areAllIdsFinished(Collection<Integer> ids);
    boolean areAllIdsFinishedREQUIRES_NEW(Collection<Integer> ids);
    Collection <JobInfoTO> getFinishedImmediateChildren(int id, Date when);
    Collection <JobInfoTO> getFinishedImmediateChildrenREQUIRES_NEW(int id, Date when);
    Collection <JobInfoTO> getFinishedInstancesFromList(Collection<Integer> ids, Date when);
    Collection <JobInfoTO> getFinishedInstancesFromListREQUIRES_NEW(Collection<Integer> ids, Date when);
    List getScheduledFutureJobInstanceByGuiName(String guiName, String appName, Date afterDate);
    List getPastCompletedJobInstanceByGuiName(String guiName, String appName, Date afterDate);
    List getRunningJobInstanceByGuiName(String guiName, String appName);
    List getScheduledOrRunningJobInstanceByGuiName(String guiName, String appName);
    List getRunningJobInstanceByGuiNameBefore(String guiName, String appName, Date afterDate);
    /**
     * Returns a Collection, so no order of retries is promised by the type.
     */
    Collection<Integer> getAllRetries(int initialJobInstanceId);
    PagingResult<MonitorableTaskInstanceManagedObject> getAllRecurrences(int jobInstanceId, TimeZoneLocaleHelper tzLocale, PagingContext pCtx);
}
