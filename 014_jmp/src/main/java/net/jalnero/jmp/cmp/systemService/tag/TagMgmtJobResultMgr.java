/*
 * Declares a handler for job results that also takes domain-assignment callbacks and manages saved
 * tag-export records: it saves one, removes several by id, finds one by job type instance, and
 * reads its export data.
 */
package net.jalnero.jmp.cmp.systemService.tag;

import java.util.List;

import net.jalnero.jmp.cmp.dataNotification.JOBResultHandler;
import net.jalnero.jmp.cmp.systemService.ExportData;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;

public interface TagMgmtJobResultMgr extends JOBResultHandler, AssignDomainCallbackItf {

    void saveTagsExport(TagExportMO tagsExportMO);

    List<Integer> removeTagsExport(List<Integer> listOfTagsId);

    TagExportMO getTagsExportEntity(int jobTypeInstanceId);

    List<ExportData> getExportTagsData(int tagsExportId);
}
