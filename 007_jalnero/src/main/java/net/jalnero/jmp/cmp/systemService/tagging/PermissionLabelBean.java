/*
 * Answers permission-label queries over the TagDBUnit tagging tables: which object row ids of a
 * managed-object type carry one label, carry any or all of a list of labels, or stay visible to
 * the calling user. Every query reads tagged-object rows joined to their tag and keeps only tags
 * whose visibility equals PERMISSION_LABEL. getAccessibleObjectsInScope combines the container's
 * caller principal with the labels the auth manager reports for that user, then subtracts the
 * objects carrying any other label from the given ids.
 */
package net.jalnero.jmp.cmp.systemService.tagging;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import javax.annotation.Resource;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.AuthManager;
import net.jalnero.jmp.cmp.systemService.security.DeleteWithRefKeyException;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import net.jalnero.jmp.cmp.systemService.security.PermissionLabelObject;
import net.jalnero.jmp.cmp.systemService.security.TagAssociationScope;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.exception.JMPException;

/**
 * Stateless bean for the permission labels: the tags of visibility 3 in the TagDBUnit tables and the objects they
 * are applied to. An object that carries permission labels is visible to a user who holds all of them (or holds the
 * all-capabilities capability).
 */
@Stateless(name = "cmp.systemService.PermissionLabelEJB")
@Remote({ PermissionLabelManager.class })
public class PermissionLabelBean implements PermissionLabelManager
{
    // Tags with any other visibility value never appear in these results.
    private static final int PERMISSION_LABEL = 3;

    @PersistenceContext(unitName = "TagDBUnit")
    private EntityManager em;

    // Read only for the caller principal; reached as this.context because
    // getAccessibleObjectsInScope has an ApiContext parameter named context that shadows it.
    @Resource
    private SessionContext context;
    // distinct keeps one entry per object even when several matching tag rows exist for it.
    public List<Integer> getMOEntityRowIdsTaggedWithPermissionLabel(String permLabelName, String moType)
    {
        return em.createQuery("select distinct o.objectId from TaggedObjectEntity o where o.tag.visibility = ?1 and o.tag.name = ?2"
                + " and o.moType = ?3", Integer.class).setParameter(1, PERMISSION_LABEL).setParameter(2, permLabelName)
                .setParameter(3, moType).getResultList();
    }

    // Groups matching tag rows by object and counts distinct label names per object; an object is
    // returned when that count reaches 1 for any-match, or the number of distinct requested names
    // for all-match.
    public List<Integer> getMOEntityRowIdsTaggedWithPermissionLabelList(List<String> permLabelName, String moType,
            boolean shouldMatchAllLabels)
    {
        // A null or empty list returns a new empty list without running the query.
        if (permLabelName == null || permLabelName.isEmpty())
        {
            return new ArrayList<Integer>();
        }
        // Example: [A, B, A] with all-match gives threshold 2 because the HashSet drops the
        // repeated A; an object tagged A and B passes, one tagged only A has count 1 and is
        // dropped, and with any-match both pass. The threshold is a long to match the Long type of
        // a JPQL count.
        return em.createQuery("select o.objectId from TaggedObjectEntity o where o.tag.visibility = ?1 and o.tag.name in ?2"
                + " and o.moType = ?3 group by o.objectId having count(distinct o.tag.name) >= ?4", Integer.class)
                .setParameter(1, PERMISSION_LABEL).setParameter(2, permLabelName).setParameter(3, moType)
                .setParameter(4, shouldMatchAllLabels ? (long) new java.util.HashSet<String>(permLabelName).size() : 1L).getResultList();
    }

