/*
 * Keeps GUI screen selections and REST job-notification requests in the UISessionDBUnit store. A
 * screen row, keyed by session, window and widget ids, is found or created by the private screen
 * helper, and selection rows hang off it with one entity id each. saveSelection applies a
 * SelectionModel as a delta: optional wipe, then removals, then additions not already stored, so
 * the order of those steps decides the final set.
 */
package net.jalnero.jmp.cmp.systemService.session;

import java.util.List;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import net.jalnero.jmp.ActiveScreenID;
import net.jalnero.jmp.MOID;
import net.jalnero.jmp.RESTNotificationModel;
import net.jalnero.jmp.SelectionModel;
import net.jalnero.jmp.cmp.systemService.jpa.session.ActiveScreenEntity;
import net.jalnero.jmp.cmp.systemService.jpa.session.RESTNotificationInfoEntity;
import net.jalnero.jmp.cmp.systemService.jpa.session.ScreenSelectionEntity;

/**
 * Stateless bean for the GUI session data kept in the UISessionDBUnit tables: the objects selected on each screen
 * (widget of a window of a session) and the jobs whose end a REST client asked to be told on a queue.
 */
@Stateless(name = "cmp.systemService.UISessionDbCacheManagerEJB")
@Remote({ UISessionDbCacheManager.class })
public class UISessionDbCacheManagerBean implements UISessionDbCacheManager
{
    // Container-injected, transaction-scoped entity manager; the bulk deletes and persists of one
    // call share its transaction.
    @PersistenceContext(unitName = "UISessionDBUnit")
    private EntityManager em;

    // On no match returns null when create is false, else persists and returns a new row; if
    // several rows match, the first result is used. For example, ("s1","w1","g1") with no stored
    // row gives null for false and a fresh managed entity for true.
    private ActiveScreenEntity screen(String sessionId, String windowId, String widgetId, boolean create)
    {
        List<ActiveScreenEntity> l = em.createQuery("select e from ActiveScreenEntity e where e.sessionId = ?1 and e.windowId = ?2"
                + " and e.widgetId = ?3", ActiveScreenEntity.class).setParameter(1, sessionId).setParameter(2, windowId)
                .setParameter(3, widgetId).getResultList();
        // Only the "none found and create requested" case falls through to the insert below.
        if (!l.isEmpty() || !create)
        {
            return l.isEmpty() ? null : l.get(0);
        }
        ActiveScreenEntity s = new ActiveScreenEntity();
        s.setSessionId(sessionId);
        s.setWindowId(windowId);
        s.setWidgetId(widgetId);
        em.persist(s);
        return s;
    }
    // Matches through the selection's screen association, so no screen entity is needed; an
    // unknown screen yields an empty list.
    public List<Integer> getSelectionEntityIDs(String sessionId, String windowId, String widgetId)
    {
        return em.createQuery("select e.selectionEntityId from ScreenSelectionEntity e where e.screen.sessionId = ?1"
                + " and e.screen.windowId = ?2 and e.screen.widgetId = ?3", Integer.class).setParameter(1, sessionId)
                .setParameter(2, windowId).setParameter(3, widgetId).getResultList();
    }

    public void saveSelection(SelectionModel model)
    {
        ActiveScreenID id = model.getScreenId();
        // create is true so the additions always have a screen row to attach to, even on the first
        // save for that widget.
        ActiveScreenEntity screen = screen(id.getGuiSessionId(), id.getGuiWindowId(), id.getGuiWidgetId(), true);
        if (model.isSelectAllMode())
        {
            // select-all starts the screen's selection afresh from the objects added to it
            em.createQuery("delete from ScreenSelectionEntity e where e.screen = ?1").setParameter(1, screen).executeUpdate();
        }
        for (MOID moid : model.getRemovedSelections())
        {
            em.createQuery("delete from ScreenSelectionEntity e where e.screen = ?1 and e.selectionEntityId = ?2")
                    .setParameter(1, screen).setParameter(2, moid.getEntityId()).executeUpdate();
        }
        // Read after the deletes so that an id removed in this call and added again is stored anew
        // instead of skipped as present.
        List<Integer> selected = getSelectionEntityIDs(id.getGuiSessionId(), id.getGuiWindowId(), id.getGuiWidgetId());
        for (MOID moid : model.getAddedSelections())
        {
            // Skips ids already stored: with stored [4,7] and added [7,9], only 9 is persisted.
            if (!selected.contains(moid.getEntityId()))
            {
                ScreenSelectionEntity s = new ScreenSelectionEntity();
                s.setScreen(screen);
                s.setSelectionEntityId(moid.getEntityId());
                em.persist(s);
            }
        }
    }

    public void clearSelection(ActiveScreenID screenId)
    {
        // Passes this bean's entity manager to the entity's static helper.
        ScreenSelectionEntity.removeScreenSelections(screenId, em);
    }

    public void saveNotificationInfoData(RESTNotificationModel model)
    {
        // A null job info is stored as job id 0.
        em.persist(new RESTNotificationInfoEntity(model.getQueueUrl(), model.getJobInfoTo() == null ? 0 : model.getJobInfoTo().getId(),
                model.getCorrelationId(), model.getEjbName()));
    }

    public int clearRESTNofiticationDataForQueueUrl(String queueUrl)
    {
        throw new UnsupportedOperationException();
    }

    public void clearSessionCache(String sessionId)
    {
        throw new UnsupportedOperationException();
    }

    public int saveJobRESTNotificationInfoData(RESTNotificationModel ndt)
    {
        throw new UnsupportedOperationException();
    }

    public int trackDeletion(List<Integer> deleteKeys)
    {
        throw new UnsupportedOperationException();
    }
}
