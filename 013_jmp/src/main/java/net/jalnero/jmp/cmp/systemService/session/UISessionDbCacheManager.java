/*
 * Interface for storing UI selections and REST notification records in a database cache, and for
 * clearing them by screen selection, session ID or entity IDs. Selections are read back by
 * session, space and state.
 */
package net.jalnero.jmp.cmp.systemService.session;

import java.util.List;

import net.jalnero.jmp.ActiveScreenID;
import net.jalnero.jmp.RESTNotificationModel;
import net.jalnero.jmp.SelectionModel;

public interface UISessionDbCacheManager {
    void saveSelection(SelectionModel selection);

    void clearSelection(ActiveScreenID selectionId);

    void clearSessionCache(String sessionID);

    void clearSelectionByEntityID(List<Integer> entityIDs);

    List<Integer> getSelectionEntityIDs(String sessionID, String selectionSpace, String selectionState);

    /**
     * The meaning of the int result is left to implementations, as it is for the two notification
     * methods below.
     */
    int trackDeletion(List<Integer> entityIDs);

    int saveJobRESTNotificationInfoData(RESTNotificationModel restNotification);

    public void saveNotificationInfoData(RESTNotificationModel restNotification);

    public int clearRESTNofiticationDataForQueueUrl(String sessionID);
}
