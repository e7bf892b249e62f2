/*
 * Loads every DomainEntity row of DomainDBUnit in one query and links them in memory into DomainMO
 * trees, which the getDomain and getDomains lookups then return or search depth-first. Each of
 * those lookups rebuilds the trees from the database, so nothing is cached between calls.
 * createDomain refuses a name already used under the same parent before it persists the new row.
 * isMoveVisibile walks the parent links upward, first from the move's destination and then from
 * the limit domain. loadDomainDeleteSpec keeps one spec XML per application, replacing any earlier
 * one.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.security.RemoteProfileTO;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.exception.DuplicateKeyException;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * The domain tree (SYSTEM at its root, Global below it, custom domains below those), kept in DomainDBUnit, and the
 * domain delete specs of the applications.
 */
@Stateless(name = DomainManager.BEAN_NAME)
@Local({ DomainManagerLocal.class })
@Remote({ DomainManager.class })
public class DomainManagerBean extends JobWorker implements DomainManagerLocal
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(DomainManagerBean.class);

    // Injected by the container for DomainDBUnit; every query, find and persist of this bean goes
    // through it.
    @PersistenceContext(unitName = "DomainDBUnit")
    private EntityManager em;

    /** Every domain as a tree: the roots, each with its children. */
    private List<DomainMO> trees()
    {
        // All rows are read at once, so the cost grows with the number of domains; the id order is
        // what lets each parent be built before its children.
        List<DomainEntity> all = em.createQuery("select e from DomainEntity e order by e.id", DomainEntity.class)
                .getResultList();
        // Maps each id to its built node so that a later child row can find the node of its
        // parent.
        Map<Integer, DomainMO> byId = new HashMap<Integer, DomainMO>();
        List<DomainMO> roots = new ArrayList<DomainMO>();
        for (DomainEntity e : all)
        {
            // ids grow, so a parent is read before its children
            DomainMO parent = e.parentDomain == null ? null : byId.get(e.parentDomain.id);
            // The node is built with no parent set; it is linked into the tree only by addToChild
            // below.
            DomainMO d = e.toDomain(null);
            byId.put(e.id, d);
            // A row without a parent, or whose parent id is not yet in byId, becomes a root.
            // Example: rows 1 (no parent), 2 (parent 1), 3 (parent 2) give one root 1 holding 2,
            // which holds 3.
            if (parent == null)
            {
                roots.add(d);
            }
            else
            {
                parent.addToChild(d);
            }
        }
        return roots;
    }

    // Depth-first search that returns the first node with the id, or null when there is none; a
    // null collection, as for a node without children, also gives null.
    private static DomainMO find(Collection<DomainMO> trees, int id)
    {
        if (trees == null)
        {
            return null;
        }
        for (DomainMO d : trees)
        {
            // Tests the node itself before going into its children, so a match near the root is
            // found first.
            DomainMO r = d.getId() == id ? d : find(d.getChildren(), id);
            if (r != null)
            {
                return r;
            }
        }
        return null;
    }

    @Override
    public DomainMO createDomain(DomainMO moDomain, ApiContext apiContext) throws JMPException, DuplicateKeyException
    {
        // em.find gives null for a parent id that has no row; the new domain is then checked and
        // stored as a root.
        DomainEntity parent = moDomain.getParent() == null ? null : em.find(DomainEntity.class, moDomain.getParent().getId());
        // In a query "= null" never matches, so the root case needs "is null" and binds no second
        // parameter.
        TypedQuery<DomainEntity> same = em.createQuery("select e from DomainEntity e where e.name = ?1 and e.parentDomain"
                + (parent == null ? " is null" : " = ?2"), DomainEntity.class).setParameter(1, moDomain.getName());
        if (parent != null)
        {
            same.setParameter(2, parent);
        }
        // Names are unique only among siblings: the same name under another parent passes this
        // check.
        if (!same.getResultList().isEmpty())
        {
            throw new DuplicateKeyException("Domain " + moDomain.getName() + " exists");
        }
        DomainEntity e = new DomainEntity();
        e.name = moDomain.getName();
        e.description = moDomain.getDescription();
        e.domainType = moDomain.getDomainType();
        // A null childLock on the input is stored as false.
        e.childLock = Boolean.TRUE.equals(moDomain.getChildLock());
        e.parentDomain = parent;
        // Both timestamps get the same Date object, so a new domain shows equal created and
        // modified times.
        e.createdAt = e.modifiedAt = new Date();
        em.persist(e);
        em.flush();
        logger.info("Domain " + e.name + " created (" + e.domainType + ")");
        // The result carries the caller's parent object, not one rebuilt from the database.
        return e.toDomain(moDomain.getParent());
    }

    /** The whole domain tree from its root; null when there is none yet. */
    @Override
    public DomainMO getDomain(ApiContext apiContext) throws JMPException
    {
        List<DomainMO> roots = trees();
        // With rows ordered by id, this is the parentless domain with the smallest id.
        return roots.isEmpty() ? null : roots.get(0);
    }

    /** The tree below domain domainId. */
    @Override
    public DomainMO getDomain(int domainId, ApiContext apiContext) throws JMPException
    {
        // Null when no domain has that id.
        return find(trees(), domainId);
    }

    /** The tree below domain domainId, or the whole tree for a domainId below 1. */
    @Override
    public DomainMO getDomain(int id, int domainId) throws JMPException
    {
        return domainId > 0 ? find(trees(), domainId) : getDomain(null);
    }

    @Override
    public Collection<DomainMO> getDomains() throws JMPException
    {
        // Every root with its subtree; an empty list when no domain exists.
        return trees();
    }

    /**
     * Whether objects of domain limitDomainId stay visible from the destination domain of the move: from the domain
     * itself and the domains it contains (CONTAINER: the domain and those above it).
     */
    @Override
    public boolean isMoveVisibile(DomainAssignInfo domainsInfo, int limitDomainId, DomainContext.AccessMode mode,
            boolean displayAll)
    {
        // Null when the destination id has no row; the loop below then does not run.
        DomainEntity d = em.find(DomainEntity.class, domainsInfo.getDestinationDomainId());
        // True when the limit domain is the destination or one of its ancestors. Example: tree 1 >
        // 2 > 5, destination 5, limit 2: the walk visits 5, then 2, and returns true.
        for (DomainEntity e = d; e != null; e = e.parentDomain)
        {
            if (e.id == limitDomainId)
            {
                return true;
            }
        }
        // In CONTAINER mode only that upward case counts.
        if (mode == DomainContext.AccessMode.CONTAINER || d == null)
        {
            return false;
        }
        // Looks for the destination among the limit domain and its ancestors, which means the
        // limit domain lies below the destination. Example: destination 2, limit 5: the first walk
        // visits 2 and 1 and misses, this walk visits 5 and then 2, so the answer is displayAll.
        for (DomainEntity e = em.find(DomainEntity.class, limitDomainId); e != null; e = e.parentDomain)
        {
            if (e.id == d.id)
            {
                return displayAll;
            }
        }
        return false;
    }

    /** Keeps the delete spec of application appName. */
    @Override
    public void loadDomainDeleteSpec(String appName, String specXml)
    {
        // Looks up the stored spec by application name, so that each application keeps a single
        // spec.
        DomainDeleteSpecEntity e = em.find(DomainDeleteSpecEntity.class, appName);
        if (e == null)
        {
            e = new DomainDeleteSpecEntity();
            e.appName = appName;
            // The new entity is managed once persisted, so the specXml set on the next line is
            // still written when the transaction commits.
            em.persist(e);
        }
        e.specXml = specXml;
    }

    @Override
    public void assignUser(int domainId, UserTO aUserTO, ApiContext apiContext) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unassignUser(int domainId, int userId, ApiContext apiContext) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public UserTO getAssignedUser(int domainId, int userId, ApiContext apiContext) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<UserTO> getUsersAssignedToDomain(int domainId, PagingContext pagingCtx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<UserTO> getUsersNotAssignedToDomain(int domainId, PagingContext pagingCtx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeAllUsers(int domainId, ApiContext apiContext) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void assignRemoteProfile(int domainId, RemoteProfileTO remoteProfile, ApiContext apiContext) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unassignRemoteProfile(int domainId, int remoteProfileId, ApiContext apiContext) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public RemoteProfileTO getAssignedRemoteProfile(int domainId, int remoteProfileId, ApiContext apiContext) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<RemoteProfileTO> getRemoteProfileAssignedToDomain(int domainId, PagingContext pagingCtx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<RemoteProfileTO> getRemoteProfileNotAssignedToDomain(int domainId, PagingContext pagingCtx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public DomainMO updateDomain(int domainId, DomainMO moDomain, ApiContext apiContext) throws JMPException, DomainAccessException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO deleteDomain(int domainId, ScheduleContext scheduleCtx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO exportDomain(int domainId, ScheduleContext scheduleCtx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> cleanupJobInstanceReference(List<Integer> jobInstanceIds, ArchiveInfoMO ai)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<DeleteDomainJobResultMO> getDeleteDomainResults(PagingContext context, int domainId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ExportDomainJobResultMO> getExportDomainResults(PagingContext context, int domainId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<DomainMO> getDomains(ApiContext apiContext) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> getDomainPathsByName(String domainName) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<Integer> getSortedObjectIdsinList(String objectType, String attributeName, List<Integer> objectIds, PagingContext pagingContext)
    {
        throw new UnsupportedOperationException();
    }
}
