package net.jalnero.jmp.cmp.systemService.session;

import java.util.List;

import net.jalnero.jmp.ActiveScreenID;
import net.jalnero.jmp.RESTNotificationModel;
import net.jalnero.jmp.SelectionModel;

/**
 * Per-session UI cache: table selections keyed by session and screen, plus REST notification data
 * that can be cleared per queue URL.
 */
public interface UISessionDbCacheManager {
    void saveSelection(SelectionModel selection);
    void clearSelection(ActiveScreenID id);
    void clearSessionCache(String sessionId);
    List<Integer> getSelectionEntityIDs(String sessionId, String screenId, String screenRowClassName);
    
    /**
     * Track a delete from table rows selected, so that tracked data is not
     * pulled for these deleted rows from DB.
     * 
     * @param deleteKeys
     * @return number of rows deleted
     */
    int trackDeletion(List<Integer> deleteKeys);

    /**
     * Returns an int count, unlike the void saveNotificationInfoData below.
     */
    int saveJobRESTNotificationInfoData(RESTNotificationModel ndt);
    void saveNotificationInfoData(RESTNotificationModel ndt);
    int clearRESTNofiticationDataForQueueUrl(String queueUrl);
}