    // An id is removed when its object carries at least one permission label the caller does not
    // hold; objects with no permission label stay.
    public Collection<Integer> getAccessibleObjectsInScope(String moType, Collection<Integer> rowIds, ApiContext context)
    {
        Principal caller = this.context.getCallerPrincipal();
        // Empty input, or a JmpPrincipal whose getSuperCop() is true, returns the very collection
        // passed in, not a copy.
        if (rowIds.isEmpty() || caller instanceof JmpPrincipal && ((JmpPrincipal) caller).getSuperCop())
        {
            return rowIds;
        }
        // Looked up by name through the service locator on each call that gets past the early
        // return.
        AuthManager auth = (AuthManager) JxServiceLocator.lookup("cmp.sm.AuthManagerEJB");
        // With no caller principal the held list is empty, so any permission label at all hides an
        // object.
        List<String> held = caller == null ? new ArrayList<String>() : auth.getPermissionLabelsByUser(new UserTO(caller.getName(), null));
        // the objects in scope that carry a permission label the caller does not hold
        TypedQuery<Integer> q = em.createQuery("select distinct o.objectId from TaggedObjectEntity o where o.tag.visibility = ?1"
                + " and o.moType = ?2 and o.objectId in ?3" + (held.isEmpty() ? "" : " and o.tag.name not in ?4"), Integer.class)
                .setParameter(1, PERMISSION_LABEL).setParameter(2, moType).setParameter(3, rowIds);
        // When nothing is held, the not-in clause and its parameter ?4 are both left out, so every
        // labelled object in scope is hidden; the parameter is set only when the clause exists.
        List<Integer> hidden = (held.isEmpty() ? q : q.setParameter(4, held)).getResultList();
        // Copies rowIds so the caller's collection is left unchanged. Example: rowIds [1,2,3],
        // object 2 labelled X, caller holding only Y gives hidden [2] and result [1,3].
        Collection<Integer> r = new ArrayList<Integer>(rowIds);
        r.removeAll(hidden);
        return r;
    }

    public void applyPermissionLabelToObjects(String permLabelName, Collection<String> entityNames, ApiContext context) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    public void applyPermissionLabelToObjects(String permLabelName, Collection<String> entityNames, TagAssociationScope scope, ApiContext context) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    public void createEmptyPermissionLabel(String permLabel, ApiContext context) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    public void deletePermissionLabel(int id, ApiContextInterface apiContext) throws NotFoundException, DeleteWithRefKeyException
    {
        throw new UnsupportedOperationException();
    }

    public List<Integer> getAllAssociatedObjectsInScope(List<String> permLabelSet, String moType, TagAssociationScope info, Collection rowIds, boolean isAllMatch)
    {
        throw new UnsupportedOperationException();
    }

    public ArrayList getAllMOIdsTaggedWithPermissionLabel(String permLabelName)
    {
        throw new UnsupportedOperationException();
    }

    public Collection<ManagedObjectType> getAllMoTypesTaggedWithPermissionLabel(String permLabelName)
    {
        throw new UnsupportedOperationException();
    }

    public Collection<ManagedObjectType> getAllMoTypesTaggedWithPermissionLabels(List<String> permLabelList)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<Tag> getAllPermissionLabels(PagingContext pagingContext, String moType)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<Tag> getAllPermissionLabels(PagingContext pagingContext, Set<String> moTypes)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<Tag> getAllPermissionLabels(PagingContext pagingContext)
    {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Tag> getAllPermissionLabelsByMOId(String moId)
    {
        throw new UnsupportedOperationException();
    }

    public Tag getPermissionLabel(String label)
    {
        throw new UnsupportedOperationException();
    }

    public Tag getPermissionLabel(int id)
    {
        throw new UnsupportedOperationException();
    }

    public long getPermissionLabelCount(String permissionLabel)
    {
        throw new UnsupportedOperationException();
    }

    public Collection<PermissionLabelObject> getPermissionLabelObjectsForLabel(String permissionLabel, Collection<Integer> rowIds, String moType)
    {
        throw new UnsupportedOperationException();
    }

    public boolean hasFullAccessToObject(String moType, int rowId, ApiContext context)
    {
        throw new UnsupportedOperationException();
    }

    public void mergePermissionLabelObjects(String label, Collection<PermissionLabelObject> objects) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    public void modifyPermissionLabelOfObjects(String permLabelName, Collection<String> entityNames, TagAssociationScope scope, ApiContext context) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    public void removePermissionLabelFromObjects(String permLabelName, Collection<String> entityNames, ApiContext context) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    public void removePermissionLabelFromObjectsByMOType(String permLabelName, String moType, ApiContext context) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    public void removePermissionLabelFromObjectsHierarchy(String permissionLabelName, String moType, Collection<Integer> rowIds) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    public Tag renamePermissionLabel(String oldLabel, String newLabel) throws JMPException
    {
        throw new UnsupportedOperationException();
    }
}
